/*
 * Stateless marker class; an instance holds nothing beyond its type.
 */
package com.sollanor.oa.event;

public class UpdateDbVersionEvent {//通知更新数据库版本和通信录界面刷新的消息
}
