/*
 * Holds version information read from a JSON object: a download link, an md5 string, a numeric
 * status and the version string. Missing keys give empty strings or a status of 0, and setters let
 * each field be replaced afterwards.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class Version implements Serializable {
    private String href;
    private String md5;
    /**
     * Defaults to 0 when the JSON has no status key, so 0 cannot be told apart from an absent
     * value.
     */
    private int status;
    private String version;

    public Version(JSONObject data) {
        this.href = data.optString("href");
        this.md5 = data.optString("md5");
        this.status = data.optInt("status");
        this.version = data.optString("version");
    }

    public String getHref() {
        return this.href;
    }

    public String getMd5() {
        return this.md5;
    }

    public int getStatus() {
        return this.status;
    }

    public String getVersion() {
        return this.version;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
