/*
 * Coupon operations. Each method passes its arguments straight to the coupon call of the same name
 * on Api.getDefault(). It returns that Flowable composed with RxSchedulers.io_main(). The class
 * keeps no state, so calls are independent and are started by whoever subscribes.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.contract.CouponOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class CouponOptModel implements CouponOptContract.Model {

    @Override
    public Flowable<CouponSelectBean> coupon_list(String appId, String couponCateId, String cur) {
        return Api.getDefault().coupon_list(appId, couponCateId, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> coupon_add(RequestBody body) {
        return Api.getDefault().coupon_add(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Like the card and product set_active calls, this yields ActiveBaseBean rather than BaseBean.
     */
    @Override
    public Flowable<ActiveBaseBean> coupon_set_active(RequestBody body) {
        return Api.getDefault().coupon_set_active(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CouponDetailBean> coupon_info(String appId, String couponId) {
        return Api.getDefault().coupon_info(appId, couponId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> coupon_del(String appId, String couponId) {
        return Api.getDefault().coupon_del(appId, couponId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * type and both coupon ids are forwarded unchecked, in the order given.
     */
    @Override
    public Flowable<BaseBean> coupon_sort(String appId, String type, String couponId,
                                          String couponId2) {
        return Api.getDefault().coupon_sort(appId, type, couponId, couponId2)
                .compose(RxSchedulers.io_main());
    }
}
