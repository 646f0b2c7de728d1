/*
 * Lets the user pick coupons for a member from that member's coupon list and returns the first
 * pick to the calling screen, with a result code chosen by the "flag" extra. itemList2 holds all
 * loaded coupons and backs recyclerview2. itemList holds the current picks and backs recyclerview,
 * which is resized to its row count after each change. Taps reach onItemSelectOpt and deletes
 * reach del_select_item; each keeps the itemList2 select flags, matched by cuCouponId, in line
 * with what itemList contains. serviceList and productList come from the starting intent and are
 * passed only to OpenCouponServiceSelectAdapter.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.CouponSelectItemAdapter;
import com.zc.yunchuangya.adapter.OpenCouponServiceSelectAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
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

/**
 * 优惠券
 */
public class OpenCouponServiceListActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View, View.OnClickListener {
    /**
     * Pick list: one row per coupon picked, each with a delete action that ends in
     * del_select_item.
     */
    private RecyclerView recyclerview;
        private CouponSelectItemAdapter adapter;
/**
 * Full list: one row per loaded coupon, each with a select toggle that ends in onItemSelectOpt.
 */
private RecyclerView recyclerview2;
        private OpenCouponServiceSelectAdapter adapter2;
        /**
         * Coupons from the last response with code "200"; each entry's select flag shows whether
         * its cuCouponId is among the picks.
         */
        private List<CouponSelectBean.CouponSelectData> itemList2=new ArrayList<>();
    /**
     * Current picks in pick order; finish(View) only ever sends back index 0.
     */
    private List<CouponSelectBean.CouponSelectData> itemList=new ArrayList<>();
/**
 * Read once in initView; finish(View) uses it to pick the result code.
 */
private String flag;
/**
 * Visible only while at least one coupon is picked.
 */
public LinearLayout rl_sel_info;
private VipSelectBean.VipSelectData selVipData;
private CardSelectBean.CardSelectData selCardData;
    private ArrayList<ServiceSelectBean.ServiceSelectData> serviceList;
    private ArrayList<ProductSelectBean.ProductSelectData> productList;
    /**
     * Static, so it is shared by every instance in the process; false turns the screen into
     * single-pick mode through the swap in onItemSelectOpt.
     */
    public static boolean isCanMultiSelect=true;//是否允许多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_selected;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag=getIntent().getStringExtra("flag");
        selVipData=(VipSelectBean.VipSelectData)getIntent().getSerializableExtra("selVipData");
        selCardData=(CardSelectBean.CardSelectData)getIntent().getSerializableExtra("selCardData");
        // serviceList and productList must be read before setRecyclerView2 runs, because that
        // method hands both to the adapter.
        serviceList=(ArrayList<ServiceSelectBean.ServiceSelectData>) getIntent().getSerializableExtra("serviceList");
        productList=(ArrayList<ProductSelectBean.ProductSelectData>) getIntent().getSerializableExtra("productList");
recyclerview2=(RecyclerView)findViewById(R.id.recyclerview2);
        // adapter2 is created here, before adapter, and both exist before the first
        // onVipCouponList can refresh them.
        setRecyclerView2(recyclerview2,itemList2);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview,itemList);
        rl_sel_info=(LinearLayout)findViewById(R.id.rl_sel_info);
    }
