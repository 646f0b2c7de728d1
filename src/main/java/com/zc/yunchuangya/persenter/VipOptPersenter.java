/*
 * Forwards member, coupon, card and marketing requests to the model. Each reply goes to the view
 * callback of the same name, and failures go to the presenter's onError. Every argument, including
 * page numbers and sizes, is a String passed through unchanged and in order, and each subscription
 * is handed to add. The presenter keeps no paging state, so the caller must track which page it
 * asked for.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.VipOptContract;

import okhttp3.RequestBody;

public class VipOptPersenter extends VipOptContract.Presenter {
    @Override
    public void vip_add(RequestBody body) {
        add(mModel.vip_add(body).subscribe(mView::onVipAdd, this::onError));
    }

    @Override
    public void vip_info(String shop_id, String id) {
        add(mModel.vip_info(shop_id, id).subscribe(mView::onVipInfo, this::onError));
    }

    @Override
    public void vip_coupon_list(String shop_id, String page, String size, String keyword) {
        // page and size stay Strings all the way to the model, so no number check or default
        // happens here.
        add(mModel.vip_coupon_list(shop_id, page, size, keyword).subscribe(mView::onVipCouponList, this::onError));
    }

    @Override
    public void vip_coupon_info(String shop_id, String id) {
        add(mModel.vip_coupon_info(shop_id, id).subscribe(mView::onVipCouponInfo, this::onError));
    }

    @Override
    public void vip_card_list(String shop_id, String page, String size, String keyword) {
        add(mModel.vip_card_list(shop_id, page, size, keyword).subscribe(mView::onVipCardList, this::onError));
    }

    @Override
    public void vip_card_info(String shop_id, String id) {
        add(mModel.vip_card_info(shop_id, id).subscribe(mView::onVipCardInfo, this::onError));
    }

    @Override
    public void pic_upload(String shop_id, String part) {
        add(mModel.pic_upload(shop_id, part).subscribe(mView::onPicUpload, this::onError));
    }

    @Override
    public void vip_all_coupon_list(String shop_id, String ids, String type, String keyword) {
        // The coupon and card variants take the same four values in the same order and differ only
        // in model call and view callback.
        add(mModel.vip_all_coupon_list(shop_id, ids, type, keyword).subscribe(mView::onVipAllCouponList, this::onError));
    }

    @Override
    public void vip_all_card_list(String shop_id, String ids, String type, String keyword) {
        add(mModel.vip_all_card_list(shop_id, ids, type, keyword).subscribe(mView::onVipAllCardList, this::onError));
    }

    @Override
    public void vip_list(String shop_id, String page, String size, String keyword, String pay_wxid, String is_order, String bir_month, String stt, String order) {
        // Nine Strings go to the model by position. Swapping any two of them still compiles, so
        // keep this order in step with the model's parameter list.
        add(mModel.vip_list(shop_id, page, size, keyword, pay_wxid, is_order, bir_month, stt, order).subscribe(mView::onVipList, this::onError));
    }

    @Override
    public void vip_del(String shop_id, String stt) {
        // Deleting takes shop_id and stt, not the id used by vip_info.
        add(mModel.vip_del(shop_id, stt).subscribe(mView::onVipDel, this::onError));
    }

    @Override
    public void vip_search_list(String shop_id, String phone) {
        add(mModel.vip_search_list(shop_id, phone).subscribe(mView::onVipSearchList, this::onError));
    }

    @Override
    public void marketing_list(String shop_id, String page, String size) {
        add(mModel.marketing_list(shop_id, page, size).subscribe(mView::onMarketingList, this::onError));
    }

    @Override
    public void card_cate_list(String shop_id) {
        add(mModel.card_cate_list(shop_id).subscribe(mView::onCardCateList, this::onError));
    }
}
