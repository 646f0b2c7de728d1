/*
 * Sends product and product-category requests from the screen to the model and routes each reply
 * back to the view. Every method asks mModel for the matching call, passing its arguments
 * unchanged and in the same order. It subscribes with one view callback for the result and the
 * presenter's onError for a failure, then hands the subscription to add. No method checks its
 * arguments or keeps state of its own. Two calls in a row start two requests, and the presenter
 * does not cancel the first.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.ProductOptContract;

import okhttp3.RequestBody;

public class ProductOptPersenter extends ProductOptContract.Presenter {
    @Override
    public void product_cate_add(RequestBody body) {
        add(mModel.product_cate_add(body).subscribe(mView::onProductCateAdd, this::onError));
    }

    @Override
    public void product_cate_list(String appId) {
        add(mModel.product_cate_list(appId).subscribe(mView::onProductCateList, this::onError));
    }

    @Override
    public void product_cate_list_count(String appId) {
        add(mModel.product_cate_list_count(appId).subscribe(mView::onProductCateListCount, this::onError));
    }

    @Override
    public void product_list(String appId, String productCateId) {
        add(mModel.product_list(appId, productCateId).subscribe(mView::onProductList, this::onError));
    }

    @Override
    public void product_add(RequestBody body) {
        add(mModel.product_add(body).subscribe(mView::onProductAdd, this::onError));
    }

    @Override
    public void product_set_active(RequestBody body) {
        add(mModel.product_set_active(body).subscribe(mView::onProductSetActive, this::onError));
    }

    @Override
    public void pic_upload(String imgFile, String length) {
        add(mModel.pic_upload(imgFile, length).subscribe(mView::onPicUpload, this::onError));
    }

    @Override
    public void product_cate_del(String appId, String productCateId) {
        add(mModel.product_cate_del(appId, productCateId).subscribe(mView::onProductCateDel, this::onError));
    }

    @Override
    public void product_info(String appId, String productId) {
        add(mModel.product_info(appId, productId).subscribe(mView::onProductInfo, this::onError));
    }

    @Override
    public void product_del(String appId, String productId) {
        add(mModel.product_del(appId, productId).subscribe(mView::onProductDel, this::onError));
    }

    @Override
    public void product_sort(String appId, String type, String productId, String productId2) {
        // All four values are Strings passed by position, so swapping productId and productId2
        // still compiles but sends them the other way round.
        add(mModel.product_sort(appId, type, productId, productId2).subscribe(mView::onProductSort, this::onError));
    }
}
