package com.sollanor.oa.entity;

/**
 * 部门: one row of t_department; the department tree groups people whose pName equals this name.
 */
public class Department {
    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
