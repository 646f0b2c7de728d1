/*
 * Vip lookups and order submission. Vip details, card and coupon lists and single card or coupon
 * details are fetched, and an order is sent. Each method sends its arguments in order to the
 * same-named call on Api.getDefault() and returns the Flowable composed with
 * RxSchedulers.io_main(). The two list calls narrow by a category id and customerUserId plus cur.
 * No state is kept between calls.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.contract.OpenOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class OpenOptModel implements OpenOptContract.Model {

    @Override
    public Flowable<VipDetailBean> vip_info(String appId, String cuInfoId) {
        return Api.getDefault().vip_info(appId, cuInfoId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CardSelectBean> vip_card_list(String appId, String cardCateId, String customerUserId,
                                                  String cur) {
        return Api.getDefault().vip_card_list(appId, cardCateId, customerUserId, cur)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Reaches the same endpoint as CardOptModel.cu_card_info; here the second argument is named
     * cuCardId.
     */
    @Override
    public Flowable<CardDetailBean> vip_card_info(String appId, String cuCardId) {
        return Api.getDefault().vip_card_info(appId, cuCardId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CouponSelectBean> vip_coupon_list(String appId, String couponCateId,
                                                      String customerUserId, String cur) {
        return Api.getDefault().vip_coupon_list(appId, couponCateId, customerUserId, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CouponDetailBean> vip_coupon_info(String appId, String cuCouponId) {
        return Api.getDefault().vip_coupon_info(appId, cuCouponId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The body is built entirely by the caller; this method adds nothing to it and returns only a
     * BaseBean.
     */
    @Override
    public Flowable<BaseBean> open_order(RequestBody body) {
        return Api.getDefault().open_order(body)
                .compose(RxSchedulers.io_main());
    }
}
