/*
 * Builds a merchant profile from a backend JSON object, using Worker's parsing for the categories
 * and the review counts, and derives display text from the crafts. The string constructor parses
 * the text and passes the object on, so malformed text throws JSONException to the caller, while a
 * missing key does not. Craft names come from looking up each craft id of each category through
 * JobLookup, with repeats dropped in first-seen order, and getCategoriesTostring joins them
 * through Worker.join.
 */
package com.zentenia.uzuoonor.pojo;

import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merchant's profile as the backend sends it (a /merchants element or /merchants/{id}). Its
 * categories use the merchant role and craft ids.
 */
public class Merchants implements Serializable {
    private String id;
    private String href;
    private String name;
    private String avatar;
    private String phone;
    private String contact;
    private String address;
    private String statement;
    private int score;
    private int verified;
    private int margin_total;
    private ArrayList<Worker.Categories> categories;
    private Worker.ReviewCount review;

    /**
     * Leaves every field null or 0.
     */
    public Merchants() {
    }

    public Merchants(String json) throws JSONException {
        this(new JSONObject(json));
    }

    /**
     * id and href stay null when absent; missing texts become "". The avatar key gets the image
     * base URL.
     */
    public Merchants(JSONObject json) {
        id = json.optString("id", null);
        href = json.optString("href", null);
        name = json.optString("name");
        // A missing or empty avatar path leaves avatar null rather than the bare base URL; for
        // example, "a/b.jpg" gives BASE_IMAGE_URL + "a/b.jpg".
        String avatarPath = json.optString("avatar");
        if (StringUtils.isNotEmpty(avatarPath)) {
            avatar = ConfigKeys.BASE_IMAGE_URL + avatarPath;
        }
        phone = json.optString("phone");
        contact = json.optString("contact");
        address = json.optString("address");
        statement = json.optString("statement");
        score = json.optInt("score");
        verified = json.optInt("verified");
        margin_total = json.optInt("margin_total");
        // optJSONArray passes null for a key that is missing or is not an array; the result of
        // parseCategories is stored as it is returned.
        categories = Worker.parseCategories(json.optJSONArray("categories"));
        JSONObject reviewJson = json.optJSONObject("review");
        // When review is absent or is not an object, review stays null, so callers of getReview
        // must check for null.
        if (reviewJson != null) {
            review = new Worker.ReviewCount(reviewJson);
        }
    }

    public String getId() {
        return id;
    }

    /**
     * id is the only field that can change after construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getHref() {
        return href;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getContact() {
        return contact;
    }

    public String getAddress() {
        return address;
    }

    public String getStatement() {
        return statement;
    }

    public int getScore() {
        return score;
    }

    public int getVerified() {
        return verified;
    }

    public int getMargin_total() {
        return margin_total;
    }

    public ArrayList<Worker.Categories> getCategories() {
        return categories;
    }

    public Worker.ReviewCount getReview() {
        return review;
    }

    /**
     * Names of the crafts the merchant sells, each once; empty without categories.
     */
    public String[] getCraftsNames() {
        ArrayList<String> names = new ArrayList<String>();
        // A null categories list, which the no-argument constructor leaves, gives an empty array.
        if (categories != null) {
            for (Worker.Categories c : categories) {
                for (String craftId : c.getCrafts()) {
                    String craftName = JobLookup.getSecondaryCraftNameById(craftId);
                    // Names are compared rather than ids, so two craft ids that map to the same
                    // name give one entry.
                    if (!names.contains(craftName)) {
                        names.add(craftName);
                    }
                }
            }
        }
        // Because the array is sized to the list, toArray fills it instead of allocating a new
        // one.
        return names.toArray(new String[names.size()]);
    }

    /**
     * The crafts text: the craft names joined with spaces.
     */
    public String getCategoriesTostring() {
        // The names are looked up again on every call, since nothing is cached.
        return Worker.join(getCraftsNames());
    }
}
