/*
 * Parses one contract item from JSON and derives its contract id and review id from two hrefs. The
 * first six keys are required: if one is missing, the constructor prints the exception and every
 * later field keeps its default. Building logs and the order id are not parsed; setters attach
 * them, and getphotos then flattens the logs' photos into one list.
 */
package com.zentenia.uzuoonor.pojo;

import android.text.TextUtils;

import com.zentenia.uzuoonor.util.TimeComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractItem implements Serializable{

    //条目ID
    private String id;
    //条目名称
    private String name;
    //条目总金额
    private int amount;
    //变更金额
    private int amount_changed;
    //条目的变更记录
    private String change_logs_href;
    //条目的施工记录
    private String building_logs_href;
    //合同ID
    private String contract_id;
    //验收信息
    private String review_href;
    //验收记录ID
    private String review_id;
    //验收时限
    private long due_time;
    //工单ID
    private String orderId;
    //条目状态
    private int status;
    //已托管的金额
    private int trustee_paid;

    /**
     * Null until setLogs is called; getphotos reorders this list in place.
     */
    private ArrayList<BuildingLog> logs;

    public ContractItem(JSONObject jsonObject) {
        try {
            // getString and getInt throw JSONException on a missing or unconvertible value, which
            // jumps to the catch and leaves the remaining fields unset.
            id = jsonObject.getString("id");
            name = jsonObject.getString("name");
            amount = jsonObject.getInt("amount");
            amount_changed = jsonObject.getInt("amount_changed");
            change_logs_href = jsonObject.getString("change_logs_href");
            building_logs_href = jsonObject.getString("building_logs_href");
            if (!TextUtils.isEmpty(building_logs_href)) {
                // The contract id is the fourth segment from the end. For example,
                // "/contracts/c1/items/i2/buildingLogs" splits into ["", "contracts", "c1",
                // "items", "i2", "buildingLogs"], which has length 6, so index 2 gives "c1".
                String[] building_logs_struct = building_logs_href.split("/");
                if (building_logs_struct!=null) {
                    contract_id = building_logs_struct[building_logs_struct.length-4];
                }
            }

            review_href = jsonObject.getString("review_href");
            if(!TextUtils.isEmpty(review_href)){
                // The review id is the last segment. split drops trailing empty strings, so
                // "/reviews/r9/" still gives "r9".
                String[] review_struct = review_href.split("/");
                if (review_struct!=null) {
                    review_id = review_struct[review_struct.length-1];
                }
            }

            // From here on opt getters are used, so missing values become 0 rather than aborting
            // the parse.
            due_time = jsonObject.optLong("due_time");
            status = jsonObject.optInt("status");
            trustee_paid = jsonObject.optInt("trustee_paid");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    public int getAmount() {
        return amount;
    }

    public int getAmount_changed() {
        return amount_changed;
    }

    public String getBuilding_logs_href() {
        return building_logs_href;
    }

    public String getChange_logs_href() {
        return change_logs_href;
    }

    public String getContract_id() {
        return contract_id;
    }

    public long getDue_time() {
        return due_time;
    }

    public String getId() {
        return id;
    }

    public ArrayList<BuildingLog> getLogs() {
        return logs;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReview_href() {
        return review_href;
    }

    public String getReview_id() {
        return review_id;
    }

    public int getStatus() {
        return status;
    }

    public int getTrustee_paid() {
        return trustee_paid;
    }

    /**
     * Sorts the attached logs with TimeComparator, which also reorders the logs field itself. It
     * then appends each log's photos in that order, skipping logs with no photo list.
     */
    public ArrayList<String> getphotos(){
        ArrayList<String> itemphotos = new ArrayList<>();
        TimeComparator comparator = new TimeComparator();
        if (logs != null){
            Collections.sort(logs, comparator);
            for (int  j = 0 ; j <logs.size();j++) {
                if (logs.get(j).getPhotos() != null){
                    for (int k = 0; k < logs.get(j).getPhotos().size(); k++) {
                        itemphotos.add(logs.get(j).getPhotos().get(k));
                    }
                }
            }
        }
        // An empty result is returned as null, not as an empty list, so callers must check for
        // null.
        return itemphotos.size() == 0 ? null : itemphotos;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmount_changed(int amount_changed) {
        this.amount_changed = amount_changed;
    }

    public void setBuilding_logs_href(String building_logs_href) {
        this.building_logs_href = building_logs_href;
    }

    public void setChange_logs_href(String change_logs_href) {
        this.change_logs_href = change_logs_href;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setDue_time(long due_time) {
        this.due_time = due_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogs(ArrayList<BuildingLog> logs) {
        this.logs = logs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReview_href(String review_href) {
        this.review_href = review_href;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrustee_paid(int trustee_paid) {
        this.trustee_paid = trustee_paid;
    }
}
