package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's message service: the IM service can't be had here, so the
 * messages sent in this process are kept in memory and nothing leaves the machine. The
 * conversations of the signed-in account are the accounts it has messages with.
 */
public class LocalMsgService implements MsgService {
    /** Code of a send while no account is signed in. */
    private static final int NOT_SIGNED_IN = 1000;

    static class Message implements IMMessage {
        final String sessionId;
        final String content;
        String from;
        long time;

        Message(String sessionId, String content) {
            this.sessionId = sessionId;
            this.content = content;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getFromAccount() {
            return from;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private String account;

    /** Set by the auth service on sign-in, null on sign-out. */
    public synchronized void setAccount(String account) {
        this.account = account;
    }

    /** The other side of a message for the signed-in account, or null if it is not one of its. */
    private String other(Message m) {
        if (account == null) {
            return null;
        }
        if (account.equals(m.from)) {
            return m.sessionId;
        }
        return account.equals(m.sessionId) ? m.from : null;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        Message m = (Message) msg;
        String from = account;
        if (from != null && m.from == null) {
            m.from = from;
            m.time = System.currentTimeMillis();
            messages.add(m);
        }
        // This callback runs at once inside setCallback, on the caller's thread, whereas the
        // NetEase SDK answers later on the main thread.
        return callback -> {
            if (from == null) {
                callback.onFailed(NOT_SIGNED_IN);
            } else {
                callback.onSuccess(null);
            }
        };
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, Message> newest = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String other = other(messages.get(i));
            if (other != null && !newest.containsKey(other)) {
                newest.put(other, messages.get(i));
            }
        }
        List<RecentContact> list = new ArrayList<>();
        for (Map.Entry<String, Message> e : newest.entrySet()) {
            final String contact = e.getKey();
            final Message m = e.getValue();
            list.add(new RecentContact() {
                public String getContactId() {
                    return contact;
                }

                public String getContent() {
                    return m.content;
                }

                public long getTime() {
                    return m.time;
                }
            });
        }
        return callback -> callback.onSuccess(list);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String other, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> list = new ArrayList<>();
        for (Message m : messages) {
            if (other != null && other.equals(other(m))) {
                list.add(m);
            }
        }
        int end = (int) Math.max(0, list.size() - offset);
        List<IMMessage> page = new ArrayList<>(list.subList(Math.max(0, end - limit), end));
        return callback -> callback.onSuccess(page);
    }
}
