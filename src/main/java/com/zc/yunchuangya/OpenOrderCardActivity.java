/*
 * Runs a screen that opens an order selling a membership card. The user picks a member, one card,
 * one or more salespeople and at most one coupon, then submits. Each pick comes from a separate
 * selector activity opened with startActivityForResult and returned through onActivityResult,
 * which stores it in a sel* field and shows it in one of three RecyclerView lists. The amount due
 * lives in price, paid and customPrice: it is recomputed when the card or coupon changes and
 * overridden by the modify-price dialog. finish(View) checks the required picks and posts
 * getJsonData() through the presenter, and onOpenOrder closes the screen when the reply code is
 * "200".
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
import com.zc.yunchuangya.adapter.SellerSelectItemAdapter;
import com.zc.yunchuangya.adapter.VipCardOpenSelItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.OpenOptContract;
import com.zc.yunchuangya.model.OpenOptModel;
import com.zc.yunchuangya.persenter.OpenOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ModifyPriceDialog;
import com.zc.yunchuangya.view.ServiceRemarkDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办卡开单
 */
public class OpenOrderCardActivity extends BaseActivity<OpenOptPersenter, OpenOptModel> implements OpenOptContract.View {
    private TextView text_price, text_truly_price, text_vip_name, text_coupon_info;
    private RecyclerView recyclerview4, recyclerview5, recyclerview6;
    private SellerSelectItemAdapter adapter4;
    /**
     * Backing list of adapter4. It holds the same sellers, in the same order, as selSellerList, so
     * a row position indexes both.
     */
    private List<SellerSelectBean.SellerSelectData> itemList4 = new ArrayList<>();
    private VipCardOpenSelItemAdapter adapter5;
    private List<CardSelectBean.CardSelectData> itemList5 = new ArrayList<>();
    private CouponSelectItemAdapter adapter6;
    private List<CouponSelectBean.CouponSelectData> itemList6 = new ArrayList<>();
    private String remark;
    private RelativeLayout layout_remark;
    private TextView text_remark;
    /**
     * Member passed in by the caller, or null. When present, the member is fixed and vip_select
     * does nothing.
     */
    private VipDetailBean.VipDetailData vipDetailBean;
    private VipSelectBean.VipSelectData selVipData;
    private CardSelectBean.CardSelectData selCardData;
    private CouponSelectBean.CouponSelectData selCouponData;
    private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;
    /**
     * Sent as-is in the order JSON. Card and coupon changes set all three together; the manual
     * price dialog replaces only paid and customPrice.
     */
    private String price, paid, customPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_card;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        // The extra is optional, so vipDetailBean stays null when the screen is opened without a
        // member.
        vipDetailBean = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipDetailBean");
        text_price = (TextView) findViewById(R.id.text_price);
        text_truly_price = (TextView) findViewById(R.id.text_truly_price);
        text_vip_name = (TextView) findViewById(R.id.text_vip_name);
        text_coupon_info = (TextView) findViewById(R.id.text_coupon_info);
        recyclerview4 = (RecyclerView) findViewById(R.id.recyclerview4);
        setRecyclerView4(recyclerview4, itemList4);
        recyclerview5 = (RecyclerView) findViewById(R.id.recyclerview5);
        setRecyclerView5(recyclerview5, itemList5);
        recyclerview6 = (RecyclerView) findViewById(R.id.recyclerview6);
        // adapter6 must exist before the block below, because that block calls
        // adapter6.notifyDataSetChanged().
        setRecyclerView6(recyclerview6, itemList6);
        layout_remark = (RelativeLayout) findViewById(R.id.layout_remark);
        text_remark = (TextView) findViewById(R.id.text_remark);
        if (vipDetailBean != null) {
            selVipData = new VipSelectBean.VipSelectData();
            selVipData.setNickName(vipDetailBean.getNickName());
            selVipData.setLoginName(vipDetailBean.getLoginName());
            selVipData.setCuInfoId(vipDetailBean.getCuInfoId());
            // The customer user id is filled from the same getCuInfoId() value as the member info
            // id.
            selVipData.setCustomerUserId(vipDetailBean.getCuInfoId());
            text_vip_name.setText(selVipData.getNickName() + "     " + selVipData.getLoginName());

            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();

            // The reply arrives in onVipInfo, which shows how many coupons the member has.
            mPresenter.vip_info(SPHelper.getAppId(), selVipData.getCuInfoId());
        }
    }

    /**
     * Deleting a seller removes the same index from itemList4 and selSellerList. onActivityResult
     * fills both from one returned list, so the indexes line up.
     */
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

    /**
     * The card list holds at most one entry. Deleting it also drops the coupon, since the discount
     * depends on the card. The label shows zero, but the price fields keep their last values, and
     * finish(View) then refuses to submit because selCardData is null.
     */
    private void setRecyclerView5(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter5 = new VipCardOpenSelItemAdapter(this, itemList, true);
        adapter5.setOnItemDeleteListener(new VipCardOpenSelItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                selCardData = null;
                adapter5.notifyDataSetChanged();
                text_price.setText("应收：￥0.0");
                selCouponData = null;
                itemList6.clear();
                adapter6.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter5);
    }

    /**
     * Removing the coupon puts the amount due back to the card's list price, if a card is still
     * chosen.
     */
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
                selCouponData = null;
                adapter6.notifyDataSetChanged();
                if (selCardData != null) {
                    text_price.setText("应收：￥" + selCardData.getPrice());
                    price = paid = customPrice = selCardData.getPrice();
                }
            }
        });
        recycler_view.setAdapter(adapter6);
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * The dialog opens with the current remark. Empty input is ignored, so an earlier remark is
     * kept.
     */
    public void remark_input(View v) {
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
     * Opens the member selector only when no member was passed in. The result comes back under
     * code 102.
     */
    public void vip_select(View v) {
        if (vipDetailBean == null) {
            Intent intent = new Intent(this, VipSelectActivity.class);
            intent.putExtra("flag", "2");
            startActivityForResult(intent, 102);
            VipSelectActivity.isCanMultiSelect = false;
        }
    }

    /**
     * Sellers may be multi-selected. The returned list replaces the previous selection instead of
     * adding to it.
     */
    public void sell_man_select(View v) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "2");
        startActivityForResult(intent, 104);
        SellerSelectActivity.isCanMultiSelect = true;
    }

    public void vip_card_select(View v) {
        Intent intent = new Intent(this, VipCardSelectActivity.class);
        intent.putExtra("flag", "2");
        startActivityForResult(intent, 105);
        VipCardSelectActivity.isCanMultiSelect = false;
    }

    /**
     * A coupon needs a member first. The chosen member and card go to the coupon list; the card
     * may still be null here.
     */
    public void coupon_select(View v) {
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请先选择会员");
        } else {
            Intent intent = new Intent(this, OpenCouponListActivity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("selVipData", selVipData);
            intent.putExtra("selCardData", selCardData);
            startActivityForResult(intent, 106);
            OpenCouponListActivity.isCanMultiSelect = false;
        }
    }

    /**
     * Branches on resultCode, not requestCode. Each selector must therefore finish with 102
     * (member), 104 (sellers), 105 (card) or 106 (coupon). Any other code, including a cancel,
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            //选择新会员
            VipSelectBean.VipSelectData selData = (VipSelectBean.VipSelectData) data.getSerializableExtra("selData");
            selVipData = selData;
            text_vip_name.setText(selData.getNickName() + "     " + selData.getLoginName());

            // The member's coupon count is fetched again for the new member.
            mPresenter.vip_info(SPHelper.getAppId(), selData.getCuInfoId());
            // Switching member clears the coupon, because it was chosen for the previous member,
            // and the amount due falls back to the card's list price.
            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();
            if (selCardData != null) {
                text_price.setText("应收：￥" + selCardData.getPrice());
                price = paid = customPrice = selCardData.getPrice();
            }
        } else if (resultCode == 104) {
            //选择销售人员
            ArrayList<SellerSelectBean.SellerSelectData> list = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            // selSellerList keeps the returned list itself, while itemList4 receives a copy of its
            // entries.
            selSellerList = list;
            itemList4.clear();
            itemList4.addAll(list);
            adapter4.notifyDataSetChanged();
        } else if (resultCode == 105) {
            //选择卡片
            CardSelectBean.CardSelectData selData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
            selCardData = selData;
            itemList5.clear();
            itemList5.add(selData);
            adapter5.notifyDataSetChanged();

            // The coupon was chosen for the previous card, so it is cleared along with its row.
            selCouponData = null;
            itemList6.clear();
            adapter6.notifyDataSetChanged();
            // The list price string is shown unchanged, so a card priced "100" displays as
            // "应收：￥100".
            text_price.setText("应收：￥" + selData.getPrice());
            price = paid = customPrice = selCardData.getPrice();
        } else if (resultCode == 106) {
            //选择优惠券
            CouponSelectBean.CouponSelectData selData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
            selCouponData = selData;
            itemList6.clear();
            itemList6.add(selData);
            adapter6.notifyDataSetChanged();

            // The coupon applies only when the card price reaches its minimum spend. For example,
            // card 100, minimum 50, discount 20 gives "应收：￥80.0", and all three price fields
            // become "80.0". A card of 30 against a minimum of 50 keeps the coupon selected but
            // charges the full 30. Float.parseFloat throws NumberFormatException if any of these
            // strings is not numeric.
            if (selCardData != null) {
                final float cardPrice = Float.parseFloat(selCardData.getPrice());
                final float minPrice = Float.parseFloat(selData.getMinimumConsumption());
                final float reducePrice = Float.parseFloat(selData.getDiscountSum());
                if (cardPrice >= minPrice) {
                    text_price.setText("应收：￥" + (cardPrice - reducePrice));
                    price = paid = customPrice = String.valueOf(cardPrice - reducePrice);
                } else {
                    text_price.setText("应收：￥" + selCardData.getPrice());
                    price = paid = customPrice = selCardData.getPrice();
                }
            }
        }
    }

    public void modeify_price(View v) {
        // Touching outside does not dismiss the dialog, so the user must confirm or cancel it
        // explicitly.
        ModifyPriceDialog dialog = new ModifyPriceDialog(this, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnContentInputListener(new ModifyPriceDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                text_truly_price.setText("完成  (￥" + number + ")");
                // price is left at the computed amount, so the order carries both the computed
                // price and the manual one.
                customPrice = paid = number;
            }
        });
        dialog.show();
    }

    /**
     * Checks run in the order member, card, sellers, and only the first missing one is reported.
     * selSellerList stays null until the seller selector returns, but a list emptied by deletions
     * still passes.
     */
    public void finish(View view) {
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请选择会员");
        } else if (selCardData == null) {
            ToastUtils.showShortToast(this, "请选择要购买的卡片");
        } else if (selSellerList == null) {
            ToastUtils.showShortToast(this, "请选择销售人员");
        } else {
            // The JSON is sent as an application/json request body. The result arrives in
            // onOpenOrder.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    getJsonData().toString());
            mPresenter.open_order(requestBody);
        }
    }

    /**
     * Builds the order payload with type "2". Each seller becomes an object whose goodsId holds
     * the clerk id. The card is a one-element shoppingCard array. The coupon key appears only when
     * a coupon is chosen. org.json's put with a null value removes the key, so remark is left out
     * when none was entered.
     */
    private JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("type", "2");
            data.put("customerUserId", selVipData.getCustomerUserId());

            JSONArray clerk_arr = new JSONArray();
            for (SellerSelectBean.SellerSelectData sellerData : selSellerList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", sellerData.getClerkId());
                clerk_arr.put(jsonObject);
            }
            data.put("clerk", clerk_arr);

            JSONArray card_arr = new JSONArray();
            JSONObject card_object = new JSONObject();
            card_object.put("goodsId", selCardData.getCardId());
            card_object.put("type", selCardData.getType());
            card_arr.put(card_object);
            data.put("shoppingCard", card_arr);

            if (selCouponData != null) {
                JSONArray coupon_arr = new JSONArray();
                JSONObject coupon_object = new JSONObject();
                coupon_object.put("goodsId", selCouponData.getCuCouponId());
                coupon_arr.put(coupon_object);
                data.put("coupon", coupon_arr);
            }

            data.put("remark", remark);
            data.put("price", price);
            data.put("paid", paid);
            data.put("customPrice", customPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loading and error callbacks do nothing, so a failed request gives no feedback on this
     * screen.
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
        // Any code other than "200" leaves the coupon count text unchanged.
        if (bean.getCode().equals("200")) {
            text_coupon_info.setText("优惠券共" + bean.getData().getCouponNum() + "张");
        }
    }

    /**
     * The card and coupon callbacks are not used here, because the selectors return their picks
     * directly.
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
        // Activity.finish() closes the screen; it is not the finish(View) submit handler. A
        // non-"200" reply keeps the screen open with no message.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "办卡开单成功");
            finish();
        }
    }
}
