/*
 * Read-only holder for one approver, carrying only the manager's name.
 */
package com.sollanor.oa.entity;

/**
 * 餐补审批人
 */
public class Approver {

    private String manager_name;

    public String getManager_name() {
        return manager_name;
    }
}
