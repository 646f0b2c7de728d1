package com.zc.yunchuangya.yunchat.reminder;

/**
 * 会话定义
 */
public class ReminderId {
    // 返回值得定义
    public final static int INVALID = -1;

    // 最近联系人（会话）的未读数
    public final static int SESSION = 0;

    // 通讯录（系统）
    public final static int CONTACT = 1;
}
