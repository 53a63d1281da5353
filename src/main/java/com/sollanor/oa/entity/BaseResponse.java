package com.sollanor.oa.entity;

/**
 * 服务器返回统一格式，即 ServerResponse 的新名字（JsonCallback 只解析这个类型）
 */
public class BaseResponse<T> extends ServerResponse<T> {
}
