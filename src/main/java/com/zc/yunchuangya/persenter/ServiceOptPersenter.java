package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.ServiceOptContract;

import okhttp3.RequestBody;

public class ServiceOptPersenter extends ServiceOptContract.Presenter {
    @Override
    public void service_cate_add(RequestBody params) {
        add(mModel.service_cate_add(params).subscribe(mView::onServiceCateAdd, this::onError));
    }

    @Override
    public void service_cate_list(String appid) {
        add(mModel.service_cate_list(appid).subscribe(mView::onServiceCateList, this::onError));
    }

    @Override
    public void service_cate_list_count(String appid) {
        add(mModel.service_cate_list_count(appid).subscribe(mView::onServiceCateListCount, this::onError));
    }

    @Override
    public void service_cate_del(String appId, String serviceCateId) {
        add(mModel.service_cate_del(appId, serviceCateId).subscribe(mView::onServiceCateDel, this::onError));
    }
}
