/*
 * Parses an order summary from a JSON string: scalar fields first, then an optional category
 * object built as a MyOrderCategory linked back to this order. Parse errors are printed and
 * swallowed, so for malformed JSON a caller gets an object with default fields instead of an
 * exception and must check the fields.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder implements Serializable {
    /**
     * 订单创建时间
     */
    private long create_time;
    /**
     * 所属的小区名
     */
    private String property_name;
    private String merchant_name;
    /**
     * 订单的链接
     */
    private String href;
    private String assign_to;
    /**
     * 接单人的id
     */
    private String assignee;
    private String type;
    private int status;
    private MyOrderCategory category;
    private String house_address;
    private String id;
    private String worker_name;
    private long appoint_time;

    /**
     * If the string is not valid JSON, parsing fails before any field is set, leaving strings null
     * and numbers 0, the same state the no-arg constructor gives.
     */
    public MyOrder(String jsonorder) {
        try {
            JSONObject json = new JSONObject(jsonorder);
            // Missing keys give empty strings rather than null, so after a successful parse only
            // category can be null; house_address is read from the address key.
            href = json.optString("href");
            id = json.optString("id");
            worker_name = json.optString("worker_name");
            merchant_name = json.optString("merchant_name");
            assign_to = json.optString("assign_to");
            assignee = json.optString("assignee");
            type = json.optString("type");
            house_address = json.optString("address");
            property_name = json.optString("property_name");
            // Both times are longs and are 0 when absent.
            create_time = json.optLong("create_time");
            appoint_time = json.optLong("appoint_time");
            // status is 0 both when the key is absent and when it holds 0, so the two cases cannot
            // be told apart here.
            status = json.optInt("status");
            // Built after the scalar fields. A JSONException inside the category is caught there
            // and does not undo them. An order without a category keeps it null.
            if (json.optJSONObject("category") != null) {
                category = new MyOrderCategory(this, json.optJSONObject("category"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field null or 0, to be filled through the setters.
     */
    public MyOrder() {
    }

    public long getAppoint_time() {
        return appoint_time;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getAssignee() {
        return assignee;
    }

    /**
     * Callers must check for null, because the no-arg and failed-parse paths also leave the
     * category unset.
     */
    public MyOrderCategory getCategory() {
        return category;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getHouse_address() {
        return house_address;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getProperty_name() {
        return property_name;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setAppoint_time(long appoint_time) {
        this.appoint_time = appoint_time;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public void setCategory(MyOrderCategory category) {
        this.category = category;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setHouse_address(String house_address) {
        this.house_address = house_address;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }
}
