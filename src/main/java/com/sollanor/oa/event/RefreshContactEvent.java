package com.sollanor.oa.event;

/**
 * 通知更新通讯录的消息
 */
public class RefreshContactEvent {
}
