package com.zc.yunchuangya;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zc.yunchuangya.utils.SPHelper;

/**
 * Sets up what the screens use from anywhere: the session store and the image loader.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Both must be set up before any screen reads the session store or loads an image.
        SPHelper.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
