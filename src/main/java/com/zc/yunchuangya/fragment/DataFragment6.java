/*
 * Shows one statistics list for the range picked in the host DataCalculateActivity, using the same
 * layout as DataFragment2 and DataFragment4. Here the text_content view is hidden. initView wires
 * a vertical RecyclerView to the fragment's list, then asks the presenter for statistics_list6
 * with the app id, "5" and the activity's startTime and endTime. onStatisticsList6 replaces the
 * list contents with the returned rows and redraws the adapter.
 */
package com.zc.yunchuangya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

public class DataFragment6 extends BaseFragment<StatisticsPersenter, StatisticsModel>
        implements StatisticsContract.View {

    /**
     * Filled in onAttach; initView uses its startTime and endTime, so attachment must come first.
     */
    public DataCalculateActivity activity;

    /**
     * The list given to DataItemAdapter6; responses clear and refill it rather than replace it.
     */
    private List<Statistics6Bean.Statistics6BaseBean> dataList = new ArrayList<>();
    private DataItemAdapter6 adapter;
    private RecyclerView recyclerview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException for any host other than DataCalculateActivity.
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
        // The layout is shared with DataFragment2 and 4, which leave text_content visible; GONE
        // also removes the space it would take.
        TextView text_content = (TextView) rootView.findViewById(R.id.text_content);
        text_content.setVisibility(View.GONE);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, dataList);
        // The adapter is set up just before this call, so the response handler can refresh it.
        mPresenter.statistics_list6(SPHelper.getAppId(), "5", activity.startTime, activity.endTime);
    }

    private void setRecyclerView(RecyclerView recycler_view, List<Statistics6Bean.Statistics6BaseBean> dataList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //设置adapter
        adapter = new DataItemAdapter6(getActivity(), dataList);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Errors are ignored, so a failed request keeps the previous rows.
     */
    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onStatisticsList1(Statistics1Bean statistics1Bean) {

    }

    @Override
    public void onStatisticsList6(Statistics6Bean statistics6Bean) {
        // Rows change only on a "200" code.
        if (statistics6Bean.getCode().equals("200")) {
            // This local hides the field of the same name; the field is reached through this.
            List<Statistics6Bean.Statistics6BaseBean> dataList = statistics6Bean.getData();
            // In-place refill keeps the adapter's list object before notifyDataSetChanged redraws
            // all rows.
            this.dataList.clear();
            this.dataList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatisticsInfoList(StatisticsInfoBean statisticsInfoBean) {

    }
}
