/*
 * Contract for seller login with its own bean: the Model emits a LoginSellerBean for seller_no,
 * seller_pwd and name, the Presenter's login has the same three parameters, and onLogin on the
 * View takes that same bean type.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.LoginSellerBean;

import io.reactivex.Flowable;

public interface LoginSellerContract{
    interface Model extends BaseModel {
        //登录
        Flowable<LoginSellerBean> login(String seller_no,String seller_pwd,String name);

    }

    interface View extends BaseView {
        void onLogin(LoginSellerBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void login(String seller_no,String seller_pwd,String name);
    }
}
