/*
 * Declares the profile requests: Model returns each as a Flowable, Presenter repeats each as a
 * void method with the same arguments, and View gets one callback per request. Updates,
 * verification and the SMS code take a body the caller builds. Reading the verification detail
 * takes appId and userId, and cancelling it takes only appId.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.VerifyDetailBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Contract for the user profile screens: nickname and login name, real-name verification, image
 * upload and the SMS code.
 */
public interface UserInfoContract {
    /**
     * Every request but the verification detail answers with a plain BaseBean.
     */
    interface Model extends BaseModel {
        //修改用户信息
        Flowable<BaseBean> user_info_update(RequestBody params);

        //修改用户登录名
        Flowable<BaseBean> user_login_name_update(RequestBody params);

        //上传图片
        Flowable<BaseBean> pic_upload(String imgFile, String appId);

        //提交用户认证
        Flowable<BaseBean> user_verify(RequestBody params);

        //获取认证详情
        Flowable<VerifyDetailBean> user_verify_info(String appId, String userId);

        //取消用户认证
        Flowable<BaseBean> user_verify_cancel(String appId);

        //yzm发送验证码
        Flowable<BaseBean> send_verify_code(RequestBody params);
    }

    /**
     * Only onUserVerifyInfo carries data beyond a BaseBean, the VerifyDetailBean.
     */
    interface View extends BaseView {
        void onUserInfoUpdate(BaseBean bean);

        void onUserLoginNameUpdate(BaseBean bean);

        void onPicUpload(BaseBean bean);

        void onUserVerify(BaseBean bean);

        void onUserVerifyInfo(VerifyDetailBean bean);

        void onUserVerifyCancel(BaseBean bean);

        void onSendVerifyCode(BaseBean bean);
    }

    /**
     * A screen calls these and learns the result in the View callback of the matching name.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void user_info_update(RequestBody params);

        public abstract void user_login_name_update(RequestBody params);

        public abstract void pic_upload(String imgFile, String appId);

        public abstract void user_verify(RequestBody params);

        public abstract void user_verify_info(String appId, String userId);

        public abstract void user_verify_cancel(String appId);

        public abstract void send_verify_code(RequestBody params);
    }
}
