/*
 * Shows the coupons held by one member, passed as extra "data", in a paged list with
 * pull-to-refresh. The first load comes from onResume, which calls reset every time the screen
 * comes to the front, so the list is read again after returning from another screen. reset and the
 * load-more listener call vip_all_coupon_list with the member's cuInfoId and currentPage.
 * onVipAllCouponList appends the rows and advances the page unless the requests tracker reports
 * the answer as stale.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.VipCouponListItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.VipOptContract;
import com.zc.yunchuangya.model.VipOptModel;
import com.zc.yunchuangya.persenter.VipOptPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all coupons of one member (extra "data") with pull-to-refresh and paged loading, as
 * VipCardListActivity lists the cards; a row opens the coupon detail.
 */
public class VipCouponListActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View {

    private VipCouponListItemAdapter adapter;
    private List<CouponSelectBean.CouponSelectData> itemList = new ArrayList<CouponSelectBean.CouponSelectData>();
    /**
     * Must be passed by the caller: the title and every list request read from it.
     */
    private VipDetailBean.VipDetailData data;
    private SwipeRefreshLoadLayout swipeRefreshLayout;

    private int currentPage = 1;// 当前请求页数

    /**
     * Set when a page past the first comes back empty; it stops load-more requests until reset.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_coupon_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        data = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("data");

        TextView text_title = (TextView) findViewById(R.id.text_title);
        // The title is the member's nickname followed by "的优惠券".
        text_title.setText(data.getNickName() + "的优惠券");

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new VipCouponListItemAdapter(this, itemList);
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
                // Once everything is loaded, a tap on load-more only shows a toast and sends no
                // request.
                if (isHasLoad) {
                    ToastUtils.showShortToast(VipCouponListActivity.this, "已加载全部数据");
                } else {
                    requests.sent();
                    mPresenter.vip_all_coupon_list(SPHelper.getAppId(), "", data.getCuInfoId(), String.valueOf(currentPage));
                }
            }
        });
    }

    /**
     * Empties the list before requesting page 1, so rows from an earlier load are not kept.
     */
    private void reset() {
        isHasLoad = false;
        itemList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        requests.sent();
        mPresenter.vip_all_coupon_list(SPHelper.getAppId(), "", data.getCuInfoId(), String.valueOf(currentPage));
    }

    @Override
    protected void onResume() {
        // Reloading here also provides the first load, since initView sets up the listeners but
        // sends no request.
        super.onResume();
        reset();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean) {
        if (requests.isStale()) {
            return;
        }
        // The spinners are stopped only when the code is 200 and the data list is not null.
        if (bean.getCode().equals("200")) {
            List<CouponSelectBean.CouponSelectData> dataList = bean.getData();
            if (dataList != null) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadMore(false);
                // Example: after pages 1 and 2 return rows, currentPage is 3; if page 3 then comes
                // back empty, isHasLoad is set.
                if (dataList.size() > 0) {
                    itemList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    currentPage++;
                } else if (currentPage > 1) {
                    // 没有更多数据可加载
                    isHasLoad = true;
                }
            }
        }
    }

    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onVipSearchList(VipSelectBean bean) {

    }

    @Override
    public void onVipDel(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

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
    public void onVipList(VipSelectBean bean) {

    }

    @Override
    public void onVipAdd(BaseBean bean) {

    }

    @Override
    public void onMarketingList(MarketingBean bean) {

    }

    @Override
    public void onVipInfo(VipDetailBean bean) {

    }

    @Override
    public void onVipCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }
}
