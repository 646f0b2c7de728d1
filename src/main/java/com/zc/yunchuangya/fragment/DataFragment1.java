/*
 * Shows the overview figures of the statistics screen in a list. onAttach keeps the host
 * DataCalculateActivity, and initView sets the RecyclerView on dataList and asks the presenter for
 * statistics6 type "0" with the host's start and end times. onStatisticsList6 then replaces
 * dataList with the reply. The times are read once, when the view is built.
 */
package com.zc.yunchuangya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.zc.yunchuangya.DataCalculateActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.adapter.DataItemAdapter6;
import com.zc.yunchuangya.bean.Statistics1Bean;
import com.zc.yunchuangya.bean.Statistics6Bean;
import com.zc.yunchuangya.bean.StatisticsInfoBean;
import com.zc.yunchuangya.contract.StatisticsContract;
import com.zc.yunchuangya.model.StatisticsModel;
import com.zc.yunchuangya.persenter.StatisticsPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics' first tab, the overview: statistics6 type "0" (takings, cash, card use, new and
 * topped-up cards, new members, coupons given) between the host activity's start and end times.
 */
public class DataFragment1 extends BaseFragment<StatisticsPersenter, StatisticsModel>
        implements StatisticsContract.View {

    /**
     * Set in onAttach; the host must be a DataCalculateActivity, whose startTime and endTime
     * initView reads.
     */
    public DataCalculateActivity activity;

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<Statistics6Bean.Statistics6BaseBean> dataList = new ArrayList<>();
    private DataItemAdapter6 adapter;
    private RecyclerView recyclerview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (DataCalculateActivity) context;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data_count;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, dataList);
        // Only "0" separates this tab's request from the member-card tab, which sends "2".
        mPresenter.statistics_list6(SPHelper.getAppId(), "0", activity.startTime, activity.endTime);
    }

    private void setRecyclerView(RecyclerView recycler_view, List<Statistics6Bean.Statistics6BaseBean> dataList) {
        // setHasFixedSize tells the RecyclerView that its own size does not change with its
        // contents.
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //设置adapter
        adapter = new DataItemAdapter6(getActivity(), dataList);
        // Rows appear only after onStatisticsList6 fills dataList.
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onStatisticsList1(Statistics1Bean statistics1Bean) {

    }

    @Override
    public void onStatisticsList6(Statistics6Bean statistics6Bean) {
        // Any code but "200" leaves the previous rows in place.
        if (statistics6Bean.getCode().equals("200")) {
            List<Statistics6Bean.Statistics6BaseBean> dataList = statistics6Bean.getData();
            // Clearing first means a second reply replaces the rows instead of adding to them.
            this.dataList.clear();
            this.dataList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatisticsInfoList(StatisticsInfoBean statisticsInfoBean) {

    }
}
