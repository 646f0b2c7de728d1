/*
 * Reports an operation's outcome: success, cancellation, or failure with error text.
 */
package com.zc.yunchuangya.wxapi;

public interface OnResponseListener {
    void onSuccess();
    void onCancel();
    void onFail(String error);
}
