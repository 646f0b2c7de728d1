package com.zc.yunchuangya.utils;

import android.content.Context;

/**
 * Converts dp sizes to pixels for the screen the context belongs to.
 */
public class DensityUtil {

    /** The dp value in pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 11
        // dp at density 1.5 is 16.5, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
