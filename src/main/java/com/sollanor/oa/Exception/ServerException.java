/*
 * Carries a server error code and message; the message also goes to Exception, so getMessage
 * returns it too.
 */
package com.sollanor.oa.Exception;

/**
 * 服务器返回的错误码和错误信息
 */
public class ServerException extends Exception {
    private int code;
    private String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
