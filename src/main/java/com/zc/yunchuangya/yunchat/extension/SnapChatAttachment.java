/*
 * Turns a burn-after-reading file attachment into JSON and back. toJson writes the inherited file
 * fields and wraps them with the SnapChat type code through CustomAttachParser.packData. The
 * JSONObject constructor reads the same keys back through load.
 */
package com.zc.yunchuangya.yunchat.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息附件（继承文件消息附件）
 */
public class SnapChatAttachment extends FileAttachment {

    private final static String KEY_MD5 = "md5";
    private final static String KEY_URL = "url";
    private final static String KEY_SIZE = "size";
    private final static String KEY_PATH = "path";

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject data) {
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when send is false, so it never enters the outgoing
            // payload. An empty md5 is omitted, but url and size are always written, even when url
            // is null.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject data) {
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        // getString yields null for an absent key, so path, md5 and url may end up null, while
        // size falls back to 0 when missing.
        size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0;
    }
}
