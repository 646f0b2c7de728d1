package com.zc.yunchuangya.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares a link (title, description, thumbnail) to a WeChat chat or to Moments through the WeChat
 * SDK. May be called from any thread; the listener hears on the main thread when WeChat is not
 * installed or the SDK refuses the request.
 */
public class WXShare {
    /** WeChat refuses a thumbnail over 32 KB. */
    private static final int THUMB_BYTES = 32 * 1024;
    /**
     * Longest side of the thumbnail in pixels, before JPEG compression.
     */
    private static final int THUMB_SIDE = 150;

    private final IWXAPI api;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnResponseListener listener;

    public WXShare(Context context, IWXAPI api) {
        this.api = api;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public void wx_share_url(String url, Bitmap thumb, String title, String description) {
        share(url, thumb, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    public void wx_share_circle_url(String url, Bitmap thumb, String title, String description) {
        share(url, thumb, title, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String url, Bitmap thumb, String title, String description, int scene) {
        if (!api.isWXAppInstalled()) {
            fail("未安装微信");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        // A null thumbnail leaves thumbData unset and nothing is scaled or compressed.
        if (thumb != null) {
            msg.thumbData = thumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // "webpage" followed by the current time in milliseconds tags this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        if (!api.sendReq(req)) {
            fail("微信分享请求发送失败");
        }
        // Once sent, WeChat would answer through a WXEntryActivity, which this app does not have.
    }

    private static byte[] thumbData(Bitmap bitmap) {
        // Scales so the longer side is at most 150 px and never enlarges: 600x400 gives s = 0.25
        // and 150x100, while 100x80 keeps s = 1. Math.max(1, …) stops a thin side rounding to 0,
        // e.g. 3000x2 would give 0.1 → 0.
        float s = Math.min(1f, (float) THUMB_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Quality drops by 20 per try (90, 70, 50, 30, 10) and stops at the first result within
        // THUMB_BYTES; reset discards the previous try's bytes.
        do {
            out.reset();
            small.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 20;
        } while (out.size() > THUMB_BYTES && quality > 0);
        return out.toByteArray();
    }

    private void fail(final String error) {
        // Posted to the main looper so onFail runs on the UI thread even when share was called
        // from another; the listener is read when the post runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }
}
