/*
 * Parses one building log entry from JSON, including its timestamps, status, amount and photo
 * URLs. It also splits the entry's href into contract, item and log ids, expecting the markers
 * /contracts/, /items/ and /buildingLogs/ to appear in that order.
 */
package com.zentenia.uzuoonor.pojo;

import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingLog implements Serializable{

    private String item_name;
    private String href;
    private long create_time;
    private long update_time;
    private String description;
    private int item_status;
    private int item_amount;
    /**
     * Null when the JSON has no "photos" array; otherwise it holds the prefixed URL strings.
     */
    private ArrayList<String> photos;
    /**
     * The constructor derives these three ids from href rather than reading them as JSON keys, and
     * they stay null when href is empty.
     */
    private String logId;
    private String contractId;
    private String itemId;

    public BuildingLog(JSONObject jsonObject){
        item_name = jsonObject.optString("item_name");
        href = jsonObject.optString("href");
        // Missing or non-numeric times, status and amount fall back to 0 through the opt getters.
        create_time = jsonObject.optLong("create_time");
        update_time = jsonObject.optLong("update_time");
        description = jsonObject.optString("description");
        item_status = jsonObject.optInt("item_status");
        item_amount = jsonObject.optInt("item_amount");
        // Each id is the text between the end of one marker and the start of the next, and the log
        // id runs to the end of href. For "/contracts/c1/items/i2/buildingLogs/l3", the contract
        // id spans 11 to 13, giving "c1". The item id spans 20 to 22, giving "i2". The log id
        // starts at 36, giving "l3".
        if (StringUtils.isNotEmpty(href)){
            String contractsStr = "/contracts/";
            String itemStr = "/items/";
            String logStr = "/buildingLogs/";
            int contractsIndex = href.indexOf(contractsStr);
            int contractIdStart = contractsIndex + contractsStr.length();
            int contractIdEnd = href.indexOf(itemStr);
            contractId = href.substring(contractIdStart,contractIdEnd);
            int itemIndex = href.indexOf(itemStr);
            int itemIdStart = itemIndex + itemStr.length();
            int itemIdEnd = href.indexOf(logStr);
            itemId = href.substring(itemIdStart,itemIdEnd);
            int logIndex = href.indexOf(logStr);
            int logIdStart = logIndex + logStr.length();
            logId = href.substring(logIdStart,href.length());
        }
        JSONArray jsonArray = jsonObject.optJSONArray("photos");
        if (jsonArray != null) {
            photos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Each stored path is prefixed with ConfigKeys.photoBaseUrl, so callers
                    // receive the joined string rather than the raw JSON value.
                    photos.add(ConfigKeys.photoBaseUrl+jsonArray.getString(i));
                } catch (JSONException e) {
                    // An unreadable element is skipped, and the remaining elements are still
                    // added.
                    e.printStackTrace();
                }
            }
        }
    }

    public String getContractId() {
        return contractId;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getHref() {
        return href;
    }

    public String getItemId() {
        return itemId;
    }

    public int getItem_amount() {
        return item_amount;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getItem_status() {
        return item_status;
    }

    public String getLogId() {
        return logId;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItem_amount(int item_amount) {
        this.item_amount = item_amount;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
