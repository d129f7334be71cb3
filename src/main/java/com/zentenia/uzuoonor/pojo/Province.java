package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A province of the backend's administrative division: {"id", "name", "cities": [City]}; only
 * its cities are kept.
 */
public class Province implements Serializable {
    private ArrayList<City> cities = new ArrayList<City>();

    public Province(JSONObject json) {
        JSONArray array = json.optJSONArray("cities");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject city = array.optJSONObject(i);
                if (city != null) {
                    cities.add(new City(city));
                }
            }
        }
    }

    /**
     * Never null.
     */
    public ArrayList<City> getCities() {
        return cities;
    }
}
