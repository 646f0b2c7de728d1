package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK (not served in any registry): one message of a conversation.
 */
public interface IMMessage {
    /** The other side's account of the conversation the message belongs to. */
    String getSessionId();

    String getFromAccount();

    String getContent();

    long getTime();
}
