/*
 * Holds three integer permission values: authority, subsidy approval and attendance approval. Each
 * is 0 until set, and toString prints all three.
 */
package com.sollanor.oa.entity;

public class BaseManagerBean {
    private int authority;
    private int subsidy; /*  补助报销审批权限 */
    private int examine; /*  员工考勤审批权限 */

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    @Override
    public String toString() {
        return "BaseManagerBean{" +
                "authority=" + authority +
                ", subsidy=" + subsidy +
                ", examine=" + examine +
                '}';
    }

    public int getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(int subsidy) {
        this.subsidy = subsidy;
    }

    public int getExamine() {
        return examine;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }
}
