/*
 * Loads the pieces of a shop's home screen: its info, summary, new appointments, new notices and
 * account. Each is fetched by its own call keyed only by shop_id and delivered to its own view
 * callback, with errors going to onError. The calls do not depend on each other and may be made in
 * any order.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.ShopInfoContract;

public class ShopInfoPersenter extends ShopInfoContract.Presenter {
    @Override
    public void get_shop_info(String shop_id) {
        add(mModel.get_shop_info(shop_id).subscribe(mView::onShopInfo, this::onError));
    }

    @Override
    public void home_info(String shop_id) {
        add(mModel.home_info(shop_id).subscribe(mView::onHomeInfo, this::onError));
    }

    @Override
    public void new_appoint_list(String shop_id) {
        add(mModel.new_appoint_list(shop_id).subscribe(mView::onNewAppointList, this::onError));
    }

    @Override
    public void new_notice_list(String shop_id) {
        add(mModel.new_notice_list(shop_id).subscribe(mView::onNewNoticeList, this::onError));
    }

    @Override
    public void shop_account(String shop_id) {
        add(mModel.shop_account(shop_id).subscribe(mView::onShopAccount, this::onError));
    }
}
