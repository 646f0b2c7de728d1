package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the NetEase IM UI kit (not served in any registry): the account whose chats show,
 * and the way into a one-to-one chat. The kit has no chat screen of its own here: it opens the
 * app's screen that answers the action ACTION_P2P_SESSION, with the other side's account under EXTRA_ACCOUNT.
 */
public class NimUIKit {
    private static final String ACTION_P2P_SESSION = "com.netease.nim.uikit.P2P_SESSION";
    public static final String EXTRA_ACCOUNT = "account";

    private static String account;

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** Opens the chat with this account. */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(ACTION_P2P_SESSION).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
