/*
 * Describes a role with an id, a name and a list of crafts parsed from JSON, each craft carrying
 * an id, a name and an earnest amount. Both constructors create the craft list, so it is non-null
 * until setCraftses replaces it. getCraftNames flattens the list into a name array, returning an
 * empty array when there is nothing to list.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role implements Serializable {
    private ArrayList<Crafts> craftses;
    private String id;
    private String name;

    /**
     * Placeholder role with an empty id, the name 全部 and no crafts, built without any JSON.
     */
    public Role() {
        id = "";
        name = "全部";
        craftses = new ArrayList<>();
    }

    public Role(JSONObject data) {
        // Created before parsing so that a JSON object without a crafts array still yields an
        // empty list, not null.
        craftses = new ArrayList<>();
        id = data.optString("id");
        name = data.optString("name");
        JSONArray array = data.optJSONArray("crafts");
        if (array != null) {

            for (int i = 0; i < array.length(); i++) {
                try {
                    // A crafts element that is not a JSON object throws here; the catch logs it
                    // and skips only that element, keeping the rest.
                    Crafts craft = new Crafts(array.getJSONObject(i));
                    if (craft != null)
                        craftses.add(craft);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public but non-static, so code outside Role needs an existing Role instance to construct a
     * Crafts directly.
     */
    public class Crafts implements Serializable {
        int earnest;
        String id;
        String name;

        public Crafts(JSONObject data) {
            id = data.optString("id");
            name = data.optString("name");
            // Earnest reads as 0 when absent.
            earnest = data.optInt("earnest");
        }

        public int getEarnest() {
            return this.earnest;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public void setEarnest(int earnest) {
            this.earnest = earnest;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Returns names in list order, so crafts named A then B give {"A", "B"}. A null list (possible
     * after setCraftses(null)) and an empty list both give a new zero-length array, never null. A
     * craft whose name is null puts null into the array.
     */
    public String[] getCraftNames() {
        String[] array = null;
        if ((craftses != null) && (craftses.size() > 0)) {
            array = new String[craftses.size()];
            int i = 0;
            for (Crafts craft : craftses) {
                array[i] = craft.getName();
                i++;
            }
        }
        if (array == null) {
            return new String[0];
        }
        return array;
    }

    public ArrayList<Crafts> getCraftses() {
        return this.craftses;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Stores the given list as is, including null; getCraftNames tolerates null but getCraftses
     * then returns it unchanged.
     */
    public void setCraftses(ArrayList<Crafts> craftses) {
        this.craftses = craftses;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
