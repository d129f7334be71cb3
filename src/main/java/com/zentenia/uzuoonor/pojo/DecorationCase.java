/*
 * Parses a decoration case from JSON: its texts, timestamps, verification flag, an address nested
 * under "address_info", and a list of items, each holding photo URLs and a description. On the way
 * in, the description has its spaces removed and its phone-like digit runs masked.
 */
package com.zentenia.uzuoonor.pojo;

import com.zentenia.uzuoonor.util.ConfigKeys;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecorationCase implements Serializable {

    private String id;

    //工匠id
    private String workerId;
    //案例名称
    private String name;
    //案例描述
    private String description;
    //案例详细信息
    private String href;
    //创建时间
    private long create_time;
    //更新时间
    private long update_time;
    // 验证状态
    private int verified;
    //地址
    private String address;

    private ArrayList<Item> items;

    public DecorationCase(JSONObject jsonObject) {

        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        description = jsonObject.optString("description");
        // 去掉空格并把描述中的电话号码替换为 *
        description = description.replaceAll(" ", "");
        // Spaces are removed first, so a number written with spaces is matched as one digit run.
        // Each matching run with no digit directly before or after it becomes a single "*". For
        // example, "call 13812345678" turns into "call13812345678" and then "call*", and
        // "010-12345678" turns into "*".
        description = description.replaceAll("(?<!\\d)(?:(?:1[34578]\\d*)|(\\d{3,4}-)\\d*|(?:861[34578]\\d*))(?!\\d)", "*");
        href = jsonObject.optString("href");
        create_time = jsonObject.optLong("create_time");
        update_time = jsonObject.optLong("update_time");
        verified = jsonObject.optInt("verified");
        JSONObject addressInfoObject = jsonObject.optJSONObject("address_info");
        // address stays null when "address_info" is missing.
        if (addressInfoObject != null){
            address = addressInfoObject.optString("address");
        }
        JSONArray itemsJsonArray = jsonObject.optJSONArray("items");
        // items stays null when there is no "items" array, and an element that isn't a JSON object
        // is skipped.
        if (itemsJsonArray != null) {
            items = new ArrayList<>();
            for (int i = 0; i < itemsJsonArray.length(); i++) {
                try {
                    Item item = new Item(itemsJsonArray.getJSONObject(i));
                    if (item != null) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getAddress() {
        return address;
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

    public String getId() {
        return id;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getVerified() {
        return verified;
    }

    /**
     * The constructor never fills this field, so it returns null until setWorkerId is called.
     */
    public String getWorkerId() {
        return workerId;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing DecorationCase, and
     * serializing an item also serializes that outer case.
     */
    public class Item implements Serializable{

        //图片
        private ArrayList<String> photos;
        //描述
        private String description;

        /**
         * Reads photo paths from the "photo" key and prefixes each with ConfigKeys.photoBaseUrl.
         * photos is always non-null, empty when the key is absent, and unreadable entries are
         * skipped.
         */
        public Item(JSONObject jsonObject){
            photos = new ArrayList<>();
            JSONArray photosArray = jsonObject.optJSONArray("photo");

            if (photosArray != null) {
                for (int i = 0; i < photosArray.length(); i++) {
                    try {
                        photos.add(ConfigKeys.photoBaseUrl + photosArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            description = jsonObject.optString("description");
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<String> getPhoto() {
            return photos;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPhoto(ArrayList<String> photos) {
            this.photos = photos;
        }
    }
}
