/*
 * Shows the shop's coupons in a paged, pull-to-refresh list, lets the user tick one or more, and
 * returns the first ticked coupon to the caller. reset loads page 1, and the load-more listener
 * asks for currentPage. onCouponList appends each non-empty page and advances currentPage. The
 * requests tracker is restarted and marked before each call, so onCouponList can skip answers it
 * reports as stale.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CouponSelectAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.contract.CouponOptContract;
import com.zc.yunchuangya.model.CouponOptModel;
import com.zc.yunchuangya.persenter.CouponOptPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks coupons of the shop, a page at a time, and hands the pick back as "selData": to a banner's
 * link (LinkTypeActivity, flag "6", result 100) or to a coupon given at the till
 * (OpenOrderSendCouponActivity, flag "4", result 106).
 */
public class CouponSelectActivity extends BaseActivity<CouponOptPersenter, CouponOptModel> implements CouponOptContract.View {

    /** Set by the caller right after starting this screen; when false a tap leaves one coupon picked. */
    public static boolean isCanMultiSelect = false;

    /**
     * Decides the result code in finish(View); any value other than "6" or "4" keeps the screen
     * open after a pick.
     */
    private String flag;
    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private CouponSelectAdapter adapter;
    private List<CouponSelectBean.CouponSelectData> itemList = new ArrayList<>();
    /**
     * Next page to ask for: 1 after reset, plus one for each non-empty page received.
     */
    private int currentPage = 1;
    /**
     * Set when a page after the first comes back empty; it blocks further load-more requests until
     * reset.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new CouponSelectAdapter(this, itemList);
        adapter.setOnItemSelectListener(new CouponSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int pos) {
                CouponSelectBean.CouponSelectData data = itemList.get(pos);
                boolean select = !data.isSelect();
                // In single mode, ticking a coupon first clears all others, so ticking B while A
                // is ticked leaves only B. Unticking clears only the tapped row.
                if (select && !isCanMultiSelect) {
                    for (CouponSelectBean.CouponSelectData item : itemList) {
                        item.setSelect(false);
                    }
                }
                data.setSelect(select);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerview.setAdapter(adapter);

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
                if (isHasLoad) {
                    ToastUtils.showShortToast(CouponSelectActivity.this, "已加载全部数据");
                } else {
                    requests.sent();
                    mPresenter.coupon_list(SPHelper.getAppId(), "", String.valueOf(currentPage));
                }
            }
        });
        reset();
    }

    /**
     * Empties the list before asking for page 1, so a refresh never mixes old rows with new ones.
     * restart() comes before sent() so the tracker begins a new round before this call is marked.
     */
    private void reset() {
        isHasLoad = false;
        itemList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        requests.sent();
        mPresenter.coupon_list(SPHelper.getAppId(), "", String.valueOf(currentPage));
    }

    public void back(View view) {
        onBackPressed();
    }

    /** Hands back the first coupon picked, under the result code the calling screen reads. */
    public void finish(View view) {
        CouponSelectBean.CouponSelectData selData = null;
        // When several coupons are ticked, only the first in list order is returned.
        for (CouponSelectBean.CouponSelectData item : itemList) {
            if (item.isSelect()) {
                selData = item;
                break;
            }
        }
        if (selData == null) {
            ToastUtils.showShortToast(this, "请选择优惠券");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selData", selData);
        if (flag.equals("6")) {//选择优惠券(链接类型)
            setResult(100, intent);
            finish();
        } else if (flag.equals("4")) {//开单(赠送优惠券)
            setResult(106, intent);
            finish();
        }
    }

    @Override
    public void onCouponList(CouponSelectBean bean) {
        // A stale answer is dropped before it can touch the spinners or the list.
        if (requests.isStale()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        // On a code other than 200 or null data, the spinners stop but the list and page stay as
        // they were.
        if (bean.getCode().equals("200") && bean.getData() != null) {
            if (bean.getData().size() > 0) {
                itemList.addAll(bean.getData());
                currentPage++;
            } else if (currentPage > 1) {
                isHasLoad = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onCouponDel(BaseBean bean) {

    }

    @Override
    public void onCouponSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onCouponSort(BaseBean bean) {

    }

    @Override
    public void onCouponAdd(BaseBean bean) {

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
