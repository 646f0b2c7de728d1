/*
 * Integer codes for a read receipt's state: 0 unread, 1 read.
 */
package com.zc.yunchuangya.yunchat.model;

/**
 * 已读回执 消息定义
 */
public class AckMsgReminderId {
    public static final int UNREAD = 0;
    public static final int READ = 1;
}
