package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A record of the capital account (an element of "details").
 */
public class AccountDetail implements Serializable {
    private String type;
    private int amount;
    private int balance;
    private long time;
    private String remark;

    public AccountDetail(JSONObject json) {
        type = json.optString("type");
        amount = json.optInt("amount");
        balance = json.optInt("balance");
        time = json.optLong("time");
        remark = json.optString("remark");
    }

    /**
     * recharge, recharge_offline, withdraw, earnest, settle, trustee, construction or refund.
     */
    public String getType() {
        return type;
    }

    /**
     * Cents, signed.
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Balance after the record, in cents.
     */
    public int getBalance() {
        return balance;
    }

    /**
     * Seconds.
     */
    public long getTime() {
        return time;
    }

    public String getRemark() {
        return remark;
    }
}
