/*
 * Passes the login name and password to the default Api client's login call and returns its
 * Flowable composed with RxSchedulers.io_main, for LoginPersenter to subscribe to.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.LoginBean;
import com.zc.yunchuangya.contract.LoginContract;

import io.reactivex.Flowable;

public class LoginModel implements LoginContract.Model {
    @Override
    public Flowable<LoginBean> login(String loginName, String password) {
        return Api.getDefault().login(loginName, password)
                .compose(RxSchedulers.io_main());
    }
}
