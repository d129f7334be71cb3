/*
 * Wraps one notice read from a JSON object whose keys are short codes: t, c, f, oId and oTy fill
 * type, content, flagged, object id and object type. The notice has getters only, so its fields
 * are fixed once it is built.
 */
package com.zentenia.uzuoonor.pojo;

import org.json.JSONObject;

public class MessageNotice {
    private String content;
    private boolean flagged;
    private String objectId;
    private String objectType;
    private String type;

    public MessageNotice(JSONObject data) {
        this.type = data.optString("t");
        this.content = data.optString("c");
        // Absent or unparsable f gives false, so a notice is unflagged unless the JSON says
        // otherwise.
        this.flagged = data.optBoolean("f");
        this.objectId = data.optString("oId");
        this.objectType = data.optString("oTy");
    }

    public String getContent() {
        return this.content;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public String getObjectType() {
        return this.objectType;
    }

    public String getType() {
        return this.type;
    }

    public boolean isFlagged() {
        return this.flagged;
    }
}
