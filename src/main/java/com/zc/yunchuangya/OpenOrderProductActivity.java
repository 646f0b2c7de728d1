/*
 * Builds a product order from several picker screens and hands it on to be settled. Each picker is
 * started with its own request code, and onActivityResult tells the answers apart by result code.
 * Each answer replaces the matching selection field and refills the list behind that section's
 * RecyclerView. Changing the member drops the chosen card and coupon, and changing the products
 * drops at least the coupon, because both were chosen against the earlier state. finish(View)
 * checks products, member and clerks, then packs every selection into an OpenOrderServiceBean for
 * the next screen, whose result 107 closes this one.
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
import com.zc.yunchuangya.adapter.VipCardOpenSelItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.OpenOrderServiceBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.OpenOptContract;
import com.zc.yunchuangya.model.OpenOptModel;
import com.zc.yunchuangya.persenter.OpenOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ServiceRemarkDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品开单: the member, the products with their numbers, the member's card and coupon, the clerks
 * and sellers and a remark; OpenProductNextActivity settles it and answers 107 when done.
 */
public class OpenOrderProductActivity extends BaseActivity<OpenOptPersenter, OpenOptModel> implements OpenOptContract.View {
    /**
     * Member detail passed in by the caller; null when the screen opens with no member, and then
     * no default member is set.
     */
    private VipDetailBean.VipDetailData vipDetailBean;
    private TextView text_price, text_vip_card_info, text_coupon_info, text_vip_name, text_remark;
    private RelativeLayout layout_remark;
    private ProductSelectItemAdapter adapter2;
    private SellerSelectItemAdapter adapter3, adapter4;
    private VipCardOpenSelItemAdapter adapter5;
    private CouponSelectItemAdapter adapter6;
    /**
     * The itemList fields are the adapters' own backing lists, so they are cleared and refilled in
     * place rather than replaced. Replacing them would leave the adapters showing the old objects.
     */
    private List<ProductSelectBean.ProductSelectData> itemList2 = new ArrayList<>(); //产品
    private List<SellerSelectBean.SellerSelectData> itemList3 = new ArrayList<>(); //服务者
    private List<SellerSelectBean.SellerSelectData> itemList4 = new ArrayList<>(); //销售者
    private List<CardSelectBean.CardSelectData> itemList5 = new ArrayList<>(); //会员卡
    private List<CouponSelectBean.CouponSelectData> itemList6 = new ArrayList<>(); //优惠券
    private VipSelectBean.VipSelectData selVipData;
    private CardSelectBean.CardSelectData selCardData;
    private CouponSelectBean.CouponSelectData selCouponData;
    /**
     * The picker results, null until the matching picker first answers. These are the lists handed
     * on in finish(View), and each is kept in step with its itemList copy.
     */
    private ArrayList<ProductSelectBean.ProductSelectData> productList;
    private ArrayList<SellerSelectBean.SellerSelectData> selClerkList;
    private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;
    private String remark;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_product;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        vipDetailBean = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipDetailBean");
        text_price = findViewById(R.id.text_price);
        text_vip_name = findViewById(R.id.text_vip_name);
        text_vip_card_info = findViewById(R.id.text_vip_card_info);
        text_coupon_info = findViewById(R.id.text_coupon_info);
        layout_remark = findViewById(R.id.layout_remark);
        text_remark = findViewById(R.id.text_remark);

