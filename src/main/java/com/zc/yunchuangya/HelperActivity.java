/*
 * Shows a paged help list in a RecyclerView, fetching each page through the presenter and
 * appending the results. The first load and pull-to-refresh both go through reset(), which empties
 * the list and requests page 1, while load-more requests currentPage. onHelperList appends each
 * non-empty page and advances currentPage. An empty page after the first sets isHasLoad, so later
 * load-more gestures show a toast instead of sending a request.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.HelperItemAdapter;
import com.zc.yunchuangya.bean.HelpListBean;
import com.zc.yunchuangya.contract.HelpContract;
import com.zc.yunchuangya.model.HelpModel;
import com.zc.yunchuangya.persenter.HelpPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class HelperActivity extends BaseActivity<HelpPersenter, HelpModel>
        implements HelpContract.View {

    private SwipeRefreshLoadLayout swipeRefreshLayout;       //swipe功能，上下加载更多 还有下啦刷新

    private RecyclerView recyclerview;
    /**
     * The adapter is built with this same list object, so the code changes it in place and then
     * calls notifyDataSetChanged rather than assigning a new list.
     */
    private List<HelpListBean.HelpListBaseBean> itemList = new ArrayList<>();
    private HelperItemAdapter adapter;
    /**
     * This is the next page to request, starting at 1, and it only moves forward after a non-empty
     * page arrives, so a load-more after a failed request asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Set when an empty page past the first arrives; only reset() clears it.
     */
    private boolean isHasLoad = false;
    /**
     * sent() is called before every help_list request and restart() on reset, and onHelperList
     * drops any response for which isStale() reports true.
     */
    private final PageRequests requests = new PageRequests();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_helper;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // This must run before reset() at the end of this method, because it creates adapter,
        // which reset() uses.
        setRecyclerView(recyclerview, itemList);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        //加载更多
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasLoad) {
                    ToastUtils.showShortToast(HelperActivity.this, "已加载全部数据");
                } else {
                    requests.sent();
                    mPresenter.help_list(SPHelper.getAppId(), String.valueOf(currentPage));
                }
            }
        });

        //初始化数据
        reset();
    }

    private void reset() {
        isHasLoad = false;
        // The old rows are cleared at once, before the page-1 response comes back.
        itemList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        // restart() is called before sent(), so the fresh request is the one recorded after a
        // refresh.
        requests.restart();
        requests.sent();
        mPresenter.help_list(SPHelper.getAppId(), String.valueOf(currentPage));

    }

    private void setRecyclerView(RecyclerView recycler_view, List<HelpListBean.HelpListBaseBean> itemList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new HelperItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter);
    }

    public void back(View view) {
        onBackPressed();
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

    @Override
    public void onHelperList(HelpListBean bean) {
        // When isStale() reports true the response is ignored and the list stays as it is.
        if (requests.isStale()) {
            return;
        }
        // Only code "200" is handled, so other codes and null data leave both the list and the
        // refresh and load-more indicators unchanged.
        if (bean.getCode().equals("200")) {
            List<HelpListBean.HelpListBaseBean> dataList = bean.getData();
            if (dataList != null) {
                if (dataList.size() > 0) {
                    itemList.addAll(dataList);
                    adapter.notifyDataSetChanged();

                    currentPage++;
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoadMore(false);

                } else {  //刷新时没有数据 则删除旧数据
                    // For example, after pages 1 and 2 load, currentPage is 3; an empty page 3
                    // lands here in the else branch and sets isHasLoad.
                    if (currentPage == 1) {
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadMore(false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadMore(false);

                        isHasLoad = true;
                    }
                }
            }
        }
    }
}
