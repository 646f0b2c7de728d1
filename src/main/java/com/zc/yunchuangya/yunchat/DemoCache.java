package com.zc.yunchuangya.yunchat;

/**
 * The IM account of the one who is logged in.
 */
public class DemoCache {
    private static String account;

    /**
     * Static, so one value for the whole process; null until setAccount is called.
     */
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
