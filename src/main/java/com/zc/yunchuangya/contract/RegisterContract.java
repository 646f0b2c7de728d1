/*
 * Groups the three roles of the account screens. Model declares each server request as a Flowable
 * of a response bean, Presenter repeats every request as a void method, and View takes one
 * callback per request, so a result reaches the screen only through its on-callback. Login passes
 * the name and password as plain strings; the other requests take a body the caller has built.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.LoginBean;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * Register, the login right after it, the SMS code, and setting a new password.
 */
public interface RegisterContract {
    interface Model extends BaseModel {
        //注册
        Flowable<BaseBean> register(RequestBody body);

        //登录
        Flowable<LoginBean> login(String loginName, String password);

        //发送验证码
        Flowable<BaseBean> send_verify_code(RequestBody body);

        //找回密码：验证码校验
        Flowable<BaseBean> forget_pwd_step_one(RequestBody body);

        //找回密码：重置密码
        Flowable<BaseBean> forget_pwd_step_two(RequestBody body);

        //修改密码
        Flowable<BaseBean> modify_pwd(RequestBody body);
    }

    /**
     * Login answers with a LoginBean; every other callback gets the plain BaseBean.
     */
    interface View extends BaseView {
        void onRegister(BaseBean bean);

        void onLogin(LoginBean bean);

        void onSendVerifyCode(BaseBean bean);

        void onForgetPwdStepOne(BaseBean bean);

        void onForgetPwdStepTwo(BaseBean bean);

        void onModifyPwd(BaseBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void register(RequestBody body);

        public abstract void login(String loginName, String password);

        public abstract void send_verify_code(RequestBody body);

        public abstract void forget_pwd_step_one(RequestBody body);

        public abstract void forget_pwd_step_two(RequestBody body);

        public abstract void modify_pwd(RequestBody body);
    }
}
