/*
 * Parses a map marker group: a property name, a count, and each entry of its contents array turned
 * into a MapMarkExample that keeps a reference back to this marker. The count is stored as given
 * and is not derived from how many entries were parsed.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapMark implements Serializable {
    private int count;
    private ArrayList<MapMarkExample> examples;
    private String property;

    public MapMark(JSONObject json) {
        property = json.optString("property");
        count = json.optInt("count");
        JSONArray contents = json.optJSONArray("contents");
        // The list is created before the contents check, so getExamples returns an empty list
        // rather than null when contents is absent.
        examples = new ArrayList<>();
        if (contents != null) {
            MapMarkExample mapMarkExample = null;
            for (int i = 0; i < contents.length(); i++) {
                try {
                    mapMarkExample = new MapMarkExample(this, contents.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mapMarkExample != null) {
                    examples.add(mapMarkExample);
                }
            }
        }
    }

    public int getCount() {
        return count;
    }

    public ArrayList<MapMarkExample> getExamples() {
        return examples;
    }

    public String getProperty() {
        return property;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExamples(ArrayList<MapMarkExample> examples) {
        this.examples = examples;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
