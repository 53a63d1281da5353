/*
 * Read-only attendance record with a type code, a status, an optional special leave code, a
 * location and three date strings, all without setters.
 */
package com.sollanor.oa.entity;

/**
 * 考勤记录，日期字段为 "yyyy-MM-dd HH:mm:ss" 字符串
 */
public class AttendanceRecord {

    private int type; /* 0 外出/请假/出差/补签, 1 上班, 其他 下班 */
    private int status;
    private String specialLeaveType; /* "11" 上班补签 */
    private String location;
    private String workDate;
    /**
     * Start and end of the leave period, in the same string format as workDate.
     */
    private String leaveStartDate;
    private String leaveEndDate;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getSpecialLeaveType() {
        return specialLeaveType;
    }

    public String getLocation() {
        return location;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getLeaveStartDate() {
        return leaveStartDate;
    }

    public String getLeaveEndDate() {
        return leaveEndDate;
    }
}
