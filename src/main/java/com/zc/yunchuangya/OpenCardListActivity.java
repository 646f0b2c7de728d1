/*
 * Lets staff pick from the cards one member already holds, and hands the first pick back to the
 * screen that started it. Two lists share the same card objects. itemList2 holds every card
 * fetched through the presenter and feeds recyclerview2. itemList holds the picks shown in
 * recyclerview, where each row has a delete action. Taps go through onItemSelectOpt or
 * del_select_item, which keep each card's select flag in step with itemList, resize recyclerview
 * and show or hide rl_sel_info. The flag extra decides which result finish(View) sends.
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
import com.zc.yunchuangya.adapter.OpenVipCardItemAdapter;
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
 * mPresenter and mModel come from BaseActivity typed as VipOptPersenter and VipOptModel;
 * initPresenter ties them to this view before any presenter call.
 */
public class OpenCardListActivity extends BaseActivity<VipOptPersenter,VipOptModel> implements VipOptContract.View, View.OnClickListener {

    private TextView text_title;
    private RecyclerView recyclerview2;
    /**
     * Its objects are the very ones added to itemList, so a select flag set on a pick is the flag
     * shown in this list.
     */
    private List<CardSelectBean.CardSelectData> itemList2 = new ArrayList<>();
    private OpenVipCardItemAdapter adapter2;
    private RecyclerView recyclerview;
    /**
     * Picks in tap order; finish(View) reads just index 0, so with several picks the first one
     * made is returned.
     */
    private List<CardSelectBean.CardSelectData> itemList = new ArrayList<>();
    private CardSelectItemAdapter adapter;
    private VipSelectBean.VipSelectData selVipData;
    public LinearLayout rl_sel_info;
    /**
     * Static, so one value is shared by every instance of this screen; setting it false turns a
     * new tap into a replacement of the current pick.
     */
    public static boolean isCanMultiSelect = true;//是否支持多选
    private String flag;//1-开订单服务，3-开订单充次卡，6-关联选类型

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
        // The caller must put selVipData in the intent, since the title and each reload in
        // onResume read it.
        selVipData = (VipSelectBean.VipSelectData) getIntent().getSerializableExtra("selVipData");
        text_title = findViewById(R.id.text_title);
        text_title.setText("会员卡-"+selVipData.getNickName());
        recyclerview2 = findViewById(R.id.recyclerview2);
        // Each adapter wraps the field list itself, so later edits to that list need only a notify
        // call.
        setRecyclerView2(recyclerview2,itemList2);
        recyclerview = findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview,itemList);
        rl_sel_info = findViewById(R.id.rl_sel_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card list is fetched again on every resume. The reply replaces itemList2 and points
        // picks made before the refresh at the matching new objects, keeping their select flags.
        mPresenter.vip_card_list(SPHelper.getAppId(),"",selVipData.getCuInfoId(),"1");//获取客户已开的卡
    }

    /**
     * A delete tap on a row passes that row's index in itemList to del_select_item.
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
        // One 30-dip row per pick: 3 picks give 3 × dip2px(this, 30f) and no picks give height 0.
        int item_height = DensityUtil.dip2px(this, 30f);
        int item_size = itemList.size();
        recyclerview.getLayoutParams().height = item_size*item_height;
    }

    /**
     * Clears the select flag of each fetched card whose cuCardId equals the pick's, then drops the
     * pick. position must be a valid index in itemList, and cuCardId must be non-null for equals
     * to run.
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

        // Removed only after the loop, because the loop still reads this pick through position.
        itemList.remove(position);
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();
        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }
    }
    /**
     * A tap on a card row passes that row's index in itemList2 to onItemSelectOpt.
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList2) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new OpenVipCardItemAdapter(this, itemList2);
        adapter2.setOnItemSelectListener(new OpenVipCardItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                onItemSelectOpt(position);
            }
        });
        recycler_view.setAdapter(adapter2);
    }

    /**
     * The flag is flipped first, and the branch below follows the new value: true adds or replaces
     * a pick, false removes it.
     */
    private void onItemSelectOpt(int i) {
        CardSelectBean.CardSelectData cardSelectData = itemList2.get(i);
        //更改item的选中状态
        boolean isSel = cardSelectData.isSelect();
        cardSelectData.setSelect(!isSel);
        itemList2.set(i,cardSelectData);
        adapter2.notifyDataSetChanged();
        // Multi-select: tapping A then B leaves itemList as [A, B].
        if(cardSelectData.isSelect()){//添加选择项
            if(isCanMultiSelect){
                itemList.add(cardSelectData);
                adapter.notifyDataSetChanged();
                setRecyclerviewHeight();
            }else{
                // Single pick: with A picked, tapping B clears A's flag by cuCardId, removes A
                // from index 0 and adds B, so itemList never holds more than one entry here.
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
            // Drops picks whose cuCardId equals the unselected card's.
            for(int j=0;j<itemList.size();j++){
                if(itemList.get(j).getCuCardId().equals(cardSelectData.getCuCardId())){
                    itemList.remove(j);
                }
            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }
        // After any tap, rl_sel_info is shown for one or more picks and hidden at zero.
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
     * This and the other empty VipOptContract.View callbacks change nothing; onVipCardList is the
     * one that updates the lists.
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
        // A reply with any code other than "200" leaves both lists and the screen as they were.
        if(bean.getCode().equals("200")){
            // clear and addAll keep the list object adapter2 was built on, so it sees the new
            // cards.
            itemList2.clear();
            itemList2.addAll(bean.getData());
            CardSelectBean.keepPicks(itemList2, itemList);
            // Both lists went into keepPicks, so both adapters are refreshed.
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
     * Returns the first pick to the caller and closes the screen. Result code 105 is used for
     * flags 1 and 3, and 103 for flag 6. With no pick, or with an unknown flag, the screen stays
     * open.
     */
    public void finish(View v){
        if(itemList.isEmpty()) return;
        // A switch on a String needs flag to be non-null, so the caller must send the flag extra.
        switch (flag){
            case "1"://开订单的服务
                CardSelectBean.CardSelectData snData = itemList.get(0);
                // The class named here is not started; setResult only carries the pick in the
                // selData extra back to the caller.
                Intent newsIntent = new Intent(this, OpenOrderServiceActivity.class);
                newsIntent.putExtra("selData",snData);
                setResult(105,newsIntent);
                finish();
                break;
            case"3"://开订单的充次卡
                CardSelectBean.CardSelectData cData = itemList.get(0);
                Intent managerIntent = new Intent(this, OpenOrderCardChargeActivity.class);
                managerIntent.putExtra("selData",cData);
                setResult(105,managerIntent);
                finish();
                break;
            // Differs from the other cases only in the class named and in result code 103.
            case"6"://开单时关联分类
                CardSelectBean.CardSelectData linkData = itemList.get(0);
                Intent linkIntent = new Intent(this, LinkTypeActivity.class);
                linkIntent.putExtra("selData",linkData);
                setResult(103,linkIntent);
                finish();
                break;
        }
    }
}