@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from AddCouponActivity reloads the list; the select
        // flags are restored from itemList in onVipCouponList.
        mPresenter.vip_coupon_list(SPHelper.getAppId(),"",selVipData.getCuInfoId(),"1");
    }

    private void setRecyclerView(RecyclerView recycler_view, List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CouponSelectItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {

            @Override
            public void onItemDelete(int layoutPosition) {
                del_select_item(layoutPosition);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Height is pick count times 30dp in pixels. For example, if 30dp converts to 45px, two picks
     * give 90px, and an empty list collapses to 0.
     */
    private void setRecyclerviewHeight(){
        int dphei=DensityUtil.dip2px(this,30);
        int hei=itemList.size()*dphei;
        recyclerview.getLayoutParams().height= hei;
    }
    /**
     * pos comes from the delete listener of the pick list. The matching itemList2 entries are
     * cleared before itemList.remove(pos), because the match reads the entry at pos. The panel is
     * hidden when the last pick goes.
     */
    public void del_select_item(int pos){
       for(int i=0;i<itemList2.size();i++){
           if(itemList2.get(i).getCuCouponId().equals(itemList.get(pos).getCuCouponId())){
               CouponSelectBean.CouponSelectData tSelectBean=itemList2.get(i);
tSelectBean.setSelect(false);
               itemList2.set(i,tSelectBean);
               adapter2.notifyDataSetChanged();
           }
       }
       itemList.remove(pos);
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();

        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }
    }

private void setRecyclerView2(RecyclerView recycler_view, List<CouponSelectBean.CouponSelectData> itemList2) {
    recycler_view.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recycler_view.setLayoutManager(linearLayoutManager);
    recycler_view.setItemAnimator(new DefaultItemAnimator());
    adapter2 = new OpenCouponServiceSelectAdapter(this, itemList2,serviceList,productList);
    adapter2.setOnItemSelectListener(new OpenCouponServiceSelectAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position) {
            onItemSelectOpt(position);
        }
    });
    recycler_view.setAdapter(adapter2);
}
    /**
     * Flips the select flag of the tapped coupon and updates itemList to match. With multi-select
     * on, each new pick is appended. With it off and a pick already held, for example [A] followed
     * by a tap on B, A's flag in itemList2 is cleared, A is removed and B is added, leaving [B]. A
     * tap that unselects removes the itemList entry with the same cuCouponId.
     */
    private void onItemSelectOpt(int position) {
        CouponSelectBean.CouponSelectData tSelectBean=itemList2.get(position);
        boolean tIsSel=tSelectBean.isSelect();
        tSelectBean.setSelect(!tIsSel);
        itemList2.set(position,tSelectBean);
        adapter2.notifyDataSetChanged();

if(tSelectBean.isSelect()){
    if(isCanMultiSelect){
        itemList.add(tSelectBean);
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();
    }else{
        if(itemList.size()>0){//已选择

            for(int i=0;i<itemList2.size();i++){

                if(itemList2.get(i).getCuCouponId().equals(itemList.get(0).getCuCouponId())){//已选中的取消选择
                    itemList2.get(i).setSelect(false);
                    adapter2.notifyDataSetChanged();
                }
            }itemList.remove(0);
            itemList.add(tSelectBean);
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }else{//未选择
            itemList.add(tSelectBean);
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }
    }

}else{
    for(int i=0;i<itemList.size();i++){
        if(itemList.get(i).getCuCouponId().equals(tSelectBean.getCuCouponId())){
            itemList.remove(i);
        }
    }

    adapter.notifyDataSetChanged();
    setRecyclerviewHeight();
}
// Set after all branches so the panel tracks the final number of picks.
if(itemList.size()==0){
rl_sel_info.setVisibility(View.GONE);
}else{
rl_sel_info.setVisibility(View.VISIBLE);
}
    }

    /**
     * Returns without setResult, so the caller receives no coupon.
     */
    public void back(View view) {
        onBackPressed();
    }
    /**
     * Started without asking for a result; onResume reloads the list when this screen comes back
     * to the front.
     */
    public void add_coupon(View vieww){
        Intent intent=new Intent(this,AddCouponActivity.class);
intent.putExtra("flag","1");
        startActivity(intent);

    }
    @Override
    public void showLoading(String content) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Of the VipOptContract callbacks here, only onVipCouponList acts; the rest are empty.
     */
    @Override
    public void onVipList(VipSelectBean beanData) {

    }

    @Override
    public void onVipAdd(BaseBean beanData) {

    }

    @Override
    public void onMarketingList(MarketingBean beanData) {

    }

    @Override
    public void onVipInfo(VipDetailBean beanData) {

    }

    @Override
    public void onVipCardList(CardSelectBean beanData) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean beanData) {

    }
    @Override
    public void onVipCardInfo(CardDetailBean beanData) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean beanData) {
        // A response with any other code changes nothing on screen.
        if(beanData.getCode().equals("200")){
            // Cleared and refilled in place, so adapter2 keeps working on the same list object it
            // was given.
            itemList2.clear();
            itemList2.addAll(beanData.getData());
            // The fresh coupons and the current picks are passed to keepPicks before either
            // adapter redraws.
            CouponSelectBean.keepPicks(itemList2, itemList);
            adapter2.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVipAllCouponList(CouponSelectBean beanData) {

    }
    @Override
    public void onVipCouponInfo(CouponDetailBean beanData) {

    }

    @Override
    public void onCardCateList(CardCateBean beanData) {

    }

    @Override
    public void onVipSearchList(VipSelectBean beanData) {

    }

    @Override
    public void onVipDel(BaseBean beanData) {

    }

    @Override
    public void onPicUpload(BaseBean beanData) {

    }
    /**
     * The flag decides the result code: "6" returns 103, while "1", "2" and "3" return 106; other
     * values do nothing. Each branch reads itemList.get(0); with no coupon picked it does nothing.
     */
    public void finish(View view) {
        // Checked before flag is compared, so every branch below can read itemList.get(0).
        if(itemList.isEmpty()) return;
        if(flag.equals("6")){
            CouponSelectBean.CouponSelectData selData=itemList.get(0);
            // The intent only carries selData back to the caller through setResult; no activity is
            // started with it.
            Intent intent=new Intent(this, LinkTypeActivity.class);
            // 把当前选中的选项传过去
            intent.putExtra("selData",selData);
            setResult(103,intent);
            //关闭当前的Activity
            finish();
        }else if(flag.equals("1")){
            CouponSelectBean.CouponSelectData selData=itemList.get(0);
            // Same payload as the "6" branch; only the result code differs, 106 here against 103
            // there.
            Intent intent=new Intent(this, OpenOrderServiceActivity.class);
            // 把当前选中的选项传过去
            intent.putExtra("selData",selData);
            setResult(106,intent);
            //关闭当前的Activity
            finish();
        }else if(flag.equals("3")){
            CouponSelectBean.CouponSelectData selData=itemList.get(0);
            // The class named here is not launched; only selData reaches the caller.
            Intent intent=new Intent(this, OpenOrderCardChargeActivity.class);
            // 把当前选中的选项传过去
            intent.putExtra("selData",selData);
            setResult(106,intent);
            //关闭当前的Activity
            finish();
        }else if(flag.equals("2")){
            CouponSelectBean.CouponSelectData selData=itemList.get(0);
            // Like the other branches, only the earliest pick still held is sent back.
            Intent intent=new Intent(this, OpenOrderCardActivity.class);
            // 把当前选中的选项传过去
            intent.putExtra("selData",selData);
            setResult(106,intent);
            //关闭当前的Activity
            finish();
        }
    }
}
