/*
 * Implements UserInfoContract.Model by sending user-account requests to Api.getDefault() and
 * composing each result with RxSchedulers.io_main(). These cover profile and login-name updates,
 * the user_verify steps, code sending and picture upload. Every method is a stateless call with
 * its arguments passed on unchanged. The class name differs from the contract's name, which
 * matters when searching for implementations.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.VerifyDetailBean;
import com.zc.yunchuangya.contract.UserInfoContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class UserInfoOptModel implements UserInfoContract.Model {

    @Override
    public Flowable<BaseBean> user_info_update(RequestBody params) {
        return Api.getDefault().user_info_update(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> user_login_name_update(RequestBody params) {
        return Api.getDefault().user_login_name_update(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> pic_upload(String imgFile, String appId) {
        return Api.getDefault().pic_upload(imgFile,appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> user_verify(RequestBody params) {
        return Api.getDefault().user_verify(params)
                .compose(RxSchedulers.io_main());
    }

    /**
     * user_verify_info and user_verify_cancel take plain ids, while user_verify submits a
     * RequestBody built by the caller. No verify state is kept here, so the caller has to track
     * what it has submitted.
     */
    @Override
    public Flowable<VerifyDetailBean> user_verify_info(String appId, String userId) {
        return Api.getDefault().user_verify_info(appId,userId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> user_verify_cancel(String appId) {
        return Api.getDefault().user_verify_cancel(appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> send_verify_code(RequestBody params) {
        return Api.getDefault().send_verify_code(params)
                .compose(RxSchedulers.io_main());
    }
}
