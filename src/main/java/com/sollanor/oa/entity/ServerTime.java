/*
 * Read-only holder for the server's current time string.
 */
package com.sollanor.oa.entity;

/**
 * 服务器时间 "yyyy-MM-dd HH:mm:ss"
 */
public class ServerTime {
    private String time;

    public String getTime() {
        return time;
    }
}
