/*
 * Shows one image, loaded from the URL given to the three-argument constructor, in a square
 * ImageView inside a dialog, and closes the dialog when the image is tapped. The constructor
 * stores the URL and builds the display options. onCreate inflates the layout, sizes the view and
 * only then starts the load through the shared ImageLoader, so the URL has to be supplied before
 * the dialog is shown.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.LoadingActivity;
import com.zc.yunchuangya.R;

public class PhotoLookDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ImageView image_qr;
    private String qr_url;
    private DisplayImageOptions defaultDisplayImageOptions;

    public PhotoLookDialog(Context context) {
        super(context);
    }

    public PhotoLookDialog(Context context, int themeResId,String qr_url) {
        super(context, themeResId);
        this.context = context;
        this.qr_url=qr_url;
        // Images are cached on disk but not in memory, the default mipmap shows while loading, and
        // ARGB_8888 keeps full colour at four bytes per pixel.
        defaultDisplayImageOptions=new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)
                .build();

    }

    protected PhotoLookDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_look);

        image_qr=(ImageView)findViewById(R.id.image_qr);
        // Width and height both get LoadingActivity.screenWidth, so the view is square; this must
        // follow setContentView because findViewById needs the inflated layout.
        image_qr.getLayoutParams().width=image_qr.getLayoutParams().height=LoadingActivity.screenWidth;

        image_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageLoader.getInstance().displayImage(qr_url, image_qr, defaultDisplayImageOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
