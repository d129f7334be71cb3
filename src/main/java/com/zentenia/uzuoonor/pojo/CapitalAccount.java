/*
 * Parses an account summary from JSON: a balance, a bean count and a detail link at the top level,
 * plus two margin amounts nested under "margin_balance".
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class CapitalAccount implements Serializable{

    //账户余额
    private int balance;
    //u豆
    private int ubeans;
    //金额明细链接
    private String detail_href;

    //系统托管
    private int system;
    //自由托管
    private int owns ;

    public CapitalAccount(JSONObject jsonObject){

        // All amounts are plain ints read with optInt, so a missing or non-numeric value gives 0.
        balance = jsonObject.optInt("balance");
        ubeans = jsonObject.optInt("ubeans");
        detail_href = jsonObject.optString("detail_href");
        // When "margin_balance" is absent, system and owns keep their default of 0, and a missing
        // detail link becomes "" through optString.
        JSONObject marginBalanceObj = jsonObject.optJSONObject("margin_balance");

        if(marginBalanceObj!=null){
            system = marginBalanceObj.optInt("system");
            owns = marginBalanceObj.optInt("owns");
        }
    }


    public int getBalance() {
        return balance;
    }

    public String getDetail_href() {
        return detail_href;
    }

    public int getOwns() {
        return owns;
    }

    public int getSystem() {
        return system;
    }

    public int getUbeans() {
        return ubeans;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setDetail_href(String detail_href) {
        this.detail_href = detail_href;
    }

    public void setOwns(int owns) {
        this.owns = owns;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setUbeans(int ubeans) {
        this.ubeans = ubeans;
    }
}
