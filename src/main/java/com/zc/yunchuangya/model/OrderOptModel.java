/*
 * Order queries: a filtered list, a single order's details, and a list narrowed to one
 * customerUserId. Each is forwarded unchanged to Api.getDefault() and composed with
 * RxSchedulers.io_main().
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.OrderDetailBean;
import com.zc.yunchuangya.bean.OrderListBean;
import com.zc.yunchuangya.contract.OrderOptContract;

import io.reactivex.Flowable;

public class OrderOptModel implements OrderOptContract.Model {
    /**
     * The name and the two createTime bounds are passed as strings with no parsing or checking
     * here, so their format is whatever the caller supplies.
     */
    @Override
    public Flowable<OrderListBean> order_list(String appId, String type, String customerUserName,
                                              String createTime_le, String createTime_ge, String cur) {
        return Api.getDefault().order_list(appId, type, customerUserName, createTime_le, createTime_ge, cur)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<OrderDetailBean> order_info(String appId, String orderId) {
        return Api.getDefault().order_info(appId, orderId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns the same OrderListBean type as order_list, but filters by customerUserId and cur
     * instead.
     */
    @Override
    public Flowable<OrderListBean> order_cu_list(String appId, String customerUserId,
                                                 String cur) {
        return Api.getDefault().order_cu_list(appId, customerUserId, cur)
                .compose(RxSchedulers.io_main());
    }
}
