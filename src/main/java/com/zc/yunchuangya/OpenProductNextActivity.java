/*
 * Shows the second step of opening a product order: it takes the order draft passed in the intent,
 * lists its products, and works out the product total, the coupon reduction, the card's percentage
 * discount and the amount due. initData runs once from initView, and for cards of type "2" it also
 * decides whether the discountable or the non-discountable balance is preselected. The two pay
 * handlers switch that choice and recompute through updatePrice2, and the modify-price dialog
 * replaces the amount with a typed value; all three write the shared price, paid, customPrice and
 * paidPay strings. finish(View) turns those strings and the draft into JSON and sends it through
 * the presenter, and onOpenOrder closes the screen with result 107 on code "200".
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.OpenOrderServicePriceItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.OpenOrderServiceBean;
import com.zc.yunchuangya.bean.OpenOrderServicePriceBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.contract.OpenOptContract;
import com.zc.yunchuangya.model.OpenOptModel;
import com.zc.yunchuangya.persenter.OpenOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ModifyPriceDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the View of OpenOptContract; of its contract callbacks only onOpenOrder has a body.
 */
public class OpenProductNextActivity extends BaseActivity<OpenOptPersenter, OpenOptModel>  implements OpenOptContract.View{

    /**
     * text_info1 shows the product total, text_info2 the coupon reduction, text_info4 the card
     * discount percent, text_info5 the total reduction, text_info6 the computed amount and
     * text_info7 the typed amount; text_truly_price gets the typed amount after the 完成 label.
     */
    private TextView text_truly_price,
            text_info1,
            text_info2,
            text_info4,
            text_info5,
            text_info6,
            text_info7;

    /**
     * rl_product is hidden when no product rows were built, rl_info2 when no coupon is selected;
     * nothing makes them visible again.
     */
    private RelativeLayout rl_product,
        rl_info2;

    //商品列表
    private RecyclerView recyclerview2;

    private OpenOrderServicePriceItemAdapter adapter2;
    /**
     * Rows shown by adapter2, filled once in initData from the draft's products.
     */
    private List<OpenOrderServicePriceBean> itemList2 = new ArrayList<>();

    /**
     * Holds the two balance choices; visible only for a selected card of type "2".
     */
    private LinearLayout layout_discount_info;

    /**
     * Image views whose background switches between cb_shop_sel and cb_shop_unsel to mark which
     * balance is chosen.
     */
    private ImageView cb_can_discount,
            cb_undiscount;

    private TextView text_can_discount_sum,
            text_undiscount_sum;

    /**
     * Order draft read in initView; every later step reads it without a null check, so the
     * "openBean" extra must be present.
     */
    private OpenOrderServiceBean openBean;

    /**
     * Whether the discountable or the non-discountable balance covers the amount last checked;
     * they decide whether each pay handler may select its option.
     */
    private boolean isCanUseDiscount = false;
    private boolean isCanUseSrc =false;

    /**
     * Current balance choice. The card's percentage discount is applied whenever isUseSrc is
     * false, whether isUseDisCount is true or both are false; getJsonData uses isUseDisCount to
     * pick the discountSum or srcSum key.
     */
    private boolean isUseDisCount = true;
    private boolean isUseSrc = false;

    /**
     * price is the product total before reductions; paid is the computed or typed amount, set to
     * "0" when a type "2" balance pays; customPrice keeps that amount before zeroing; paidPay
     * follows paid except in the non-discountable branch, where it is not assigned. All four are
     * sent as strings.
     */
    private String price="0";
    private String paid="0";
    private String customPrice = "0";
    private String paidPay="0";


