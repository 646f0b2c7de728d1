package com.netease.nim.uikit.api;

/**
 * Stand-in for the NetEase IM UI kit (not served in any registry): the account whose chats show.
 */
public class NimUIKit {
    private static String account;

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
