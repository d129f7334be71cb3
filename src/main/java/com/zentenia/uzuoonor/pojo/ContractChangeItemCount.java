/*
 * Plain holder pairing a contract id and an item id with a change count; it has no parsing, so
 * every field is filled through setters.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

public class ContractChangeItemCount implements Serializable {

    private String contract_id;

    private String item_id;

    /**
     * Stays 0 until setChangeCount is called.
     */
    private int changeCount;

    public int getChangeCount() {
        return changeCount;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
