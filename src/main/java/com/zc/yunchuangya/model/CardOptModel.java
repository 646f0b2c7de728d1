/*
 * Card operations for the presenter. Every method forwards its arguments in order to the
 * like-named call on Api.getDefault(), except cu_card_info. Each returns the resulting Flowable
 * composed with RxSchedulers.io_main(). No fields are held, so the methods are independent and the
 * caller subscribes.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.contract.CardOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class CardOptModel implements CardOptContract.Model {

    @Override
    public Flowable<CardCateBean> card_cate_list(String appId) {
        return Api.getDefault().card_cate_list(appId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes the same appId input as card_cate_list but calls a separate endpoint, returning
     * CardCateAccountBean rather than CardCateBean.
     */
    @Override
    public Flowable<CardCateAccountBean> card_cate_list_count(String appId) {
        return Api.getDefault().card_cate_list_count(appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CardSelectBean> card_list(String appId, String cardCateId, String cur) {
        return Api.getDefault().card_list(appId, cardCateId, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> card_add(RequestBody body) {
        return Api.getDefault().card_add(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns ActiveBaseBean rather than BaseBean, so callers read a different result type here
     * than from the other write calls.
     */
    @Override
    public Flowable<ActiveBaseBean> card_set_active(RequestBody body) {
        return Api.getDefault().card_set_active(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<CardDetailBean> card_info(String appId, String cardId) {
        return Api.getDefault().card_info(appId, cardId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> card_del(String appId, String cardId) {
        return Api.getDefault().card_del(appId, cardId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * type, cardId and cardId2 are passed through as given; this code does not check that the two
     * ids differ or what type holds.
     */
    @Override
    public Flowable<BaseBean> card_sort(String appId, String type, String cardId,
                                        String cardId2) {
        return Api.getDefault().card_sort(appId, type, cardId, cardId2)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Calls the Api's vip_card_info rather than a card_info variant, the same endpoint
     * OpenOptModel.vip_card_info uses, passing cardId as its second argument.
     */
    @Override
    public Flowable<CardDetailBean> cu_card_info(String appId, String cardId) {
        return Api.getDefault().vip_card_info(appId, cardId)
                .compose(RxSchedulers.io_main());
    }
}
