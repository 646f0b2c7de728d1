/*
 * Defines the coupon screen's model-view-presenter contract. The Model exposes each coupon
 * operation as an RxJava Flowable of a response bean. The Presenter declares a matching void entry
 * point for each operation, and the View has one callback per operation that takes the same bean
 * type the Model emits. BasePresenter's type arguments bind a presenter subclass to this View and
 * Model.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface CouponOptContract {
    interface Model extends BaseModel {
        //获取优惠券列表
        Flowable<CouponSelectBean> coupon_list(String shop_id, String page, String size);

        //获取优惠券详情
        Flowable<CouponDetailBean> coupon_info(String shop_id, String id);

        //删除优惠券
        Flowable<BaseBean> coupon_del(String shop_id, String id);

        //修改优惠劵状态
        Flowable<ActiveBaseBean> coupon_set_active(RequestBody body);

        //优惠券调整顺序
        Flowable<BaseBean> coupon_sort(String shop_id, String id, String sort, String type);

        //新增优惠券
        Flowable<BaseBean> coupon_add(RequestBody body);


    }

    interface View extends BaseView {
        void onCouponList(CouponSelectBean bean);

        void onCouponInfo(CouponDetailBean bean);

        void onCouponDel(BaseBean bean);

        void onCouponSetActive(ActiveBaseBean bean);

        void onCouponSort(BaseBean bean);

        void onCouponAdd(BaseBean bean);

    }

    /**
     * Each abstract method has the same name and parameters as a Model method, so a subclass gets
     * one entry point per request. coupon_set_active and coupon_add take a caller-built OkHttp
     * RequestBody rather than separate string fields.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void coupon_list(String shop_id, String page, String size);

        public abstract void coupon_info(String shop_id, String id);

        public abstract void coupon_del(String shop_id, String id);

        public abstract void coupon_set_active(RequestBody body);

        public abstract void coupon_sort(String shop_id, String id, String sort,String type);

        public abstract void coupon_add(RequestBody body);
    }
}
