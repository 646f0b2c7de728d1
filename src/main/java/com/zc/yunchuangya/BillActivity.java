/*
 * Lists orders page by page in a RecyclerView with pull-to-refresh and load-more, optionally
 * narrowed by a filter dialog. Every request goes through the presenter's order_list with the app
 * id, a status, a name, two times and the page number; onOrderList appends each non-empty page and
 * advances currentPage. Before each request requests.sent() is called, and a fresh search also
 * calls requests.restart() first. onOrderList drops any response for which requests.isStale() is
 * true before touching the list. The filter values are kept in fields so load-more continues the
 * same search, and a pull-to-refresh clears them.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.BillItemAdapter;
import com.zc.yunchuangya.bean.OrderDetailBean;
import com.zc.yunchuangya.bean.OrderListBean;
import com.zc.yunchuangya.contract.OrderOptContract;
import com.zc.yunchuangya.model.OrderOptModel;
import com.zc.yunchuangya.persenter.OrderOptPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.BillFilterDialog;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity<OrderOptPersenter, OrderOptModel> implements OrderOptContract.View {

    private BillItemAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, never replaced,
     * because the adapter holds this same reference.
     */
    private List<OrderListBean.OrderListData> itemList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; incremented only when a page comes back non-empty.
     */
    private int currentPage = 1;
    /**
     * Set when a later page returns empty; load-more then only shows a toast.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();
    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * True after the filter dialog is confirmed; load-more then resends the stored filter values.
     */
    private boolean isFilter = false;
    private String name, startTime, endTime;
    /**
     * Status chosen in the filter dialog; 0 is sent as an empty status.
     */
    private int selIndex;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Once the end is reached, show the all-data-loaded toast instead of requesting.
                if (isHasLoad) {
                    ToastUtils.showShortToast(BillActivity.this, "已加载全部数据");
                } else {
                    requests.sent();
                    // Repeat the active filter for the next page; selIndex 2, for example, is sent
                    // as "2", while 0 is sent as an empty string.
                    if (isFilter) {
                        if (selIndex != 0)
                            mPresenter.order_list(SPHelper.getAppId(), String.valueOf(selIndex), name, endTime, startTime, String.valueOf(currentPage));
                        else
                            mPresenter.order_list(SPHelper.getAppId(), "", name, endTime, startTime, String.valueOf(currentPage));
                    } else
                        mPresenter.order_list(SPHelper.getAppId(), "", "", "", "", String.valueOf(currentPage));


                }
            }
        });
        // Initial unfiltered request for page 1.
        requests.sent();
        mPresenter.order_list(SPHelper.getAppId(), "", "", "", "", String.valueOf(currentPage));

    }

    /**
     * Pull-to-refresh: drops the filter and all loaded rows, then requests page 1 unfiltered,
     * using the same restart, sent, order_list order as a new filter search.
     */
    private void reset() {
        isFilter = false;
        name = "";
        startTime = "";
        endTime = "";
        selIndex = 0;
        isHasLoad = false;
        itemList.clear();
        // Notify right after clearing so the RecyclerView stops showing rows that are gone.
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        requests.sent();
        mPresenter.order_list(SPHelper.getAppId(), "", "", "", "", String.valueOf(currentPage));
    }

    /**
     * The adapter gets the same list object as itemList, so later changes to itemList appear after
     * notifyDataSetChanged.
     */
    private void setRecyclerView(RecyclerView recycler_view, List<OrderListBean.OrderListData> itemList) {
        // 使用recyclerView
        recycler_view.setHasFixedSize(true);
        // 创建一个线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recycler_view.setLayoutManager(linearLayoutManager);
        // 设置Item增加、移除动画
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // 这里是线性布局的适配器
        adapter = new BillItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter);

    }

    public void back(View view) {
        this.onBackPressed();
    }

    /**
     * Opens the filter dialog; on confirm, the list restarts from page 1 with the chosen values.
     */
    public void filter(View view) {
        final BillFilterDialog dialog = new BillFilterDialog(this, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnFilterConfirmListener(new BillFilterDialog.onFilterConfirmListener() {
            @Override
            public void onFilterConfirm(String startTime, String endTime, String name, int selIndex) {
                isFilter = true;
                currentPage = 1;
                isHasLoad = false;
                itemList.clear();
                adapter.notifyDataSetChanged();
                // Qualified with BillActivity.this because the callback parameters shadow the
                // fields of the same names.
                BillActivity.this.name = name;
                BillActivity.this.startTime = startTime;
                BillActivity.this.endTime = endTime;
                BillActivity.this.selIndex = selIndex;
                requests.restart();
                requests.sent();
                if (selIndex != 0) {

                    mPresenter.order_list(SPHelper.getAppId(), String.valueOf(selIndex), name, endTime, startTime, String.valueOf(currentPage));
                } else {
                    mPresenter.order_list(SPHelper.getAppId(), "", name, endTime, startTime, String.valueOf(currentPage));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onOrderList(OrderListBean bean) {
        // Ignore responses that requests reports as stale, leaving the list and paging unchanged.
        if (requests.isStale()) {
            return;
        }
        // Only code "200" is handled; any other code leaves the list and currentPage unchanged.
        if (bean.getCode().equals("200")) {
            List<OrderListBean.OrderListData> dataList = bean.getData();
            if (dataList != null) {
                if (dataList.size() > 0) {
                    itemList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    // Advance only on data, so an empty reply leaves currentPage on the page that
                    // came back empty.
                    currentPage++;
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoadMore(false);
                } else {
                    // An empty first page means no matching orders: the list is emptied and
                    // isHasLoad stays false.
                    if (currentPage == 1) {
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadMore(false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadMore(false);
                        // For example, pages 1 and 2 held rows and page 3 came back empty:
                        // currentPage stays 3, and further load-more only shows a toast.
                        isHasLoad = true;

                    }
                }
            }

        }
    }

    @Override
    public void onOrderInfo(OrderDetailBean bean) {

    }

    @Override
    public void onOrderCuList(OrderListBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        requests.isStale();
    }
}
