/*
 * Keeps the session and the user's settings as strings in one private SharedPreferences file. init
 * must run before any other call, because every getter and setter goes through the static sp. Each
 * getter returns "" for a key that was never set, and each setter writes with apply.
 */
package com.zc.yunchuangya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session and the user's settings, kept in SharedPreferences.
 */
public class SPHelper {
    /**
     * Null until init is called.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("yunchuangya", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A key never set, or one that was removed, reads as "".
        return sp.getString(key, "");
    }

    private static void set(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a getter called right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static String getUsername() { return get("username"); }
    public static void setUsername(String v) { set("username", v); }
    /** The password is never kept on the device (nothing reads it back); an old copy is removed. */
    public static void setPassword(String v) { sp.edit().remove("password").apply(); }
    public static String getShopName() { return get("shopName"); }
    public static void setShopName(String v) { set("shopName", v); }
    /**
     * The app id that the vip and coupon screens send as the first argument of their requests.
     */
    public static String getAppId() { return get("appId"); }
    public static void setAppId(String v) { set("appId", v); }
    public static String getUserId() { return get("userId"); }
    public static void setUserId(String v) { set("userId", v); }
    public static String getToken() { return get("token"); }
    public static void setToken(String v) { set("token", v); }
    public static void setLoginType(String v) { set("loginType", v); }
    public static void setHeadImage(String v) { set("headImage", v); }
    public static void setListImage(String v) { set("listImage", v); }
    public static String getNickname() { return get("nickname"); }
    public static void setNickname(String v) { set("nickname", v); }
    public static String getLoginName() { return get("loginName"); }
    public static void setLoginName(String v) { set("loginName", v); }
    public static String getAccid() { return get("accid"); }
    public static void setAccid(String v) { set("accid", v); }
    public static String getAccToken() { return get("accToken"); }
    public static void setAccToken(String v) { set("accToken", v); }
    public static String getAccPlatform() { return get("accPlatform"); }
    public static void setAccPlatform(String v) { set("accPlatform", v); }
    public static void setShopValidyDate(String v) { set("shopValidyDate", v); }
    public static String getH5url() { return get("h5url"); }
    public static void setH5url(String v) { set("h5url", v); }
    public static String getIsHasVipSession() { return get("isHasVipSession"); }
}
