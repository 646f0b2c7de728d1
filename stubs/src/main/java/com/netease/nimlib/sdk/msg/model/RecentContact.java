package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK (not served in any registry): a conversation and its newest
 * message.
 */
public interface RecentContact {
    String getContactId();

    String getContent();

    long getTime();
}
