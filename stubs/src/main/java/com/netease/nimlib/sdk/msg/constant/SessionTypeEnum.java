package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK (not served in any registry): the kind of a conversation; only
 * one-to-one chats are used here.
 */
public enum SessionTypeEnum {
    P2P
}
