/*
 * Parses one entry of a map marker: its type, coordinates, photo paths, and an href from which
 * worker and case ids are cut according to the type. The owning MapMark is fixed at construction.
 */
package com.zentenia.uzuoonor.pojo;

import com.zentenia.cloudservice.pojo.enums.NearbyType;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapMarkExample implements Serializable {
    private String type;
    private Double latitude, longitude;
    private String[] photos;
    private String workerId, workerCaseId;

    private final MapMark mapMark;

    public MapMarkExample(MapMark mapMark, JSONObject json) {
        this.mapMark = mapMark;
        type = json.optString("type");
        // optDouble returns NaN for a missing or non-numeric key, so latitude and longitude are
        // NaN rather than null after this constructor.
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
        // photos
        JSONArray jsonArray = json.optJSONArray("photo");
        if (jsonArray != null) {
            // photos stays null when there is no photo array, and a slot whose read throws stays
            // null; paths are kept as given, without an image URL prefix.
            photos = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    photos[i] = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Splitting on "/" keeps a leading empty part, so "/workers/w1/cases/c9" gives five parts:
        // for case types, workerId is the third from the end ("w1") and workerCaseId is the last
        // ("c9"). For worker and merchant types, "/workers/w1" gives three parts, workerId "w1"
        // and an empty case id. Any other type, or too few parts, leaves both ids null.
        String[] hrefs = json.optString("href", "").split("/");
        if (NearbyType.DECORATIONCASES.GetDes().equals(type)
                || NearbyType.MERCHANTS_DECORATIONCASES.GetDes().equals(type)) {
            if (hrefs != null && hrefs.length > 3) {
                this.workerId = hrefs[hrefs.length - 3];
                this.workerCaseId = hrefs[hrefs.length - 1];
            }
        } else if (NearbyType.WORKERS.GetDes().equals(type)
                || NearbyType.MERCHANTS.GetDes().equals(type)) {
            if (hrefs != null && hrefs.length > 1) {
                this.workerId = hrefs[hrefs.length - 1];
                this.workerCaseId = "";
            }
        }
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String[] getPhotos() {
        return photos;
    }

    public String getType() {
        return type;
    }

    public String getWorkerCaseId() {
        return workerCaseId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkerCaseId(String workerCaseId) {
        this.workerCaseId = workerCaseId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }
}
