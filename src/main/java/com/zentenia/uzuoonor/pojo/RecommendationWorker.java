package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A recommended trade of a city (an element of "recommendations"): a role or a craft with its
 * picture.
 */
public class RecommendationWorker implements Serializable {
    private String id;
    private String type;
    private String href;

    public RecommendationWorker(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        href = json.optString("href");
    }

    /**
     * A role id ("R-...") when the type is "roles", else a craft id ("C...").
     */
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * URL of the picture.
     */
    public String getHref() {
        return href;
    }
}
