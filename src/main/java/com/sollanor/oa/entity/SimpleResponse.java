package com.sollanor.oa.entity;

import java.io.Serializable;

/**
 * 不带 data 的服务器返回
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String msg;

    /**
     * Wraps this answer as a BaseResponse<Void>, copying code and putting msg into message; no
     * data is set.
     */
    public BaseResponse<Void> toServerResponse() {
        BaseResponse<Void> response = new BaseResponse<>();
        response.code = code;
        response.message = msg;
        return response;
    }
}
