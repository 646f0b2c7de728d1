/*
 * Forwards the caller-built request body to Api.getDefault().create_shop and returns that
 * Flowable, typed as CreateShopBean, composed with RxSchedulers.io_main().
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CreateShopBean;
import com.zc.yunchuangya.contract.CreateShopContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class CreateShopModel implements CreateShopContract.Model {
    @Override
    public Flowable<CreateShopBean> create_shop(RequestBody body) {
        return Api.getDefault().create_shop(body)
                .compose(RxSchedulers.io_main());
    }
}
