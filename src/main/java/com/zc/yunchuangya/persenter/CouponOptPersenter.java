/*
 * Subscribes to the model's coupon requests. Each result goes to the view callback named for it,
 * each failure to onError, and the subscription is passed to add. Arguments, page and size
 * included, are forwarded unchanged as strings.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.CouponOptContract;

import okhttp3.RequestBody;

public class CouponOptPersenter extends CouponOptContract.Presenter {
    @Override
    public void coupon_list(String shop_id, String page, String size) {
        add(mModel.coupon_list(shop_id, page, size).subscribe(mView::onCouponList, this::onError));
    }

    @Override
    public void coupon_info(String shop_id, String id) {
        add(mModel.coupon_info(shop_id, id).subscribe(mView::onCouponInfo, this::onError));
    }

    @Override
    public void coupon_del(String shop_id, String id) {
        add(mModel.coupon_del(shop_id, id).subscribe(mView::onCouponDel, this::onError));
    }

    @Override
    public void coupon_set_active(RequestBody body) {
        // The body is sent exactly as the caller built it.
        add(mModel.coupon_set_active(body).subscribe(mView::onCouponSetActive, this::onError));
    }

    @Override
    public void coupon_sort(String shop_id, String id, String sort, String type) {
        add(mModel.coupon_sort(shop_id, id, sort, type).subscribe(mView::onCouponSort, this::onError));
    }

    @Override
    public void coupon_add(RequestBody body) {
        add(mModel.coupon_add(body).subscribe(mView::onCouponAdd, this::onError));
    }
}
