/*
 * Contract for loading goods-management data for one shop: the Model and Presenter each take only
 * the shop id, the Model emits a GoodsManageBean through a Flowable, and onGoodsManageList on the
 * View is typed for that same bean.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.GoodsManageBean;

import io.reactivex.Flowable;

public interface GoodsManageListContract {
    interface Model extends BaseModel {
        //获取商品管理信息
        Flowable<GoodsManageBean> goods_manage_list(String shop_id);

    }

    interface View extends BaseView {
        void onGoodsManageList(GoodsManageBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void goods_manage_list(String shop_id);
    }
}
