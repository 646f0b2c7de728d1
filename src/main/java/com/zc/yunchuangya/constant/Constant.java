package com.zc.yunchuangya.constant;

import com.bumptech.glide.request.RequestOptions;
import com.zc.yunchuangya.R;

/**
 * Values shared by the screens that don't change while the app runs.
 */
public class Constant {

    /** Glide options for member avatars: the default image while loading and when loading fails. */
    public static final RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default);
}