    /**
     * Left empty; the draft is read from getIntent() in initView instead.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_product_next;
    }

    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter, which open_order in finish(View) relies
        // on.
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {

        // The extra must be a serialized OpenOrderServiceBean; initData dereferences it right
        // away.
        openBean = (OpenOrderServiceBean) getIntent().getSerializableExtra("openBean");

        text_truly_price = findViewById(R.id.text_truly_price);

        recyclerview2 = findViewById(R.id.recyclerview2);
        // Must run before initData, because it creates adapter2, which initData notifies after
        // filling itemList2.
        setRecyclerView2(recyclerview2,itemList2);

        text_info1 = findViewById(R.id.text_info1);
        text_info2 = findViewById(R.id.text_info2);
        text_info4 = findViewById(R.id.text_info4);
        text_info5 = findViewById(R.id.text_info5);
        text_info6 = findViewById(R.id.text_info6);
        text_info7 = findViewById(R.id.text_info7);

        rl_product = findViewById(R.id.rl_product);
        rl_info2 = findViewById(R.id.rl_info2);

        layout_discount_info = findViewById(R.id.layout_discount_info);

        cb_can_discount = findViewById(R.id.cb_can_discount);
        cb_undiscount = findViewById(R.id.cb_undiscount);

        text_can_discount_sum= findViewById(R.id.text_can_discount_sum);
        text_undiscount_sum = findViewById(R.id.text_undiscount_sum);

        // Runs last because it writes to every view found above.
        initData();
    }

    //初始化数据
    private void initData(){
        // Copies name, unit price and quantity into display rows and notifies the adapter once
        // after the loop.
        ArrayList<ProductSelectBean.ProductSelectData> productList = openBean.getProductList();
        if(productList!=null){
            for(ProductSelectBean.ProductSelectData productData : productList){
                OpenOrderServicePriceBean itemBean = new OpenOrderServicePriceBean();
                itemBean.setName(productData.getName());
                itemBean.setPrice(productData.getPrice());
                itemBean.setNum(productData.getNum());
                itemList2.add(itemBean);
            }
            adapter2.notifyDataSetChanged();
        }

        // Also true when the product list is null, so the section is hidden then too.
        if(itemList2.size()==0){
            rl_product.setVisibility(View.GONE);
        }

        final CardSelectBean.CardSelectData cardData = openBean.getSelCardData();
        if(cardData!=null){
            // A selected card must have a non-null type; type "2" shows both remaining balances.
            if(cardData.getType().equals("2")){
                layout_discount_info.setVisibility(View.VISIBLE);

                text_can_discount_sum.setText("可折扣金额剩余 ："+"￥"+cardData.getDiscountSum());
                text_undiscount_sum.setText("不可折扣金额剩余 ："+"￥"+cardData.getSrcSum());

            }else{
                layout_discount_info.setVisibility(View.GONE);
            }
        }else{
            layout_discount_info.setVisibility(View.GONE);
        }

        // Kept as a string for the JSON "price" field; products 10 × 2 and 5 × 1 give 25.0, shown
        // as "￥25.0".
        float totalPrice = getTotalPrice(productList);
        price = String.valueOf(totalPrice);
        text_info1.setText("￥"+totalPrice);

        // Stays 0 when there is no coupon, its discountSum is empty, or its minimum is not met.
        float couponPrice = 0;
        CouponSelectBean.CouponSelectData couponData = openBean.getSelCouponData();
        if(couponData!=null){
            // Category "0" has no minimum: the reduction is the smaller of discountSum and the
            // total of the coupon's products, e.g. discountSum "30" with an applicable total of 20
            // gives 20.
            if(couponData.getCouponCateId().equals("0")){
                if(!TextUtils.isEmpty(couponData.getDiscountSum())) {
                    float total =getCouponPrice(productList);
                    float couponDiscountPrice = Float.parseFloat(couponData.getDiscountSum());
                    if(total>=couponDiscountPrice){
                        text_info2.setText("￥"+couponData.getDiscountSum());
                        couponPrice = Float.parseFloat(couponData.getDiscountSum());
                    }else{
                        text_info2.setText("￥"+total);
                        couponPrice = total;
                    }
                }
            }else{
                // Other categories need both fields; with either empty, text_info2 is left
                // untouched and the reduction is 0. The reduction applies only when the applicable
                // total reaches the minimum, e.g. minimum 50 and total 40 shows "￥0.0" and reduces
                // nothing.
                if (!TextUtils.isEmpty(couponData.getDiscountSum())
                        && !TextUtils.isEmpty(couponData.getMinimumConsumption())) {

                    float total = getCouponPrice(productList);
                    float consumption = Float.parseFloat(couponData.getMinimumConsumption());
                    if (total >= consumption) {
                        float couponDiscountPrice = Float.parseFloat(couponData.getDiscountSum());
                        if (total >= couponDiscountPrice) {
                            text_info2.setText("￥" + couponData.getDiscountSum());
                            couponPrice = Float.parseFloat(couponData.getDiscountSum());

                        } else {
                            text_info2.setText("￥" + total);
                            couponPrice = total;
                        }
                    } else {
                        text_info2.setText("￥0.0");
                    }
                }
            }

        }else{
            // Only here is the coupon row hidden; updatePrice2 never touches its visibility.
            rl_info2.setVisibility(View.GONE);
        }


        // A missing card, an empty discount or "0" all show "无"; otherwise the value is shown as a
        // percent, e.g. "85" becomes "85%".
        if (cardData != null) {
            if (!TextUtils.isEmpty(cardData.getDiscount())) {
                if (cardData.getDiscount().equals("0")) {
                    text_info4.setText("无");
                } else {
                    text_info4.setText(cardData.getDiscount() + "%");
                }
            } else {
                text_info4.setText("无");
            }
        } else {
            text_info4.setText("无");
        }


        // Only the coupon counts toward the shown reduction; the card's percentage discount is not
        // added.
        float totalReducePrice = couponPrice;
        text_info5.setText("￥"+totalReducePrice);

        // Coupon first, then the card percentage; isUseDisCount still holds its default true here,
        // so the first branch runs. E.g. 100 − 20 = 80, and discount "85" gives 80 × 85 / 100 =
        // 68.0. A discount of 0 means no discount, not a free order.
        float trulyPrice = totalPrice - totalReducePrice;

        if(isUseDisCount){
            if(cardData!=null&&!TextUtils.isEmpty(cardData.getDiscount())){
                float discount = Float.parseFloat(cardData.getDiscount());
                if(discount!=0)
                    trulyPrice = trulyPrice*discount/100;
            }

        }else if(!isUseSrc){
            if(cardData!=null&&!TextUtils.isEmpty(cardData.getDiscount())){
                float discount = Float.parseFloat(cardData.getDiscount());
                if(discount!=0)
                    trulyPrice = trulyPrice*discount/100;
            }
        }

        text_info6.setText("￥"+trulyPrice);

        // Both start at the computed amount; the block below may then set paid to "0".
        customPrice = String.valueOf(trulyPrice);
        paid = String.valueOf(trulyPrice);

        // For type "2" cards, the computed amount is checked against each balance. If the
        // discountable balance covers it, that source is chosen and nothing is left to pay (paid =
        // paidPay = "0"). Otherwise, the non-discountable balance is chosen if it covers the
        // amount. If neither covers it, both options stay unselected. isUseDisCount keeps its
        // default of true, paid keeps its value, and paidPay becomes paid.
        if(openBean.getSelCardData()!=null){
            // The selected card's type must be non-null here as well.
            if(openBean.getSelCardData().getType().equals("2")) {
                // An empty balance string counts as a balance of 0.
                float discountSum = 0;
                if(!TextUtils.isEmpty(cardData.getDiscountSum()))
                    discountSum = Float.parseFloat(cardData.getDiscountSum());

                float srcSum = 0;
                if(!TextUtils.isEmpty(cardData.getSrcSum()))
                    srcSum = Float.parseFloat(cardData.getSrcSum());

                // The comparison is strict, so a balance equal to the amount covers it, e.g.
                // amount 68 and discountSum "68" selects the discountable option.
                if(discountSum<trulyPrice){
                    cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);

                    isCanUseDiscount = false;
                    if(srcSum<trulyPrice){
                        cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        isCanUseSrc = false;
                        paidPay = paid;
                    }else{
                        isCanUseSrc = true;
                        cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);
                        cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        isUseDisCount = false;
                        isUseSrc = true;
                    }
                }else{
                    cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
                    cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);

                    isCanUseDiscount = true;
                    isUseDisCount = true;
                    isUseSrc = false;
                    paidPay = paid= "0";
                    // Recorded even when the discountable balance is chosen, so the user can still
                    // switch to the non-discountable one.
                    if(srcSum<trulyPrice){
                        isCanUseSrc = false;
                    }else {
                        isCanUseSrc = true;
                    }

                }
            }else{
                // Cards of other types have no balance choice, so the full computed amount is due.
                paidPay = paid;
            }

        }else{
            paidPay = paid;
        }

    }

    //商品价格
    private float getTotalPrice(ArrayList<ProductSelectBean.ProductSelectData> productList) {
        // Returns 0 for a null or empty list; each price and num string must parse as a float, and
        // a fractional num is accepted.
        float totalPrice = 0;
        if (productList != null && productList.size() > 0) {

            for (ProductSelectBean.ProductSelectData productData : productList) {
                float price = Float.parseFloat(productData.getPrice());
                float num = Float.parseFloat(productData.getNum());
                totalPrice += price * num;
            }
        }
        return totalPrice;
    }

    //优惠券适用的商品价格
    private float getCouponPrice(ArrayList<ProductSelectBean.ProductSelectData> productList) {
        // Called only when a coupon is selected and its product list is non-null. Sums price × num
        // of every draft product whose id matches an id in that list; a product matching two
        // entries counts twice. E.g. A 10 × 2 and B 5 × 1 with a coupon listing only A gives 20.
        float price = 0;
        CouponSelectBean.CouponSelectData couponData = openBean.getSelCouponData();
        List<CouponSelectBean.ProductData> couponProductList = couponData.getProduct();

        if (productList != null && productList.size() > 0) {

            for (ProductSelectBean.ProductSelectData productData : productList) {
                for (CouponSelectBean.ProductData data : couponProductList) {
                    if (productData.getProductId().equals(data.getProductId())) {
                        price += Float.parseFloat(productData.getPrice()) * Float.parseFloat(productData.getNum());
                    }
                }
            }
        }

        return price;
    }

    /**
     * When the discountable balance covers the amount, selects it and recomputes; otherwise it
     * clears both choices, shows a top-up hint and puts customPrice back into paid and paidPay,
     * undoing any earlier zeroing.
     */
    public void pay_can_discount(View v){
        if(isCanUseDiscount){
            isUseDisCount = true;
            isUseSrc = false;

            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);


            updatePrice2();
        }else{
            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);

