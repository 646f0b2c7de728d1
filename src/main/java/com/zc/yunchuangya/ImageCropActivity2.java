package com.zc.yunchuangya;

/**
 * The crop screen with a square frame (head images, the shop's logo, product pictures); the same
 * extras and answer as ImageCropActivity.
 */
public class ImageCropActivity2 extends ImageCropActivity {

    @Override
    protected float ratio() {
        // Square frame: width equals height.
        return 1f;
    }
}
