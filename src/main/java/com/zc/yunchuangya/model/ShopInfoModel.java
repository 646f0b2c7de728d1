/*
 * Implements the shop-info contract's model as read-only lookups that each take only an appid.
 * Each method gets Api.getDefault() on every call, invokes the endpoint of the same name and
 * returns the Flowable composed with RxSchedulers.io_main() for the caller to subscribe to.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.HomeAppointBean;
import com.zc.yunchuangya.bean.HomeInfoBean;
import com.zc.yunchuangya.bean.HomeNoticeBean;
import com.zc.yunchuangya.bean.ShopAccountBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.contract.ShopInfoContract;

import io.reactivex.Flowable;

public class ShopInfoModel implements ShopInfoContract.Model {
    @Override
    public Flowable<ShopInfoBean> get_shop_info(String appid) {
        return Api.getDefault().get_shop_info(appid)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ShopAccountBean> shop_account(String appid) {
        return Api.getDefault().shop_account(appid)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<HomeAppointBean> new_appoint_list(String appid) {
        return Api.getDefault().new_appoint_list(appid)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<HomeNoticeBean> new_notice_list(String appid) {
        return Api.getDefault().new_notice_list(appid)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Each call asks Api.getDefault() again and the class keeps no result, so nothing is cached
     * between calls. Two calls for the same appid produce two separate Flowables.
     */
    @Override
    public Flowable<HomeInfoBean> home_info(String appid) {
        return Api.getDefault().home_info(appid)
                .compose(RxSchedulers.io_main());
    }
}
