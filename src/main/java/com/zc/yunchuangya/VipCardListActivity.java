/*
 * Shows a paged list of every card held by the member passed in the "data" extra, with
 * pull-to-refresh and load-more. reset() clears the list and asks for page 1, and onResume calls
 * it, so the list reloads from scratch each time the screen comes back from the detail, charge or
 * purchase screens. Pages arrive in onVipAllCardList, which appends them, advances currentPage and
 * sets isHasLoad once a later page comes back empty. Each request is marked with requests.sent(),
 * and the handler drops any response for which requests.isStale() is true.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.VipCardListItemAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipCardListActivity extends BaseActivity<VipOptPersenter, VipOptModel>
        implements VipOptContract.View,View.OnClickListener {

    private VipCardListItemAdapter adapter;
    /**
     * The same list is given to the adapter; the activity changes it and then calls
     * notifyDataSetChanged.
     */
    private List<CardSelectBean.CardSelectData> itemList = new ArrayList<CardSelectBean.CardSelectData>();
    private RecyclerView recyclerview;
    /**
     * data.getCuInfoId() is used by every request, so data must be non-null whenever reset or
     * loadMore runs; only the title and buy_card check it for null.
     */
    private VipDetailBean.VipDetailData data ;
    private TextView text_title ;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private RelativeLayout rl_vip_card_top ;

    /**
     * The next page to request, counted from 1; it moves forward only after a non-empty page.
     */
    private int currentPage = 1;// 当前请求页数

    /**
     * Becomes true when a page after the first comes back empty, and blocks load-more until reset
     * clears it.
     */
    private boolean isHasLoad = false ;
    private final PageRequests requests = new PageRequests();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_card_list_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {

        data = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("data");

        text_title = (TextView) findViewById(R.id.text_title) ;

        if(data != null){
            text_title.setText(data.getNickName() + "的会员卡");
        }

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        setRecyclerView(recyclerview,itemList);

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

                // Once every page is loaded, pulling up only shows a toast and sends nothing until
                // the next refresh or resume.
                if(isHasLoad) {
                    ToastUtils.showShortToast(VipCardListActivity.this, "已加载全部数据");
                }else{
                    requests.sent();
                    mPresenter.vip_all_card_list(SPHelper.getAppId(),"",data.getCuInfoId(),String.valueOf(currentPage));
                }

            }
        });

    }

    /**
     * The order matters: the flag, list and page number are cleared, and requests is restarted,
     * before the page-1 request is marked as sent and issued.
     */
    private void reset() {

        isHasLoad = false ;

        itemList.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        currentPage = 1 ;

        requests.restart();
        requests.sent();
        mPresenter.vip_all_card_list(SPHelper.getAppId(),"",data.getCuInfoId(),String.valueOf(currentPage));
    }

    /**
     * This also runs the first time the screen is shown, so the first load starts here rather than
     * in initView.
     */
    @Override
    protected void onResume() {
        super.onResume();

        reset();
    }

    private void setRecyclerView(RecyclerView recycler_view,List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new VipCardListItemAdapter(this,itemList);

        adapter.setOnItemClickListener(new VipCardListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(VipCardListActivity.this,VipCardDetailActivity.class);
                // position indexes itemList directly, so it must match the list the adapter is
                // showing.
                intent.putExtra("cardSelectData",(Serializable)itemList.get(position));
                intent.putExtra("vipData",data);
                // isOpt false opens the detail screen without its opt mode.
                intent.putExtra("isOpt",false);
                startActivity(intent);

            }
        });

        adapter.setOnChargeClickListener(new VipCardListItemAdapter.OnChargeClickListener() {
            @Override
            public void onChargeClick(int position) {

                Intent intent = new Intent(VipCardListActivity.this,OpenOrderCardChargeNewActivity.class);
                intent.putExtra("cardData",(Serializable)itemList.get(position));
                intent.putExtra("vipData",data);
                startActivity(intent);

            }
        });

        recycler_view.setAdapter(adapter);

    }

    public void back(View view){
        onBackPressed();
    }

    public void buy_card(View view){
        Intent intent = new Intent(this,OpenOrderCardActivity.class);

        // The member is only attached when one was passed in; the purchase screen starts either
        // way.
        if(data != null) {
            intent.putExtra("vipDetailBean", data);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        v.getId();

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
        // Responses for which requests reports stale are dropped before they can touch the list or
        // the page counter.
        if (requests.isStale()) {
            return;
        }
        if(bean.getCode().equals("200")){
            List<CardSelectBean.CardSelectData> dataList = bean.getData();
            if(dataList != null){
                // Example: page 1 brings 10 cards, so currentPage becomes 2; if page 2 then comes
                // back empty, the last branch sets isHasLoad.
                if(dataList.size() > 0){
                    itemList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    currentPage++;
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoadMore(false);
                }else if(currentPage == 1){
                    itemList.clear();
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoadMore(false);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoadMore(false);
                    // 没有更多数据可加载
                    isHasLoad = true ;
                }
            }
        }
    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }
}
