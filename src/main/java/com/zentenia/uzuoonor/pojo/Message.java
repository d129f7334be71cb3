/*
 * Holds one stored message as five string fields with plain getters and setters and no logic of
 * its own; implementing Serializable lets a whole instance be written out or passed along as one
 * value.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

/**
 * One stored message of a conversation. message holds plain text or {"msg":[...]} JSON.
 */
public class Message implements Serializable {
    /**
     * Any field may be null, and the setters accept any value without checks.
     */
    private String id;
    private String message;
    private String timestamp;
    private String orderId;
    private String orderType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
