/*
 * Serializable user profile with string fields and setters, plus two nested holders for schedule
 * type and working hours that have getters only. Because it is Serializable, a UserDetail can go
 * whole into an Intent or Bundle. Its nested classes must stay Serializable too, or writing a
 * UserDetail fails with NotSerializableException.
 */
package com.sollanor.oa.entity;

import java.io.Serializable;

/**
 * 用户详细信息（通讯录的 Person 也继承它）
 */
public class UserDetail implements Serializable {
    private String employeeNumber;
    private String name;
    private String department;
    private String title;
    private String email;
    private String homePhone;
    private String mobile;
    private String sex;
    private String avatar;
    /**
     * initial and pinyin are plain strings set from outside; nothing here derives them from name.
     */
    private String initial;
    private String pinyin;
    private String workaddress;
    /**
     * These two have no setters, so they stay null unless filled by field-level deserialization.
     */
    private VacationType vacationType;
    private Vacation vacation;

    /**
     * Every setter stores the given value as is, with no null or format check.
     */
    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getWorkaddress() {
        return workaddress;
    }

    public void setWorkaddress(String workaddress) {
        this.workaddress = workaddress;
    }

    public VacationType getVacationType() {
        return vacationType;
    }

    public Vacation getVacation() {
        return vacation;
    }

    /**
     * 排班类型："0" 为工作日
     */
    public static class VacationType implements Serializable {
        private String vacationtype;

        public String getVacationtype() {
            return vacationtype;
        }
    }

    /**
     * 上下班时间
     */
    public static class Vacation implements Serializable {
        /**
         * Both times are kept as the strings received, with no parsing or format check here.
         */
        private String morning_to_work_time;
        private String afternoon_off_work_time;

        public String getMorning_to_work_time() {
            return morning_to_work_time;
        }

        public String getAfternoon_off_work_time() {
            return afternoon_off_work_time;
        }
    }
}
