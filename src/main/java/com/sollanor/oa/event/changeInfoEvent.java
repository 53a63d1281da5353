package com.sollanor.oa.event;

/**
 * 通知更新了个人信息
 */
public class changeInfoEvent {
}
