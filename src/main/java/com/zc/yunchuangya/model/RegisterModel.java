/*
 * Account calls: registration, login, verification code, a two-step password reset and a password
 * change. The body-based methods send a caller-built RequestBody, while login sends loginName and
 * password directly. Each returns the Api.getDefault() Flowable composed with
 * RxSchedulers.io_main().
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.LoginBean;
import com.zc.yunchuangya.contract.RegisterContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class RegisterModel implements RegisterContract.Model {

    @Override
    public Flowable<BaseBean> register(RequestBody body) {
        return Api.getDefault().register(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Uses the Api's login, unlike LoginSellerModel, which calls login_seller with an extra
     * account argument.
     */
    @Override
    public Flowable<LoginBean> login(String loginName, String password) {
        return Api.getDefault().login(loginName, password)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> send_verify_code(RequestBody body) {
        return Api.getDefault().send_verify_code(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * forget_pwd_step_one and forget_pwd_step_two are separate calls. This class does not enforce
     * that step one runs first, so the caller must keep that order.
     */
    @Override
    public Flowable<BaseBean> forget_pwd_step_one(RequestBody body) {
        return Api.getDefault().forget_pwd_step_one(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> forget_pwd_step_two(RequestBody body) {
        return Api.getDefault().forget_pwd_step_two(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> modify_pwd(RequestBody body) {
        return Api.getDefault().modify_pwd(body)
                .compose(RxSchedulers.io_main());
    }
}
