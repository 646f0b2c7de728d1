/*
 * Pages through the orders of one customer, whose details arrive in the launching intent as the
 * serializable extra data. Each request calls requests.sent() and then the presenter's
 * order_cu_list with the app id, the customer's getCuInfoId() and currentPage. onOrderCuList then
 * appends a non-empty page and advances the page, or marks the end. A refresh calls
 * requests.restart() first and starts again from page 1. Responses that isStale() reports are
 * dropped before the list is touched.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.BillCuItemAdapter;
import com.zc.yunchuangya.bean.OrderDetailBean;
import com.zc.yunchuangya.bean.OrderListBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.contract.OrderOptContract;
import com.zc.yunchuangya.model.OrderOptModel;
import com.zc.yunchuangya.persenter.OrderOptPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the same OrderOptContract.View as BillActivity, but only onOrderCuList does work
 * here.
 */
public class BillCuActivity extends BaseActivity<OrderOptPersenter, OrderOptModel> implements OrderOptContract.View {
    private BillCuItemAdapter adapter;
    /**
     * Shared by reference with BillCuItemAdapter, so it is only cleared and appended.
     */
    private List<OrderListBean.OrderListData> itemList = new ArrayList<>();
    /**
     * Next page to ask for; starts at 1.
     */
    private int currentPage = 1;
    /**
     * True once a page after the first returns empty.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();
    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * Customer from the intent; every request reads its getCuInfoId().
     */
    private VipDetailBean.VipDetailData data;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_cu;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

    }

    @Override
    public void initView() {
        // Precondition: the intent must carry the data extra, because the first request below
        // calls data.getCuInfoId().
        data = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("data");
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
                // At the end of the list, only a toast is shown.
                if (isHasLoad) {
                    ToastUtils.showShortToast(BillCuActivity.this, "已加载全部数据");
                } else {
                    requests.sent();
                    mPresenter.order_cu_list(SPHelper.getAppId(), data.getCuInfoId(), String.valueOf(currentPage));
                }
            }
        });

        // First page request.
        requests.sent();
        mPresenter.order_cu_list(SPHelper.getAppId(), data.getCuInfoId(), String.valueOf(currentPage));

    }

    /**
     * Pull-to-refresh: clears the rows and paging state, then requests page 1 again.
     */
    private void reset() {
        isHasLoad = false;
        itemList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        requests.sent();
        mPresenter.order_cu_list(SPHelper.getAppId(), data.getCuInfoId(), String.valueOf(currentPage));
    }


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
        adapter = new BillCuItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter);

    }

    public void back(View view) {
        this.onBackPressed();
    }


    @Override
    public void onOrderList(OrderListBean bean) {

    }

    @Override
    public void onOrderInfo(OrderDetailBean bean) {

    }

    @Override
    public void onOrderCuList(OrderListBean bean) {
        // Replies that isStale() reports are dropped without changing the list.
        if (requests.isStale()) {
            return;
        }
        if (bean.getCode().equals("200")) {
            List<OrderListBean.OrderListData> dataList = bean.getData();
            if (dataList != null) {
                if (dataList.size() > 0) {
                    itemList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    // Advance only when rows arrived; for example, after pages 1 and 2 it is 3.
                    currentPage++;
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoadMore(false);
                } else {
                    // An empty first page means the customer has no orders: the list is emptied
                    // and more loading stays allowed.
                    if (currentPage == 1) {
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadMore(false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadMore(false);
                        // End reached; later load-more calls show a toast instead of requesting.
                        isHasLoad = true;
                    }
                }
            }

        }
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
