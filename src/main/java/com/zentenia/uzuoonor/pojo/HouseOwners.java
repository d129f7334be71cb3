/*
 * Maps a house owner's JSON object onto plain fields, turning the avatar path into a full image
 * URL, and sums the amounts of the owner's coupon records. The JSON constructor reads each field
 * except id and starts with an empty coupon list that setCoupons can replace. The no-arg
 * constructor leaves everything null, including the coupon list.
 */
package com.zentenia.uzuoonor.pojo;

import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HouseOwners implements Serializable {
    /**
     * 业主的头像的url
     */
    private String avatar;
    /**
     * 业主的email
     */
    private String email;
    private String first_name;
    /**
     * 业主的id
     */
    private String id;
    /**
     * 业主邀请码
     */
    private String invitation_code;
    private String last_name;
    /**
     * 昵称
     */
    private String nick_name;
    /**
     * 业主手机的号码
     */
    private String phone;
    /**
     * 用户名
     */
    private String user_name;
    /**
     * 业主的优惠券
     */
    private ArrayList<CouponRecord> coupons = null;

    /**
     * Missing keys become empty strings rather than null, and the one-argument optString used for
     * invitation_code also yields an empty string in org.json. avatar stays null when the JSON
     * gives no path, so callers can tell "no avatar" apart from a path, which is prefixed with
     * ConfigKeys.BASE_IMAGE_URL.
     */
    public HouseOwners(JSONObject houseownerObj) {
        phone = houseownerObj.optString("phone", "");
        user_name = houseownerObj.optString("user_name", "");
        first_name = houseownerObj.optString("first_name", "");
        last_name = houseownerObj.optString("last_name", "");
        nick_name = houseownerObj.optString("nick_name", "");
        email = houseownerObj.optString("email", "");
        invitation_code = houseownerObj.optString("invitation_code");
        String avatarPath = houseownerObj.optString("avatar");
        if (StringUtils.isNotEmpty(avatarPath)) {
            avatar = ConfigKeys.BASE_IMAGE_URL + avatarPath;
        }
        // Starting with an empty list means getCoupons on a JSON-built owner returns null only
        // after setCoupons(null).
        coupons = new ArrayList<>();
    }

    public HouseOwners() {

    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<CouponRecord> getCoupons() {
        return coupons;
    }

    /**
     * Adds each coupon's amount in list order and returns 0 when the list is null (as after the
     * no-arg constructor) or empty; for example, coupons of 10 and 25 give 35.
     */
    public int getCouponsMoney() {
        int money = 0;
        if (coupons != null && coupons.size() > 0) {
            for (int n = 0; n < coupons.size(); n++) {
                money += coupons.get(n).getAmount();
            }
        }
        return money;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getId() {
        return id;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoupons(ArrayList<CouponRecord> coupons) {
        this.coupons = coupons;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
