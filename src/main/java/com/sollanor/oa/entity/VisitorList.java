package com.sollanor.oa.entity;

/**
 * 访客预约详情: one visitor booking as the server returns it (field names are the JSON keys).
 */
public class VisitorList {
    private String id;
    private String gmt_create;
    private String company;
    private String visitor;
    /** 预约日期, "yyyy-MM-dd ..."; the screens keep the part before the first space */
    private String gmt_bespeak;
    /** 预约时间, "HH:mm" */
    private String bespeak_time;
    /** "1" = 使用中, anything else = 已完成 */
    private String status;
    private int floor;
    private String mobile;
    /** 拜访人数, a String because it goes straight to TextView.setText */
    private String number;
    private String reason;
    /** content of the booking's QR code */
    private String qrcode_key;

    public String getId() {
        return id;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getCompany() {
        return company;
    }

    public String getVisitor() {
        return visitor;
    }

    public String getGmt_bespeak() {
        return gmt_bespeak;
    }

    public String getBespeak_time() {
        return bespeak_time;
    }

    public String getStatus() {
        return status;
    }

    public int getFloor() {
        return floor;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNumber() {
        return number;
    }

    public String getReason() {
        return reason;
    }

    public String getQrcode_key() {
        return qrcode_key;
    }
}
