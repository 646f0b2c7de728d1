package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK (not served in any registry): sending messages and reading the
 * conversations of the signed-in account.
 */
public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    /** The conversations, newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /**
     * The messages exchanged with an account, oldest first: at most limit of them, leaving out the
     * offset newest (0, 50 gives the newest 50).
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);
}
