/*
 * Forwards clerk-post and clerk requests to the model and routes each reply to the view callback
 * of the same name, with failures going to the presenter's onError. Each method passes its
 * arguments unchanged and in order, then hands the subscription to add. Calls are independent:
 * nothing is cached or cancelled here, so repeating one starts a new request.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.SellerOptContract;

import okhttp3.RequestBody;

public class SellerOptPersenter extends SellerOptContract.Presenter {
    @Override
    public void seller_clerk_list(String appId) {
        add(mModel.seller_clerk_list(appId).subscribe(mView::onSellerClerkList, this::onError));
    }

    @Override
    public void seller_list(String appId, String clerkPostId, String cur) {
        // The appointment filter dialog makes this same model call directly, without going through
        // this presenter.
        add(mModel.seller_list(appId, clerkPostId, cur).subscribe(mView::onSellerList, this::onError));
    }

    @Override
    public void seller_clerk_count_list(String appId) {
        add(mModel.seller_clerk_count_list(appId).subscribe(mView::onSellerClerkCountList, this::onError));
    }

    @Override
    public void seller_clerk_add(RequestBody body) {
        add(mModel.seller_clerk_add(body).subscribe(mView::onSellerClerkAdd, this::onError));
    }

    @Override
    public void seller_set_active(RequestBody body) {
        add(mModel.seller_set_active(body).subscribe(mView::onSellerSetActive, this::onError));
    }

    @Override
    public void seller_clerk_del(String appId, String clerkPostId) {
        // Deleting a post takes a clerkPostId, while seller_del takes a clerkId. Both are plain
        // Strings, so passing the wrong one still compiles.
        add(mModel.seller_clerk_del(appId, clerkPostId).subscribe(mView::onSellerClerkDel, this::onError));
    }

    @Override
    public void seller_info(String appId, String clerkId) {
        add(mModel.seller_info(appId, clerkId).subscribe(mView::onSellerInfo, this::onError));
    }

    @Override
    public void seller_add(RequestBody body) {
        add(mModel.seller_add(body).subscribe(mView::onSellerAdd, this::onError));
    }

    @Override
    public void seller_del(String appId, String clerkId) {
        add(mModel.seller_del(appId, clerkId).subscribe(mView::onSellerDel, this::onError));
    }

    @Override
    public void pic_upload(String imgFile, String length) {
        add(mModel.pic_upload(imgFile, length).subscribe(mView::onPicUpload, this::onError));
    }

    @Override
    public void seller_sort(String appId, String type, String clerkId, String clerkId2) {
        // The two clerk ids and type go to the model by position, so their order here is the order
        // the model receives.
        add(mModel.seller_sort(appId, type, clerkId, clerkId2).subscribe(mView::onSellerSort, this::onError));
    }

    @Override
    public void seller_account_num(String appId) {
        add(mModel.seller_account_num(appId).subscribe(mView::onSellerAccountNum, this::onError));
    }
}
