/*
 * Forwards service and service-category requests to the model. Each reply goes to the view
 * callback of the same name, and failures go to the presenter's onError. Every method passes its
 * arguments unchanged and in order, then hands the resulting subscription to add. The presenter
 * keeps no state between calls, so a list is fetched again on every call and nothing is cancelled
 * when a newer request starts.
 */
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
        // Deleting a category takes a serviceCateId, while service_del takes a serviceId. Both are
        // Strings, so mixing them up still compiles.
        add(mModel.service_cate_del(appId, serviceCateId).subscribe(mView::onServiceCateDel, this::onError));
    }

    @Override
    public void service_list(String appid, String serviceCateId) {
        add(mModel.service_list(appid, serviceCateId).subscribe(mView::onServiceList, this::onError));
    }

    @Override
    public void service_add(RequestBody params) {
        add(mModel.service_add(params).subscribe(mView::onServiceAdd, this::onError));
    }

    @Override
    public void service_set_active(RequestBody params) {
        add(mModel.service_set_active(params).subscribe(mView::onServiceSetActive, this::onError));
    }

    @Override
    public void pic_upload(String imgFile, String length) {
        // Here the picture call takes imgFile first and length second. Some other presenters'
        // pic_upload put shop_id first, so check the order per model.
        add(mModel.pic_upload(imgFile, length).subscribe(mView::onPicUpload, this::onError));
    }

    @Override
    public void service_info(String appId, String serviceId) {
        add(mModel.service_info(appId, serviceId).subscribe(mView::onServiceInfo, this::onError));
    }

    @Override
    public void service_del(String appId, String serviceId) {
        add(mModel.service_del(appId, serviceId).subscribe(mView::onServiceDel, this::onError));
    }

    @Override
    public void service_sort(String appId, String type, String serviceId, String serviceId2) {
        // The model hands the four values on by position to the call's appId, type, serviceId
        // and serviceId2 fields.
        add(mModel.service_sort(appId, type, serviceId, serviceId2).subscribe(mView::onServiceSort, this::onError));
    }
}
