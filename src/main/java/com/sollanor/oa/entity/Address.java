package com.sollanor.oa.entity;

import java.util.List;

/**
 * 通讯录中的一个部门及其人员, as the server sends it (field names are the JSON keys).
 */
public class Address {
    private String departmentName;
    private List<Person> persons;

    public String getDepartmentName() {
        return departmentName;
    }

    public List<Person> getPersons() {
        return persons;
    }
}
