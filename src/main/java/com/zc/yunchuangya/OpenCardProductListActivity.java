/*
 * Lets staff choose from one member's existing cards for a product order and returns the first
 * choice to the caller. itemList2 holds the fetched cards shown in recyclerview2 through
 * OpenVipCardProductItemAdapter. itemList holds the choices shown in recyclerview, and both lists
 * hold the same card objects. onItemSelectOpt and del_select_item keep each card's select flag in
 * step with itemList and size recyclerview to fit it. onResume asks the presenter for the cards,
 * and onVipCardList refills itemList2 from the reply.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.CardSelectItemAdapter;
import com.zc.yunchuangya.adapter.OpenVipCardProductItemAdapter;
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
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * initPresenter must run before onResume, which calls mPresenter.
 */
public class OpenCardProductListActivity extends BaseActivity<VipOptPersenter,VipOptModel> implements VipOptContract.View, View.OnClickListener {

    private TextView text_title;
    private RecyclerView recyclerview2;
    /**
     * Cards from the latest successful reply; each tap toggles the select flag on one of these
     * objects.
     */
    private List<CardSelectBean.CardSelectData> itemList2 = new ArrayList<>();
    private OpenVipCardProductItemAdapter adapter2;
    private RecyclerView recyclerview;
    /**
     * Choices in the order tapped, sharing objects with itemList2; finish(View) returns index 0.
     */
    private List<CardSelectBean.CardSelectData> itemList = new ArrayList<>();
    private CardSelectItemAdapter adapter;
    private VipSelectBean.VipSelectData selVipData;
    public LinearLayout rl_sel_info;
    /**
     * One static value for all instances; while true every selected card is appended, while false
     * a new choice evicts the old one.
     */
    public static boolean isCanMultiSelect = true;//是否支持多选
    private String flag;//1-开订单商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_open_selected;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        // selVipData is required: a missing extra leaves it null and the title and onResume read
        // it.
        selVipData = (VipSelectBean.VipSelectData) getIntent().getSerializableExtra("selVipData");
        text_title = findViewById(R.id.text_title);
        text_title.setText("会员卡-"+selVipData.getNickName());
        recyclerview2 = findViewById(R.id.recyclerview2);
        // The adapters hold the field lists, so refilling them in place keeps both views current.
        setRecyclerView2(recyclerview2,itemList2);
        recyclerview = findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview,itemList);
        rl_sel_info = findViewById(R.id.rl_sel_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume. itemList is not cleared, so earlier picks stay and are matched
        // to the fresh cards by id.
        mPresenter.vip_card_list(SPHelper.getAppId(),"",selVipData.getCuInfoId(),"1");//获取客户已开的卡
    }

    /**
     * The delete action on a choice row calls del_select_item with its index in itemList.
     */
    private void setRecyclerView(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CardSelectItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new CardSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
               del_select_item(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    //重新设置RecyclerView的高度
    private void setRecyclerviewHeight() {
        // Height is the pick count times one 30-dip row, e.g. 2 choices give 2 × dip2px(this,
        // 30f).
        int item_height = DensityUtil.dip2px(this, 30f);
        int item_size = itemList.size();
        recyclerview.getLayoutParams().height = item_size*item_height;
    }

    /**
     * Matches the choice to fetched cards by cuCardId and clears their flags, then removes it;
     * position must index an existing choice.
     */
    public void del_select_item(int position){
        for(int i=0;i<itemList2.size();i++){
            if(itemList2.get(i).getCuCardId().equals(itemList.get(position).getCuCardId())){
                CardSelectBean.CardSelectData cardSelectData = itemList2.get(i);
                cardSelectData.setSelect(false);
                itemList2.set(i,cardSelectData);
                adapter2.notifyDataSetChanged();
            }
        }

        // Must follow the loop, which still reads itemList.get(position).
        itemList.remove(position);
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();
        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }
    }
    /**
     * Row taps go to onItemSelectOpt with that row's index in itemList2.
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList2) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new OpenVipCardProductItemAdapter(this, itemList2);
        adapter2.setOnItemSelectListener(new OpenVipCardProductItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                onItemSelectOpt(position);
            }
        });
        recycler_view.setAdapter(adapter2);
    }

    private void onItemSelectOpt(int i) {
        // The card is changed in place, so itemList2.set stores the same object again.
        CardSelectBean.CardSelectData cardSelectData = itemList2.get(i);
        //更改item的选中状态
        boolean isSel = cardSelectData.isSelect();
        cardSelectData.setSelect(!isSel);
        itemList2.set(i,cardSelectData);
        adapter2.notifyDataSetChanged();
        if(cardSelectData.isSelect()){//添加选择项
            if(isCanMultiSelect){
                itemList.add(cardSelectData);
                adapter.notifyDataSetChanged();
                setRecyclerviewHeight();
            }else{
                // One-choice mode: with X chosen, tapping Y unflags X, removes it and adds Y, so
                // itemList holds just Y.
                if(itemList.size()>0){//替换选择项
                    for(int j=0;j<itemList2.size();j++){
                        if(itemList2.get(j).getCuCardId().equals(itemList.get(0).getCuCardId())){
                            itemList2.get(j).setSelect(false);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                    itemList.remove(0);
                    itemList.add(cardSelectData);
                    adapter.notifyDataSetChanged();
                    setRecyclerviewHeight();
                }else{//添加选择项
                    itemList.add(cardSelectData);
                    adapter.notifyDataSetChanged();
                    setRecyclerviewHeight();
                }
            }
        }else{//删除选择项
            // Removes the choices that share the tapped card's cuCardId.
            for(int j=0;j<itemList.size();j++){
                if(itemList.get(j).getCuCardId().equals(cardSelectData.getCuCardId())){
                    itemList.remove(j);
                }
            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }
        // rl_sel_info tracks the choice count: visible above zero, gone at zero.
        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }else{
            rl_sel_info.setVisibility(View.VISIBLE);
        }
    }

    public void back(View v) {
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

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Like the other empty callbacks here, this one does nothing; onVipCardList is the one that
     * acts on a reply.
     */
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
    public void onVipCardList(CardSelectBean bean) {//客户已开的卡列表
        // Only a reply with code "200" replaces the cards; any other code keeps the current lists.
        if(bean.getCode().equals("200")){
            // Emptied and refilled in place so adapter2 keeps pointing at this list.
            itemList2.clear();
            itemList2.addAll(bean.getData());
            CardSelectBean.keepPicks(itemList2, itemList);
            adapter.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }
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
    public void onVipAllCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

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

    /**
     * Sends the first pick back with result 105 and closes. With no pick, or with any flag other
     * than "1", it does nothing.
     */
    public void finish(View v){
        if(itemList.isEmpty()) return;
        // flag must be non-null, or the String switch throws.
        switch (flag){
            case "1"://开订单的商品
                CardSelectBean.CardSelectData snData = itemList.get(0);
                // This intent only carries the choice back through setResult; the named class is
                // not launched.
                Intent newsIntent = new Intent(this, OpenOrderProductActivity.class);
                newsIntent.putExtra("selData",snData);
                setResult(105,newsIntent);
                finish();
                break;
        }
    }
}
