/*
 * Edits the signed-in user's profile, login name, avatar and verification status by forwarding
 * each request to the model. Each reply goes to the view callback of the same name and failures go
 * to onError. Arguments are passed through unchanged and in order, and subscriptions are handed to
 * add.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.UserInfoContract;

import okhttp3.RequestBody;

public class UserInfoOptPersenter extends UserInfoContract.Presenter {
    @Override
    public void user_info_update(RequestBody params) {
        add(mModel.user_info_update(params).subscribe(mView::onUserInfoUpdate, this::onError));
    }

    @Override
    public void user_login_name_update(RequestBody params) {
        add(mModel.user_login_name_update(params).subscribe(mView::onUserLoginNameUpdate, this::onError));
    }

    @Override
    public void pic_upload(String imgFile, String appId) {
        // Here the picture call takes imgFile and then appId, unlike the shop_id-first order in
        // the shop and vip presenters.
        add(mModel.pic_upload(imgFile, appId).subscribe(mView::onPicUpload, this::onError));
    }

    @Override
    public void user_verify(RequestBody params) {
        add(mModel.user_verify(params).subscribe(mView::onUserVerify, this::onError));
    }

    @Override
    public void user_verify_info(String appId, String userId) {
        add(mModel.user_verify_info(appId, userId).subscribe(mView::onUserVerifyInfo, this::onError));
    }

    @Override
    public void user_verify_cancel(String appId) {
        // Cancelling needs only the appId, while reading verification info also needs a userId.
        add(mModel.user_verify_cancel(appId).subscribe(mView::onUserVerifyCancel, this::onError));
    }

    @Override
    public void send_verify_code(RequestBody params) {
        add(mModel.send_verify_code(params).subscribe(mView::onSendVerifyCode, this::onError));
    }
}
