/*
 * Read-only message record. msgType separates exceptions from notices, and state marks whether the
 * message has been handled.
 */
package com.sollanor.oa.entity;

/**
 * 消息：异常（msgType 0）或公告
 */
public class Declaration {

    private int msgType;
    private String location;
    private String type;
    private String description;
    private int state; /* 0 未处理 */

    public int getMsgType() {
        return msgType;
    }

    public String getLocation() {
        return location;
    }

    /**
     * A text label, separate from the numeric msgType.
     */
    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getState() {
        return state;
    }
}
