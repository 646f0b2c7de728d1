/*
 * Contract for phone-and-password login: the Model returns a Flowable of LoginBean, the
 * Presenter's login takes the same two strings, and the View's onLogin accepts the LoginBean type
 * the Model emits.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.LoginBean;

import io.reactivex.Flowable;

public interface LoginContract {
    interface Model extends BaseModel {
        //登录
        Flowable<LoginBean> login(String phone, String pass);

    }

    interface View extends BaseView {
        void onLogin(LoginBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void login(String phone, String pass);
    }
}
