/*
 * Runs the checkout step of a service order. It reads the order (services, products, chosen member
 * card, coupon, staff, remark) from the launching intent and shows the price lines. It also works
 * out the coupon deduction, the card services used, the card discount percentage and the amount
 * left to pay. initView builds all six lists and their adapters before initData fills them and
 * computes the first prices. Toggling card services, picking a balance or typing a custom price
 * rewrites the shared price strings and balance flags. finish then reads them through getJsonData
 * and sends the order through the presenter, whose reply arrives in onOpenOrder.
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
import com.zc.yunchuangya.adapter.OpenOrderServiceShowAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.OpenOrderServiceBean;
import com.zc.yunchuangya.bean.OpenOrderServicePriceBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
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
 * 服务开单结算
 */
public class OpenServiceNextActivity extends BaseActivity<OpenOptPersenter,OpenOptModel> implements OpenOptContract.View{

    /**
     * Section rows that initData hides with GONE when the list or value they would show is empty
     * or missing.
     */
    private RelativeLayout rl_info2, rl_product, rl_has_service, rl_free_service, rl_discount_service, rl_integal_service;
    private TextView text_truly_price;
    /**
     * Order data passed in the intent under "openBean". Every price method re-reads its service,
     * product, card and coupon lists, so it must be non-null from initView on.
     */
    private OpenOrderServiceBean openBean;

    /**
     * Order services as name/price rows, filled once in initData from openBean's service list.
     */
    private List<OpenOrderServicePriceBean> itemList1 = new ArrayList<OpenOrderServicePriceBean>();
    private RecyclerView recyclerview1;
    private OpenOrderServicePriceItemAdapter adapter1;

    /**
     * Order products as name/price/quantity rows, filled once in initData.
     */
    private List<OpenOrderServicePriceBean> itemList2 = new ArrayList<OpenOrderServicePriceBean>();
    private RecyclerView recyclerview2;
    private OpenOrderServicePriceItemAdapter adapter2;

    /**
     * Entries of the card's free-service list that isFreeServiceCanUse marked usable. Tapping one
     * toggles its selected flag, and selected entries are deducted from the price.
     */
    private List<CardSelectBean.ServiceData> itemList3 = new ArrayList<CardSelectBean.ServiceData>();
    private RecyclerView recyclerview3;
    private OpenOrderServiceShowAdapter adapter3;

    /**
     * Usable entries of the card's included-service list. Like itemList3, they are tappable, and
     * selected ones are deducted; one service cannot be selected in both lists at once.
     */
    private List<CardSelectBean.ServiceData> itemList4 = new ArrayList<CardSelectBean.ServiceData>();
    private RecyclerView recyclerview4;
    private OpenOrderServiceShowAdapter adapter4;

    /**
     * Usable entries of the card's discount-service list. They are only shown; their click
     * listener is empty, and no price method reads this list.
     */
    private List<CardSelectBean.ServiceData> itemList5 = new ArrayList<CardSelectBean.ServiceData>();
    private RecyclerView recyclerview5;
    private OpenOrderServiceShowAdapter adapter5;

    /**
     * Usable entries of the card's integral-service list. They are only shown, the same as
     * itemList5.
     */
    private List<CardSelectBean.ServiceData> itemList6 = new ArrayList<CardSelectBean.ServiceData>();
    private RecyclerView recyclerview6;
    private OpenOrderServiceShowAdapter adapter6;

    /**
     * Text fields: text_info1 shows the order total and text_info2 the coupon deduction.
     * text_info4 shows the card discount percent or "无", text_info5 the coupon plus card-service
     * deduction, text_info6 the computed payable amount, and text_info7 the price typed in the
     * price dialog.
     */
    private TextView text_info1, text_info2, text_info4, text_info5, text_info6, text_info7;
    private ImageView cb_can_discount, cb_undiscount;
    private TextView text_can_discount_sum, text_undiscount_sum;
    private LinearLayout layout_discount_info;
    /**
     * Whether the card's discountable balance (isCanUseDiscount) or non-discountable balance
     * (isCanUseSrc) covers the payable amount. They are set only for card type "2", and the two
     * pay_ handlers check them before switching balance.
     */
    private boolean isCanUseDiscount = false;
    private boolean isCanUseSrc = false;

    /**
     * The selected card's four service lists. They are reassigned in initData to whatever the card
     * getters return, so they can be null, and isFreeServiceCanUse updates the entries they hold.
     */
    private List<CardSelectBean.ServiceData> freeServiceList = new ArrayList<CardSelectBean.ServiceData>();
    private List<CardSelectBean.ServiceData> hasServiceList = new ArrayList<CardSelectBean.ServiceData>();
    private List<CardSelectBean.ServiceData> discountServiceList = new ArrayList<CardSelectBean.ServiceData>();
    private List<CardSelectBean.ServiceData> integalServiceList = new ArrayList<CardSelectBean.ServiceData>();

    /**
     * Which balance pays. The price methods read these flags to decide whether to apply the card
     * discount, and getJsonData reads them to say which balance the price is charged to. Both
     * false means neither balance is used.
     */
    private boolean isUseDisCount = true;
    private boolean isUseSrc = false;

    /**
     * Amounts sent in the order JSON as strings. price is the total before any deduction; paid is
     * the payable amount, or "0" once a card balance covers it. customPrice is the computed or
     * typed payable amount, and paidPay mostly follows paid but starts at "0" and is left as is on
     * some branches.
     */
    private String price = "0";
    private String paid = "0";
    private String customPrice = "0";
    private String paidPay = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_service_next;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Must come before initData, which dereferences openBean straight away.
        openBean = (OpenOrderServiceBean) getIntent().getSerializableExtra("openBean");

