/*
 * Shows a two-level statistics list, rows with clerk entries beneath them, for the range chosen in
 * the host DataCalculateActivity. initView wires DataItemAdapter5 over the fragment's list and
 * requests statistics_list1 with the app id, "4" and the activity's startTime and endTime.
 * onStatisticsList1 refills the list and marks every row and every clerk as shown. Afterwards, the
 * adapter's show-click callback flips a single row's flag through setClerkShow.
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
import com.zc.yunchuangya.adapter.DataItemAdapter5;
import com.zc.yunchuangya.bean.Statistics1Bean;
import com.zc.yunchuangya.bean.Statistics6Bean;
import com.zc.yunchuangya.bean.StatisticsInfoBean;
import com.zc.yunchuangya.contract.StatisticsContract;
import com.zc.yunchuangya.model.StatisticsModel;
import com.zc.yunchuangya.persenter.StatisticsPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class DataFragment5 extends BaseFragment<StatisticsPersenter, StatisticsModel>
        implements StatisticsContract.View {

    public DataCalculateActivity activity;

    /**
     * The same object the adapter receives in setRecyclerView; it is refilled in place, and
     * positions reported by the adapter index into it.
     */
    private List<Statistics1Bean.Statistics1BaseBean> dataList = new ArrayList<>();
    private DataItemAdapter5 adapter;
    private RecyclerView recyclerview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not DataCalculateActivity; initView later reads
        // this activity's time range.
        this.activity = (DataCalculateActivity) context;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResource() {
        // This layout differs from the one in DataFragment2, 4 and 6, but it must still hold a
        // view with id recyclerview for initView.
        return R.layout.fragment_service_select2;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, dataList);
        mPresenter.statistics_list1(SPHelper.getAppId(), "4", activity.startTime, activity.endTime);
    }

    private void setRecyclerView(RecyclerView recycler_view, List<Statistics1Bean.Statistics1BaseBean> dataList1) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //设置adapter
        adapter = new DataItemAdapter5(getActivity(), dataList1);
        // The callback passes an adapter position straight to setClerkShow.
        adapter.setOnItemShowClickListener(new DataItemAdapter5.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position) {
                setClerkShow(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    private void setClerkShow(int position) {
        // position must be a valid index into dataList, otherwise get throws
        // IndexOutOfBoundsException.
        Statistics1Bean.Statistics1BaseBean dataBean = dataList.get(position);
        boolean isShow = dataBean.isShow();
        // Only this row's own flag flips; the flags of its clerks are left as they were.
        dataBean.setShow(!isShow);
        // A full refresh redraws every row, not just the toggled one.
        adapter.notifyDataSetChanged();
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
        // Any other code keeps the rows already displayed.
        if (statistics1Bean.getCode().equals("200")) {
            List<Statistics1Bean.Statistics1BaseBean> dataList1 = statistics1Bean.getData();
            dataList.clear();
            dataList.addAll(dataList1);
            // Each load resets every row to shown, so a row hidden before a reload comes back
            // shown.
            for (Statistics1Bean.Statistics1BaseBean dataBean : dataList) {
                dataBean.setShow(true);
                List<Statistics1Bean.ClerkBaseBean> clerkList = dataBean.getClerk();
                // A null or empty clerk list is skipped; otherwise each clerk is also marked
                // shown.
                if (clerkList != null && clerkList.size() > 0) {
                    for (Statistics1Bean.ClerkBaseBean clerkBaseBean : clerkList) {
                        clerkBaseBean.setShow(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Not used here; this fragment only requests list1 results.
     */
    @Override
    public void onStatisticsList6(Statistics6Bean statistics6Bean) {

    }

    @Override
    public void onStatisticsInfoList(StatisticsInfoBean statisticsInfoBean) {

    }
}