        // A product row delete removes from both lists at the same index, reprices, and drops the
        // card and coupon, since those no longer match the new product set.
        adapter2 = new ProductSelectItemAdapter(this, itemList2);
        adapter2.setOnItemDeleteListener(new ProductSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // itemList2 and productList hold the same products in the same order.
                itemList2.remove(position);
                // productList is non-null here, because itemList2 only gets rows once result 101
                // has set productList.
                productList.remove(position);
                adapter2.notifyDataSetChanged();
                getTotalPrice();
                clearCard();
                clearCoupon();
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview2), adapter2);

        adapter3 = new SellerSelectItemAdapter(this, itemList3);
        adapter3.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Deleting a clerk or a seller only keeps the shown list and the selection
                // aligned; the price does not change.
                itemList3.remove(position);
                selClerkList.remove(position);
                adapter3.notifyDataSetChanged();
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview3), adapter3);

        adapter4 = new SellerSelectItemAdapter(this, itemList4);
        adapter4.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList4.remove(position);
                selSellerList.remove(position);
                adapter4.notifyDataSetChanged();
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview4), adapter4);

        adapter5 = new VipCardOpenSelItemAdapter(this, itemList5, true);
        adapter5.setOnItemDeleteListener(new VipCardOpenSelItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The card list holds at most one row, so deleting any row means deleting the
                // selection.
                clearCard();
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview5), adapter5);

        adapter6 = new CouponSelectItemAdapter(this, itemList6);
        adapter6.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                clearCoupon();
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview6), adapter6);

        if (vipDetailBean != null) { //默认会员
            // As on the other order screens, the detail only carries cuInfoId, which also stands
            // for the member's user id.
            selVipData = new VipSelectBean.VipSelectData();
            selVipData.setNickName(vipDetailBean.getNickName());
            selVipData.setLoginName(vipDetailBean.getLoginName());
            selVipData.setCuInfoId(vipDetailBean.getCuInfoId());
            selVipData.setCustomerUserId(vipDetailBean.getCuInfoId());
            text_vip_name.setText(selVipData.getNickName() + "     " + selVipData.getLoginName());
            // The member's card and coupon counts arrive later in onVipInfo.
            mPresenter.vip_info(SPHelper.getAppId(), selVipData.getCuInfoId());
        }
    }

    /**
     * Shared setup for all five lists: a vertical layout with default animations and a fixed size.
     */
    private void setRecyclerView(RecyclerView recycler_view, RecyclerView.Adapter adapter) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(adapter);
    }

    /**
     * Resets the card selection and its one-row list; the coupon is left untouched.
     */
    private void clearCard() {
        selCardData = null;
        itemList5.clear();
        adapter5.notifyDataSetChanged();
    }

    /**
     * Resets the coupon selection and its one-row list.
     */
    private void clearCoupon() {
        selCouponData = null;
        itemList6.clear();
        adapter6.notifyDataSetChanged();
    }

    /** Each product's price times its number. */
    private void getTotalPrice() {
        float totalPrice = 0.00f; //应付
        if (productList != null) {
            for (ProductSelectBean.ProductSelectData productData : productList) {
                // An empty number counts as 1. For example, price "12.5" with num "2" adds 25.0,
                // and price "3" with an empty num adds 3.0, for a total of 28.0. A price that is
                // not a number makes Float.parseFloat throw.
                String num = TextUtils.isEmpty(productData.getNum()) ? "1" : productData.getNum();
                totalPrice += Float.parseFloat(productData.getPrice()) * Float.parseFloat(num);
            }
        }
        // The float is printed through string concatenation, so 28 shows as "28.0". Sums of float
        // prices can also show rounding digits.
        text_price.setText("应付：￥" + totalPrice);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * The dialog opens with the current remark. An empty entry is ignored, so the earlier remark
     * and its view stay as they were.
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

    /**
     * Products may be picked in bulk. The picker's static flag is set right after the start call;
     * the new activity is only created after this click handler returns, so it still sees the
     * value.
     */
    public void product_select(View view) {
        Intent intent = new Intent(this, ProductSelectActivity.class);
        intent.putExtra("flag", "1");
        startActivityForResult(intent, 101);
        ProductSelectActivity.isCanMultiSelect = true;
    }

    /**
     * A single member may be picked. The answer comes back as result 102.
     */
    public void vip_select(View view) {
        Intent intent = new Intent(this, VipSelectActivity.class);
        intent.putExtra("flag", "5");
        startActivityForResult(intent, 102);
        VipSelectActivity.isCanMultiSelect = false;
    }

    /**
     * Clerks and sellers use the same picker, with flag "1" for clerks and "7" for sellers. Their
     * answers are told apart by result codes 103 and 104.
     */
    public void seller_select(View view) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "1");
        startActivityForResult(intent, 103);
        SellerSelectActivity.isCanMultiSelect = false;
    }

    public void sell_man_select(View view) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "7");
        startActivityForResult(intent, 104);
        SellerSelectActivity.isCanMultiSelect = false;
    }

    /**
     * A card can only be chosen once a member is set, because the picker is given that member.
     */
    public void vip_card_select(View view) {
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请先选择会员");
        } else {
            Intent intent = new Intent(this, OpenCardProductListActivity.class);
            intent.putExtra("flag", "1");
            intent.putExtra("selVipData", selVipData);
            startActivityForResult(intent, 105);
            OpenCardProductListActivity.isCanMultiSelect = false;
        }
    }

    /**
     * The coupon picker receives the member, the card and the product list. The card and the
     * product list may still be null at this point.
     */
    public void coupon_select(View view) {
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请先选择会员");
        } else {
            Intent intent = new Intent(this, OpenCouponProductListActivity.class);
            intent.putExtra("flag", "1");
            intent.putExtra("selVipData", selVipData);
            intent.putExtra("selCardData", selCardData);
            intent.putExtra("productList", productList);
            startActivityForResult(intent, 106);
            OpenCouponProductListActivity.isCanMultiSelect = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Told apart by the pickers' result codes, as on the service order.
        if (resultCode == 101) { //产品
            // The picked list becomes productList, and itemList2 is refilled with the same
            // elements so both keep the same order for deletes.
            ArrayList<ProductSelectBean.ProductSelectData> list = (ArrayList<ProductSelectBean.ProductSelectData>) data.getSerializableExtra("selList");
            productList = list;
            itemList2.clear();
            itemList2.addAll(list);
            adapter2.notifyDataSetChanged();
            // The coupon was picked against the earlier products.
            clearCoupon();
            getTotalPrice();
        } else if (resultCode == 102) { //会员
            // A new member replaces the old one. The old member's card and coupon are dropped, and
            // the counts are fetched again for the new member.
            VipSelectBean.VipSelectData selData = (VipSelectBean.VipSelectData) data.getSerializableExtra("selData");
            selVipData = selData;
            text_vip_name.setText(selData.getNickName() + "     " + selData.getLoginName());
            clearCard();
            clearCoupon();
            mPresenter.vip_info(SPHelper.getAppId(), selData.getCuInfoId());
        } else if (resultCode == 103) { //服务者
            selClerkList = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            itemList3.clear();
            itemList3.addAll(selClerkList);
            adapter3.notifyDataSetChanged();
        } else if (resultCode == 104) { //销售者
            selSellerList = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            itemList4.clear();
            itemList4.addAll(selSellerList);
            adapter4.notifyDataSetChanged();
        } else if (resultCode == 105) { //会员卡
            // Only one card is kept, so the list is cleared before the single row is added.
            selCardData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
            itemList5.clear();
            itemList5.add(selCardData);
            adapter5.notifyDataSetChanged();
        } else if (resultCode == 106) { //优惠券
            // Only one coupon is kept, the same way as the card.
            selCouponData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
            itemList6.clear();
            itemList6.add(selCouponData);
            adapter6.notifyDataSetChanged();
        } else if (resultCode == 107) { //开单完成
            // The settle screen reports the order as done, so this screen closes too.
            finish();
        }
    }

    /**
     * The checks run in this order: products first, then member, then clerks. Sellers, card,
     * coupon and remark are optional and may be passed on as null.
     */
    public void finish(View view) {
        if (productList == null || productList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择产品");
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
        // The bean carries the selection lists and objects themselves; nothing is copied here
        // before they are put in the intent.
        OpenOrderServiceBean openBean = new OpenOrderServiceBean();
        openBean.setProductList(productList);
        openBean.setSelVipData(selVipData);
        openBean.setSelClerkList(selClerkList);
        openBean.setSelSellerList(selSellerList);
        openBean.setSelCardData(selCardData);
        openBean.setSelCouponData(selCouponData);
        openBean.setRemark(remark);
        Intent intent = new Intent(this, OpenProductNextActivity.class);
        intent.putExtra("openBean", openBean);
        startActivityForResult(intent, 107);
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
    public void onVipInfo(VipDetailBean bean) {
        // Only code "200" updates the counts; any other code leaves the earlier text in place.
        if (bean.getCode().equals("200")) {
            text_vip_card_info.setText("会员卡共" + bean.getData().getUseMcNum() + "张");
            text_coupon_info.setText("优惠券共" + bean.getData().getUseCouponNum() + "张");
        }
    }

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
