/*
 * Builds a review of an order from a JSON object, copying its scalar fields and turning its
 * replies array into a list of inner Replie objects. Each key is read with org.json opt methods,
 * so absent keys give empty strings or zero instead of exceptions. After construction every field,
 * including the reply list, can be replaced through setters. Both the review and its replies
 * implement Serializable, so a review can be serialized together with its replies.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Review implements Serializable {
    String comment;
    long create_time;
    String href;
    String order_id;
    /**
     * Null when the JSON has no replies array, and an empty list when that array is empty, so
     * callers of getReplies must handle both.
     */
    ArrayList<Replie> replies;
    String owner_id;
    String reviewer_id;
    int score;

    /**
     * These three descriptive fields are copied from the review JSON itself, not looked up from
     * the order.
     */
    String house_address;
    String contract_item_name;
    String worker_name;

    public Review(JSONObject json) {
        href = json.optString("href");
        owner_id = json.optString("owner_id");
        reviewer_id = json.optString("reviewer_id");
        comment = json.optString("comment");
        order_id = json.optString("order_id");
        house_address = json.optString("house_address");
        contract_item_name = json.optString("contract_item_name");
        worker_name = json.optString("worker_name");
        // A missing score reads as 0, indistinguishable from an actual score of 0.
        score = json.optInt("score");
        create_time = json.optLong("create_time");

        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, leaving replies null.
        JSONArray array = json.optJSONArray("replies");
        if (array != null) {
            replies = new ArrayList<Review.Replie>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws JSONException for an element that is not an object; the
                    // catch logs it and moves on. For replies [{"id":"a"}, 5, {"id":"b"}] the list
                    // ends up with two replies, a and b, and the 5 only produces a stack trace.
                    Replie replie = new Replie(array.getJSONObject(i));
                    if (replie != null)
                        replies.add(replie);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Non-static inner class, so each reply keeps a reference to the Review that built it, and
     * serializing a reply also serializes that review.
     */
    class Replie implements Serializable {
        String comment;
        long create_time;
        String id;
        String owner_id;

        /**
         * Reads only id, owner_id, comment and create_time; other keys on a reply object are
         * ignored.
         */
        public Replie(JSONObject data) {
            id = data.optString("id");
            owner_id = data.optString("owner_id");
            comment = data.optString("comment");
            create_time = data.optLong("create_time");
        }

        public String getComment() {
            return this.comment;
        }

        public long getCreate_time() {
            return this.create_time;
        }

        public String getId() {
            return this.id;
        }

        public String getOwner_id() {
            return this.owner_id;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }
    }

    public String getComment() {
        return this.comment;
    }

    public String getContract_item_name() {
        return this.contract_item_name;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public String getHouse_address() {
        return this.house_address;
    }

    public String getHref() {
        return this.href;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public String getOwner_id() {
        return this.owner_id;
    }

    public ArrayList<Replie> getReplies() {
        return this.replies;
    }

    public String getReviewer_id() {
        return this.reviewer_id;
    }

    public int getScore() {
        return this.score;
    }

    public String getWorker_name() {
        return this.worker_name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContract_item_name(String contract_item_name) {
        this.contract_item_name = contract_item_name;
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

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setReplies(ArrayList<Replie> replies) {
        this.replies = replies;
    }

    public void setReviewer_id(String reviewer_id) {
        this.reviewer_id = reviewer_id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }
}
