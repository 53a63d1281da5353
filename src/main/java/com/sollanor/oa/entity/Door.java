/*
 * Read-only access-control door: its device MAC, display name and state, all kept as strings.
 */
package com.sollanor.oa.entity;

/**
 * 门禁
 */
public class Door {

    private String dev_mac;
    private String name;
    private String state;

    public String getDev_mac() {
        return dev_mac;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
