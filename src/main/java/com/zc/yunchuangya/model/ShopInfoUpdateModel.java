/*
 * Implements the shop-info-update contract's model as thin pass-throughs to Api.getDefault(),
 * composing each result with RxSchedulers.io_main() before returning it. The reads for shop info,
 * the banner list and banner detail take ids, while the writes take either a RequestBody built by
 * the caller or plain ids. The class keeps no state, so the caller decides the order in which
 * requests are made.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BannerBean;
import com.zc.yunchuangya.bean.BannerDetailBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.contract.ShopInfoUpdateContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class ShopInfoUpdateModel implements ShopInfoUpdateContract.Model {
    /**
     * This matches ShopInfoModel.get_shop_info call for call, so both hand back a ShopInfoBean
     * Flowable from the same Api method.
     */
    @Override
    public Flowable<ShopInfoBean> get_shop_info(String appid) {
        return Api.getDefault().get_shop_info(appid)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> shop_info_modify(RequestBody body) {
        return Api.getDefault().shop_info_modify(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BannerBean> get_shop_banner(String appId) {
        return Api.getDefault().get_shop_banner(appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> shop_banner_update(RequestBody body) {
        return Api.getDefault().shop_banner_update(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BannerDetailBean> get_shop_banner_detail(String appId, String advertisingId) {
        return Api.getDefault().get_shop_banner_detail(appId, advertisingId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> del_shop_banner(String appId, String advertisingId) {
        return Api.getDefault().del_shop_banner(appId, advertisingId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> pic_upload(String imgFile, String appId) {
        return Api.getDefault().pic_upload(imgFile, appId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * advertisingId and advertisingId1 are both Strings and are passed in that order after ids and
     * type. Their positions must match the Api signature, because the compiler cannot catch a swap
     * between them.
     */
    @Override
    public Flowable<BaseBean> banner_sort(String ids, String type, String advertisingId, String advertisingId1) {
        return Api.getDefault().banner_sort(ids, type, advertisingId, advertisingId1)
                .compose(RxSchedulers.io_main());
    }
}
