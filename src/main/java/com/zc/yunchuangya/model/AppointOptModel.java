/*
 * Appointment operations for the presenter layer. Each method forwards its arguments, unchanged
 * and in the same order, to the matching call on the object returned by Api.getDefault(). It then
 * hands back that call's Flowable after composing it with RxSchedulers.io_main(). The class has no
 * fields, so calls share no state here and need no fixed order. Nothing is subscribed inside; the
 * caller does that.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.contract.AppointOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class AppointOptModel implements AppointOptContract.Model {

    /**
     * Sends a prebuilt request body whose contents the caller decides, not this method, and
     * returns a plain BaseBean.
     */
    @Override
    public Flowable<BaseBean> appoint_add(RequestBody body) {
        return Api.getDefault().appoint_add(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<AppointCateBean> appoint_cate_list(String appId) {
        return Api.getDefault().appoint_cate_list(appId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The seven filter strings go through untouched, with no null or empty checks here, so the
     * caller decides which filters are set. appoint_cu_list below returns the same
     * AppointSelectBean type but takes only status, clerkId and cur.
     */
    @Override
    public Flowable<AppointSelectBean> appoint_list(String appId, String status, String name,
                                                    String appointmentTime_le, String appointmentTime_ge,
                                                    String clerkId, String cur) {
        return Api.getDefault().appoint_list(appId, status, name, appointmentTime_le, appointmentTime_ge,
                        clerkId, cur)
                .compose(RxSchedulers.io_main());
    }

    /**
     * appoint_cancel, appoint_start and appoint_finish all key on appId and bookId; only cancel
     * also sends statusRemark.
     */
    @Override
    public Flowable<BaseBean> appoint_cancel(String appId, String bookId, String statusRemark) {
        return Api.getDefault().appoint_cancel(appId, bookId, statusRemark)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<AppointDetailBean> appoint_info(String appId, String bookId) {
        return Api.getDefault().appoint_info(appId, bookId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> appoint_start(String appId, String bookId) {
        return Api.getDefault().appoint_start(appId, bookId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> appoint_finish(String appId, String bookId) {
        return Api.getDefault().appoint_finish(appId, bookId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<AppointSelectBean> appoint_cu_list(String appId, String status,
                                                       String clerkId, String cur) {
        return Api.getDefault().appoint_cu_list(appId, status, clerkId, cur)
                .compose(RxSchedulers.io_main());
    }
}
