/*
 * Turns the text of a contract reply into a Serializable object that has getters only. The
 * constructor reads scalar fields with the opt getters, copies the quotation array into a list and
 * wraps each party object in a Party. The quotation list and the three parties are already set
 * when they are declared, so a reply that fails to parse or lacks those keys still leaves them
 * non-null.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contract as GET /contracts/{id} returns it. Amounts are in cents, times in seconds.
 */
public class ContractDetail implements Serializable {
    private String id;
    private String order_id;
    private String name;
    private String house_address;
    private String house_type;
    private String area;
    private String total_amount;
    private long total_time;
    private long update_time;
    private int status;
    private ArrayList<String> quotation = new ArrayList<String>();
    /**
     * Built from null, so each party already exists with empty id and name before the constructor
     * body runs.
     */
    private Party first_part = new Party(null);
    private Party second_part = new Party(null);
    private Party third_part = new Party(null);

    /**
     * Parses the raw reply. Missing keys give ""/0, the parties are never null, and a reply that
     * is not JSON leaves every field at that default.
     */
    public ContractDetail(String jsonstr) {
        try {
            // For text that is not a JSON object this throws JSONException, and the catch then
            // skips every assignment below.
            JSONObject json = new JSONObject(jsonstr);
            id = json.optString("id");
            order_id = json.optString("order_id");
            name = json.optString("name");
            house_address = json.optString("house_address");
            house_type = json.optString("house_type");
            area = json.optString("area");
            // optString also accepts a number here and gives its text form.
            total_amount = json.optString("total_amount");
            // A missing time gives 0.
            total_time = json.optLong("total_time");
            update_time = json.optLong("update_time");
            status = json.optInt("status");
            // When quotation is missing or is not an array, the list stays empty; each element is
            // stored as text.
            JSONArray array = json.optJSONArray("quotation");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    quotation.add(array.optString(i));
                }
            }
            // optJSONObject gives null for a key that is missing or is not an object, and Party
            // then keeps its empty defaults.
            first_part = new Party(json.optJSONObject("first_part"));
            second_part = new Party(json.optJSONObject("second_part"));
            third_part = new Party(json.optJSONObject("third_part"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A party of the contract: first the owner, second the worker, third the platform.
     */
    public static class Party implements Serializable {
        private String id = "";
        private String name = "";

        /**
         * Package-private, so parties are made only inside this package; with an object whose keys
         * are missing, optString still gives "".
         */
        Party(JSONObject json) {
            if (json != null) {
                id = json.optString("id");
                name = json.optString("name");
            }
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getName() {
        return name;
    }

    public String getHouse_address() {
        return house_address;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getArea() {
        return area;
    }

    /**
     * Cents as numeric text, e.g. "12345".
     */
    public String getTotal_amount() {
        return total_amount;
    }

    public long getTotal_time() {
        return total_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    /**
     * 1 when signed.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Image URLs of the quotation; never null.
     */
    public ArrayList<String> getQuotation() {
        return quotation;
    }

    public Party getFirst_part() {
        return first_part;
    }

    public Party getSecond_part() {
        return second_part;
    }

    public Party getThird_part() {
        return third_part;
    }
}
