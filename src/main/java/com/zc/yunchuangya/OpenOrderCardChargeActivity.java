/*
 * Builds and submits a member-card recharge order. The member, one card, an optional coupon and
 * the sellers are picked in child activities started with startActivityForResult. Their results
 * come back through onActivityResult, which fills the lists behind three RecyclerViews. The amount
 * due is held in three shared strings, price, paid and customPrice: the text watcher, the coupon
 * result and the delete listeners rewrite all three together, while the price dialog changes only
 * paid and customPrice. finish(View) checks the selections, serializes them through getJsonData
 * and sends them with the presenter's open_order; onOpenOrder closes the screen when the code is
 * "200".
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

public class OpenOrderCardChargeActivity extends BaseActivity<OpenOptPersenter, OpenOptModel> implements OpenOptContract.View {

    /**
     * Seller rows shown in the list; the delete listener removes the same index here and from
     * selSellerList, so both lists must keep the same order and length.
     */
    private RecyclerView recyclerview4;
    private SellerSelectItemAdapter adapter4;
    private List<SellerSelectBean.SellerSelectData> itemList4 = new ArrayList<>();//销售人员数据
    /**
     * Stays null until the seller picker returns; finish(View) will not submit while it is null.
     */
    private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;//选好的销售人员数据

    private RecyclerView recyclerview5;
    private VipCardOpenSelItemAdapter adapter5;
    private List<CardSelectBean.CardSelectData> itemList5 = new ArrayList<>();//会员卡数据
    /**
     * Set by result 105 and cleared when the card row is deleted; it is also passed to the coupon
     * picker.
     */
    private CardSelectBean.CardSelectData selCardData;//选好的会员卡数据

    private RecyclerView recyclerview6;
    private CouponSelectItemAdapter adapter6;
    private List<CouponSelectBean.CouponSelectData> itemList6 = new ArrayList<>();//优惠券数据
    /**
     * When non-null, the text watcher applies this coupon's minimum spend and discount to the
     * typed sum.
     */
    private CouponSelectBean.CouponSelectData selCouponData;//选好的优惠券数据

    private TextView text_price,text_vip_name;
    private TextView text_coupon_info;
    private TextView text_card_info;
    private TextView text_truly_price;
    /**
     * The string "0" stands for "no amount entered"; the coupon result skips recalculation while
     * it holds that value.
     */
    private String price = "0";//应收款

    private String remark;//备注
    private RelativeLayout layout_remark;
    private TextView text_remark;

    private EditText edit_discount_sum,edit_undiscount_sum,edit_vailyday_sum;
    /**
     * Both start as null and are set equal to price on every recalculation; only the modify-price
     * dialog sets them apart from price.
     */
    private String paid,customPrice;//实收款

    /**
     * Either built from the intent's vipDetailBean or returned by the member picker; the card
     * picker, coupon picker and submission all require it.
     */
    private VipSelectBean.VipSelectData selVipData;
    private VipDetailBean.VipDetailData vipDetailBean;//会员信息

    /**
     * Extras are not read here; initView reads vipDetailBean from getIntent() itself.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_card_charge;
    }

    @Override
    public void initPresenter() {
        // Connects presenter, view and model so presenter results reach onVipInfo and onOpenOrder.
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        // Optional extra; when present, the member is preselected and no member picker is needed.
        vipDetailBean = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipDetailBean");

        edit_discount_sum = findViewById(R.id.edit_discount_sum);
        edit_undiscount_sum = findViewById(R.id.edit_undiscount_sum);
        edit_vailyday_sum = findViewById(R.id.edit_vailyday_sum);
        edit_discount_sum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field, or a lone decimal point, resets all three amounts to "0". Later
                // code checks for the string "0" to mean that no amount has been entered.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(".")){
                    if (selCouponData!=null){
                        float cardPrice = Float.parseFloat(s.toString());
                        float minPrice = Float.parseFloat(selCouponData.getMinimumConsumption());
                        float reducePrice = Float.parseFloat(selCouponData.getDiscountSum());
                        // Example: typed 100 with minimum 80 and discount 20 gives 80.0; typed 50
                        // stays 50 because it is below the minimum.
                        if (cardPrice>=minPrice){
                            float totalPrice = cardPrice - reducePrice;
                            text_price.setText("应收：￥"+totalPrice);//应收款
                            customPrice = price = paid = String.valueOf(totalPrice);//实收款
                        }else{
                            text_price.setText("应收：￥"+s.toString());//应收款
                            customPrice = price = paid = s.toString();//实收款
                        }
                    }else{
                        text_price.setText("应收：￥"+s.toString());//应收款
                        customPrice = price = paid = s.toString();//实收款
                    }

                }else{
                    text_price.setText("应收：￥0.0");//应收款
                    customPrice = price = paid = "0";//实收款
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Looked up after the watcher is attached; the watcher only runs on a text change, by
        // which time this field is set.
        text_price = findViewById(R.id.text_price);//应收款
        text_truly_price = findViewById(R.id.text_truly_price);//完成
        text_vip_name = findViewById(R.id.text_vip_name);//会员
        text_coupon_info = findViewById(R.id.text_coupon_info);//会员优惠券统计
        text_card_info = findViewById(R.id.text_card_info);//会员卡统计

        recyclerview4 = findViewById(R.id.recyclerview4);
        setRecyclerView4(recyclerview4,itemList4);
        recyclerview5 = findViewById(R.id.recyclerview5);
        setRecyclerView5(recyclerview5,itemList5);
        recyclerview6 = findViewById(R.id.recyclerview6);
        // The coupon adapter is created here, and that must happen before the preset-member block
        // below calls adapter6.notifyDataSetChanged().
        setRecyclerView6(recyclerview6,itemList6);

        layout_remark = findViewById(R.id.layout_remark);
        text_remark = findViewById(R.id.text_remark);

        if (vipDetailBean!=null){
            // Copies only the fields later code reads; cuInfoId fills both the info id and
            // customerUserId, and getJsonData sends the latter as the member.
            selVipData = new VipSelectBean.VipSelectData();
            selVipData.setNickName(vipDetailBean.getNickName());
            selVipData.setLoginName(vipDetailBean.getLoginName());
            selVipData.setCuInfoId(vipDetailBean.getCuInfoId());
            selVipData.setCustomerUserId(vipDetailBean.getCuInfoId());

            text_vip_name.setText(selVipData.getNickName()+"     "+selVipData.getLoginName());

            selCouponData = null;//清除默认选中优惠券
            itemList6.clear();
            adapter6.notifyDataSetChanged();//刷新优惠券
            // Asks for the member summary; the counts appear when onVipInfo is called.
            mPresenter.vip_info(SPHelper.getAppId(),selVipData.getCuInfoId());
        }
    }

    /**
     * Builds the seller list. A delete removes the row from the shown list and from selSellerList
     * at the same position.
     */
    private void setRecyclerView4(RecyclerView recycler_view,List<SellerSelectBean.SellerSelectData> itemList) {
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
     * Builds the card list. It holds at most one entry, because result 105 clears it before adding
     * the chosen card.
     */
    private void setRecyclerView5(RecyclerView recycler_view,List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter5 = new VipCardOpenSelItemAdapter(this, itemList, true);
        adapter5.setOnItemDeleteListener(new VipCardOpenSelItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                // A coupon is picked against the selected card (selCardData is passed to the
                // coupon picker). So removing the card also drops the chosen coupon, and the
                // amount is worked out again from the typed sum without it.
                selCardData = null;
                adapter5.notifyDataSetChanged();

                selCouponData = null;//清除默认选中优惠券
                itemList6.clear();
                adapter6.notifyDataSetChanged();//刷新优惠券
                // Setting the text to its current value fires onTextChanged, so the amount is
                // recomputed without the coupon.
                edit_discount_sum.setText(edit_discount_sum.getText());
            }
        });
        recycler_view.setAdapter(adapter5);
    }

    /**
     * Builds the coupon list. On delete, the amount goes back to the typed sum, the same as the
     * watcher's no-coupon branch.
     */
    private void setRecyclerView6(RecyclerView recycler_view,List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter6 = new CouponSelectItemAdapter(this,itemList);
        adapter6.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
              itemList.remove(position);
              selCouponData = null;
              adapter6.notifyDataSetChanged();
                // Recomputed here directly instead of through setText, but with the same empty and
                // "." rules as the watcher.
                String truly_price = edit_discount_sum.getText().toString();
                if (!TextUtils.isEmpty(truly_price) && !truly_price.equals(".")){
                    text_price.setText("应收：￥"+truly_price);
                    customPrice = price = paid = truly_price;
                }else{
                    text_price.setText("应收：￥0.0");
                    customPrice = price = paid = "0";
                }
            }
        });
        recycler_view.setAdapter(adapter6);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void remark_input(View view) {
        // The dialog opens with the current remark, so an existing note can be edited.
        ServiceRemarkDialog dialog = new ServiceRemarkDialog(this, R.style.CustomDialog,remark);
        dialog.setOnContentInputListener(new ServiceRemarkDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                // An empty entry is ignored, so it cannot clear a remark that was set before.
                if (!TextUtils.isEmpty(number)){
                    layout_remark.setVisibility(View.VISIBLE);
                    text_remark.setText(number);
                    remark = number;
                }
            }
        });
        dialog.show();
    }

    /**
     * Member picker in single-selection mode; the flag "3" is also passed to the seller, card and
     * coupon pickers.
     */
    public void vip_select(View view) {
        Intent intent = new Intent(this, VipSelectActivity.class);
        intent.putExtra("flag", "3");
        startActivityForResult(intent, 102);
        VipSelectActivity.isCanMultiSelect = false;
    }

    public void sell_man_select(View view) {
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "3");
        startActivityForResult(intent, 104);
        // Unlike the other pickers, the seller picker allows several selections, and its result is
        // a whole list.
        SellerSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Needs a member first, because the card picker receives selVipData.
     */
    public void vip_card_select(View view) {
        if (selVipData==null){
            ToastUtils.showShortToast(this,"请先选择会员");
        }else{
            Intent intent = new Intent(this, OpenCardListActivity.class);
            intent.putExtra("flag", "3");
            intent.putExtra("selVipData",selVipData);
            startActivityForResult(intent, 105);
            OpenCardListActivity.isCanMultiSelect = false;
        }
    }

    /**
     * The coupon picker receives both the member and the current card; selCardData may still be
     * null here.
     */
    public void coupon_select(View view) {
        if (selVipData==null){
            ToastUtils.showShortToast(this,"请先选择会员");
        }else{
            Intent intent = new Intent(this, OpenCouponListActivity.class);
            intent.putExtra("flag", "3");
            intent.putExtra("selVipData",selVipData);
            intent.putExtra("selCardData",selCardData);
            startActivityForResult(intent, 106);
            OpenCouponListActivity.isCanMultiSelect = false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode values 102, 104, 105 and 106, the same numbers used as request
        // codes when the pickers are started.
        if (resultCode==102){//选择会员的返回
            VipSelectBean.VipSelectData selData = (VipSelectBean.VipSelectData) data.getSerializableExtra("selData");
            selVipData = selData;
            text_vip_name.setText(selData.getNickName()+"     "+selData.getLoginName());

            // Refreshes the coupon and card counts for the newly chosen member through onVipInfo.
            mPresenter.vip_info(SPHelper.getAppId(),selData.getCuInfoId());

            // A new member invalidates the coupon, which belongs to the previous member, and its
            // discount. The card list is left as it is.
            selCouponData = null;//清除默认选中优惠券
            itemList6.clear();
            adapter6.notifyDataSetChanged();//刷新优惠券
            edit_discount_sum.setText(edit_discount_sum.getText());
        }else if (resultCode==104){//销售人员的返回
            // Replaces any earlier seller selection completely; itemList4 gets a copy of the
            // items, and selSellerList keeps the returned list.
            ArrayList<SellerSelectBean.SellerSelectData> list = (ArrayList<SellerSelectBean.SellerSelectData>) data.getSerializableExtra("selList");
            selSellerList = list;
            itemList4.clear();
            itemList4.addAll(list);
            adapter4.notifyDataSetChanged();
        }else if (resultCode==105){//会员卡的返回
            // A new card replaces the old one, but unlike card deletion it keeps the current
            // coupon.
            CardSelectBean.CardSelectData selData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
            selCardData = selData;
            itemList5.clear();
            itemList5.add(selData);
            adapter5.notifyDataSetChanged();
        }else if (resultCode==106){//优惠券返回
            CouponSelectBean.CouponSelectData selData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
            selCouponData = selData;
            itemList6.clear();
            itemList6.add(selData);
            adapter6.notifyDataSetChanged();
            // The discount is applied to the typed sum, not to a price that a previous coupon has
            // already reduced. "0" means there is no amount to reduce yet. Below the minimum
            // spend, the amount is the typed sum.
            if (!price.equals("0")){
                String typed = edit_discount_sum.getText().toString();
                float cardPrice = Float.parseFloat(typed);
                float minPrice = Float.parseFloat(selData.getMinimumConsumption());
                float reducePrice = Float.parseFloat(selData.getDiscountSum());
                // Example: typed "100", minimum "80", discount "20" gives 80.0; typed "60" keeps
                // 60 as the amount.
                if (cardPrice>=minPrice){
                    float totalPrice = cardPrice - reducePrice;
                    text_price.setText("应收：￥"+totalPrice);//应收款
                            customPrice = price = paid = String.valueOf(totalPrice);//实收款
                }else{
                    text_price.setText("应收：￥"+typed);//应收款
                    customPrice = price = paid = typed;//实收款
                }
            }
        }
    }

    /**
     * Overrides only paid and customPrice and the finish label; price keeps the computed amount,
     * so both are sent. A later edit of the sum resets paid and customPrice to price, but the
     * label keeps the custom amount.
     */
    public void modeify_price(View view) {
        ModifyPriceDialog dialog = new ModifyPriceDialog(this,R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnContentInputListener(new ModifyPriceDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                text_truly_price.setText("完成  (￥"+number+")");
                customPrice = paid = number;
            }
        });
        dialog.show();
    }

    /**
     * Blank non-discount and validity fields become "0". The checks run in the order member, card,
     * discountable sum, sellers, and only the first one that fails shows a toast.
     */
    public void finish(View view) {
            String discount_sum = edit_discount_sum.getText().toString();
            String undiscount_sum = edit_undiscount_sum.getText().toString();
            String vailyday_sum = edit_vailyday_sum.getText().toString();
            if (TextUtils.isEmpty(undiscount_sum)){
                undiscount_sum = "0";
            }
            if (TextUtils.isEmpty(vailyday_sum)){
                vailyday_sum = "0";
            }
            if (selVipData==null){
                ToastUtils.showShortToast(this,"请选择会员");
            }else if (selCardData==null){
                ToastUtils.showShortToast(this,"请选择要充值的卡片");
            }else if (TextUtils.isEmpty(discount_sum)){
                ToastUtils.showShortToast(this,"请输入充值的可打折金额");
            }else if (selSellerList==null){
                ToastUtils.showShortToast(this,"请选择销售人员");
            }else{
                // The JSON object is sent as a string body with media type application/json; the
                // reply arrives in onOpenOrder.
                RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), getJsonData(discount_sum,undiscount_sum,vailyday_sum).toString());
                mPresenter.open_order(requestBody);
            }
    }

    /**
     * Builds the order: type "3", the member's customerUserId, a clerk array with each seller's
     * clerk id under "goodsId", a one-card shoppingCard array holding the three sums, an optional
     * coupon array, the remark and the three amounts. On a JSONException it logs the trace and
     * returns whatever fields were put so far.
     */
    private JSONObject getJsonData(String discount_sum, String undiscount_sum, String vailyday_sum) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("type", "3");//卡充值
            data.put("customerUserId", selVipData.getCustomerUserId());//会员

            JSONArray clerk_arr = new JSONArray();
            // One entry is added for each selected seller, in list order; selSellerList is
            // non-null here because finish(View) checks it first.
            for (SellerSelectBean.SellerSelectData sellerData:selSellerList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId",sellerData.getClerkId());
                clerk_arr.put(jsonObject);
            }
            data.put("clerk",clerk_arr);

            JSONArray card_arr = new JSONArray();
            JSONObject card_object = new JSONObject();
            card_object.put("goodsId", selCardData.getCuCardId());
            card_object.put("type", selCardData.getType());
            card_object.put("discountSum",discount_sum);
            card_object.put("srcSum",undiscount_sum);
            card_object.put("validityDays",vailyday_sum);
            card_arr.put(card_object);
            data.put("shoppingCard",card_arr);

            // The coupon key is sent only when a coupon is chosen.
            if (selCouponData!=null) {
                JSONArray coupon_arr = new JSONArray();
                JSONObject coupon_object = new JSONObject();
                coupon_object.put("goodsId", selCouponData.getCuCouponId());
                coupon_arr.put(coupon_object);
                data.put("coupon",coupon_arr);
            }

            // With org.json, putting a null value removes the key, so a missing remark, or a paid
            // or customPrice still null, is left out of the body.
            data.put("remark",remark);
            data.put("price",price);
            data.put("paid",paid);
            data.put("customPrice",customPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loading and error callbacks are empty, so presenter errors leave the screen unchanged.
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

    /**
     * Only code "200" updates the counts; any other code leaves the previous labels.
     */
    @Override
    public void onVipInfo(VipDetailBean bean) {
        if (bean.getCode().equals("200")){
            text_coupon_info.setText("优惠券共"+bean.getData().getCouponNum()+"张");
            text_card_info.setText("会员卡共"+bean.getData().getMcNum()+"张");
        }
    }

    /**
     * These list and detail callbacks are required by the contract; this screen does nothing with
     * them.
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

    /**
     * On "200", a toast is shown and the no-argument Activity.finish() closes the screen; any
     * other code leaves it open with no message.
     */
    @Override
    public void onOpenOrder(BaseBean bean) {
        if (bean.getCode().equals("200")){
            ToastUtils.showShortToast(this,"会员卡充值成功");
            finish();
        }
    }
}
