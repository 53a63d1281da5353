/*
 * Read-only repair request record: creation time, status, repair type, address and description,
 * each a string with no setters.
 */
package com.sollanor.oa.entity;

/**
 * 报修记录
 */
public class RepairRecord {

    private String create_time;
    private String status;
    private String repair_type;
    private String address;
    private String describe;

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getRepair_type() {
        return repair_type;
    }

    public String getAddress() {
        return address;
    }

    public String getDescribe() {
        return describe;
    }
}
