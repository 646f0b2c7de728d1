/*
 * Lists appointments for one state tab, page by page, and lets a row's state be changed.
 * newInstance stores the tab's state and the filter in the arguments, getBundleExtras reads them
 * back, and initView wires the list and asks for page one. Pull to refresh starts over from page
 * one, and load-more asks for currentPage until an empty later page sets isHasLoad. A tap asks for
 * the detail, onAppointInfo opens the dialog, and its buttons call start, finish or cancel, whose
 * replies go through onStateChanged to the host activity.
 */
package com.zc.yunchuangya.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.AppointManageActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.adapter.AppointCuItemAdapter;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointFilterBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.contract.AppointOptContract;
import com.zc.yunchuangya.model.AppointOptModel;
import com.zc.yunchuangya.persenter.AppointOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The appointments of one state tab of AppointManageActivity (all of them when the state is
 * empty), narrowed by the activity's filter, a page at a time. A tap on a row opens its detail,
 * with the actions its state allows: start or cancel one that waits (待服务, 已超时), finish one in
 * service (服务中).
 */
public class AppointFragment extends BaseFragment<AppointOptPersenter, AppointOptModel>
        implements AppointOptContract.View {

    /**
     * Set in onAttach; the cast means the host must be AppointManageActivity.
     */
    public AppointManageActivity activity;
    private AppointCateBean.AppointCateData data;
    private AppointFilterBean filterBean;

    /**
     * The adapter holds this same list, so it is only changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private List<AppointSelectBean.AppointSelectData> itemList = new ArrayList<>();
    private AppointCuItemAdapter adapter;
    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * The page the next load asks for; it moves on only when a page comes back with rows.
     */
    private int currentPage = 1;
    /**
     * True once a later page came back empty; load-more then stops asking until a refresh resets
     * it.
     */
    private boolean isHasLoad = false;

    /**
     * Both beans go into the arguments as Serializable, so they are still there when the fragment
     * is recreated.
     */
    public static AppointFragment newInstance(AppointCateBean.AppointCateData data, AppointFilterBean filterBean) {
        AppointFragment fragment = new AppointFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("filterBean", filterBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before initView, so activity is set by the time onStateChanged calls update().
        this.activity = (AppointManageActivity) context;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Read back under the keys newInstance used; the casts rely on newInstance having built
        // the fragment.
        data = (AppointCateBean.AppointCateData) bundle.getSerializable("data");
        filterBean = (AppointFilterBean) bundle.getSerializable("filterBean");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_appoint;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.recycler_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs in this order so the old rows vanish at once and the reply starts
                // a fresh list from page one.
                isHasLoad = false;
                itemList.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                load();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: after page 3 came back empty, the flag is set and a pull-up only shows
                // the toast.
                if (isHasLoad) {
                    swipeRefreshLayout.setLoadMore(false);
                    ToastUtils.showShortToast(getActivity(), "已加载全部数据");
                } else {
                    load();
                }
            }
        });
        itemList.clear();
        currentPage = 1;
        load();
    }

    /** The filter's end date is the upper bound (appointmentTime_le), its start date the lower one. */
    private void load() {
        // currentPage goes as a string; the tab's status and the filter's name and seller pass
        // through as given.
        mPresenter.appoint_list(SPHelper.getAppId(), data.getStatus(), filterBean.getName(), filterBean.getEndTime(),
                filterBean.getStartTime(), filterBean.getSeller(), String.valueOf(currentPage));
    }

    /**
     * The click listener reads the final itemList parameter, which is the same list as the field.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<AppointSelectBean.AppointSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new AppointCuItemAdapter(getActivity(), itemList);
        adapter.setOnItemClickListener(new AppointCuItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the book id is sent; the dialog opens when onAppointInfo returns the
                // detail.
                mPresenter.appoint_info(SPHelper.getAppId(), itemList.get(position).getBookId());
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * The detail of one appointment; the buttons shown follow its state ("1" 待服务 and "3" 已超时
     * can be started or cancelled, "4" 服务中 finished). Each button closes the dialog first.
     */
    private void showDetail(final AppointDetailBean.AppointDetailData detail) {
        // A new dialog is built for every detail reply.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_appoint_detail);
        ((TextView) dialog.findViewById(R.id.text_name)).setText("预约人：" + detail.getName());
        ((TextView) dialog.findViewById(R.id.text_phone)).setText("电话：" + detail.getPhone());
        ((TextView) dialog.findViewById(R.id.text_service)).setText("服务内容："
                + (detail.getService() != null ? detail.getService().getName() : ""));
        ((TextView) dialog.findViewById(R.id.text_seller)).setText("服务者：" + detail.getClerkName());
        ((TextView) dialog.findViewById(R.id.text_reach_time)).setText("到店时间：" + detail.getAppointmentTime());
        ((TextView) dialog.findViewById(R.id.text_remark)).setText("备注：" + detail.getRemark());
        // The cancel-remark box and the three buttons are shown or hidden below according to the
        // state.
        TextView text_status_remark = (TextView) dialog.findViewById(R.id.text_status_remark);
        final EditText edit_cancel_remark = (EditText) dialog.findViewById(R.id.edit_cancel_remark);
        Button btn_start = (Button) dialog.findViewById(R.id.btn_start);
        Button btn_finish = (Button) dialog.findViewById(R.id.btn_finish);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        String status = detail.getStatus();
        // Example: status "3" makes waiting true, so start, cancel and the remark box show and
        // finish stays hidden; "4" shows only finish; any other state shows no action button.
        boolean waiting = status.equals("1") || status.equals("3");
        btn_start.setVisibility(waiting ? View.VISIBLE : View.GONE);
        btn_cancel.setVisibility(waiting ? View.VISIBLE : View.GONE);
        edit_cancel_remark.setVisibility(waiting ? View.VISIBLE : View.GONE);
        btn_finish.setVisibility(status.equals("4") ? View.VISIBLE : View.GONE);
        // Only a cancelled appointment ("2") shows the reason it was cancelled.
        if (status.equals("2")) {
            text_status_remark.setVisibility(View.VISIBLE);
            text_status_remark.setText("取消原因：" + detail.getStatusRemark());
        } else {
            text_status_remark.setVisibility(View.GONE);
        }

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.appoint_start(SPHelper.getAppId(), detail.getBookId());
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.appoint_finish(SPHelper.getAppId(), detail.getBookId());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The remark is sent as typed, and is empty when nothing was entered.
                mPresenter.appoint_cancel(SPHelper.getAppId(), detail.getBookId(), edit_cancel_remark.getText().toString());
            }
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** After a change of state every tab and its count is reloaded. */
    private void onStateChanged(BaseBean bean, String done) {
        // Only code "200" counts as success; any other reply shows the server's message and leaves
        // the tabs as they are.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(getActivity(), done);
            activity.update();
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onAppointAdd(BaseBean bean) {

    }

    @Override
    public void onAppointCateList(AppointCateBean bean) {

    }

    /**
     * A page with rows is added and the next page asked for later; an empty first page empties
     * the list, an empty later page marks the end.
     */
    @Override
    public void onAppointList(AppointSelectBean bean) {
        // Both the refresh and the load-more indicators stop on every reply, whatever it holds.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        // A failed reply, or one without data, changes neither the list nor the page.
        if (bean.getCode().equals("200") && bean.getData() != null) {
            List<AppointSelectBean.AppointSelectData> dataList = bean.getData();
            if (dataList.size() > 0) {
                itemList.addAll(dataList);
                // Example: page 1 returns 10 rows, so the list holds 10 and the next load asks for
                // page 2.
                currentPage++;
            } else if (currentPage > 1) {
                isHasLoad = true;
            }
            // The adapter is told in every 200 reply that has data, even when nothing was added.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancel, start and finish all share onStateChanged and differ only in the toast.
     */
    @Override
    public void onAppointCancel(BaseBean bean) {
        onStateChanged(bean, "预约已取消");
    }

    @Override
    public void onAppointInfo(AppointDetailBean bean) {
        // A reply without data is treated as a failure and shows the message.
        if (bean.getCode().equals("200") && bean.getData() != null) {
            showDetail(bean.getData());
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onAppointStart(BaseBean bean) {
        onStateChanged(bean, "已开始服务");
    }

    @Override
    public void onAppointFinish(BaseBean bean) {
        onStateChanged(bean, "服务已完成");
    }

    @Override
    public void onAppointCuList(AppointSelectBean bean) {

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
}
