/*
 * Shows an image loaded from the URL given to the three-argument constructor and closes when the
 * close icon is tapped. The constructor keeps the URL and builds the display options. onCreate
 * then inflates the layout and starts the load through the shared ImageLoader, so the image
 * request is made when the dialog is created for showing, not when the object is constructed.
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
import com.zc.yunchuangya.R;

public class QrImageDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ImageView dialog_close,image_qr;
    private OnContentInputListener onContentInputListener;
    private String qr_url;
    private DisplayImageOptions defaultDisplayImageOptions;

    public QrImageDialog(Context context) {
        super(context);
    }

    public QrImageDialog(Context context, int themeResId,String qr_url) {
        super(context, themeResId);
        this.context = context;
        this.qr_url=qr_url;

        // Disk caching without memory caching, full ARGB_8888 colour, and the default mipmap as a
        // placeholder while the image loads.
        defaultDisplayImageOptions=new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)
                .build();

    }

    protected QrImageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_image);

        dialog_close = (ImageView) findViewById(R.id.dialog_close);
        image_qr=(ImageView)findViewById(R.id.image_qr);

        dialog_close.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Callback type carrying a single string; the stored listener is set through
     * setOnContentInputListener.
     */
    public interface OnContentInputListener {
        void onContentInput(String content);
    }

    /**
     * Keeps one listener; a later call replaces it.
     */
    public void setOnContentInputListener(OnContentInputListener onContentInputListener) {
        this.onContentInputListener = onContentInputListener;
    }
}
