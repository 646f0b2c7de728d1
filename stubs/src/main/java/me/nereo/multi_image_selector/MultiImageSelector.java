package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the multi-image-selector library (not served in Maven Central): the options of a
 * pick and the way to open the picker (MultiImageSelectorActivity), which answers RESULT_OK with
 * the chosen files' paths under EXTRA_RESULT.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private boolean showCamera = true;
    private int count = 9;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Whether the picker offers to take a photo as well. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** How many images may be ticked at most. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Several images may be ticked (up to the count): the picker's only mode here. */
    public MultiImageSelector multi() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
