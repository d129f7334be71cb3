/*
 * Builds a merchandise item from a JSON object: its scalar details, the role and craft from its
 * nested categories object, and a photo list turned into full image URLs. All parsing happens in
 * the one constructor; the setters only overwrite fields afterwards.
 */
package com.zentenia.uzuoonor.pojo;

import android.text.TextUtils;

import com.zentenia.uzuoonor.util.ConfigKeys;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Merchandise implements Serializable {
    /**
     * 此对象所属的商家id
     */
    private String merchantsId;
    private String brand;
    private String charge_unit;
    private String craft;
    /**
     * 商品创建时间
     */
    private long create_tiem;
    private String description;
    private String id;
    private String model_number;
    private String name;
    private String role;
    private String[] photos;
    private int price;
    private long update_time;
    /**
     * Kept as the raw int from the JSON, 0 when absent.
     */
    private int verified;

    public Merchandise(JSONObject json) {
        // merchantsId comes from the merchant_id key and create_tiem from create_time; missing
        // strings become empty and missing numbers 0.
        merchantsId = json.optString("merchant_id");
        id = json.optString("id");
        name = json.optString("name");
        brand = json.optString("brand");
        model_number = json.optString("model_number");
        charge_unit = json.optString("charge_unit");
        description = json.optString("description");
        create_tiem = json.optLong("create_time");
        update_time = json.optLong("update_time");
        price = json.optInt("price");
        verified = json.optInt("verified");
        // optString gives an empty string for a missing key, so an absent or empty charge unit is
        // replaced by 无.
        if (TextUtils.isEmpty(charge_unit)) {
            charge_unit = "无";
        }
        // role and craft stay null when there is no categories object, but become empty strings
        // when the object exists without those keys.
        JSONObject categoryObj = json.optJSONObject("categories");
        if (categoryObj != null) {
            role = categoryObj.optString("role");
            craft = categoryObj.optString("craft");
        }
        JSONArray photosArray = json.optJSONArray("photos");
        if (photosArray != null) {
            // Each path is prefixed with ConfigKeys.BASE_IMAGE_URL, unlike the raw paths
            // MapMarkExample keeps. A failed read leaves that slot null, and photos stays null
            // when there is no photos array.
            photos = new String[photosArray.length()];
            for (int i = 0; i < photosArray.length(); i++) {
                try {
                    photos[i] = ConfigKeys.BASE_IMAGE_URL + photosArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getBrand() {
        return brand;
    }

    public String getCharge_unit() {
        return charge_unit;
    }

    public String getCraft() {
        return craft;
    }

    public long getCreate_tiem() {
        return create_tiem;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getMerchantsId() {
        return merchantsId;
    }

    public String getModel_number() {
        return model_number;
    }

    public String getName() {
        return name;
    }

    public String[] getPhotos() {
        return photos;
    }

    public int getPrice() {
        return price;
    }

    public String getRole() {
        return role;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getVerified() {
        return verified;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCharge_unit(String charge_unit) {
        this.charge_unit = charge_unit;
    }

    public void setCraft(String craft) {
        this.craft = craft;
    }

    public void setCreate_tiem(long create_tiem) {
        this.create_tiem = create_tiem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantsId(String merchantsId) {
        this.merchantsId = merchantsId;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
