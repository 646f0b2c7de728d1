/*
 * Subscribes to the model's order requests. Each result goes to onOrderList, onOrderInfo or
 * onOrderCuList, and any failure goes to onError. order_list and order_cu_list pass their
 * start_time and end_time strings through unchanged.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.OrderOptContract;

public class OrderOptPersenter extends OrderOptContract.Presenter {
    @Override
    public void order_list(String shop_id, String page, String size, String md5, String start_time, String end_time) {
        add(mModel.order_list(shop_id, page, size, md5, start_time, end_time).subscribe(mView::onOrderList, this::onError));
    }

    @Override
    public void order_info(String shop_id, String order_id) {
        add(mModel.order_info(shop_id, order_id).subscribe(mView::onOrderInfo, this::onError));
    }

    @Override
    public void order_cu_list(String shop_id, String start_time, String end_time) {
        add(mModel.order_cu_list(shop_id, start_time, end_time).subscribe(mView::onOrderCuList, this::onError));
    }
}
