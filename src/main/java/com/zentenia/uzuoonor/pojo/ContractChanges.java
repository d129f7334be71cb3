package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A change of a contract item (an element of "change_logs").
 */
public class ContractChanges implements Serializable {
    private long time;
    private String title;
    private String content;
    private int amount;
    private int after_trustee;

    public ContractChanges(JSONObject json) {
        time = json.optLong("time");
        title = json.optString("title");
        content = json.optString("content");
        amount = json.optInt("amount");
        after_trustee = json.optInt("after_trustee");
    }

    /**
     * Seconds.
     */
    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Cents, negative for a reduction.
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 1 when the change came after the item's payment was put in trust.
     */
    public int getAfter_trustee() {
        return after_trustee;
    }
}
