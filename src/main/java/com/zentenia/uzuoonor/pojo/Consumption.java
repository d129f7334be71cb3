/*
 * Parses one consumption record from JSON: where it happened and for which order, which worker and
 * craft were involved, when, and how much. Every field uses an opt getter, so absent keys leave
 * strings empty and numbers at 0 instead of throwing.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Each JSON key matches its field name except for property_name and contract_item_name, which are
 * read from differently named keys.
 */
public class Consumption implements Serializable{

    //城市id
    private String city_id;

    //工单简介
    private String property_name;
    //地址
    private String house_address;
    //工人角色
    private String role_id;
    //工种
    private String craft_id;
    //工人名称
    private String worker_name;
    //时间
    private long time;
    //金额
    private int amount;
    //合同条目名称
    private String contract_item_name;

    public Consumption(JSONObject jsonObject){
        // city_id, role_id and craft_id are kept as strings even when the JSON holds numbers,
        // because optString converts the value to its string form.
        city_id = jsonObject.optString("city_id");
        // property_name is filled from the "order_brief" key.
        property_name = jsonObject.optString("order_brief");
        house_address = jsonObject.optString("house_address");
        role_id = jsonObject.optString("role_id");
        craft_id = jsonObject.optString("craft_id");
        worker_name = jsonObject.optString("worker_name");
        time = jsonObject.optLong("time");
        amount = jsonObject.optInt("amount");
        // contract_item_name is filled from the "contract_item_text" key, not from a key named
        // after the field.
        contract_item_name = jsonObject.optString("contract_item_text");
    }

    public int getAmount() {
        return amount;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getContract_item_name() {
        return contract_item_name;
    }

    public String getCraft_id() {
        return craft_id;
    }

    public String getHouse_address() {
        return house_address;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public long getTime() {
        return time;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setContract_item_name(String contract_item_name) {
        this.contract_item_name = contract_item_name;
    }

    public void setCraft_id(String craft_id) {
        this.craft_id = craft_id;
    }

    public void setHouse_address(String house_address) {
        this.house_address = house_address;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }
}
