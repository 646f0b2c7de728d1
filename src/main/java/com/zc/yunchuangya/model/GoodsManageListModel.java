/*
 * Passes id unchanged to Api.getDefault().goods_manage_list and returns the GoodsManageBean
 * Flowable after composing it with RxSchedulers.io_main(); no state is kept.
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.GoodsManageBean;
import com.zc.yunchuangya.contract.GoodsManageListContract;

import io.reactivex.Flowable;

public class GoodsManageListModel implements GoodsManageListContract.Model {
    @Override
    public Flowable<GoodsManageBean> goods_manage_list(String id) {
        return Api.getDefault().goods_manage_list(id)
                .compose(RxSchedulers.io_main());
    }
}
