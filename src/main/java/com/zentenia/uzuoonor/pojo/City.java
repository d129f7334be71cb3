package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city: from the backend's administrative division (id, name, regions), or a row of the
 * city-picker list (name, pinyin).
 */
public class City implements Serializable {
    private String id;
    private String name;
    private String pinyi;
    private ArrayList<Regions> regionses = new ArrayList<Regions>();

    /**
     * A picker row. pinyi is the name's pinyin, or a marker such as "0".."3" for the header rows
     * and "2" for hot cities.
     */
    public City(String name, String pinyi) {
        this.name = name;
        this.pinyi = pinyi;
    }

    /**
     * From {"id", "name", "regions": [{"id", "name"}]}. regions may be missing; the list is then
     * empty.
     */
    public City(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        JSONArray array = json.optJSONArray("regions");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject region = array.optJSONObject(i);
                if (region != null) {
                    regionses.add(new Regions(region));
                }
            }
        }
    }

    /**
     * A district of a city.
     */
    public static class Regions implements Serializable {
        private String id;
        private String name;

        public Regions(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }

    /**
     * Never null.
     */
    public ArrayList<Regions> getRegionses() {
        return regionses;
    }
}
