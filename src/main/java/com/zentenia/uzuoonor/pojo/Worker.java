package com.zentenia.uzuoonor.pojo;

import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A worker's profile as the backend sends it (a /workers element or /workers/{id}).
 */
public class Worker implements Serializable {
    private String id;
    private String href;
    private String name;
    private String avatar;
    private String phone;
    private String statement;
    private int score;
    private int verified;
    private int margin_total;
    private ArrayList<Categories> categories;
    private ArrayList<String> regions;
    private ReviewCount review;
    private CaseCount workerCase = new CaseCount(null);

    /**
     * Leaves every field null or 0; the case count is 0.
     */
    public Worker() {
    }

    public Worker(String json) throws JSONException {
        this(new JSONObject(json));
    }

    /**
     * id and href stay null when absent; missing texts become "". categories and regions stay
     * null when absent. The avatar key gets the image base URL.
     */
    public Worker(JSONObject json) {
        id = json.optString("id", null);
        href = json.optString("href", null);
        name = json.optString("name");
        String avatarPath = json.optString("avatar");
        if (StringUtils.isNotEmpty(avatarPath)) {
            avatar = ConfigKeys.BASE_IMAGE_URL + avatarPath;
        }
        phone = json.optString("phone");
        statement = json.optString("statement");
        score = json.optInt("score");
        verified = json.optInt("verified");
        margin_total = json.optInt("margin_total");
        categories = parseCategories(json.optJSONArray("categories"));
        JSONArray regionArray = json.optJSONArray("regions");
        if (regionArray != null) {
            regions = new ArrayList<String>();
            for (int i = 0; i < regionArray.length(); i++) {
                regions.add(regionArray.optString(i));
            }
        }
        JSONObject reviewJson = json.optJSONObject("review");
        if (reviewJson != null) {
            review = new ReviewCount(reviewJson);
        }
        workerCase = new CaseCount(json.optJSONObject("decoration_cases"));
    }

    static ArrayList<Categories> parseCategories(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<Categories> list = new ArrayList<Categories>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.optJSONObject(i);
            if (c != null) {
                list.add(new Categories(c));
            }
        }
        return list;
    }

    /**
     * Texts joined with a space, e.g. {"设计", "工长"} gives "设计 工长".
     */
    static String join(String[] texts) {
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * One role of the worker with the ids of its crafts.
     */
    public static class Categories implements Serializable {
        private String role_id;
        private String role_name;
        private String[] crafts;

        public Categories(JSONObject json) {
            role_id = json.optString("role_id");
            role_name = json.optString("role_name");
            JSONArray array = json.optJSONArray("crafts");
            crafts = new String[array == null ? 0 : array.length()];
            for (int i = 0; i < crafts.length; i++) {
                crafts[i] = array.optString(i);
            }
        }

        public String getRole_id() {
            return role_id;
        }

        /**
         * The name sent with the role, else the name of the loaded role with that id.
         */
        public String getRole_name() {
            return StringUtils.isNotEmpty(role_name) ? role_name : JobLookup.getRoleName(role_id);
        }

        public String[] getCrafts() {
            return crafts;
        }
    }

    /**
     * Numbers of good, medium and bad reviews.
     */
    public static class ReviewCount implements Serializable {
        private int good;
        private int not_bad;
        private int bad;

        public ReviewCount(JSONObject json) {
            good = json.optInt("good");
            not_bad = json.optInt("not_bad");
            bad = json.optInt("bad");
        }

        public int getGood() {
            return good;
        }

        public int getNot_bad() {
            return not_bad;
        }

        public int getBad() {
            return bad;
        }
    }

    /**
     * Number of decoration cases; 0 when the backend sends none.
     */
    public static class CaseCount implements Serializable {
        private int count;

        public CaseCount(JSONObject json) {
            if (json != null) {
                count = json.optInt("count");
            }
        }

        public int getCount() {
            return count;
        }
    }

    public String getId() {
        return id;
    }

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

    public ArrayList<Categories> getCategories() {
        return categories;
    }

    /**
     * Role names joined with spaces; "" without categories.
     */
    public String getCategoriesTostring() {
        ArrayList<String> names = new ArrayList<String>();
        if (categories != null) {
            for (Categories c : categories) {
                names.add(c.getRole_name());
            }
        }
        return join(names.toArray(new String[names.size()]));
    }

    /**
     * Names of all the worker's crafts, each once, joined with spaces.
     */
    public String getCraftsToString() {
        return join(JobLookup.getWorkerCraftNames(this));
    }

    /**
     * Region ids, or null when the backend sent none.
     */
    public List<String> getRegionList() {
        return regions;
    }

    /**
     * Region names joined with spaces.
     */
    public String getRegionsToString() {
        ArrayList<String> names = new ArrayList<String>();
        if (regions != null) {
            for (String regionId : regions) {
                names.add(JobLookup.getRegionNameById(regionId));
            }
        }
        return join(names.toArray(new String[names.size()]));
    }

    public ReviewCount getReview() {
        return review;
    }

    /**
     * Never null.
     */
    public CaseCount getWorkerCase() {
        return workerCase;
    }
}
