/*
 * Fetches two statistics lists for an appId, a type and a start–end creation-time range, passing
 * all four to the model unchanged and sending each reply to its own view callback or to onError.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.StatisticsContract;

public class StatisticsPersenter extends StatisticsContract.Presenter {
    @Override
    public void statistics_list1(String appId, String type, String startCreateTime, String endCreateTime) {
        add(mModel.statistics_list1(appId, type, startCreateTime, endCreateTime).subscribe(mView::onStatisticsList1, this::onError));
    }

    @Override
    public void statistics_list6(String appId, String type, String startCreateTime, String endCreateTime) {
        add(mModel.statistics_list6(appId, type, startCreateTime, endCreateTime).subscribe(mView::onStatisticsList6, this::onError));
    }
}
