package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

/**
 * A conversation in the message list: the peer, its last message and the unread count. The
 * fields mirror DatabaseHelper's message-group table.
 */
public class MessageGroup implements Serializable {
    /** The peer's worker or merchant account id. */
    private String id;
    private String name;
    private String avatar;
    /** Text of the last message. */
    private String message;
    /** Seconds, as text. */
    private String timestamp;
    private int newmsgcount;
    /** 0 worker, 1 merchant, 2 system. */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getNewmsgcount() {
        return newmsgcount;
    }

    public void setNewmsgcount(int newmsgcount) {
        this.newmsgcount = newmsgcount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
