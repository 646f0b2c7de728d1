/*
 * Builds and sends a card top-up order for a member and a card that are already chosen and passed
 * in as the "vipData" and "cardData" extras. The user types the discountable sum, the
 * non-discountable sum and the validity days, and picks sellers and at most one coupon on picker
 * screens that answer through onActivityResult. The user may also add a remark or a manual price.
 * updatePrice keeps price, paid and customPrice in step with the sum and the coupon, and
 * modeify_price overrides paid and customPrice. finish checks the input and posts the JSON from
 * getJsonData through the presenter, whose answer comes to onOpenOrder; the member's coupon count
 * is fetched once at the start and shown by onVipInfo.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * Tops up one member's given card ("cardData" of "vipData"): the same type "3" order as
 * OpenOrderCardChargeActivity, with the member and the card already chosen.
 */
public class OpenOrderCardChargeNewActivity extends BaseActivity<OpenOptPersenter, OpenOptModel> implements OpenOptContract.View {

    private SellerSelectItemAdapter adapter4;
    private List<SellerSelectBean.SellerSelectData> itemList4 = new ArrayList<>();//销售人员数据
    /**
     * Null until the seller picker first answers; finish reads null as no seller chosen.
     */
    private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;//选好的销售人员数据
    private CouponSelectItemAdapter adapter6;
    private List<CouponSelectBean.CouponSelectData> itemList6 = new ArrayList<>();//优惠券数据
    /**
     * This also decides whether updatePrice subtracts a discount; it is null when no coupon has
     * been chosen or the coupon has been deleted.
     */
    private CouponSelectBean.CouponSelectData selCouponData;//选好的优惠券数据

    private TextView text_price, text_truly_price, text_coupon_info, text_remark;
    private RelativeLayout layout_remark;
    private EditText edit_discount_sum, edit_undiscount_sum, edit_vailyday_sum;

    private CardSelectBean.CardSelectData selCardData;
    private VipSelectBean.VipSelectData selVipData;
    /**
     * All three start at "0" and are strings because they go into the request body as typed or
     * computed.
     */
    private String price = "0", paid = "0", customPrice = "0";
    private String remark;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_card_charge_new;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        selCardData = (CardSelectBean.CardSelectData) getIntent().getSerializableExtra("cardData");
        // Both extras are required: vipData is dereferenced at once, and selCardData is read later
        // in getJsonData.
        VipDetailBean.VipDetailData vipData = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipData");
        // The member detail only carries cuInfoId, which also stands for the member's user id.
        selVipData = new VipSelectBean.VipSelectData();
        selVipData.setNickName(vipData.getNickName());
        selVipData.setLoginName(vipData.getLoginName());
        selVipData.setCuInfoId(vipData.getCuInfoId());
        selVipData.setCustomerUserId(vipData.getCuInfoId());

        text_price = findViewById(R.id.text_price);
        text_truly_price = findViewById(R.id.text_truly_price);
        text_coupon_info = findViewById(R.id.text_coupon_info);
        layout_remark = findViewById(R.id.layout_remark);
        text_remark = findViewById(R.id.text_remark);
        ((TextView) findViewById(R.id.text_vip_name)).setText(selVipData.getNickName() + "     " + selVipData.getLoginName());

