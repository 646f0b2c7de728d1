/*
 * Implements the statistics contract's model as three read-only queries with the same parameter
 * shape: appId, type, and a start and end creation time. They differ only in the endpoint they
 * call and the bean they return. Each goes straight to Api.getDefault() and returns the Flowable
 * composed with RxSchedulers.io_main().
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.Statistics1Bean;
import com.zc.yunchuangya.bean.Statistics6Bean;
import com.zc.yunchuangya.bean.StatisticsInfoBean;
import com.zc.yunchuangya.contract.StatisticsContract;

import io.reactivex.Flowable;

public class StatisticsModel implements StatisticsContract.Model {
    /**
     * The time-range strings are passed through without parsing, so their format is whatever the
     * caller and the endpoint agree on.
     */
    @Override
    public Flowable<Statistics1Bean> statistics_list1(String appId, String type, String startCreateTime, String endCreateTime) {
        return Api.getDefault().statistics_list1(appId, type, startCreateTime, endCreateTime)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<Statistics6Bean> statistics_list6(String appId, String type, String startCreateTime, String endCreateTime) {
        return Api.getDefault().statistics_list6(appId, type, startCreateTime, endCreateTime)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Flowable<StatisticsInfoBean> statistics_info_list(String appId, String type, String startCreateTime, String endCreateTime) {
        return Api.getDefault().statistics_info_list(appId, type, startCreateTime, endCreateTime)
                .compose(RxSchedulers.io_main());
    }
}
