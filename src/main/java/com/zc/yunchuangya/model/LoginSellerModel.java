/*
 * Implements login by calling Api.getDefault().login_seller, not login, with loginName, password
 * and account in that order. It returns the LoginSellerBean Flowable composed with
 * RxSchedulers.io_main().
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.LoginSellerBean;
import com.zc.yunchuangya.contract.LoginSellerContract;

import io.reactivex.Flowable;

public class LoginSellerModel implements LoginSellerContract.Model {
    @Override
    public Flowable<LoginSellerBean> login(String loginName, String password, String account) {
        return Api.getDefault().login_seller(loginName, password, account)
                .compose(RxSchedulers.io_main());
    }
}
