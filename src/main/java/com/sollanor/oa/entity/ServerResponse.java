/*
 * Serializable generic reply envelope whose public fields carry a numeric code, state and message
 * text, and a typed payload.
 */
package com.sollanor.oa.entity;

import java.io.Serializable;

/**
 * @Description 服务器返回统一格式
 */
public class ServerResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    /**
     * 返回码
     */
    public int code;

    public String state;
    public String message;

    public T data;
}
