/*
 * Declares three statistics requests that differ only in the bean they return: Model answers each
 * with a Flowable, View has a callback for each, and Presenter declares list1 and list6.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.Statistics1Bean;
import com.zc.yunchuangya.bean.Statistics6Bean;
import com.zc.yunchuangya.bean.StatisticsInfoBean;

import io.reactivex.Flowable;

/**
 * Contract for the statistics pages. Every request takes the app id, a type and a date range.
 */
public interface StatisticsContract {
    interface Model extends BaseModel {
        //获取统计信息
        Flowable<Statistics1Bean> statistics_list1(String appId, String type, String startCreateTime, String endCreateTime);

        //获取统计信息
        Flowable<Statistics6Bean> statistics_list6(String appId, String type, String startCreateTime, String endCreateTime);

        //获取统计信息
        Flowable<StatisticsInfoBean> statistics_info_list(String appId, String type, String startCreateTime, String endCreateTime);
    }

    /**
     * DataFragment1 and DataFragment3 fill their lists only from onStatisticsList6.
     */
    interface View extends BaseView {
        void onStatisticsList1(Statistics1Bean bean);

        void onStatisticsList6(Statistics6Bean bean);

        void onStatisticsInfoList(StatisticsInfoBean bean);
    }

    /**
     * The date bounds are passed through as strings, in whatever form the caller holds them.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void statistics_list1(String appId, String type, String startCreateTime, String endCreateTime);

        public abstract void statistics_list6(String appId, String type, String startCreateTime, String endCreateTime);
    }
}
