package com.zc.yunchuangya.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Loads a cropped image, from a file or from its bytes, resized and turned for upload.
 */
public class ImageUtil {

    /**
     * The image at imagePath (or, when imagePath is null, in imageData) scaled so that its longer
     * side is maxSide, keeping its proportions, then rotated clockwise by degrees. With onlyShrink
     * an image already within maxSide keeps its size. Null if nothing can be decoded.
     */
    public static Bitmap getResizedImage(String imagePath, byte[] imageData, int maxSide,
                                         boolean onlyShrink, int degrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(imagePath, imageData, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Halving stops while the long side still reaches maxSide. For example, 4000x3000 with
        // maxSide 1000 gives sample 4, which decodes 1000x750, and scale is then 1.
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(imagePath, imageData, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // A scale of exactly 1 adds nothing. Enlarging happens only when onlyShrink is false.
        if (scale < 1 || (scale > 1 && !onlyShrink)) {
            matrix.postScale(scale, scale);
        }
        // Multiples of 360, including 0 and -360, leave the image unturned.
        if (degrees % 360 != 0) {
            matrix.postRotate(degrees);
        }
        // With nothing to do, the decoded bitmap itself is returned without a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when createBitmap made a new one, so the result is never
        // recycled.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * A path wins over bytes when both are given. With neither, nothing is decoded.
     */
    private static Bitmap decode(String imagePath, byte[] imageData, BitmapFactory.Options options) {
        if (imagePath != null) {
            return BitmapFactory.decodeFile(imagePath, options);
        }
        if (imageData != null) {
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        }
        return null;
    }
}
