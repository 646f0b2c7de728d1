/*
 * Product and product-category management: creating, listing, counting, toggling, deleting and
 * reordering, plus an image upload. Every method forwards its arguments in order to the same-named
 * call on Api.getDefault(). It returns that Flowable composed with RxSchedulers.io_main(). There
 * are no fields, so nothing is cached between calls and each subscription stands on its own.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.contract.ProductOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class ProductOptModel implements ProductOptContract.Model {

    @Override
    public Flowable<BaseBean> product_cate_add(RequestBody body) {
        return Api.getDefault().product_cate_add(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ProductCateBean> product_cate_list(String appId) {
        return Api.getDefault().product_cate_list(appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ProductCateAccountBean> product_cate_list_count(String appId) {
        return Api.getDefault().product_cate_list_count(appId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike card_list and coupon_list, this list takes no cur argument, only appId and
     * productCateId.
     */
    @Override
    public Flowable<ProductSelectBean> product_list(String appId, String productCateId) {
        return Api.getDefault().product_list(appId, productCateId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> product_add(RequestBody body) {
        return Api.getDefault().product_add(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns ActiveBaseBean, the same result type as the other set_active calls.
     */
    @Override
    public Flowable<ActiveBaseBean> product_set_active(RequestBody body) {
        return Api.getDefault().product_set_active(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Both the image and its length travel as Strings; this method does no encoding or size check.
     * SellerOptModel.pic_upload makes the same call.
     */
    @Override
    public Flowable<BaseBean> pic_upload(String imgFile, String length) {
        return Api.getDefault().pic_upload(imgFile, length)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Deleting a category needs only appId and productCateId; this code does not check whether any
     * product still refers to it.
     */
    @Override
    public Flowable<BaseBean> product_cate_del(String appId, String productCateId) {
        return Api.getDefault().product_cate_del(appId, productCateId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<ProductDetailBean> product_info(String appId, String productId) {
        return Api.getDefault().product_info(appId, productId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> product_del(String appId, String productId) {
        return Api.getDefault().product_del(appId, productId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * type and the two product ids go through unchanged, in the same shape as the card, coupon and
     * seller sort calls.
     */
    @Override
    public Flowable<BaseBean> product_sort(String appId, String type, String productId,
                                           String productId2) {
        return Api.getDefault().product_sort(appId, type, productId, productId2)
                .compose(RxSchedulers.io_main());
    }
}
