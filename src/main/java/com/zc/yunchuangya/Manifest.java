/*
 * Declares a custom permission name, scoped to the app's package, as a nested constant.
 */
package com.zc.yunchuangya;

public final class Manifest {
    public static final class permission {
        /**
         * 监听最新消息通知广播
         */
        public static final String RECEIVE_MSG = "com.zc.yunchuangya.permission.RECEIVE_MSG";
    }
}
