/*
 * Declares the service screens' requests as Model methods returning Flowables, Presenter void
 * methods with matching names, and View callbacks, one for each request. Categories are addressed
 * by serviceCateId and services by appServiceId in Model, while Presenter names the same argument
 * serviceId. Adding, enabling and deleting a service answer with an ActiveBaseBean; category
 * changes, uploads and sorting answer with a BaseBean.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Contract for the service screens: service categories, the service list, one service, image upload,
 * and adding, enabling, deleting and reordering services.
 */
public interface ServiceOptContract {
    /**
     * Category and service lists are read per appid, and the service list is narrowed further by
     * serviceCateId.
     */
    interface Model extends BaseModel {
        //美业服务分类增删改合
        Flowable<BaseBean> service_cate_add(RequestBody params);

        //美业服务分类列表
        Flowable<ServiceCateBean> service_cate_list(String appid);

        //美业服务分类列表统计
        Flowable<ServiceCateAccountBean> service_cate_list_count(String appid);

        //美业服务列表
        Flowable<ServiceSelectBean> service_list(String appid, String serviceCateId);

        //美业服务新增
        Flowable<ActiveBaseBean> service_add(RequestBody params);

        //美业服务设置启用状态
        Flowable<ActiveBaseBean> service_set_active(RequestBody params);

        //上传图片
        Flowable<BaseBean> pic_upload(String imgFile, String appId);

        //美业服务分类删除
        Flowable<BaseBean> service_cate_del(String appId, String serviceCateId);

        //美业服务详情
        Flowable<ServiceDetailBean> service_info(String appId, String appServiceId);

        //美业服务删除
        Flowable<ActiveBaseBean> service_del(String appId, String appServiceId);

        //美业服务拖动排序
        Flowable<BaseBean> service_sort(String appId, String type, String serviceId, String serviceId2);
    }

    /**
     * Three callbacks, for adding, enabling and deleting a service, take an ActiveBaseBean; the
     * list and detail callbacks take their own beans.
     */
    interface View extends BaseView {
        void onServiceCateAdd(BaseBean bean);

        void onServiceCateList(ServiceCateBean bean);

        void onServiceCateListCount(ServiceCateAccountBean bean);

        void onServiceList(ServiceSelectBean bean);

        /**
         * Adding a service answers with ActiveBaseBean, like the active switch, not with the
         * BaseBean that adding a category gets.
         */
        void onServiceAdd(ActiveBaseBean bean);

        void onServiceSetActive(ActiveBaseBean bean);

        void onPicUpload(BaseBean bean);

        void onServiceCateDel(BaseBean bean);

        void onServiceInfo(ServiceDetailBean bean);

        void onServiceDel(ActiveBaseBean bean);

        void onServiceSort(BaseBean bean);
    }

    /**
     * Presenter declares the same eleven requests as Model, in a different order; callers call
     * these and wait for the View callback.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void service_cate_add(RequestBody params);

        public abstract void service_cate_list(String appid);

        public abstract void service_cate_list_count(String appid);

        public abstract void service_cate_del(String appId, String serviceCateId);

        public abstract void service_list(String appid, String serviceCateId);

        public abstract void service_add(RequestBody params);

        public abstract void service_set_active(RequestBody params);

        /**
         * Here the second argument is named length, where Model names it appId; both are plain
         * strings passed on.
         */
        public abstract void pic_upload(String imgFile, String length);

        public abstract void service_info(String appId, String serviceId);

        public abstract void service_del(String appId, String serviceId);

        public abstract void service_sort(String appId, String type, String serviceId, String serviceId2);
    }
}
