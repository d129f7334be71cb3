/*
 * Holds one advertisement's link, title, phone and photo URLs, built from a JSON object or filled
 * through setters.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 *
 */
public class Advertisement implements Serializable {

    private String href;
    private String title;
    private String phone = "";
    private ArrayList<String> photos;
    /**
     * The JSON constructor never reads this, so it stays 0 unless setInterval is called.
     */
    private int interval;

    /**
     * Leaves photos and every string null except phone, which starts as "".
     */
    public Advertisement(){}

    /**
     * Missing string keys become empty strings through optString. Here photos is always a non-null
     * list, empty when the "photos" array is absent.
     */
    public Advertisement(JSONObject jsonObject){
        href = jsonObject.optString("href");
        title = jsonObject.optString("title");
        phone = jsonObject.optString("phone");
        photos = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("photos");
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    photos.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    // An element that can't be read as a string is skipped, and the loop goes on
                    // with the rest.
                    e.printStackTrace();
                }
            }
        }
    }

    public String getHref() {
        return href;
    }

    public int getInterval() {
        return interval;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getTitle() {
        return title;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
