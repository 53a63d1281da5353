package com.sollanor.oa.entity;

/**
 * 餐补申请（审批列表与我的餐补列表的一行）
 */
public class MealsApply {

    /**
     * Kept as a String; the server may send it as a number, which gson also reads into a String.
     */
    private String id;
    private String status; /* 1 未审批, 2 已驳回, 3 已处理 */
    private String gmt_create;
    private String proposer;
    private String overtime;
    private String content;

    /**
     * Set on the approval screen only; never sent or read from the server.
     */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getProposer() {
        return proposer;
    }

    public String getOvertime() {
        return overtime;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
