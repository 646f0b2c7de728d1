/*
 * Reads and edits a shop's info and banners by forwarding each request to the model. Each reply
 * goes to its own view callback and failures go to onError, with subscriptions handed to add.
 * Nothing here refreshes the banner list after an update, delete or sort; another get_shop_banner
 * call must ask for it.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.ShopInfoUpdateContract;

import okhttp3.RequestBody;

public class ShopInfoUpdatePersenter extends ShopInfoUpdateContract.Presenter {
    @Override
    public void get_shop_info(String shop_id) {
        add(mModel.get_shop_info(shop_id).subscribe(mView::onShopInfo, this::onError));
    }

    @Override
    public void shop_info_modify(RequestBody body) {
        add(mModel.shop_info_modify(body).subscribe(mView::onShopInfoModify, this::onError));
    }

    @Override
    public void del_shop_banner(String shop_id, String id) {
        add(mModel.del_shop_banner(shop_id, id).subscribe(mView::onDelShopBanner, this::onError));
    }

    @Override
    public void get_shop_banner(String shop_id) {
        add(mModel.get_shop_banner(shop_id).subscribe(mView::onShopBanner, this::onError));
    }

    @Override
    public void get_shop_banner_detail(String shop_id, String id) {
        add(mModel.get_shop_banner_detail(shop_id, id).subscribe(mView::onShopBannerDetail, this::onError));
    }

    @Override
    public void pic_upload(String shop_id, String path) {
        // This pic_upload takes shop_id first and path second, not the imgFile/length order of the
        // product and service presenters.
        add(mModel.pic_upload(shop_id, path).subscribe(mView::onPicUpload, this::onError));
    }

    @Override
    public void shop_banner_update(RequestBody body) {
        add(mModel.shop_banner_update(body).subscribe(mView::onShopBannerUpdate, this::onError));
    }

    @Override
    public void banner_sort(String shop_id, String id, String sort, String type) {
        // The four Strings reach the model in the order shop_id, id, sort, type.
        add(mModel.banner_sort(shop_id, id, sort, type).subscribe(mView::onBannerSort, this::onError));
    }
}
