/*
 * Shows the selected member's cards in two lists: cards that can be picked, and the cards picked
 * so far. The presenter is asked for the member's cards on every resume, and onVipCardList loads
 * the reply into itemList2. A tap in the pickable list goes to onItemSelectOpt, which flips the
 * card's select flag and mirrors the change into itemList. A delete in the picked list goes to
 * del_select_item, which clears the flag in itemList2 as well. finish(View) returns the first
 * picked card to the calling activity with a result code chosen by the "flag" extra.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.CardSelectItemAdapter;
import com.zc.yunchuangya.adapter.OpenVipCardServiceItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.VipOptContract;
import com.zc.yunchuangya.model.VipOptModel;
import com.zc.yunchuangya.persenter.VipOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenCardServiceListActivity extends  BaseActivity<VipOptPersenter,VipOptModel> implements VipOptContract.View,View.OnClickListener{

    private TextView text_title;
    /**
     * Read from the "flag" intent extra. finish(View) acts only on the values "6", "1" and "3".
     */
    private String flag;
    private VipSelectBean.VipSelectData selVipData;
    /**
     * Taken from the "serviceList" intent extra and handed unchanged to the pickable-list adapter.
     */
    private ArrayList<ServiceSelectBean.ServiceSelectData>serviceList;
    private CardSelectItemAdapter adapter;//已选列表
    private OpenVipCardServiceItemAdapter adapter2;//可选列表
    private RecyclerView recyclerview;
    private RecyclerView recyclerview2;
    /**
     * itemList2 holds every card from the latest "200" reply. itemList holds the picks, which are
     * the same objects taken from itemList2, so a select flag set through either list is seen by
     * both.
     */
    private List<CardSelectBean.CardSelectData> itemList2=new ArrayList<>();
    private List<CardSelectBean.CardSelectData> itemList=new ArrayList<>();
    /**
     * Because the flag is static, every instance of this activity shares one value for the life of
     * the process. When true, each tap appends a pick. When false, a new pick replaces the old
     * one, so at most one card stays picked.
     */
    public static boolean isCanMultiSelect=true;
    /**
     * Visible only while itemList holds at least one pick.
     */
    public LinearLayout rl_sel_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_open_selected;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        // selVipData must be present in the intent, because the title line and onResume both call
        // methods on it.
        flag = getIntent().getStringExtra("flag");
        selVipData= (VipSelectBean.VipSelectData) getIntent().getSerializableExtra("selVipData");
        serviceList= (ArrayList<ServiceSelectBean.ServiceSelectData>) getIntent().getSerializableExtra("serviceList");


        text_title=findViewById(R.id.text_title);
        // The title is the prefix "会员卡-" followed by the member's nickname.
        text_title.setText("会员卡-"+selVipData.getNickName());
        recyclerview2=findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2,itemList2);

        recyclerview=findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview,itemList);
        rl_sel_info=findViewById(R.id.rl_sel_info);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is repeated on every resume, so the pickable list is reloaded whenever this
        // screen comes back to the front.
        mPresenter.vip_card_list(SPHelper.getAppId(),"",selVipData.getCuInfoId(),"1");
    }


    /**
     * 设置RecyclerView通用属性
     * @param recycler_view
     */
    private void setRecyclerView(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The deletion callback from this adapter is routed to del_select_item, using the row
        // position in itemList.
        adapter=new CardSelectItemAdapter(this,itemList);
        adapter.setOnItemDeleteListener(new CardSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                del_select_item(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }
    //按已选项数量设置已选列表高度
    private void setRecyclerviewHeight() {
        // The picked list gets 30 dp per row. With 3 picks, the height is three times what
        // DensityUtil.dip2px returns for 30. With no picks, the height is 0.
        int height=DensityUtil.dip2px(this,30);
        int size=itemList.size();
        ViewGroup.LayoutParams layoutParams = recyclerview.getLayoutParams();
        layoutParams.height=size*height;
    }

    //删除选中项
    public void del_select_item(int position) {
        // Every itemList2 entry with the same cuCardId as the deleted pick is unselected. The same
        // object is written back, so only its flag changes. This must happen before the removal,
        // because the comparison reads itemList.get(position).
        for(int i=0;i<itemList2.size();i++){
            if(itemList2.get(i).getCuCardId().equals(itemList.get(position).getCuCardId())){
                CardSelectBean.CardSelectData selectData = itemList2.get(i);
                selectData.setSelect(false);
                itemList2.set(i,selectData);
                adapter2.notifyDataSetChanged();
            }
        }
        itemList.remove(position);
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();

        // This only hides the panel, because a deletion can never turn an empty list into a
        // non-empty one.
        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }
    }

    /**
     * 设置RecyclerView通用属性
     * @param recycler_view
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList2) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2=new OpenVipCardServiceItemAdapter(this,itemList2,serviceList);
        adapter2.setOnItemSelectListener(new OpenVipCardServiceItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                onItemSelectOpt(position);
            }
        });
        recycler_view.setAdapter(adapter2);
    }
    //列表点击事件
    private void onItemSelectOpt(int position) {
        // The tapped card's flag is flipped first. The rest of the method then branches on the new
        // value.
        CardSelectBean.CardSelectData selectData = itemList2.get(position);
        boolean sel=selectData.isSelect();
        selectData.setSelect(!sel);
        itemList2.set(position,selectData);
        adapter2.notifyDataSetChanged();

        if(selectData.isSelect()){
            // In multi-select mode, the card is appended. The same card can reach itemList only
            // through a fresh select, because the deselect branch removes it.
            if(isCanMultiSelect){
                itemList.add(selectData);
                adapter.notifyDataSetChanged();
                setRecyclerviewHeight();
            }else{
                // In single-select mode with an existing pick, the old pick is unselected in
                // itemList2 and replaced. For example, if A is picked and B is tapped, A's flag is
                // cleared, A is removed, and itemList ends as [B].
                if(itemList.size()>0){

                    for(int i=0;i<itemList2.size();i++){
                        if(itemList2.get(i).getCuCardId().equals(itemList.get(0).getCuCardId())){
                            itemList2.get(i).setSelect(false);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                    itemList.remove(0);

                    itemList.add(selectData);
                    adapter.notifyDataSetChanged();
                    setRecyclerviewHeight();
                }else{
                    itemList.add(selectData);
                    adapter.notifyDataSetChanged();
                    setRecyclerviewHeight();
                }
            }
        }else{
            // On deselect, entries in itemList whose cuCardId matches the tapped card are removed.
            for(int i=0;i<itemList.size();i++){
                if(itemList.get(i).getCuCardId().equals(selectData.getCuCardId())){
                    itemList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }
        // The panel tracks whether anything is picked: it is hidden at 0 picks and shown
        // otherwise.
        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }else{
            rl_sel_info.setVisibility(View.VISIBLE);
        }
    }

    //返回
    public void back(View view) {
        onBackPressed();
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
        // Replies whose code is not "200" are ignored, leaving both lists as they were.
        if(bean.getCode().equals("200")){
            itemList2.clear();
            itemList2.addAll(bean.getData());
            // The fresh list and the current picks are both passed to keepPicks before the two
            // adapters redraw.
            CardSelectBean.keepPicks(itemList2, itemList);
            adapter2.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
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


    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    //选择完毕
    public void finish(View view) {
        // Nothing happens while no card is picked. Only itemList.get(0) is returned, even when
        // several cards are picked.
        if(itemList.isEmpty()) return;
        // Flag "6" returns result code 103, and flags "1" and "3" return 105. Any other flag
        // leaves the activity open.
        if(flag.equals("6")){
            CardSelectBean.CardSelectData selData = itemList.get(0);
            // setResult delivers this intent back to the activity that started this one for a
            // result. The class set on the intent does not start anything here.
            Intent intent=new Intent(this,LinkTypeActivity.class);
            intent.putExtra("selData",selData);
            setResult(103,intent);
            finish();
        }else if(flag.equals("1")){
            CardSelectBean.CardSelectData selData = itemList.get(0);
            Intent intent=new Intent(this,OpenOrderServiceActivity.class);
            intent.putExtra("selData",selData);
            setResult(105,intent);
            finish();
        }else if(flag.equals("3")){
            CardSelectBean.CardSelectData selData = itemList.get(0);
            Intent intent=new Intent(this,OpenOrderCardChargeActivity.class);
            intent.putExtra("selData",selData);
            setResult(105,intent);
            finish();
        }
    }
}
