/*
 * Home-screen data contract for one shop. Every Model method takes only a shop id and returns a
 * Flowable of its own bean: store info, home data, latest appointments, latest notices or account
 * balance. Each Presenter method has the same name and single parameter as its Model counterpart.
 * Each View callback takes that counterpart's bean type.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.HomeAppointBean;
import com.zc.yunchuangya.bean.HomeInfoBean;
import com.zc.yunchuangya.bean.HomeNoticeBean;
import com.zc.yunchuangya.bean.ShopAccountBean;
import com.zc.yunchuangya.bean.ShopInfoBean;

import io.reactivex.Flowable;

public interface ShopInfoContract {
    interface Model extends BaseModel {
        //获取门店信息
        Flowable<ShopInfoBean> get_shop_info(String shop_id);

        //获取服务者平台主页数据
        Flowable<HomeInfoBean> home_info(String shop_id);

        //获取服务者平台最新预约信息
        Flowable<HomeAppointBean> new_appoint_list(String shop_id);

        //获取服务者平台最新咨询信息
        Flowable<HomeNoticeBean> new_notice_list(String shop_id);

        //获取门店账户余额信息
        Flowable<ShopAccountBean> shop_account(String shop_id);

    }

    interface View extends BaseView {
        void onShopInfo(ShopInfoBean bean);

        void onHomeInfo(HomeInfoBean bean);

        void onNewAppointList(HomeAppointBean bean);

        void onNewNoticeList(HomeNoticeBean bean);

        void onShopAccount(ShopAccountBean bean);
    }

    /**
     * These methods are void and return nothing to the caller; the View's callbacks are the
     * declared destinations for each bean.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void get_shop_info(String shop_id);

        public abstract void home_info(String shop_id);

        public abstract void new_appoint_list(String shop_id);

        public abstract void new_notice_list(String shop_id);

        public abstract void shop_account(String shop_id);
    }
}
