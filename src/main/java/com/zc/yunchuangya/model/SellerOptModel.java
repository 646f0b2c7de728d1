/*
 * Clerk-post and seller management: listing posts and sellers, counts, adding, toggling, deleting,
 * reordering, an image upload and an account-number lookup. Each method forwards its arguments in
 * order to the same-named call on Api.getDefault(). It returns that Flowable composed with
 * RxSchedulers.io_main(). The class holds no fields, so its calls need no particular order here.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.contract.SellerOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class SellerOptModel implements SellerOptContract.Model {

    /**
     * The post methods (list, count list, add and delete) work on clerk posts, with delete keyed
     * by clerkPostId. seller_info, seller_del and seller_sort instead key on clerkId.
     */
    @Override
    public Flowable<SellerClerkBean> seller_clerk_list(String appId) {
        return Api.getDefault().seller_clerk_list(appId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * cur is passed through as given, alongside the clerkPostId filter.
     */
    @Override
    public Flowable<SellerSelectBean> seller_list(String appId, String clerkPostId, String cur) {
        return Api.getDefault().seller_list(appId, clerkPostId, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<SellerClerkCountBean> seller_clerk_count_list(String appId) {
        return Api.getDefault().seller_clerk_count_list(appId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> seller_clerk_add(RequestBody body) {
        return Api.getDefault().seller_clerk_add(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns ActiveBaseBean, matching the other set_active calls.
     */
    @Override
    public Flowable<ActiveBaseBean> seller_set_active(RequestBody body) {
        return Api.getDefault().seller_set_active(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> seller_clerk_del(String appId, String clerkPostId) {
        return Api.getDefault().seller_clerk_del(appId, clerkPostId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<SellerDetailBean> seller_info(String appId, String clerkId) {
        return Api.getDefault().seller_info(appId, clerkId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> seller_add(RequestBody body) {
        return Api.getDefault().seller_add(body)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> seller_del(String appId, String clerkId) {
        return Api.getDefault().seller_del(appId, clerkId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Identical to ProductOptModel.pic_upload: the same Api call with the same two String
     * arguments.
     */
    @Override
    public Flowable<BaseBean> pic_upload(String imgFile, String length) {
        return Api.getDefault().pic_upload(imgFile, length)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> seller_sort(String appId, String type, String clerkId,
                                          String clerkId2) {
        return Api.getDefault().seller_sort(appId, type, clerkId, clerkId2)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes only appId and returns AccountNumBean, with no other filter.
     */
    @Override
    public Flowable<AccountNumBean> seller_account_num(String appId) {
        return Api.getDefault().seller_account_num(appId)
                .compose(RxSchedulers.io_main());
    }
}
