/*
 * Implements the service-option contract's model by passing each call to the Api instance from
 * Api.getDefault() and returning that Flowable after composing it with RxSchedulers.io_main(). The
 * class has no fields, so the methods share nothing and can be called in any order. Parameters are
 * passed on unchanged and in the same order. Nothing is subscribed here, so the request runs only
 * when the caller subscribes to the returned Flowable.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class ServiceOptModel implements ServiceOptContract.Model {

    /**
     * The RequestBody goes on exactly as the caller built it, with no check or conversion at this
     * layer, so a null or malformed body reaches the Api call as it is.
     */
    @Override
    public Flowable<BaseBean> service_cate_add(RequestBody params) {
        return Api.getDefault().service_cate_add(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ServiceCateBean> service_cate_list(String appid) {
        return Api.getDefault().service_cate_list(appid)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ServiceCateAccountBean> service_cate_list_count(String appid) {
        return Api.getDefault().service_cate_list_count(appid)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ServiceSelectBean> service_list(String appid, String serviceCateId) {
        return Api.getDefault().service_list(appid,serviceCateId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ActiveBaseBean> service_add(RequestBody params) {
        return Api.getDefault().service_add(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ActiveBaseBean> service_set_active(RequestBody params) {
        return Api.getDefault().service_set_active(params)
                .compose(RxSchedulers.io_main());
    }

    /**
     * This delegates the same way as pic_upload in the other models, with the image passed as a
     * String rather than a RequestBody.
     */
    @Override
    public Flowable<BaseBean> pic_upload(String imgFile, String appId) {
        return Api.getDefault().pic_upload(imgFile,appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> service_cate_del(String appId, String serviceCateId) {
        return Api.getDefault().service_cate_del(appId,serviceCateId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ServiceDetailBean> service_info(String appId, String appServiceId) {
        return Api.getDefault().service_info(appId,appServiceId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ActiveBaseBean> service_del(String appId, String appServiceId) {
        return Api.getDefault().service_del(appId,appServiceId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The four strings are passed by position in the order appId, ids, type, serviceCateId. They
     * all share the String type, so a swap here or in the Api signature would compile and quietly
     * send the wrong values.
     */
    @Override
    public Flowable<BaseBean> service_sort(String appId, String ids, String type, String serviceCateId) {
        return Api.getDefault().service_sort(appId,ids,type,serviceCateId)
                .compose(RxSchedulers.io_main());
    }
}
