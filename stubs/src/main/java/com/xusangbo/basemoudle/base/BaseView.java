package com.xusangbo.basemoudle.base;

/**
 * The app's base module: what every View of a contract shows while a request runs.
 */
public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