        edit_discount_sum = findViewById(R.id.edit_discount_sum);
        edit_undiscount_sum = findViewById(R.id.edit_undiscount_sum);
        edit_vailyday_sum = findViewById(R.id.edit_vailyday_sum);
        // Repricing runs on every keystroke, so the amount due always matches the box.
        edit_discount_sum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePrice(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter4 = new SellerSelectItemAdapter(this, itemList4);
        adapter4.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {
            // Positions match in both lists because onActivityResult fills itemList4 from
            // selSellerList; deleting every seller leaves an empty list, not null.
            @Override
            public void onItemDelete(int position) {
                itemList4.remove(position);
                selSellerList.remove(position);
                adapter4.notifyDataSetChanged();
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview4), adapter4);

        // The card is fixed here, so its row has no delete.
        List<CardSelectBean.CardSelectData> itemList5 = new ArrayList<>();
        itemList5.add(selCardData);
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview5), new VipCardOpenSelItemAdapter(this, itemList5, false));

        adapter6 = new CouponSelectItemAdapter(this, itemList6);
        adapter6.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList6.remove(position);
                // Removing the coupon also clears selCouponData and reprices, so its discount no
                // longer applies.
                selCouponData = null;
                adapter6.notifyDataSetChanged();
                updatePrice(edit_discount_sum.getText().toString());
            }
        });
        setRecyclerView((RecyclerView) findViewById(R.id.recyclerview6), adapter6);

        // The answer arrives in onVipInfo and only fills in the coupon count.
        mPresenter.vip_info(SPHelper.getAppId(), selVipData.getCuInfoId());
    }

    private void setRecyclerView(RecyclerView recycler_view, RecyclerView.Adapter adapter) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(adapter);
    }

    /**
     * The amount due is the discountable sum typed in, less the coupon once that sum reaches the
     * coupon's minimum spend; as on OpenOrderCardChargeActivity, price, paid and customPrice follow it.
     */
    private void updatePrice(String sum) {
        if (TextUtils.isEmpty(sum)) {
            text_price.setText("应收：￥0.0");
            customPrice = price = paid = "0";
        } else if (selCouponData != null && isNumber(sum)
                && Float.parseFloat(sum) >= Float.parseFloat(selCouponData.getMinimumConsumption())) {
            float totalPrice = Float.parseFloat(sum) - Float.parseFloat(selCouponData.getDiscountSum());
            text_price.setText("应收：￥" + totalPrice);
            customPrice = price = paid = String.valueOf(totalPrice);
        } else {
            // A sum that does not parse, such as ".", lands here and is shown and stored as typed.
            text_price.setText("应收：￥" + sum);
            customPrice = price = paid = sum;
        }
    }

    /**
     * This keeps Float.parseFloat on the typed sum from throwing inside the condition of
     * updatePrice.
     */
    private boolean isNumber(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    public void remark_input(View view) {
        // The dialog opens with the current remark; an empty answer keeps the old remark and
        // leaves the row as it was.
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

    public void sell_man_select(View view) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "3");
        startActivityForResult(intent, 104);
        // The picker activity is created only after this method returns, so the static flag set
        // after the start call is already in place when the picker starts.
        SellerSelectActivity.isCanMultiSelect = true;
    }

    public void coupon_select(View view) {
        Intent intent = new Intent(this, OpenCouponListActivity.class);
        intent.putExtra("flag", "3");
        // The picker gets the member, the card, and flag "3", as the seller picker does.
        intent.putExtra("selVipData", selVipData);
        intent.putExtra("selCardData", selCardData);
        startActivityForResult(intent, 106);
        OpenCouponListActivity.isCanMultiSelect = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode, so the pickers must answer with
        // 104 and 106; a cancelled picker returns RESULT_CANCELED, which matches neither, so data
        // is never read.
        if (resultCode == 104) {//销售人员的返回
            selSellerList = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            itemList4.clear();
            itemList4.addAll(selSellerList);
            adapter4.notifyDataSetChanged();
        } else if (resultCode == 106) {//优惠券返回
            selCouponData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
            // Only one coupon is kept: the list is cleared before the new one is added, and the
            // amount is repriced for it.
            itemList6.clear();
            itemList6.add(selCouponData);
            adapter6.notifyDataSetChanged();
            updatePrice(edit_discount_sum.getText().toString());
        }
    }

    /** A manual price changes only paid and customPrice, as on OpenOrderCardChargeActivity. */
    public void modeify_price(View view) {
        ModifyPriceDialog dialog = new ModifyPriceDialog(this, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnContentInputListener(new ModifyPriceDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                text_truly_price.setText("完成  (￥" + number + ")");
                // price keeps the computed amount while paid and customPrice take the manual one;
                // the next edit of the sum or change of coupon runs updatePrice and sets all three
                // again.
                customPrice = paid = number;
            }
        });
        dialog.show();
    }

    /**
     * This takes a View, so it overloads Activity.finish() as a click handler rather than
     * replacing it.
     */
    public void finish(View view) {
        String discount_sum = edit_discount_sum.getText().toString();
        String undiscount_sum = edit_undiscount_sum.getText().toString();
        String vailyday_sum = edit_vailyday_sum.getText().toString();
        // An empty non-discountable sum and empty validity days are sent as "0"; only the
        // discountable sum is required.
        if (TextUtils.isEmpty(undiscount_sum)) {
            undiscount_sum = "0";
        }
        if (TextUtils.isEmpty(vailyday_sum)) {
            vailyday_sum = "0";
        }
        if (TextUtils.isEmpty(discount_sum)) {
            ToastUtils.showShortToast(this, "请输入充值的可打折金额");
        } else if (selSellerList == null) {
            ToastUtils.showShortToast(this, "请选择销售人员");
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    getJsonData(discount_sum, undiscount_sum, vailyday_sum).toString());
            mPresenter.open_order(requestBody);
        }
    }

    /** The body of OpenOrderCardChargeActivity's top-up order. */
    private JSONObject getJsonData(String discount_sum, String undiscount_sum, String vailyday_sum) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("type", "3");//卡充值
            data.put("customerUserId", selVipData.getCustomerUserId());

            JSONArray clerk_arr = new JSONArray();
            for (SellerSelectBean.SellerSelectData sellerData : selSellerList) {
                JSONObject jsonObject = new JSONObject();
                // Each seller's clerk id is sent under the key "goodsId".
                jsonObject.put("goodsId", sellerData.getClerkId());
                clerk_arr.put(jsonObject);
            }
            data.put("clerk", clerk_arr);

            JSONArray card_arr = new JSONArray();
            JSONObject card_object = new JSONObject();
            // The card goes in as a one-element shoppingCard array carrying both typed sums and
            // the validity days.
            card_object.put("goodsId", selCardData.getCuCardId());
            card_object.put("type", selCardData.getType());
            card_object.put("discountSum", discount_sum);
            card_object.put("srcSum", undiscount_sum);
            card_object.put("validityDays", vailyday_sum);
            card_arr.put(card_object);
            data.put("shoppingCard", card_arr);

            // The coupon key is left out altogether when no coupon is chosen.
            if (selCouponData != null) {
                JSONArray coupon_arr = new JSONArray();
                JSONObject coupon_object = new JSONObject();
                coupon_object.put("goodsId", selCouponData.getCuCouponId());
                coupon_arr.put(coupon_object);
                data.put("coupon", coupon_arr);
            }

            // With no remark entered, remark is null, and org.json's put removes the key instead
            // of storing a null.
            data.put("remark", remark);
            // These are the values last set by updatePrice or modeify_price; they are not
            // recomputed here.
            data.put("price", price);
            data.put("paid", paid);
            data.put("customPrice", customPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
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
        // Only a "200" answer fills in the coupon count; otherwise the text stays as laid out.
        if (bean.getCode().equals("200")) {
            text_coupon_info.setText("优惠券共" + bean.getData().getUseCouponNum() + "张");
        }
    }

    /**
     * This screen sends only vip_info and open_order, so the contract's other list and detail
     * callbacks have nothing to do.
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
        // On any other code the screen stays open with no message, as it does for request errors.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "会员卡充值成功");
            finish();
        }
    }
}
