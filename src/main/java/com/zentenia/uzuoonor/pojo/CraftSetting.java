/*
 * Reads two integer order flags from the "order" object nested inside a craft's settings JSON.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public  class CraftSetting implements Serializable{

    // 招标保证金开关（是否需要保证金）
    private int earnest;
    // 是否需要托管保证金
    private int need_trustee;

    public CraftSetting(JSONObject jsonObject) {
        // Only keys inside "order" are read; top-level keys with the same names are ignored, and a
        // missing flag becomes 0.
        JSONObject orderSettingObj = jsonObject.optJSONObject("order");
        earnest = orderSettingObj.optInt("earnest");
        need_trustee = orderSettingObj.optInt("need_trustee");
    }
    public int getEarnest() {
        return earnest;
    }
    public int getNeed_trustee() {
        return need_trustee;
    }
    public void setEarnest(int earnest) {
        this.earnest = earnest;
    }
    public void setNeed_trustee(int need_trustee) {
        this.need_trustee = need_trustee;
    }
}
