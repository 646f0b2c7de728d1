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
        add(mModel.seller_list(appId, clerkPostId, cur).subscribe(mView::onSellerList, this::onError));
    }

    @Override
    public void seller_clerk_count_list(String appId) {
        add(mModel.seller_clerk_count_list(appId).subscribe(mView::onSellerClerkCountList, this::onError));
    }

    @Override
    public void seller_clerk_del(String appId, String clerkPostId) {
        add(mModel.seller_clerk_del(appId, clerkPostId).subscribe(mView::onSellerClerkDel, this::onError));
    }

    @Override
    public void seller_add(RequestBody body) {
        add(mModel.seller_add(body).subscribe(mView::onSellerAdd, this::onError));
    }

    @Override
    public void pic_upload(String imgFile, String length) {
        add(mModel.pic_upload(imgFile, length).subscribe(mView::onPicUpload, this::onError));
    }
}
