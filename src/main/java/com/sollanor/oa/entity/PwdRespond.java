/*
 * Holds only the new password returned after a password change.
 */
package com.sollanor.oa.entity;

/**
 * 修改密码后服务器返回的新密码
 */
public class PwdRespond {
    private String userPassword;

    public String getUserPassword() {
        return userPassword;
    }
}
