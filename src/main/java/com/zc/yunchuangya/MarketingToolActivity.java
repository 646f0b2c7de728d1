/*
 * Shows a three-column grid of eight marketing tool tiles built locally from the title and icon
 * arrays, and opens the new-member gift screen when the first tile is tapped. initView finds the
 * RecyclerView, lets setRecyclerView create the adapter around itemList, then fills that list and
 * notifies the adapter. The list, add, delete and sort callbacks from the marketing contract are
 * empty, so nothing returned by the presenter changes what this screen shows.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.MarketingItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.MarketingCateBean;
import com.zc.yunchuangya.contract.MarketingOptContract;
import com.zc.yunchuangya.model.MarketingOptModel;
import com.zc.yunchuangya.persenter.MarketingOptPersenter;

import java.util.ArrayList;
import java.util.List;

public class MarketingToolActivity extends BaseActivity<MarketingOptPersenter, MarketingOptModel> implements MarketingOptContract.View, View.OnClickListener {


    private RecyclerView recyclerview;
    /**
     * Handed to the adapter in setRecyclerView; the tiles are appended afterwards, so the adapter
     * must be notified once filling ends.
     */
    private List<MarketingCateBean.MarketingCateData> itemList = new ArrayList<>();
    /**
     * Paired with images by index: titles[i] and images[i] form one tile, in this order.
     */
    private String[] titles = {"新会员赠送", "限时折扣", "消费有礼", "拼团", "二级分销", "优惠券发放", "好友砍价", "网络推文"};
    private int[] images = {R.mipmap.m1, R.mipmap.m2, R.mipmap.m3, R.mipmap.m4, R.mipmap.m5, R.mipmap.m6, R.mipmap.m7, R.mipmap.m8};
    private MarketingItemAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_marketing_tool;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        // Bounded by titles.length, so images needs at least as many entries or images[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            MarketingCateBean.MarketingCateData data = new MarketingCateBean.MarketingCateData();
            data.setName(titles[i]);
            data.setSrcImage(images[i]);
            itemList.add(data);
        }
        // The adapter exists here because setRecyclerView ran first and assigned it; moving the
        // loop and notify call above that call would dereference null.
        adapter.notifyDataSetChanged();

    }

    private void setRecyclerView(RecyclerView recycler_view, List<MarketingCateBean.MarketingCateData> itemList) {
        recycler_view.setHasFixedSize(true);
        // Three columns, so the eight tiles lay out as rows of 3, 3 and 2.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new MarketingItemAdapter(this, itemList);
        adapter.setOnItemClickListener(new MarketingItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only position 0, the first title, opens VipSendActivity; taps on positions 1 to
                // 7 reach no branch and do nothing.
                if (position == 0) {
                    Intent intent = new Intent(MarketingToolActivity.this, VipSendActivity.class);
                    startActivity(intent);
                }

            }
        });
        recycler_view.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Leaves through the normal back handling, which finishes this activity.
     */
    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onMarketingList(MarketingBean data) {

    }

    @Override
    public void onMarketingAdd(BaseBean data) {

    }

    @Override
    public void onMarketingDel(BaseBean data) {

    }

    @Override
    public void onMarketingSort(BaseBean data) {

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
