/*
 * Holds a bank card's bank name, number and holder name, stamped with the time it was created, and
 * can render a masked one-line summary.
 */
package com.zentenia.uzuoonor.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class BankCard implements Serializable{

    private String bankName;
    private String bankCard;
    private String userName;
    private long time;

    public BankCard(String bankName, String bankCard, String userName) {
        this.bankName = bankName;
        this.bankCard = bankCard;
        this.userName = userName;
        // The time is taken once at construction in milliseconds since the epoch; afterwards only
        // setTime changes it.
        time = System.currentTimeMillis();
    }


    public String getBankCard() {
        return bankCard;
    }


    public String getBankCardToString() {
        if (!TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(userName)){
            return bankName + "/" + "********" + bankCard.substring(bankCard.length()-4)+"/"+userName;
        }else {
            return "";
        }
    }


    public String getBankName() {
        return bankName;
    }

    public long getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }


    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }


    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