        rl_info2 = findViewById(R.id.rl_info2);
        rl_product = findViewById(R.id.rl_product);
        rl_has_service = findViewById(R.id.rl_has_service);
        rl_free_service = findViewById(R.id.rl_free_service);
        rl_discount_service = findViewById(R.id.rl_discount_service);
        rl_integal_service = findViewById(R.id.rl_integal_service);

        text_truly_price = findViewById(R.id.text_truly_price);

        recyclerview1 = findViewById(R.id.recyclerview1);
        // Each setRecyclerViewN call also assigns adapterN, so these calls have to run before
        // initData calls notifyDataSetChanged on those adapters.
        setRecyclerView1(recyclerview1, itemList1);
        recyclerview2 = findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2, itemList2);
        recyclerview3 = findViewById(R.id.recyclerview3);
        setRecyclerView3(recyclerview3, itemList3);
        recyclerview4 = findViewById(R.id.recyclerview4);
        setRecyclerView4(recyclerview4, itemList4);
        recyclerview5 = findViewById(R.id.recyclerview5);
        setRecyclerView5(recyclerview5, itemList5);
        recyclerview6 = findViewById(R.id.recyclerview6);
        setRecyclerView6(recyclerview6, itemList6);

        text_info1 = findViewById(R.id.text_info1);
        text_info2 = findViewById(R.id.text_info2);
        text_info4 = findViewById(R.id.text_info4);
        text_info5 = findViewById(R.id.text_info5);
        text_info6 = findViewById(R.id.text_info6);
        text_info7 = findViewById(R.id.text_info7);

        layout_discount_info = findViewById(R.id.layout_discount_info);
        cb_can_discount = findViewById(R.id.cb_can_discount);
        cb_undiscount = findViewById(R.id.cb_undiscount);
        text_can_discount_sum = findViewById(R.id.text_can_discount_sum);
        text_undiscount_sum = findViewById(R.id.text_undiscount_sum);

        // Runs last because it writes into every view found above.
        initData();
    }

    /**
     * Fills the lists, hides empty sections and works out the first set of prices. It ends by
     * choosing a card balance, and its price arithmetic matches updatePrice except that here the
     * card discount is always applied.
     */
    private void initData() {
        // A null service list leaves itemList1 empty and skips notifying adapter1, and later steps
        // treat it as no services.
        ArrayList<ServiceSelectBean.ServiceSelectData> serviceList = openBean.getServiceList();
        if (serviceList != null){
            for (ServiceSelectBean.ServiceSelectData data : serviceList){
                OpenOrderServicePriceBean bean = new OpenOrderServicePriceBean();
                bean.setName(data.getName());
                bean.setPrice(data.getPrice());
                itemList1.add(bean);
            }
            adapter1.notifyDataSetChanged();
        }

        ArrayList<ProductSelectBean.ProductSelectData> productList = openBean.getProductList();
        if (productList != null){
            for (ProductSelectBean.ProductSelectData data : productList){
                OpenOrderServicePriceBean bean = new OpenOrderServicePriceBean();
                bean.setName(data.getName());
                bean.setPrice(data.getPrice());
                bean.setNum(data.getNum());
                itemList2.add(bean);
            }
            adapter2.notifyDataSetChanged();
        }

        // Also covers a null product list, since itemList2 then stays empty.
        if (itemList2.size() == 0){
            rl_product.setVisibility(View.GONE);
        }

        CardSelectBean.CardSelectData cardData = openBean.getSelCardData();
        if (cardData != null){
            // When no card is selected these fields keep their initial empty lists, so no card
            // sections are shown.
            freeServiceList = cardData.getFreeService();
            hasServiceList = cardData.getService();
            discountServiceList = cardData.getDiscountService();
            integalServiceList = cardData.getIntegralService();

            // getType must be non-null whenever a card is present. Only type "2" shows the two
            // remaining balances.
            if (cardData.getType().equals("2")){
                layout_discount_info.setVisibility(View.VISIBLE);
                text_can_discount_sum.setText("可折扣金额剩余 ：￥" + cardData.getDiscountSum());
                text_undiscount_sum.setText("不可折扣金额剩余 ：￥" + cardData.getSrcSum());
            }else {
                layout_discount_info.setVisibility(View.GONE);
            }
        }else {
            layout_discount_info.setVisibility(View.GONE);
        }

        // Must run before the filtering loops below: only entries whose service is also in the
        // order get canUse set to true, and only those reach itemList3 to itemList6.
        isFreeServiceCanUse(freeServiceList, serviceList);
        isFreeServiceCanUse(hasServiceList, serviceList);
        isFreeServiceCanUse(discountServiceList, serviceList);
        isFreeServiceCanUse(integalServiceList, serviceList);

        // Copies the usable free services into the tappable list. If none are usable, the
        // free-service row is hidden below.
        if (freeServiceList != null){
            for (CardSelectBean.ServiceData data : freeServiceList){
                if (data.isCanUse()) {
                    itemList3.add(data);
                }
            }
            adapter3.notifyDataSetChanged();
        }

        if (itemList3.size() == 0){
            rl_free_service.setVisibility(View.GONE);
        }

        if (hasServiceList != null){
            for (CardSelectBean.ServiceData data : hasServiceList){
                if (data.isCanUse()) {
                    itemList4.add(data);
                }
            }
            adapter4.notifyDataSetChanged();
        }

        if (itemList4.size() == 0){
            rl_has_service.setVisibility(View.GONE);
        }

        if (discountServiceList != null){
            for (CardSelectBean.ServiceData data : discountServiceList){
                if (data.isCanUse()) {
                    itemList5.add(data);
                }
            }
            adapter5.notifyDataSetChanged();
        }

        if (itemList5.size() == 0){
            rl_discount_service.setVisibility(View.GONE);
        }

        if (integalServiceList != null){
            for (CardSelectBean.ServiceData data : integalServiceList){
                if (data.isCanUse()) {
                    itemList6.add(data);
                }
            }
            adapter6.notifyDataSetChanged();
        }

        if (itemList6.size() == 0){
            rl_integal_service.setVisibility(View.GONE);
        }

        // Example: services priced "30" and "20" plus a product "15" × "2" give 30 + 20 + 30 =
        // 80.0, which is stored in price and shown as "￥80.0".
        float totalPrice = getTotalPrice(serviceList, productList);
        price = String.valueOf(totalPrice);
        text_info1.setText("￥" + totalPrice);

        // Coupon deduction. Coupons with cate id "0" have no minimum; others count only when the
        // coupon-eligible total reaches getMinimumConsumption. The deduction is the coupon's
        // discountSum capped at that eligible total. Example: discountSum "50" with eligible total
        // 40 gives a 40.0 deduction. With a minimum of "100" and eligible total 80, the row shows
        // "￥0.0" and nothing is deducted. An empty discountSum leaves both the text and the
        // deduction untouched.
        float couponPrice = 0;
        CouponSelectBean.CouponSelectData selCouponData = openBean.getSelCouponData();
        if (selCouponData != null){
            if (selCouponData.getCouponCateId().equals("0")) {
                if (!TextUtils.isEmpty(selCouponData.getDiscountSum())) {
                    float total = getCouponPrice(serviceList, productList);
                    float couponDiscountPrice = Float.parseFloat(selCouponData.getDiscountSum());
                    if (total >= couponDiscountPrice) {
                        text_info2.setText("￥" + selCouponData.getDiscountSum());
                        couponPrice = Float.parseFloat(selCouponData.getDiscountSum());
                    } else {
                        text_info2.setText("￥" + total);
                        couponPrice = total;
                    }
                }
            }else {
                if (!TextUtils.isEmpty(selCouponData.getDiscountSum()) && !TextUtils.isEmpty(selCouponData.getMinimumConsumption())){
                    float total = getCouponPrice(serviceList, productList);
                    float min = Float.parseFloat(selCouponData.getMinimumConsumption());
                    if (total >= min) {
                        float couponDiscountPrice = Float.parseFloat(selCouponData.getDiscountSum());
                        if (total >= couponDiscountPrice) {
                            text_info2.setText("￥" + selCouponData.getDiscountSum());
                            couponPrice = Float.parseFloat(selCouponData.getDiscountSum());
                        } else {
                            text_info2.setText("￥" + total);
                            couponPrice = total;
                        }
                    }else {
                        text_info2.setText("￥0.0");
                    }
                }
            }
        }else {
            // Without a coupon the deduction stays 0 and its row is hidden.
            rl_info2.setVisibility(View.GONE);
        }

        if (cardData != null){
            // The discount is read as a percentage of the price to pay: "0" or empty means no
            // discount and shows "无", while "85" shows "85%".
            if (!TextUtils.isEmpty(cardData.getDiscount())){
                if (cardData.getDiscount().equals("0")){
                    text_info4.setText("无");
                }else {
                    text_info4.setText(cardData.getDiscount() + "%");
                }
            }else {
                text_info4.setText("无");
            }
        }else {
            text_info4.setText("无");
        }

        // Adds the order price of every selected card service. Entries matched in
        // isFreeServiceCanUse were just reset to unselected, so on first load only entries that
        // came in already selected count.
        float reducePrice = 0;
        if (itemList3.size() > 0){
            for (CardSelectBean.ServiceData data : itemList3){
                if (data.isSelected()){
                    reducePrice += Float.parseFloat(data.getPrice());
                }
            }
        }

        if (itemList4.size() > 0){
            for (CardSelectBean.ServiceData data : itemList4){
                if (data.isSelected()){
                    reducePrice += Float.parseFloat(data.getPrice());
                }
            }
        }

        // Example: a 10.0 coupon deduction plus no selected services shows "￥10.0".
        float totalReducePrice = couponPrice + reducePrice;
        text_info5.setText("￥" + totalReducePrice);

        // Example: total 80 minus deductions 10 is 70; a card discount of "80" then gives 70 × 80
        // / 100 = 56.0. A discount of 0 or an empty one leaves 70.
        float trulyPrice = totalPrice - totalReducePrice;
        if (cardData != null && !TextUtils.isEmpty(cardData.getDiscount())) {
            float discount = Float.parseFloat(cardData.getDiscount());
            if (discount != 0) {
                trulyPrice = trulyPrice * discount / 100;
            }
        }

        text_info6.setText("￥" + trulyPrice);
        // The computed amount becomes both the payable amount and the custom price, until a
        // balance choice or the price dialog changes paid.
        customPrice = paid = String.valueOf(trulyPrice);

        // Balance choice for card type "2". If the discountable balance covers the amount, it is
        // selected and paid and paidPay become "0". Otherwise, if the non-discountable balance
        // covers it, that one is selected and paidPay is not touched. If neither covers it,
        // nothing is selected and paidPay copies paid. Example: amount 56, discountSum 50, srcSum
        // 100 selects the non-discountable balance.
        if (openBean.getSelCardData() != null){
            if (openBean.getSelCardData().getType().equals("2")){
                float discountSum = 0;
                float srcSum = 0;
                // A missing balance counts as 0, so it can only cover an amount of 0 or less.
                if (!TextUtils.isEmpty(cardData.getDiscountSum())){
                    discountSum = Float.parseFloat(cardData.getDiscountSum());
                }
                if (!TextUtils.isEmpty(cardData.getSrcSum())){
                    srcSum = Float.parseFloat(cardData.getSrcSum());
                }

                if (discountSum < trulyPrice){
                    cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    isCanUseDiscount = false;

                    if (srcSum < trulyPrice){
                        cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        isCanUseSrc = false;
                        isUseDisCount = false;
                        paidPay = paid;
                    }else {
                        isCanUseSrc = true;
                        cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);
                        cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        isUseDisCount = false;
                        isUseSrc = true;
                    }
                }else {
                    cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
                    cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    isCanUseDiscount = true;
                    isUseDisCount = true;
                    isUseSrc = false;
                    paid = "0";
                    paidPay = "0";

                    if (srcSum < trulyPrice){
                        isCanUseSrc = false;
                    }else {
                        isCanUseSrc = true;
                    }
                }
            }else {
                // Cards of other types, and no card at all, leave the whole computed amount to be
                // paid.
                paidPay = paid;
            }
        }else {
            paidPay = paid;
        }
    }

    /**
     * Recomputes the prices after a card service is toggled. It follows the same steps as initData
     * but leaves section visibility, text_info1 and text_info4 alone. It applies the card discount
     * unless the non-discountable balance is in use, then re-runs the balance choice, which can
     * change isUseDisCount and isUseSrc for the next call.
     */
    private void updatePrice() {
        ArrayList<ServiceSelectBean.ServiceSelectData> serviceList = openBean.getServiceList();
        ArrayList<ProductSelectBean.ProductSelectData> productList = openBean.getProductList();
        float totalPrice = getTotalPrice(serviceList, productList);
        price = String.valueOf(totalPrice);

        float couponPrice = 0;
        CouponSelectBean.CouponSelectData selCouponData = openBean.getSelCouponData();
        // Same coupon rules and cap as in initData. No coupon leaves the deduction at 0; the
        // coupon row was already hidden by initData.
        if (selCouponData != null){
            if (selCouponData.getCouponCateId().equals("0")) {
                if (!TextUtils.isEmpty(selCouponData.getDiscountSum())) {
                    float total = getCouponPrice(serviceList, productList);
                    float couponDiscountPrice = Float.parseFloat(selCouponData.getDiscountSum());
                    if (total >= couponDiscountPrice) {
                        text_info2.setText("￥" + selCouponData.getDiscountSum());
                        couponPrice = Float.parseFloat(selCouponData.getDiscountSum());
                    } else {
                        text_info2.setText("￥" + total);
                        couponPrice = total;
                    }
                }
            }else {
                if (!TextUtils.isEmpty(selCouponData.getDiscountSum()) && !TextUtils.isEmpty(selCouponData.getMinimumConsumption())){
                    float total = getCouponPrice(serviceList, productList);
                    float min = Float.parseFloat(selCouponData.getMinimumConsumption());
                    if (total >= min) {
                        float couponDiscountPrice = Float.parseFloat(selCouponData.getDiscountSum());
                        if (total >= couponDiscountPrice) {
                            text_info2.setText("￥" + selCouponData.getDiscountSum());
                            couponPrice = Float.parseFloat(selCouponData.getDiscountSum());
                        } else {
                            text_info2.setText("￥" + total);
                            couponPrice = total;
                        }
                    }else {
                        text_info2.setText("￥0.0");
                    }
                }
            }
        }

        // Now reflects the user's taps: every selected entry of itemList3 and itemList4 is
        // deducted at the order price that isFreeServiceCanUse copied into it.
        float reducePrice = 0;
        if (itemList3.size() > 0){
            for (CardSelectBean.ServiceData data : itemList3){
                if (data.isSelected()){
                    reducePrice += Float.parseFloat(data.getPrice());
                }
            }
        }

        if (itemList4.size() > 0){
            for (CardSelectBean.ServiceData data : itemList4){
                if (data.isSelected()){
                    reducePrice += Float.parseFloat(data.getPrice());
                }
            }
        }

        CardSelectBean.CardSelectData cardData = openBean.getSelCardData();
        float totalReducePrice = couponPrice + reducePrice;
        text_info5.setText("￥" + totalReducePrice);

        float trulyPrice = totalPrice - totalReducePrice;
        // The discount is skipped only while the non-discountable balance is selected. Example: 70
        // stays 70 with isUseSrc true, but becomes 56.0 at "80" when the discountable balance or
        // neither balance is in use.
        if (isUseDisCount){
            if (cardData != null && !TextUtils.isEmpty(cardData.getDiscount())) {
                float discount = Float.parseFloat(cardData.getDiscount());
                if (discount != 0) {
                    trulyPrice = trulyPrice * discount / 100;
                }
            }
        }else {
            if (!isUseSrc) {
                if (cardData != null && !TextUtils.isEmpty(cardData.getDiscount())) {
                    float discount = Float.parseFloat(cardData.getDiscount());
                    if (discount != 0) {
                        trulyPrice = trulyPrice * discount / 100;
                    }
                }
            }
        }

        text_info6.setText("￥" + trulyPrice);
        customPrice = paid = String.valueOf(trulyPrice);

        // Chooses the balance again against the new amount. Selecting a service can therefore
        // switch the selected balance or clear the selection when the amount no longer fits.
        if (openBean.getSelCardData() != null){
            if (openBean.getSelCardData().getType().equals("2")){
                float discountSum = 0;
                float srcSum = 0;
                if (!TextUtils.isEmpty(cardData.getDiscountSum())){
                    discountSum = Float.parseFloat(cardData.getDiscountSum());
                }
                if (!TextUtils.isEmpty(cardData.getSrcSum())){
                    srcSum = Float.parseFloat(cardData.getSrcSum());
                }

                if (discountSum < trulyPrice){
                    cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    isCanUseDiscount = false;

                    if (srcSum < trulyPrice){
                        cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        isCanUseSrc = false;
                        isUseDisCount = false;
                        paidPay = paid;
                    }else {
                        isCanUseSrc = true;
                        cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);
                        cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                        isUseDisCount = false;
                        isUseSrc = true;
                    }
                }else {
                    cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
                    cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                    isCanUseDiscount = true;
                    isUseDisCount = true;
                    isUseSrc = false;
                    paid = "0";
                    paidPay = "0";

                    if (srcSum < trulyPrice){
                        isCanUseSrc = false;
                    }else {
                        isCanUseSrc = true;
                    }
                }
            }else {
                paidPay = paid;
            }
        }else {
            paidPay = paid;
        }
    }

    /**
     * Marks each card entry whose serviceId equals the id of a service in the order. For each
     * match it sets canUse to true, copies the order service's price into the entry and clears
     * selected. It never sets canUse back to false, and a null list on either side makes it do
     * nothing. Each entry's serviceId must be non-null, since equals is called on it.
     */
    private void isFreeServiceCanUse(List<CardSelectBean.ServiceData> freeServiceList, ArrayList<ServiceSelectBean.ServiceSelectData> serviceList) {
        if (freeServiceList == null || serviceList == null){
            return;
        }
        for (CardSelectBean.ServiceData data : freeServiceList){
            String serviceId = data.getServiceId();
            for (ServiceSelectBean.ServiceSelectData selServiceData : serviceList) {
                if (serviceId.equals(selServiceData.getServiceId())) {
                    data.setCanUse(true);
                    data.setPrice(selServiceData.getPrice());
                    data.setSelected(false);
                }
            }
        }
    }

    /**
     * Adds every service price and every product price × quantity. Null or empty lists add 0,
     * while a price or quantity string that isn't a number makes Float.parseFloat throw
     * NumberFormatException.
     */
    private float getTotalPrice(ArrayList<ServiceSelectBean.ServiceSelectData> serviceList, ArrayList<ProductSelectBean.ProductSelectData> productList) {
        float totalPrice = 0;
        if (serviceList != null && serviceList.size() > 0){
            float price;
            for (ServiceSelectBean.ServiceSelectData serviceData : serviceList){
                price = Float.parseFloat(serviceData.getPrice());
                totalPrice += price;
            }
        }

        if (productList != null && productList.size() > 0){
            float price;
            float num;
            for (ProductSelectBean.ProductSelectData productData : productList){
                price = Float.parseFloat(productData.getPrice());
                num = Float.parseFloat(productData.getNum());
                totalPrice += price * num;
            }
        }

        return totalPrice;
    }

    /**
     * Sums the order prices of items that also appear on the selected coupon. A product counts
     * at its unit price times its quantity. An item is added again for each repeated
     * matching coupon entry. The caller must have a coupon selected.
     */
    private float getCouponPrice(ArrayList<ServiceSelectBean.ServiceSelectData> serviceList, ArrayList<ProductSelectBean.ProductSelectData> productList) {
        float price = 0;
        CouponSelectBean.CouponSelectData selCouponData = openBean.getSelCouponData();
        // The coupon's service list, and its product list below, are iterated without a null check
        // whenever the order has services or products.
        List<CouponSelectBean.ServiceData> couponServiceList = selCouponData.getService();
        if (serviceList != null && serviceList.size() > 0){
            for (ServiceSelectBean.ServiceSelectData serviceData : serviceList){
                for (CouponSelectBean.ServiceData couponServiceData : couponServiceList){
                    if (serviceData.getServiceId().equals(couponServiceData.getServiceId())){
                        price += Float.parseFloat(serviceData.getPrice());
                    }
                }
            }
        }

        List<CouponSelectBean.ProductData> couponProductList = selCouponData.getProduct();
        if (productList != null && productList.size() > 0){
            for (ProductSelectBean.ProductSelectData productData : productList){
                for (CouponSelectBean.ProductData couponProductData : couponProductList){
                    if (productData.getProductId().equals(couponProductData.getProductId())){
                        price += Float.parseFloat(productData.getPrice()) * Float.parseFloat(productData.getNum());
                    }
                }
            }
        }

        return price;
    }

    /**
     * Click handler for the discountable-balance option. If that balance covers the amount, it
     * selects it and recomputes through updatePrice2, which keeps the choice. Otherwise it clears
     * both options, shows a toast and resets paid and paidPay to customPrice so the full amount is
     * charged.
     */
    public void pay_can_discount(View view){
        if (isCanUseDiscount){
            isUseDisCount = true;
            isUseSrc = false;
            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            updatePrice2();
        }else {
            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            isUseDisCount = false;
            isUseSrc = false;
            ToastUtils.showShortToast(this,"可打折金额不足，请先充值");
            // Because customPrice was set to the last computed or typed amount, this undoes an
            // earlier "0" that a covering balance wrote into paid.
            paidPay = paid = customPrice;
        }
    }

    /**
     * Click handler for the non-discountable balance. It mirrors pay_can_discount, checking
     * isCanUseSrc and selecting isUseSrc instead.
     */
    public void pay_undiscount(View view){
        if (isCanUseSrc){
            isUseDisCount = false;
            isUseSrc = true;
            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);
            updatePrice2();
        }else {
            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
            isUseDisCount = false;
            isUseSrc = false;
            ToastUtils.showShortToast(this,"不可打折金额不足，请先充值");
            paidPay = paid = customPrice;
        }
    }

    /**
     * Recomputes the prices after the user picks a balance. It differs from updatePrice only at
     * the end: it does not check the balances again, so the user's choice is kept. For card type
     * "2" it always sets paid and paidPay to "0". Example: total 80, deductions 10,
     * non-discountable balance selected gives 70.0 with no discount applied and paid "0".
     */
    private void updatePrice2() {
        ArrayList<ServiceSelectBean.ServiceSelectData> serviceList = openBean.getServiceList();
        ArrayList<ProductSelectBean.ProductSelectData> productList = openBean.getProductList();
        float totalPrice = getTotalPrice(serviceList, productList);
        price = String.valueOf(totalPrice);

        float couponPrice = 0;
        CouponSelectBean.CouponSelectData selCouponData = openBean.getSelCouponData();
        if (selCouponData != null){
            if (selCouponData.getCouponCateId().equals("0")) {
                if (!TextUtils.isEmpty(selCouponData.getDiscountSum())) {
                    float total = getCouponPrice(serviceList, productList);
                    float couponDiscountPrice = Float.parseFloat(selCouponData.getDiscountSum());
                    if (total >= couponDiscountPrice) {
                        text_info2.setText("￥" + selCouponData.getDiscountSum());
                        couponPrice = Float.parseFloat(selCouponData.getDiscountSum());
                    } else {
                        text_info2.setText("￥" + total);
                        couponPrice = total;
                    }
                }
            }else {
                if (!TextUtils.isEmpty(selCouponData.getDiscountSum()) && !TextUtils.isEmpty(selCouponData.getMinimumConsumption())){
                    float total = getCouponPrice(serviceList, productList);
                    float min = Float.parseFloat(selCouponData.getMinimumConsumption());
                    if (total >= min) {
                        float couponDiscountPrice = Float.parseFloat(selCouponData.getDiscountSum());
                        if (total >= couponDiscountPrice) {
                            text_info2.setText("￥" + selCouponData.getDiscountSum());
                            couponPrice = Float.parseFloat(selCouponData.getDiscountSum());
                        } else {
                            text_info2.setText("￥" + total);
                            couponPrice = total;
                        }
                    }else {
                        text_info2.setText("￥0.0");
                    }
                }
            }
        }

        float reducePrice = 0;
        if (itemList3.size() > 0){
            for (CardSelectBean.ServiceData data : itemList3){
                if (data.isSelected()){
                    reducePrice += Float.parseFloat(data.getPrice());
                }
            }
        }

        if (itemList4.size() > 0){
            for (CardSelectBean.ServiceData data : itemList4){
                if (data.isSelected()){
                    reducePrice += Float.parseFloat(data.getPrice());
                }
            }
        }

        CardSelectBean.CardSelectData cardData = openBean.getSelCardData();
        float totalReducePrice = couponPrice + reducePrice;
        text_info5.setText("￥" + totalReducePrice);

        float trulyPrice = totalPrice - totalReducePrice;
        if (isUseDisCount){
            if (cardData != null && !TextUtils.isEmpty(cardData.getDiscount())) {
                float discount = Float.parseFloat(cardData.getDiscount());
                if (discount != 0) {
                    trulyPrice = trulyPrice * discount / 100;
                }
            }
        }else {
            if (!isUseSrc) {
                if (cardData != null && !TextUtils.isEmpty(cardData.getDiscount())) {
                    float discount = Float.parseFloat(cardData.getDiscount());
                    if (discount != 0) {
                        trulyPrice = trulyPrice * discount / 100;
                    }
                }
            }
        }

        text_info6.setText("￥" + trulyPrice);
        customPrice = paid = String.valueOf(trulyPrice);

        if (openBean.getSelCardData() != null){
            if (openBean.getSelCardData().getType().equals("2")){
                paid = "0";
                paidPay = "0";
            }else {
                paidPay = paid;
            }
        }else {
            paidPay = paid;
        }
    }

    /**
     * Sets up a vertical list with a fixed size and default animations, and stores its adapter in
     * adapter1 for initData to notify.
     */
    private void setRecyclerView1(RecyclerView recycler_view, final List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter1 = new OpenOrderServicePriceItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter1);
    }

    private void setRecyclerView2(RecyclerView recycler_view, final List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter2 = new OpenOrderServicePriceItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter2);
    }

    private void setRecyclerView3(RecyclerView recycler_view, final List<CardSelectBean.ServiceData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Taps toggle a free service through isServiceSelect3; the adapter's isOpt value is not
        // used.
        adapter3 = new OpenOrderServiceShowAdapter(this, itemList, true, "1");
        adapter3.setOnItemClickListener(new OpenOrderServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isOpt) {
                isServiceSelect3(position);
            }
        });
        recycler_view.setAdapter(adapter3);
    }

    private void setRecyclerView4(RecyclerView recycler_view, final List<CardSelectBean.ServiceData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Taps toggle an included service through isServiceSelect4.
        adapter4 = new OpenOrderServiceShowAdapter(this, itemList, true, "1");
        adapter4.setOnItemClickListener(new OpenOrderServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isOpt) {
                isServiceSelect4(position);
            }
        });
        recycler_view.setAdapter(adapter4);
    }

    private void setRecyclerView5(RecyclerView recycler_view, final List<CardSelectBean.ServiceData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Built like the tappable lists but with different constructor arguments, and its click
        // listener does nothing, so these entries stay display-only.
        adapter5 = new OpenOrderServiceShowAdapter(this, itemList, false, "2");
        adapter5.setOnItemClickListener(new OpenOrderServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isOpt) {

            }
        });
        recycler_view.setAdapter(adapter5);
    }

    private void setRecyclerView6(RecyclerView recycler_view, final List<CardSelectBean.ServiceData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter6 = new OpenOrderServiceShowAdapter(this, itemList, false, "2");
        adapter6.setOnItemClickListener(new OpenOrderServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isOpt) {

            }
        });
        recycler_view.setAdapter(adapter6);
    }

    /**
     * Returns true if any selected entry in serviceList has the same serviceId as serviceData. The
     * two select handlers use it to keep one service from being deducted from both the free and
     * the included lists. Example: with service "s1" selected in itemList4, tapping "s1" in
     * itemList3 is refused.
     */
    private boolean isSelectedSameService(CardSelectBean.ServiceData serviceData, List<CardSelectBean.ServiceData> serviceList) {
        boolean isHasSame = false;
        List<CardSelectBean.ServiceData> itemList = new ArrayList<CardSelectBean.ServiceData>();
        for (CardSelectBean.ServiceData data : serviceList){
            if (data.isSelected()){
                itemList.add(data);
            }
        }

        for (CardSelectBean.ServiceData data : itemList){
            if (serviceData.getServiceId().equals(data.getServiceId())){
                isHasSame = true;
            }
        }
        return isHasSame;
    }

    /**
     * Toggles a free service unless the same service is selected among the included ones. It then
     * redraws the list and calls updatePrice, so the deduction and balance choice follow the new
     * selection.
     */
    private void isServiceSelect3(int position) {
        CardSelectBean.ServiceData data = itemList3.get(position);
        boolean isHasSame = isSelectedSameService(data, itemList4);
        if (isHasSame){
            ToastUtils.showShortToast(this,"包含服务中已选该服务");
        }else {
            boolean isSel = data.isSelected();
            data.setSelected(!isSel);
            itemList3.set(position, data);
            adapter3.notifyDataSetChanged();
            updatePrice();
        }
    }

    /**
     * Mirror of isServiceSelect3 for the included list, checked against the selected free
     * services.
     */
    private void isServiceSelect4(int position) {
        CardSelectBean.ServiceData data = itemList4.get(position);
        boolean isHasSame = isSelectedSameService(data, itemList3);
        if (isHasSame){
            ToastUtils.showShortToast(this,"赠送服务中已选该服务");
        }else {
            boolean isSel = data.isSelected();
            data.setSelected(!isSel);
            itemList4.set(position, data);
            adapter4.notifyDataSetChanged();
            updatePrice();
        }
    }

    public void back(View view){
        onBackPressed();
    }

    /**
     * Opens the price dialog. The typed number becomes customPrice and paid and is shown on the
     * finish button and in text_info7. The number must parse as a float or Float.parseFloat
     * throws. The total in price and the computed lines are left unchanged, but the balance choice
     * runs again against the typed amount.
     */
    public void modeify_price(View view){
        ModifyPriceDialog dialog = new ModifyPriceDialog(this, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnContentInputListener(new ModifyPriceDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                float trulyPrice = Float.parseFloat(number);
                text_truly_price.setText("完成  (￥" + number + ")");
                customPrice = paid = number;
                text_info7.setText("￥" + paid);

                CardSelectBean.CardSelectData cardData = openBean.getSelCardData();
                if (openBean.getSelCardData() != null){
                    if (openBean.getSelCardData().getType().equals("2")){
                        float discountSum = 0;
                        float srcSum = 0;
                        if (!TextUtils.isEmpty(cardData.getDiscountSum())){
                            discountSum = Float.parseFloat(cardData.getDiscountSum());
                        }
                        if (!TextUtils.isEmpty(cardData.getSrcSum())){
                            srcSum = Float.parseFloat(cardData.getSrcSum());
                        }

                        // Same balance rules as initData, applied to the typed amount. Example:
                        // typed "60" with discountSum 50 and srcSum 100 selects the
                        // non-discountable balance and leaves paid at "60".
                        if (discountSum < trulyPrice){
                            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                            isCanUseDiscount = false;

                            if (srcSum < trulyPrice){
                                cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                                cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                                isCanUseSrc = false;
                                isUseDisCount = false;
                                paidPay = paid;
                            }else {
                                isCanUseSrc = true;
                                cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_sel);
                                cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                                isUseDisCount = false;
                                isUseSrc = true;
                            }
                        }else {
                            cb_can_discount.setBackgroundResource(R.mipmap.cb_shop_sel);
                            cb_undiscount.setBackgroundResource(R.mipmap.cb_shop_unsel);
                            isCanUseDiscount = true;
                            isUseDisCount = true;
                            isUseSrc = false;
                            paidPay = paid = "0";

                            if (srcSum < trulyPrice){
                                isCanUseSrc = false;
                            }else {
                                isCanUseSrc = true;
                            }
                        }
                    }else {
                        paidPay = paid;
                    }
                }else {
                    paidPay = paid;
                }
            }
        });
        dialog.show();
    }

    /**
     * Click handler that sends the order: getJsonData's object goes as an application/json body to
     * the presenter's open_order. The reply comes back in onOpenOrder, which calls the no-argument
     * Activity finish, not this overload.
     */
    public void finish(View view){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData().toString());
        mPresenter.open_order(requestBody);
    }

    /**
     * Builds the order JSON from openBean and the price fields. A JSONException is only printed,
     * so the object is returned with whatever was put before the failure. getSelVipData must be
     * non-null because its customer id is read unconditionally.
     */
    private JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("type", "1");
            data.put("customerUserId",openBean.getSelVipData().getCustomerUserId());
            // Clerks and sellers are both sent as objects holding getClerkId under "goodsId", in
            // "clerk" and "sales"; each array is added only when its list is non-null.
            if (openBean.getSelClerkList() != null) {
                JSONArray clerk_arr = new JSONArray();
                JSONObject jsonObject = null;
                for (SellerSelectBean.SellerSelectData sellerData : openBean.getSelClerkList()) {
                    jsonObject = new JSONObject();
                    jsonObject.put("goodsId", sellerData.getClerkId());
                    clerk_arr.put(jsonObject);
                }
                data.put("clerk",clerk_arr);
            }
            if (openBean.getSelSellerList() != null) {
                JSONArray seller_arr = new JSONArray();
                JSONObject jsonObject = null;
                for (SellerSelectBean.SellerSelectData sellerData : openBean.getSelSellerList()) {
                    jsonObject = new JSONObject();
                    jsonObject.put("goodsId", sellerData.getClerkId());
                    seller_arr.put(jsonObject);
                }
                data.put("sales",seller_arr);
            }

            // Each product is sent with its unit price as "paid" and its quantity as "num"; each
            // service below is sent with its price only.
            if (openBean.getProductList() != null){
                JSONArray product_arr = new JSONArray();
                JSONObject jsonObject = null;
                for (ProductSelectBean.ProductSelectData productData : openBean.getProductList()){
                    jsonObject = new JSONObject();
                    jsonObject.put("goodsId", productData.getProductId());
                    jsonObject.put("paid", productData.getPrice());
                    jsonObject.put("num", productData.getNum());
                    product_arr.put(jsonObject);
                }
                data.put("product", product_arr);
            }

            if (openBean.getServiceList() != null) {
                JSONArray service_arr = new JSONArray();
                JSONObject jsonObject = null;
                for (ServiceSelectBean.ServiceSelectData serviceData : openBean.getServiceList()) {
                    jsonObject = new JSONObject();
                    jsonObject.put("goodsId", serviceData.getServiceId());
                    jsonObject.put("paid", serviceData.getPrice());
                    service_arr.put(jsonObject);
                }
                data.put("service",service_arr);
            }

            // The card usage entry depends on the card type. Type "1" sends one entry per selected
            // free or included service, each with num "1". Types "2" to "5" send one entry for the
            // card itself.
            if (openBean.getSelCardData() != null){
                JSONArray card_arr = new JSONArray();
                JSONObject card_object = null;
                String type = openBean.getSelCardData().getType();
                if (type.equals("1")) {
                    List<CardSelectBean.ServiceData> list = new ArrayList<CardSelectBean.ServiceData>();
                    for (CardSelectBean.ServiceData data3 : itemList3){
                        if (data3.isSelected()){
                            list.add(data3);
                        }
                    }

                    for (CardSelectBean.ServiceData data4 : itemList4){
                        if (data4.isSelected()){
                            list.add(data4);
                        }
                    }

                    for (CardSelectBean.ServiceData dataSel : list) {
                        card_object = new JSONObject();
                        card_object.put("goodsId",dataSel.getCuCardServiceId());
                        card_object.put("num", "1");
                        card_object.put("type", type);
                        card_arr.put(card_object);
                    }
                }else if (type.equals("2")) {
                    card_object = new JSONObject();
                    card_object.put("goodsId", openBean.getSelCardData().getCuCardId());

                    // For type "2" the whole pre-deduction total in price is charged to the
                    // selected balance, and the other balance gets "0". Example: price "80.0" with
                    // isUseSrc gives discountSum "0" and srcSum "80.0". Neither selected sends "0"
                    // for both.
                    if (isUseDisCount){
                        card_object.put("discountSum",price);
                        card_object.put("srcSum","0");
                    }else if (isUseSrc){
                        card_object.put("discountSum","0");
                        card_object.put("srcSum",price);
                    }else {
                        card_object.put("discountSum","0");
                        card_object.put("srcSum","0");
                    }
                    card_object.put("type", type);
                    card_arr.put(card_object);
                }else if (type.equals("3")) {
                    card_object = new JSONObject();
                    card_object.put("goodsId", openBean.getSelCardData().getCuCardId());
                    card_object.put("type", type);
                    card_arr.put(card_object);
                }else if (type.equals("4")) {
                    card_object = new JSONObject();
                    card_object.put("goodsId", openBean.getSelCardData().getCuCardId());
                    card_object.put("type", type);
                    card_arr.put(card_object);
                }else if (type.equals("5")) {
                    card_object = new JSONObject();
                    card_object.put("goodsId", openBean.getSelCardData().getCuCardId());
                    // For type "5" the count is price cut to an int, so "80.5" is sent as "80".
                    card_object.put("num", String.valueOf((int)Float.parseFloat(price)));
                    card_object.put("type", type);
                    card_arr.put(card_object);
                }
                data.put("useCard",card_arr);
            }

            // Only the selected coupon's id is sent; the deduction it caused is reflected only in
            // the amounts below.
            if (openBean.getSelCouponData() != null){
                JSONArray coupon_arr = new JSONArray();
                JSONObject coupon_object = null;
                coupon_object = new JSONObject();
                coupon_object.put("goodsId", openBean.getSelCouponData().getCuCouponId());
                coupon_arr.put(coupon_object);
                data.put("coupon", coupon_arr);
            }

            // The four amounts are whatever initData, updatePrice, updatePrice2, the pay_ handlers
            // or the price dialog last wrote.
            data.put("remark",openBean.getRemark());
            data.put("price",price);
            data.put("paid",paid);
            data.put("customPrice",customPrice);
            data.put("paidPay", paidPay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Empty; the intent extra is read directly in initView instead.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * This callback and the other empty ones below are required by the contract's View interface;
     * this screen acts only on onOpenOrder.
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
        // Only a code of "200" does anything: it shows a toast, sets result 107 for the launching
        // screen and closes. Any other code leaves the screen open with no message, and getCode
        // must be non-null.
        if (bean.getCode().equals("200")){
            ToastUtils.showShortToast(this, "服务开单成功");
            setResult(107);
            finish();
        }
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
}
