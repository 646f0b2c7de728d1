/*
 * Marketing operations: the list, add, reorder and delete calls each forward their arguments
 * unchanged to the matching Api.getDefault() call. Each returns that call's Flowable composed with
 * RxSchedulers.io_main(). The class has no fields.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.contract.MarketingOptContract;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class MarketingOptModel implements MarketingOptContract.Model {
    @Override
    public Flowable<MarketingBean> marketing_list(String appId, String grouping, String cur) {
        return Api.getDefault().marketing_list(appId, grouping, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<BaseBean> marketing_add(RequestBody body) {
        return Api.getDefault().marketing_add(body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike the other sort methods in these models, the first parameter here is named id rather
     * than appId. It still goes first to marketing_sort, followed by type and the two goods ids.
     */
    @Override
    public Flowable<BaseBean> marketing_sort(String id, String type, String marketingGoodsId,
                                             String marketingGoodsId2) {
        return Api.getDefault().marketing_sort(id, type, marketingGoodsId, marketingGoodsId2)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Deletion also keys on id plus marketingGoodsId and reports only a BaseBean.
     */
    @Override
    public Flowable<BaseBean> marketing_del(String id, String marketingGoodsId) {
        return Api.getDefault().marketing_del(id, marketingGoodsId)
                .compose(RxSchedulers.io_main());
    }
}
