/*
 * Lists four fixed management entries for services, products, membership cards and coupons, each
 * with a count. Tapping a row opens its management screen. initView creates the four rows locally
 * with count "0". Each onResume asks the presenter for counts using SPHelper.getAppId(), so the
 * numbers refresh on first display and on every return from a sub-screen. onGoodsManageList copies
 * the server counts onto the local rows by matching type. The type strings "1" to "4" link the
 * local rows, the server data and the click routing.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.GoodsManageItemAdapter;
import com.zc.yunchuangya.bean.GoodsManageBean;
import com.zc.yunchuangya.contract.GoodsManageListContract;
import com.zc.yunchuangya.model.GoodsManageListModel;
import com.zc.yunchuangya.persenter.GoodsManageListPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends BaseActivity<GoodsManageListPersenter, GoodsManageListModel>
        implements GoodsManageListContract.View {

    private RecyclerView recyclerview;
    /**
     * Shared with the adapter, which reads this same list. Rows are changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<GoodsManageBean.GoodsManageData> itemList = new ArrayList<>();
    private GoodsManageItemAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // Must run before addData because it creates the adapter that the following
        // notifyDataSetChanged uses.
        setRecyclerView(recyclerview, itemList);
        addData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so counts changed on a sub-screen show up when
        // the user comes back.
        mPresenter.goods_manage_list(SPHelper.getAppId());

    }

    /**
     * Row order here is the display order. Each type must match both the click routing and the
     * types the server returns.
     */
    private void addData() {

        GoodsManageBean.GoodsManageData bean9 = new GoodsManageBean.GoodsManageData();
        bean9.setName("服务管理");
        bean9.setCount("0");
        bean9.setType("1");
        bean9.setImage(R.mipmap.goods_image1);

        GoodsManageBean.GoodsManageData bean10 = new GoodsManageBean.GoodsManageData();
        bean10.setName("产品管理");
        bean10.setCount("0");
        bean10.setType("2");
        bean10.setImage(R.mipmap.goods_image2);

        GoodsManageBean.GoodsManageData bean11 = new GoodsManageBean.GoodsManageData();
        bean11.setName("会员卡管理");
        bean11.setCount("0");
        bean11.setType("3");
        bean11.setImage(R.mipmap.goods_image3);

        GoodsManageBean.GoodsManageData bean12 = new GoodsManageBean.GoodsManageData();
        bean12.setName("优惠券管理");
        bean12.setCount("0");
        bean12.setType("4");
        bean12.setImage(R.mipmap.goods_image4);

        itemList.add(bean9);
        itemList.add(bean10);
        itemList.add(bean11);
        itemList.add(bean12);

    }


    private void setRecyclerView(RecyclerView recycler_view, List<GoodsManageBean.GoodsManageData> itemList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new GoodsManageItemAdapter(this, itemList);
        adapter.setOnGoodsManageClickListener(new GoodsManageItemAdapter.OnGoodsManageClickListener() {
            @Override
            public void onClick(GoodsManageBean.GoodsManageData bean) {
                // Routes by type string. A type outside "1" to "4" does nothing.
                String index = bean.getType();


                if (index.equals("1")) {
                    Intent intent0 = new Intent(GoodsManageActivity.this, ServiceManageActivity.class);
                    startActivity(intent0);
                } else if (index.equals("2")) {
                    Intent intent1 = new Intent(GoodsManageActivity.this, ProductManageActivity.class);
                    startActivity(intent1);
                } else if (index.equals("3")) {
                    Intent intent2 = new Intent(GoodsManageActivity.this, VipCardMangeActivity.class);
                    startActivity(intent2);
                } else if (index.equals("4")) {
                    Intent intent3 = new Intent(GoodsManageActivity.this, CouponManageActivity2.class);
                    startActivity(intent3);
                }

            }
        });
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

    }

    @Override
    public void onGoodsManageList(GoodsManageBean bean) {

        if (bean.getCode().equals("200")){
            List<GoodsManageBean.GoodsManageData> dataList = bean.getData();
            // For each server item, every local row with the same type takes its count. For
            // example, an item with type "3" and count "5" sets the membership-card row to "5".
            // Server types with no local row are ignored, and local rows missing from the response
            // keep their previous count. If the response repeats a type, the last count wins.
            for (GoodsManageBean.GoodsManageData item:dataList){
                String type = item.getType();
                for (GoodsManageBean.GoodsManageData local:itemList){
                    if (type.equals(local.getType())){
                        local.setCount(item.getCount());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

    }
}
