/*
 * Holds one level and its threshold, read from a JSON object; optInt turns a missing or
 * non-numeric key into 0.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class Level implements Serializable {

    private int threshold;
    private int level;

    public Level(JSONObject levelObj) {
        threshold = levelObj.optInt("threshold");
        level = levelObj.optInt("level");
    }

    public int getLevel() {
        return level;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
