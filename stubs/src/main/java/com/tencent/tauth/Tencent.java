package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK (not served in any registry). A share goes through the QQ app,
 * which isn't on this machine (and the SDK can't be had), so every share answers onError.
 */
public class Tencent {
    /** Code of a share that could not reach QQ. */
    private static final int ERROR_QQ_NOT_HERE = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_HERE, "未安装QQ",
                "app " + appId + ": " + params.getString("targetUrl") + " was not shared"));
    }
}
