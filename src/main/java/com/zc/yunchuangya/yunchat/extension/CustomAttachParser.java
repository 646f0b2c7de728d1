package com.zc.yunchuangya.yunchat.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Writes a custom attachment as the IM message carries it: its type (CustomAttachmentType) and
 * its data.
 */
public class CustomAttachParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * With null data only the type is written, e.g. {"type":3}; otherwise the data object sits
     * under "data".
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
