/*
 * Groups the model, view and presenter types for appointment handling. Each Model method returns a
 * Flowable of a response bean, and the bean types match the arguments of the View callbacks, so a
 * presenter can subscribe to a Model call and hand the emitted bean to the matching callback. The
 * Presenter methods return nothing. Every call takes appId first, and the calls for a single
 * appointment add a bookId.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BaseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Contract for the appointment screens: status counts, the appointment list, one appointment and its
 * start, finish and cancel.
 */
public interface AppointOptContract {
    interface Model extends BaseModel {
        //预约增改
        Flowable<BaseBean> appoint_add(RequestBody body);

        //获取预约状态统计
        Flowable<AppointCateBean> appoint_cate_list(String appId);

        //获取预约列表
        Flowable<AppointSelectBean> appoint_list(String appId, String status, String name, String appointmentTime_le, String appointmentTime_ge, String clerkId, String cur);

        //取消预约
        Flowable<BaseBean> appoint_cancel(String appId, String bookId, String statusRemark);

        //获取预约详情
        Flowable<AppointDetailBean> appoint_info(String appId, String bookId);

        //开始预约
        Flowable<BaseBean> appoint_start(String appId, String bookId);

        //完成预约
        Flowable<BaseBean> appoint_finish(String appId, String bookId);

        //获取客户预约列表
        Flowable<AppointSelectBean> appoint_cu_list(String appId, String status, String clerkId, String cur);
    }

    interface View extends BaseView {
        /**
         * onAppointAdd, onAppointCancel, onAppointStart and onAppointFinish each get a plain
         * BaseBean, so these actions return nothing beyond what BaseBean holds.
         */
        void onAppointAdd(BaseBean bean);

        void onAppointCateList(AppointCateBean bean);

        void onAppointList(AppointSelectBean bean);

        void onAppointCancel(BaseBean bean);

        void onAppointInfo(AppointDetailBean bean);

        void onAppointStart(BaseBean bean);

        void onAppointFinish(BaseBean bean);

        void onAppointCuList(AppointSelectBean bean);
    }

    /**
     * Each abstract method here has the same name and parameters as a Model method, so an
     * implementation can forward its arguments straight to that call.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void appoint_add(RequestBody body);

        public abstract void appoint_cate_list(String appId);

        /**
         * Every filter is a String, including cur and the appointmentTime bounds, so the caller
         * formats them before the call.
         */
        public abstract void appoint_list(String appId, String status, String name, String appointmentTime_le, String appointmentTime_ge, String clerkId, String cur);

        /**
         * statusRemark goes with the cancel request together with appId and bookId.
         */
        public abstract void appoint_cancel(String appId, String bookId, String statusRemark);

        public abstract void appoint_info(String appId, String bookId);

        public abstract void appoint_start(String appId, String bookId);

        public abstract void appoint_finish(String appId, String bookId);
    }
}
