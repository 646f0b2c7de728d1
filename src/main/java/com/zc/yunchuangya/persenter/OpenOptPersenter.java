/*
 * Forwards each lookup, and the order body, to the model. The result goes to the view callback of
 * the same name, failures go to onError, and the subscription is passed to add. vip_coupon_list
 * and vip_card_list both take a page, a size and a keyword, and open_order sends the caller's body
 * as built.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.OpenOptContract;

import okhttp3.RequestBody;

public class OpenOptPersenter extends OpenOptContract.Presenter {
    @Override
    public void vip_info(String shop_id, String md5) {
        add(mModel.vip_info(shop_id, md5).subscribe(mView::onVipInfo, this::onError));
    }

    @Override
    public void vip_coupon_info(String shop_id, String id) {
        add(mModel.vip_coupon_info(shop_id, id).subscribe(mView::onVipCouponInfo, this::onError));
    }

    @Override
    public void vip_card_info(String shop_id, String id) {
        add(mModel.vip_card_info(shop_id, id).subscribe(mView::onVipCardInfo, this::onError));
    }

    @Override
    public void vip_coupon_list(String shop_id, String page, String size, String keyword) {
        add(mModel.vip_coupon_list(shop_id, page, size, keyword).subscribe(mView::onVipCouponList, this::onError));
    }

    @Override
    public void vip_card_list(String shop_id, String page, String size, String keyword) {
        add(mModel.vip_card_list(shop_id, page, size, keyword).subscribe(mView::onVipCardList, this::onError));
    }

    @Override
    public void open_order(RequestBody body) {
        add(mModel.open_order(body).subscribe(mView::onOpenOrder, this::onError));
    }
}
