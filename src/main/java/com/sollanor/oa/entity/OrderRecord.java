/*
 * Read-only meal order record. Every field is kept as a string, including number and status, so
 * callers convert any numeric value themselves.
 */
package com.sollanor.oa.entity;

/**
 * 订餐记录
 */
public class OrderRecord {

    private String create_time;
    private String status;
    private String food_type;
    private String food_time;
    private String number;
    private String describe;

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getFood_type() {
        return food_type;
    }

    public String getFood_time() {
        return food_time;
    }

    public String getNumber() {
        return number;
    }

    public String getDescribe() {
        return describe;
    }
}
