/*
 * Contract for creating a store: the Model returns a Flowable of CreateShopBean from a
 * caller-supplied OkHttp RequestBody, the Presenter takes that same body, and the View's
 * onCreateShop accepts the bean type the Model emits.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.CreateShopBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface CreateShopContract{
    interface Model extends BaseModel {
        //创建门店
        Flowable<CreateShopBean> create_shop(RequestBody body);

    }

    interface View extends BaseView {
        void onCreateShop(CreateShopBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void create_shop(RequestBody body);
    }
}
