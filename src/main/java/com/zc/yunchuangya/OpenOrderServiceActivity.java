/*
 * Drives an order-entry screen for a service order: the user picks services, products, a member,
 * service staff, sales staff, a member card, a coupon and a remark, and each choice is kept both
 * as a field and in the list behind one of six RecyclerViews. Picks are made on separate screens
 * started for a result, and onActivityResult routes each returned result code to the matching
 * field and list. Changing services, products or the member drops the card or coupon chosen
 * against the old state. Prices are re-summed into the payable label after each change.
 * finish(View) checks the required picks, bundles everything into an OpenOrderServiceBean and
 * hands it to the next screen.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CouponSelectItemAdapter;
import com.zc.yunchuangya.adapter.ProductSelectItemAdapter;
import com.zc.yunchuangya.adapter.SellerSelectItemAdapter;
import com.zc.yunchuangya.adapter.ServiceSelectItemAdapter;
import com.zc.yunchuangya.adapter.VipCardOpenSelItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.OpenOrderServiceBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.OpenOptContract;
import com.zc.yunchuangya.model.OpenOptModel;
import com.zc.yunchuangya.persenter.OpenOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ServiceRemarkDialog;

import java.util.ArrayList;
import java.util.List;

public class OpenOrderServiceActivity extends BaseActivity<OpenOptPersenter, OpenOptModel> implements OpenOptContract.View {
    /**
     * Member passed in by the caller under "vipDetailBean"; when present it becomes the default
     * member in initView.
     */
    private VipDetailBean.VipDetailData vipDetailBean;
    private TextView text_price, text_truly_price, text_vip_card_info, text_coupon_info, text_vip_name, text_remark;
    private RecyclerView recyclerview1, recyclerview2, recyclerview3, recyclerview4, recyclerview5, recyclerview6;
    private ServiceSelectItemAdapter adapter1;
    private ProductSelectItemAdapter adapter2;
    private SellerSelectItemAdapter adapter3, adapter4;
    private VipCardOpenSelItemAdapter adapter5;
    private CouponSelectItemAdapter adapter6;
    /**
     * The six itemList fields back the six adapters and are filled with clear/addAll, so each
     * adapter keeps the same list object for the screen's lifetime.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<>(); //服务
    private List<ProductSelectBean.ProductSelectData> itemList2 = new ArrayList<>(); //商品
    private List<SellerSelectBean.SellerSelectData> itemList3 = new ArrayList<>(); //服务者
    private List<SellerSelectBean.SellerSelectData> itemList4 = new ArrayList<>(); //销售者
    private List<CardSelectBean.CardSelectData> itemList5 = new ArrayList<>(); //开卡服务
    private List<CouponSelectBean.CouponSelectData> itemList6 = new ArrayList<>();  //优惠券
    /**
     * Current member; null until one is chosen or defaulted, and both card and coupon selection
     * refuse to open while it is null.
     */
    private VipSelectBean.VipSelectData selVipData;
    /**
     * At most one card; itemList5 holds the same object as its single entry, or is empty when this
     * is null.
     */
    private CardSelectBean.CardSelectData selCardData;
    private CouponSelectBean.CouponSelectData selCouponData;
    /**
     * Null until the first service result; after that it is the list returned by the picker and
     * stays index-aligned with itemList1, because a delete removes the same position from both.
     */
    private ArrayList<ServiceSelectBean.ServiceSelectData> serviceList;
    private ArrayList<ProductSelectBean.ProductSelectData> productList;
    /**
     * Clerk and seller lists follow the same pattern as serviceList, aligned with itemList3 and
     * itemList4.
     */
    private ArrayList<SellerSelectBean.SellerSelectData> selClerkList;
    private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;
    private RelativeLayout layout_remark;
    private String remark;

    /**
     * Left empty; the incoming member is read from getIntent() in initView instead.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_service;
    }

    @Override
    public void initPresenter() {
        // Binds this screen as the view and mModel as the model, so presenter replies come back
        // through the OpenOptContract.View callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Returns null when the extra is absent, and then the block below is skipped and no member
        // is preset.
        vipDetailBean = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipDetailBean");
        text_price = findViewById(R.id.text_price);
        text_truly_price = findViewById(R.id.text_truly_price);
        text_vip_card_info = findViewById(R.id.text_vip_card_info);
        text_coupon_info = findViewById(R.id.text_coupon_info);
        //recyclerview1 服务
        recyclerview1 = findViewById(R.id.recyclerview1);
        // Every adapter must exist before the default-member block below, which calls adapter5 and
        // adapter6; moving that block above these setup calls would throw a NullPointerException.
        setRecyclerView1(recyclerview1, itemList1);
        //recyclerview2 商品
        recyclerview2 = findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2, itemList2);
        text_vip_name = findViewById(R.id.text_vip_name);
        //recyclerview3 服务者
        recyclerview3 = findViewById(R.id.recyclerview3);
        setRecyclerView3(recyclerview3, itemList3);
        //recyclerview4 销售者
        recyclerview4 = findViewById(R.id.recyclerview4);
        setRecyclerView4(recyclerview4, itemList4);
        //recyclerview5 开卡服务
        recyclerview5 = findViewById(R.id.recyclerview5);
        setRecyclerView5(recyclerview5, itemList5);
        //recyclerview6 优惠券
        recyclerview6 = findViewById(R.id.recyclerview6);
        setRecyclerView6(recyclerview6, itemList6);

        layout_remark = findViewById(R.id.layout_remark);
        text_remark = findViewById(R.id.text_remark);

        if (vipDetailBean != null) { //默认会员
            selVipData = new VipSelectBean.VipSelectData();
            selVipData.setNickName(vipDetailBean.getNickName());
            selVipData.setLoginName(vipDetailBean.getLoginName());
            // Both ids are filled from the same cuInfoId value of the passed detail.
            selVipData.setCuInfoId(vipDetailBean.getCuInfoId());
            selVipData.setCustomerUserId(vipDetailBean.getCuInfoId());
            text_vip_name.setText(selVipData.getNickName() + "     " + selVipData.getLoginName());
            // Mirrors the member branch of onActivityResult, so a preset member starts with no
            // card or coupon, exactly like a freshly picked one.
            selCardData = null;
            itemList5.clear();
            adapter5.notifyDataSetChanged();
            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();
            // Requests the member's details; the answer arrives in onVipInfo, which fills the card
            // and coupon count labels.
            mPresenter.vip_info(SPHelper.getAppId(), selVipData.getCuInfoId());
        }
    }

    /**
     * Each setRecyclerView method follows this pattern: vertical list, default animator, an
     * adapter over the given list, and a delete listener that trims the shown list plus any
     * parallel selection list before refreshing.
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter1 = new ServiceSelectItemAdapter(this, itemList);
        adapter1.setOnItemDeleteListener(new ServiceSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                // Removing the same index keeps serviceList aligned with itemList1; itemList holds
                // copies of serviceList's elements, so both must shrink together.
                serviceList.remove(position);
                adapter1.notifyDataSetChanged();

                // Must run after the removal so the deleted service's price is no longer in the
                // sum.
                getTotalPrice();
                // Card and coupon were chosen on screens that received the old service and product
                // lists, so they are discarded when those lists change.
                selCardData = null;
                itemList5.clear();
                adapter5.notifyDataSetChanged();
                selCouponData = null;
                itemList6.clear();
                adapter6.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter1);
    }

    private void setRecyclerView2(RecyclerView recycler_view, List<ProductSelectBean.ProductSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new ProductSelectItemAdapter(this, itemList);
        adapter2.setOnItemDeleteListener(new ProductSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                productList.remove(position);
                adapter2.notifyDataSetChanged();

                // Same as the service delete: re-sum, then drop card and coupon chosen against the
                // old product list.
                getTotalPrice();
                selCardData = null;
                itemList5.clear();
                adapter5.notifyDataSetChanged();
                selCouponData = null;
                itemList6.clear();
                adapter6.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter2);
    }

    private void setRecyclerView3(RecyclerView recycler_view, List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter3 = new SellerSelectItemAdapter(this, itemList);
        adapter3.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Staff deletes change no price and leave card and coupon untouched.
                itemList.remove(position);
                selClerkList.remove(position);
                adapter3.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter3);
    }

    private void setRecyclerView4(RecyclerView recycler_view, List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter4 = new SellerSelectItemAdapter(this, itemList);
        adapter4.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                selSellerList.remove(position);
                adapter4.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter4);
    }

    private void setRecyclerView5(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The third argument is passed to the adapter unchanged; its meaning lives in
        // VipCardOpenSelItemAdapter.
        adapter5 = new VipCardOpenSelItemAdapter(this, itemList, true);
        adapter5.setOnItemDeleteListener(new VipCardOpenSelItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                // The list holds at most the one chosen card, so deleting a row also clears the
                // selection field.
                selCardData = null;
                adapter5.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter5);
    }

    private void setRecyclerView6(RecyclerView recycler_view, List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter6 = new CouponSelectItemAdapter(this, itemList);
        adapter6.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                // Same single-entry rule as the card list.
                selCouponData = null;
                adapter6.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter6);
    }

    /**
     * Sums service prices, then product prices, into the payable label. For example, services "30"
     * and "20.5" plus product "10" give 60.5f, shown as "应付：￥60.5"; whole sums print with ".0". A
     * null or non-numeric price string makes Float.parseFloat throw.
     */
    private void getTotalPrice() {
        float totalPrice = 0.00f; //应付
        // Either list may still be null if its picker has not yet returned.
        if (serviceList != null && serviceList.size() > 0) {
            for (ServiceSelectBean.ServiceSelectData serviceData : serviceList) {
                float price = Float.parseFloat(serviceData.getPrice());
                totalPrice += price;
            }
        }

        if (productList != null && productList.size() > 0) {
            for (ProductSelectBean.ProductSelectData productData : productList) {
                float price = Float.parseFloat(productData.getPrice());
                totalPrice += price;
            }
        }
        text_price.setText("应付：￥" + totalPrice);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * The dialog opens with the current remark. An empty entry is ignored, so the previous remark
     * and the visibility of its row stay as they were.
     */
    public void remark_input(View view) {
        ServiceRemarkDialog dialog = new ServiceRemarkDialog(this, R.style.CustomDialog, remark);
        dialog.setOnContentInputListener(new ServiceRemarkDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                if (!TextUtils.isEmpty(number)) {
                    layout_remark.setVisibility(View.VISIBLE);
                    text_remark.setText(number);
                    remark = number;
                }
            }
        });
        dialog.show();
    }

    public void service_select(View view) {
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        intent.putExtra("flag", "1");
        // isCanMultiSelect is a static field on the target screen, so the value set here stays in
        // place for any later launch of that screen from elsewhere.
        startActivityForResult(intent, 100);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    public void product_select(View view) {
        Intent intent = new Intent(this, ProductSelectActivity.class);
        intent.putExtra("flag", "1");
        startActivityForResult(intent, 101);
        ProductSelectActivity.isCanMultiSelect = true;
    }

    public void seller_select(View view) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "1");
        // Clerks and salespeople both come from SellerSelectActivity; only the flag extra and the
        // request code (103 vs 104) differ, and the result code the picker returns decides which
        // list is filled.
        startActivityForResult(intent, 103);
        SellerSelectActivity.isCanMultiSelect = false;
    }

    public void vip_select(View view) {
        Intent intent = new Intent(this, VipSelectActivity.class);
        intent.putExtra("flag", "6");
        startActivityForResult(intent, 102);
        VipSelectActivity.isCanMultiSelect = false;
    }

    public void sell_man_select(View view) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "7");
        startActivityForResult(intent, 104);
        SellerSelectActivity.isCanMultiSelect = false;
    }

    public void vip_card_select(View view) {
        // Cards are listed per member, so a member is required first.
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请先选择会员");
        } else {
            Intent intent = new Intent(this, OpenCardServiceListActivity.class);
            intent.putExtra("flag", "1");
            intent.putExtra("selVipData", selVipData);
            // Current services and products go along so the card screen sees what is being
            // ordered; either may be null.
            intent.putExtra("serviceList", serviceList);
            intent.putExtra("productList", productList);
            startActivityForResult(intent, 105);
            OpenCardServiceListActivity.isCanMultiSelect = false;
        }
    }

    public void coupon_select(View view) {
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请先选择会员");
        } else {
            Intent intent = new Intent(this, OpenCouponServiceListActivity.class);
            intent.putExtra("flag", "1");
            intent.putExtra("selVipData", selVipData);
            // The coupon screen also receives the chosen card, which may be null.
            intent.putExtra("selCardData", selCardData);
            intent.putExtra("serviceList", serviceList);
            intent.putExtra("productList", productList);
            startActivityForResult(intent, 106);
            OpenCouponServiceListActivity.isCanMultiSelect = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branching is on resultCode, not requestCode, so each picker must return a code matching
        // the branch below. A cancelled screen returns RESULT_CANCELED (0), which matches no
        // branch, so a null data intent is never read.
        if (resultCode == 100) { //服务

            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            // The field keeps the returned list itself, while itemList1 gets its elements copied
            // in, which keeps the two aligned for deletes.
            serviceList = list;
            itemList1.clear();
            itemList1.addAll(list);
            adapter1.notifyDataSetChanged();
            // A new service set invalidates the card and the coupon, as in the delete listener.
            selCardData = null;
            itemList5.clear();
            adapter5.notifyDataSetChanged();
            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();

            // Same sum as getTotalPrice, but it iterates the new list directly before adding any
            // products.
            float totalPrice = 0.00f; //应付
            for (ServiceSelectBean.ServiceSelectData serviceData : list) {
                float price = Float.parseFloat(serviceData.getPrice());
                totalPrice += price;
            }
            if (productList != null && productList.size() > 0) {
                for (ProductSelectBean.ProductSelectData productData : productList) {
                    float price = Float.parseFloat(productData.getPrice());
                    totalPrice += price;
                }
            }
            text_price.setText("应付：￥" + totalPrice);
        } else if (resultCode == 101) { //商品

            ArrayList<ProductSelectBean.ProductSelectData> list = (ArrayList<ProductSelectBean.ProductSelectData>) data.getSerializableExtra("selList");
            productList = list;
            itemList2.clear();
            itemList2.addAll(list);
            adapter2.notifyDataSetChanged();
            // A new product list clears only the coupon; the chosen card is kept here, unlike the
            // product delete listener, which clears both.
            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();

            float totalPrice = 0.00f; //应付
            for (ProductSelectBean.ProductSelectData productData : list) {
                float price = Float.parseFloat(productData.getPrice());
                totalPrice += price;
            }
            if (serviceList != null && serviceList.size() > 0) {
                for (ServiceSelectBean.ServiceSelectData serviceData : serviceList) {
                    float price = Float.parseFloat(serviceData.getPrice());
                    totalPrice += price;
                }
            }
            text_price.setText("应付：￥" + totalPrice);
        } else if (resultCode == 102) { //会员

            VipSelectBean.VipSelectData selData = (VipSelectBean.VipSelectData) data.getSerializableExtra("selData");
            selVipData = selData;
            // Name and login name are shown separated by five spaces, matching the default-member
            // text in initView.
            text_vip_name.setText(selData.getNickName() + "     " + selData.getLoginName());
            // A different member means the previous card and coupon no longer apply; the fresh
            // detail request refreshes the count labels.
            selCardData = null;
            itemList5.clear();
            adapter5.notifyDataSetChanged();
            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();
            mPresenter.vip_info(SPHelper.getAppId(), selData.getCuInfoId());
        } else if (resultCode == 103) { //服务者

            ArrayList<SellerSelectBean.SellerSelectData> list = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            // Clerk and seller results replace their whole list; nothing else is reset and no
            // price changes.
            selClerkList = list;
            itemList3.clear();
            itemList3.addAll(list);
            adapter3.notifyDataSetChanged();
        } else if (resultCode == 104) { //销售者

            ArrayList<SellerSelectBean.SellerSelectData> list = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            selSellerList = list;
            itemList4.clear();
            itemList4.addAll(list);
            adapter4.notifyDataSetChanged();
        } else if (resultCode == 105) { //会员卡

            CardSelectBean.CardSelectData selData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
            selCardData = selData;
            // Clearing before adding keeps the card list at a single entry.
            itemList5.clear();
            itemList5.add(selData);
            adapter5.notifyDataSetChanged();
        } else if (resultCode == 106) { //优惠券

            CouponSelectBean.CouponSelectData selData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
            selCouponData = selData;
            itemList6.clear();
            itemList6.add(selData);
            adapter6.notifyDataSetChanged();
        } else if (resultCode == 107) { //开单完成
            finish();
        }
    }

    /**
     * Checks run in a fixed order (services, member, clerk), and only the first missing one is
     * reported; for example, with no services and no member only "请选择服务" appears. Products,
     * sellers, card, coupon and remark are optional and may be passed as null.
     */
    public void finish(View view) {
        if (serviceList == null || serviceList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择服务");
            return;
        }
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请选择会员");
            return;
        }
        if (selClerkList == null || selClerkList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择服务者");
            return;
        }

        Intent intent = new Intent(this, OpenServiceNextActivity.class);
        // Everything gathered on this screen travels as one extra, so the next screen does not
        // depend on this activity's fields.
        OpenOrderServiceBean openBean = new OpenOrderServiceBean();
        openBean.setServiceList(serviceList);
        openBean.setProductList(productList);
        openBean.setSelVipData(selVipData);
        openBean.setSelClerkList(selClerkList);
        openBean.setSelSellerList(selSellerList);
        openBean.setSelCardData(selCardData);
        openBean.setSelCouponData(selCouponData);
        openBean.setRemark(remark);
        intent.putExtra("openBean", openBean);
        startActivityForResult(intent, 107);
    }

    /**
     * Loading and error hooks are left empty; no progress or error message is shown here.
     */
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
    public void onVipInfo(VipDetailBean bean) {
        // The code is compared as the string "200"; any other code leaves the count labels as they
        // were.
        if (bean.getCode().equals("200")) {
            // Counts come from the member detail's usable-card and usable-coupon numbers and are
            // displayed as-is.
            text_vip_card_info.setText("会员卡共" + bean.getData().getUseMcNum() + "张");
            text_coupon_info.setText("优惠券共" + bean.getData().getUseCouponNum() + "张");
        }
    }

    /**
     * The list, detail and order callbacks are required by the contract but do nothing here; this
     * screen only requests vip_info.
     */
    @Override
    public void onVipCardList(CardSelectBean bean) {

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

    @Override
    public void onOpenOrder(BaseBean bean) {

    }
}
