package com.zc.yunchuangya.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes picked image files down to a size small enough to upload.
 */
public class BitmapUtils {

    /**
     * The image in the file, scaled down keeping its proportions so that it fits in maxWidth by
     * maxHeight (smaller images are kept as they are), or null if the file is not an image.
     */
    public static Bitmap genBitmap(File file, int maxWidth, int maxHeight) {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass returns no bitmap. A zero size is the only sign that the file could
        // not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decode at the largest power-of-two reduction that still covers the bound, then scale
        // the rest of the way.
        int sample = 1;
        // Halving stops while both sides still reach the bound, so the final step only shrinks.
        // For example, 4000x3000 into 1000x1000 gives sample 2, which decodes 2000x1500 and is
        // then scaled by 0.5 to 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        // This must be cleared, or the second decode would again return only the size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // A floor of 1 keeps very thin images valid, because createScaledBitmap rejects a size of
        // 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // If rounding leaves the size unchanged, createScaledBitmap may return the same bitmap,
        // and recycling it would destroy the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