            isUseDisCount = false;
            isUseSrc = false;
            ToastUtils.showShortToast(this,"可打折金额不足，请先充值");

            paidPay = paid=customPrice;
        }
    }

    /**
     * Same as pay_can_discount for the non-discountable balance; once selected, updatePrice2 runs
     * with isUseSrc true, so no card percentage is applied.
     */
    public void pay_undiscount(View v){
        if(isCanUseSrc){
            isUseDisCount = false;
            isUseSrc = true;

            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);

            updatePrice2();
        }else{
            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);

            isUseDisCount = false;
            isUseSrc = false;
            ToastUtils.showShortToast(this,"不可打折金额不足，请先充值");

            paidPay = paid=customPrice;
        }
    }

    /**
     * Repeats initData's price steps for the current choice, but leaves visibility, text_info4 and
     * the can-use flags alone. With the non-discountable balance chosen, 100 − 20 = 80 is shown
     * with no percentage, customPrice becomes "80.0", and a type "2" card then sets paid and
     * paidPay to "0".
     */
    private void updatePrice2(){

        ArrayList<ProductSelectBean.ProductSelectData> productList = openBean.getProductList();

        float totalPrice = getTotalPrice(productList);
        price = String.valueOf(totalPrice);

        float couponPrice = 0;
        CouponSelectBean.CouponSelectData couponData = openBean.getSelCouponData();
        if(couponData!=null){
            if(couponData.getCouponCateId().equals("0")){
                if(!TextUtils.isEmpty(couponData.getDiscountSum())) {
                    float total =getCouponPrice(productList);
                    float couponDiscountPrice = Float.parseFloat(couponData.getDiscountSum());
                    if(total>=couponDiscountPrice){
                        text_info2.setText("￥"+couponData.getDiscountSum());
                        couponPrice = Float.parseFloat(couponData.getDiscountSum());

                    }else{
                        text_info2.setText("￥"+total);
                        couponPrice = total;
                    }
                }
            }else{
                if (!TextUtils.isEmpty(couponData.getDiscountSum())
                        && !TextUtils.isEmpty(couponData.getMinimumConsumption())) {

                    float total = getCouponPrice(productList);
                    float consumption = Float.parseFloat(couponData.getMinimumConsumption());
                    if (total >= consumption) {
                        float couponDiscountPrice = Float.parseFloat(couponData.getDiscountSum());
                        if (total >= couponDiscountPrice) {
                            text_info2.setText("￥" + couponData.getDiscountSum());
                            couponPrice = Float.parseFloat(couponData.getDiscountSum());
                        } else {
                            text_info2.setText("￥" + total);
                            couponPrice = total;
                        }
                    } else {
                        text_info2.setText("￥0.0");
                    }
                }
            }

        }

        CardSelectBean.CardSelectData cardData = openBean.getSelCardData();

        float totalReducePrice = couponPrice;
        text_info5.setText("￥"+totalReducePrice);

        float trulyPrice = totalPrice - totalReducePrice;

        // Same rule as in initData: the percentage applies unless isUseSrc is true.
        if(isUseDisCount){
            if(cardData!=null){
                if(!TextUtils.isEmpty(cardData.getDiscount())){
                    float discount = Float.parseFloat(cardData.getDiscount());
                    if(discount!=0)
                        trulyPrice = trulyPrice*discount/100;
                }
            }
        }else if(!isUseSrc){
            if(cardData!=null){
                if(!TextUtils.isEmpty(cardData.getDiscount())){
                    float discount = Float.parseFloat(cardData.getDiscount());
                    if(discount!=0)
                        trulyPrice = trulyPrice*discount/100;
                }

            }
        }
        text_info6.setText("￥"+trulyPrice);
        paid = String.valueOf(trulyPrice);

        // Saved before zeroing, so a failed pay handler can later restore the amount.
        customPrice = paid;

        // For a type "2" card the chosen balance pays, so nothing is left due.
        if(openBean.getSelCardData()!=null){
            if(openBean.getSelCardData().getType().equals("2")) {
                paid = "0";
                paidPay = "0";
            }else{
                paidPay = paid;
            }
        }else{
            paidPay = paid;
        }

    }

    //商品列表
    private void setRecyclerView2(RecyclerView recycler_view, List<OpenOrderServicePriceBean> itemList) {
        // The adapter is built over the list passed in, so rows added to itemList2 later appear
        // once the adapter is notified.
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new OpenOrderServicePriceItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter2);
    }

    public void back(View v){
        onBackPressed();
    }

    public void modeify_price(View v){

        // Touching outside does not close the dialog, so only its own controls end input.
        ModifyPriceDialog dialog = new ModifyPriceDialog(this, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnContentInputListener(new ModifyPriceDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String content) {

                // The typed text must parse as a float; a non-numeric string throws
                // NumberFormatException.
                float trulyPrice = Float.parseFloat(content);


                text_truly_price.setText("完成  (￥"+content+")");
                // The typed value replaces the amount without recomputing price, which stays the
                // product total before reductions.
                customPrice = paid = content;

                //最后支付的金额
                text_info7.setText("￥"+paid);

                CardSelectBean.CardSelectData cardData = openBean.getSelCardData();

                //是否可用卡打折
                if(openBean.getSelCardData()!=null){
                    // The same balance check as in initData, made against the typed amount instead
                    // of the computed one.
                    if(openBean.getSelCardData().getType().equals("2")) {
                        float discountSum = 0;
                        if(!TextUtils.isEmpty(cardData.getDiscountSum()))
                            discountSum = Float.parseFloat(cardData.getDiscountSum());

                        float srcSum = 0;
                        if(!TextUtils.isEmpty(cardData.getSrcSum()))
                            srcSum = Float.parseFloat(cardData.getSrcSum());

                        if(discountSum<trulyPrice){
                            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);

                            isCanUseDiscount = false;

                            if(srcSum<trulyPrice){
                                cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                                cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                                isCanUseSrc = false;
                                paidPay = paid;

                            }else{
                                isCanUseSrc = true;
                                cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);
                                cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);

                                isUseDisCount = false;
                                isUseSrc = true;
                            }

                        }else{
                            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
                            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);

                            isCanUseDiscount = true;
                            isUseDisCount = true;
                            isUseSrc = false;
                            paidPay = paid="0";
                            if(srcSum<trulyPrice){
                                isCanUseSrc = false;
                            }else {
                                isCanUseSrc = true;
                            }
                        }
                    }else{
                        paidPay = paid;
                    }
                }else{
                    paidPay = paid;
                }

            }
        });

        dialog.show();
    }

    /**
     * An overload distinct from Activity.finish(); it sends the body as application/json, and the
     * reply comes back through onOpenOrder.
     */
    public void finish(View v){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData().toString());

        mPresenter.open_order(requestBody);
    }

    /**
     * Needs a selected member, as getSelVipData() is dereferenced. A JSONException is only
     * printed, and the object filled so far is still returned.
     */
    private JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            //开单类型
            data.put("type", "4");
            //会员ID
            data.put("customerUserId", openBean.getSelVipData().getCustomerUserId());

            // Staff ids go under "goodsId"; the array is left out when the list is null and sent
            // empty when the list is empty.
            if(openBean.getSelClerkList()!=null){
                JSONArray clerk_arr = new JSONArray();
                for(SellerSelectBean.SellerSelectData selectData : openBean.getSelClerkList()){
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("goodsId",selectData.getClerkId());
                    clerk_arr.put(jsonObject);
                }

                data.put("clerk",clerk_arr);
            }

            // Built the same way as the clerk array, from the seller list.
            if(openBean.getSelSellerList()!=null){
                JSONArray sales_arr = new JSONArray();
                for(SellerSelectBean.SellerSelectData selectData : openBean.getSelSellerList()){
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("goodsId",selectData.getClerkId());
                    sales_arr.put(jsonObject);
                }

                data.put("sales",sales_arr);
            }


            //产品
            if(openBean.getProductList()!=null){
                JSONArray product_arr = new JSONArray();
                for(ProductSelectBean.ProductSelectData productData : openBean.getProductList()){
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("goodsId",productData.getProductId());
                    // "paid" here is the unit price string, not price × num.
                    jsonObject.put("paid",productData.getPrice());
                    jsonObject.put("num",productData.getNum());
                    product_arr.put(jsonObject);
                }

                data.put("product",product_arr);

            }

            //使用卡
            if(openBean.getSelCardData()!=null){
                // Only a type "2" card adds an object; other types send an empty useCard array.
                JSONArray card_arr = new JSONArray();//使用卡
                String type = openBean.getSelCardData().getType();

                if(type.equals("2")){//折扣卡
                    org.json.JSONObject card_object = new org.json.JSONObject();
                    card_object.put("goodsId", openBean.getSelCardData().getCuCardId());
                    // The key follows isUseDisCount, so with both choices cleared it is srcSum;
                    // either way the value is price, the total before coupon and discount.
                    if(isUseDisCount){
                        card_object.put("discountSum",price);
                    }else{
                        card_object.put("srcSum",price);
                    }
                    card_object.put("type", type);
                    card_arr.put(card_object);
                }
                data.put("useCard", card_arr);
            }

            //使用优惠券
            if(openBean.getSelCouponData()!=null){

                JSONArray coupon_arr = new JSONArray();
                // Only the one selected coupon is sent.
                org.json.JSONObject coupon_object = new org.json.JSONObject();
                coupon_object.put("goodsId",openBean.getSelCouponData().getCuCouponId());
                coupon_arr.put(coupon_object);
                data.put("coupon",coupon_arr);
            }

            data.put("remark", openBean.getRemark());

            // Sent as the strings last written by initData, a pay handler or the price dialog.
            data.put("price", price);
            data.put("paid", paid);

            //自己设置的金额
            data.put("customPrice", customPrice);

            data.put("paidPay", paidPay);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The loading and error callbacks have no body, so no progress or error text is shown here.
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
     * The member, card and coupon callbacks of the shared contract are left empty on this screen.
     */
    @Override
    public void onVipInfo(VipDetailBean bean) {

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
        // Only code "200" acts; any other code leaves the screen open with no message. The code
        // must be non-null.
        if(bean.getCode().equals("200")){
            ToastUtils.showShortToast(this,"产品开单成功");
            // Set before finish() so the calling screen receives 107 as the result code.
            setResult(107);
            finish();
        }
    }
}
