/*
 * Starts each appointment request by subscribing to the matching model Flowable. A result goes to
 * the view callback of the same name, a failure goes to the inherited onError, and the
 * subscription is passed to add. Arguments reach the model unchanged and in order, and nothing is
 * sent until a method is called. mModel and mView must already be in place; the fragments do this
 * with setVM in initPresenter.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.AppointOptContract;

import okhttp3.RequestBody;

public class AppointOptPersenter extends AppointOptContract.Presenter {
    @Override
    public void appoint_add(RequestBody body) {
        add(mModel.appoint_add(body).subscribe(mView::onAppointAdd, this::onError));
    }

    @Override
    public void appoint_cate_list(String appId) {
        add(mModel.appoint_cate_list(appId).subscribe(mView::onAppointCateList, this::onError));
    }

    @Override
    public void appoint_list(String appId, String status, String name, String appointmentTime_le, String appointmentTime_ge, String clerkId, String cur) {
        // Seven strings in the contract's order; the two appointmentTime bounds are forwarded as
        // given, with no check here.
        add(mModel.appoint_list(appId, status, name, appointmentTime_le, appointmentTime_ge, clerkId, cur).subscribe(mView::onAppointList, this::onError));
    }

    @Override
    public void appoint_cancel(String appId, String bookId, String statusRemark) {
        add(mModel.appoint_cancel(appId, bookId, statusRemark).subscribe(mView::onAppointCancel, this::onError));
    }

    @Override
    public void appoint_info(String appId, String bookId) {
        add(mModel.appoint_info(appId, bookId).subscribe(mView::onAppointInfo, this::onError));
    }

    @Override
    public void appoint_start(String appId, String bookId) {
        add(mModel.appoint_start(appId, bookId).subscribe(mView::onAppointStart, this::onError));
    }

    @Override
    public void appoint_finish(String appId, String bookId) {
        add(mModel.appoint_finish(appId, bookId).subscribe(mView::onAppointFinish, this::onError));
    }
}
