/*
 * Shows the selected member's coupons in two lists: coupons that can be picked, and the coupons
 * picked so far. The presenter is asked for the member's coupons on every resume, and
 * onVipCouponList loads the reply into itemList2. A tap in the pickable list goes to
 * onItemSelectOpt, which flips the coupon's select flag and mirrors the change into itemList. A
 * delete in the picked list goes to del_select_item, which clears the flag in itemList2 as well.
 * add_coupon opens a separate screen. finish(View) returns the first picked coupon with result
 * code 106 for the flag values "1", "3" and "2", and 103 for "6".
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

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.CouponSelectItemAdapter;
import com.zc.yunchuangya.adapter.OpenCouponSelectAdapter;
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

public class OpenCouponListActivity extends  BaseActivity<VipOptPersenter,VipOptModel> implements VipOptContract.View,View.OnClickListener{

    /**
     * Read from the "flag" intent extra. finish(View) acts only on the values "6", "1", "3" and
     * "2".
     */
    private String flag;
    private VipSelectBean.VipSelectData selVipData;
    /**
     * Taken from the "selCardData" intent extra and given only to the pickable-list adapter.
     */
    private CardSelectBean.CardSelectData selCardData;

    private CouponSelectItemAdapter adapter;//已选列表
    private OpenCouponSelectAdapter adapter2;//可选列表
    private RecyclerView recyclerview;
    private RecyclerView recyclerview2;
    /**
     * itemList2 holds every coupon from the latest "200" reply. itemList holds the picks, which
     * are the same objects taken from itemList2, so a flag set through either list is seen by
     * both.
     */
    private List<CouponSelectBean.CouponSelectData> itemList2=new ArrayList<>();
    private List<CouponSelectBean.CouponSelectData> itemList=new ArrayList<>();
    /**
     * Because the flag is static, all instances share one value for the life of the process. When
     * true, taps append picks. When false, a new pick replaces the old one.
     */
    public static boolean isCanMultiSelect=true;
    /**
     * Visible only while itemList is non-empty.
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
        return R.layout.activity_coupon_selected;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        // selVipData must be present in the intent, because onResume calls getCuInfoId on it.
        selVipData= (VipSelectBean.VipSelectData) getIntent().getSerializableExtra("selVipData");
        selCardData= (CardSelectBean.CardSelectData) getIntent().getSerializableExtra("selCardData");

        recyclerview2=findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2,itemList2);

        recyclerview=findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview,itemList);
        rl_sel_info=findViewById(R.id.rl_sel_info);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is repeated on every resume, including the return from the screen that
        // add_coupon opens, so the pickable list is reloaded after adding a coupon.
        mPresenter.vip_coupon_list(SPHelper.getAppId(),"",selVipData.getCuInfoId(),"1");
    }


    /**
     * 设置RecyclerView通用属性
     * @param recycler_view
     */
    private void setRecyclerView(RecyclerView recycler_view, List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Deletions reported by this adapter reach del_select_item with the row position in
        // itemList.
        adapter=new CouponSelectItemAdapter(this,itemList);
        adapter.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                del_select_item(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }
    //按已选项数量设置已选列表高度
    private void setRecyclerviewHeight() {
        // Each picked row gets 30 dp. For example, 2 picks give twice the pixel value
        // DensityUtil.dip2px returns for 30, and 0 picks give height 0.
        int height= DensityUtil.dip2px(this,30);
        int size=itemList.size();
        ViewGroup.LayoutParams layoutParams = recyclerview.getLayoutParams();
        layoutParams.height=size*height;
    }

    //删除选中项
    public void del_select_item(int position) {
        // Every itemList2 entry whose cuCouponId matches the deleted pick is unselected. The same
        // object is written back, so only its flag changes. The loop reads itemList.get(position),
        // so it must run before the removal below.
        for(int i=0;i<itemList2.size();i++){
            if(itemList2.get(i).getCuCouponId().equals(itemList.get(position).getCuCouponId())){
                CouponSelectBean.CouponSelectData selectData = itemList2.get(i);
                selectData.setSelect(false);
                itemList2.set(i,selectData);
                adapter2.notifyDataSetChanged();
            }
        }
        itemList.remove(position);
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();

        // This only hides the panel, since removing a pick cannot make the list non-empty.
        if(itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
        }
    }

    /**
     * 设置RecyclerView通用属性
     * @param recycler_view
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<CouponSelectBean.CouponSelectData> itemList2) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2=new OpenCouponSelectAdapter(this,itemList2,selCardData);
        adapter2.setOnItemSelectListener(new OpenCouponSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                onItemSelectOpt(position);
            }
        });
        recycler_view.setAdapter(adapter2);
    }
    //列表点击事件
    private void onItemSelectOpt(int position) {
        // The tapped coupon's flag is flipped first. The branches below test the new value.
        CouponSelectBean.CouponSelectData selectData = itemList2.get(position);
        boolean sel=selectData.isSelect();
        selectData.setSelect(!sel);
        itemList2.set(position,selectData);
        adapter2.notifyDataSetChanged();

        if(selectData.isSelect()){
            // In multi-select mode, the coupon is appended to the picks.
            if(isCanMultiSelect){
                itemList.add(selectData);
                adapter.notifyDataSetChanged();
                setRecyclerviewHeight();
            }else{
                // In single-select mode, an existing pick is unselected in itemList2 and replaced.
                // For example, with [A] picked and C tapped, A's flag is cleared, A is removed,
                // and itemList becomes [C].
                if(itemList.size()>0){

                    for(int i=0;i<itemList2.size();i++){
                        if(itemList2.get(i).getCuCouponId().equals(itemList.get(0).getCuCouponId())){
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
            // On deselect, picks with the tapped coupon's cuCouponId are taken out of itemList.
            for(int i=0;i<itemList.size();i++){
                if(itemList.get(i).getCuCouponId().equals(selectData.getCuCouponId())){
                    itemList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }
        // The panel is hidden at 0 picks and shown otherwise.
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

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {
        // Replies with a code other than "200" change nothing.
        if(bean.getCode().equals("200")){
            itemList2.clear();
            itemList2.addAll(bean.getData());
            // The fresh list and the current picks are both passed to keepPicks before the
            // adapters redraw.
            CouponSelectBean.keepPicks(itemList2, itemList);
            adapter.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }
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
     * Passes flag "1" to AddCouponActivity. No result is awaited; onResume reloads the list on
     * return.
     */
    public void add_coupon(View view) {
        Intent intent=new Intent(this,AddCouponActivity.class);
        intent.putExtra("flag","1");
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            
        }
    }

    //选择完毕
    public void finish(View view) {
        // Nothing happens while no coupon is picked. Only the first pick is returned, even when
        // several are picked.
        if(itemList.isEmpty()) return;
        // Flag "6" returns code 103, and flags "1", "3" and "2" return 106. Any other flag leaves
        // the activity open.
        if(flag.equals("6")){
            CouponSelectBean.CouponSelectData selData = itemList.get(0);
            // setResult hands this intent back to the activity that started this one for a result.
            // The class named on the intent is not launched here.
            Intent intent=new Intent(this,LinkTypeActivity.class);
            intent.putExtra("selData",selData);
            setResult(103,intent);
            finish();
        }else if(flag.equals("1")){
            CouponSelectBean.CouponSelectData selData = itemList.get(0);
            Intent intent=new Intent(this,OpenOrderServiceActivity.class);
            intent.putExtra("selData",selData);
            setResult(106,intent);
            finish();
        }else if(flag.equals("3")){
            CouponSelectBean.CouponSelectData selData = itemList.get(0);
            Intent intent=new Intent(this,OpenOrderCardChargeActivity.class);
            intent.putExtra("selData",selData);
            setResult(106,intent);
            finish();
        }else if(flag.equals("2")){
            CouponSelectBean.CouponSelectData selData = itemList.get(0);
            Intent intent=new Intent(this,OpenOrderCardActivity.class);
            intent.putExtra("selData",selData);
            setResult(106,intent);
            finish();
        }
    }
}
