/*
 * Implements VipOptContract.Model for member data: listing, searching, adding and deleting
 * members, their cards and coupons, card categories, marketing lists and picture upload. Each
 * method gets Api.getDefault(), calls the endpoint of the same name with the arguments in the same
 * order, and returns the Flowable composed with RxSchedulers.io_main(). The class has no fields,
 * so calls share nothing and can be made in any order.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.VipOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class VipOptModel implements VipOptContract.Model {
    /**
     * All nine filters are Strings passed by position, with cur last. This layer does not drop or
     * default an unused filter, so whatever the caller supplies is sent. Adding a filter therefore
     * means changing the contract, this method and the Api signature together.
     */
    @Override
    public Flowable<VipSelectBean> vip_list(String appId,String nickName,String phone,String sex,String lastShoppingTime,
                                            String shoppingGeStart,String shoppingLeEnd,String cuCardId,String cur) {
        return Api.getDefault().vip_list(appId, nickName, phone, sex, lastShoppingTime, shoppingGeStart,shoppingLeEnd,cuCardId,cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> vip_add(RequestBody params) {
        return Api.getDefault().vip_add(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<MarketingBean> marketing_list(String appId, String type, String cur) {
        return Api.getDefault().marketing_list(appId, type, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<VipDetailBean> vip_info(String appId, String customerInfoId) {
        return Api.getDefault().vip_info(appId, customerInfoId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * vip_card_list and vip_all_card_list have the same signature and result type, CardSelectBean,
     * and differ only in the endpoint they call. The coupon pair below follows the same pattern
     * with CouponSelectBean.
     */
    @Override
    public Flowable<CardSelectBean> vip_card_list(String appId, String customerInfoId, String type, String cur) {
        return Api.getDefault().vip_card_list(appId, customerInfoId, type, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CardSelectBean> vip_all_card_list(String appId, String customerInfoId, String type, String cur) {
        return Api.getDefault().vip_all_card_list(appId, customerInfoId, type, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CardDetailBean> vip_card_info(String appId, String cuCardId) {
        return Api.getDefault().vip_card_info(appId, cuCardId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CouponSelectBean> vip_coupon_list(String appId, String customerInfoId, String type, String cur) {
        return Api.getDefault().vip_coupon_list(appId, customerInfoId, type, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CouponSelectBean> vip_all_coupon_list(String appId, String customerInfoId, String type, String cur) {
        return Api.getDefault().vip_all_coupon_list(appId, customerInfoId, type, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CouponDetailBean> vip_coupon_info(String appId, String cuCouponId) {
        return Api.getDefault().vip_coupon_info(appId, cuCouponId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CardCateBean> card_cate_list(String appId) {
        return Api.getDefault().card_cate_list(appId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike vip_list, this takes a single indexValue and no cur, yet it returns the same
     * VipSelectBean.
     */
    @Override
    public Flowable<VipSelectBean> vip_search_list(String appId, String indexValue) {
        return Api.getDefault().vip_search_list(appId, indexValue)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The second parameter keeps the name appServiceId and is passed unchanged as the second Api
     * argument. The result is a BaseBean, whereas service_del in ServiceOptModel returns an
     * ActiveBaseBean.
     */
    @Override
    public Flowable<BaseBean> vip_del(String appId, String appServiceId) {
        return Api.getDefault().vip_del(appId,appServiceId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> pic_upload(String imgFile, String appId) {
        return Api.getDefault().pic_upload(imgFile,appId)
                .compose(RxSchedulers.io_main());
    }

}
