/*
 * Provides the screen that creates or edits a coupon. It reads an optional existing coupon and a
 * flag from the launching intent, then fills the form and three lists of linked goods: services,
 * products and membership cards. The lists change through child selection screens, whose results
 * arrive in onActivityResult, and through delete taps in the adapters. The validity fields
 * selType, validityDays, validitySd and validityEd are shared by initView, onActivityResult and
 * getJsonData. save() turns the form into a JSON body for the presenter, and the reply comes back
 * through onCouponAdd.
 */
package com.zc.yunchuangya;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.manager.FullyLinearLayoutManager;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CouponCardSelectAdapter;
import com.zc.yunchuangya.adapter.CouponProductSelectAdapter;
import com.zc.yunchuangya.adapter.OtherServiceSelectAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.CouponOptContract;
import com.zc.yunchuangya.model.CouponOptModel;
import com.zc.yunchuangya.persenter.CouponOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View side of the coupon contract, with the presenter and model supplied by
 * BaseActivity's type parameters. Of the contract callbacks, only onCouponAdd and
 * onCouponSetActive do anything here.
 */
public class AddCouponActivity extends BaseActivity<CouponOptPersenter, CouponOptModel> implements
        CouponOptContract.View{
    /**
     * Set from the intent extra "flag": "1" shows the new-coupon title, and "2" makes getJsonData
     * send couponId.
     */
    private String flag;
    /**
     * Holds the coupon being edited, or null for a new one. onActivityResult also creates or
     * updates it so the chosen validity is passed back to the selector on the next open.
     */
    private CouponDetailBean.CouponDetailData data;
    /**
     * These three list objects are handed to the adapters themselves, so any change here followed
     * by notifyDataSetChanged redraws the matching RecyclerView.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<>();
    private List<ProductSelectBean.ProductSelectData> itemList2 = new ArrayList<>();
    private List<CardSelectBean.CardSelectData> itemList3 = new ArrayList<>();
    private RecyclerView recyclerview1;
    private OtherServiceSelectAdapter adapter1;
    private RecyclerView recyclerview2;
    private CouponProductSelectAdapter adapter2;
    private RecyclerView recyclerview3;
    private CouponCardSelectAdapter adapter3;
    private TextView text_title;
    private EditText edit_coupon_name,edit_lowest_pay,edit_reduce_pay,edit_coupon_remark;
    /**
     * Defaults to "1", so a new coupon whose validity is never chosen is sent with validityType
     * "1".
     */
    private String selType = "1";
    /**
     * Each of these is sent only when selType matches it: days for "2", and start and end for "3".
     */
    private String validityDays,validitySd,validityEd;
    private TextView text_validity_day;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_coupon;
    }

    @Override
    public void initPresenter() {
        // Links this view and the model into the presenter; save() depends on this having run.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The intent must carry "flag", because flag.equals is called on it directly below.
        flag = getIntent().getStringExtra("flag");
        data = (CouponDetailBean.CouponDetailData) getIntent().getSerializableExtra("data");
        edit_coupon_name = (EditText) findViewById(R.id.edit_coupon_name);
        edit_lowest_pay = (EditText) findViewById(R.id.edit_lowest_pay);
        edit_reduce_pay = (EditText) findViewById(R.id.edit_reduce_pay);
        edit_coupon_remark = (EditText) findViewById(R.id.edit_coupon_remark);
        text_validity_day = (TextView) findViewById(R.id.text_validity_day);
        text_title = (TextView) findViewById(R.id.text_title);
        // Any flag value other than "1" shows the edit title.
        if(flag.equals("1")){
            text_title.setText("新增优惠券");
        }else {
            text_title.setText("编辑优惠券");
        }
        // The adapters are built here, before the data block below, which calls
        // notifyDataSetChanged on adapter1 to adapter3.
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        setRecyclerView1(recyclerview1,itemList1);
        recyclerview2 = (RecyclerView) findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2,itemList2);
        recyclerview3 = (RecyclerView) findViewById(R.id.recyclerview3);
        setRecyclerView3(recyclerview3,itemList3);
        // data is present only when editing. Its goods lists are copied into the select-bean types
        // that the adapters and getJsonData use.
        if(data!=null){
            edit_coupon_name.setText(data.getName());
            // The stored amounts go back into the fields as text, so save() re-reads them exactly
            // as shown.
            edit_lowest_pay.setText(data.getMinimumConsumption());
            edit_reduce_pay.setText(data.getDiscountSum());
            edit_coupon_remark.setText(data.getPresentation());
            //validityType  1永久有效  2 几天有效 3时间段有效
            selType = data.getValidityType();
            if(selType.equals("1")){
                text_validity_day.setText("永久有效");
            }else if(selType.equals("2")){
                validityDays = data.getValidityDays();
                text_validity_day.setText("获取后"+validityDays+"天内有效");
            }else if(selType.equals("3")){
                validitySd = data.getValiditySd();
                validityEd = data.getValidityEd();
                text_validity_day.setText(validitySd+"~"+validityEd+"间有效");
            }

            // Each goods list may be null or empty; only non-empty lists are copied, and only
            // those adapters are notified.
            List<CouponDetailBean.ServiceData> serviceList = data.getService();
            List<CouponDetailBean.ProductData> productList = data.getProduct();
            List<CouponDetailBean.CardData> cardList = data.getCard();
            if(serviceList!=null&&serviceList.size()>0){
                for (CouponDetailBean.ServiceData bean : serviceList){
                    ServiceSelectBean.ServiceSelectData itemBean = new ServiceSelectBean.ServiceSelectData();
                    itemBean.setServiceId(bean.getServiceId());
                    itemBean.setName(bean.getName());
                    itemBean.setHeadImg(bean.getHeadImg());
                    itemBean.setPrice(bean.getPrice());
                    itemList1.add(itemBean);
                }
                adapter1.notifyDataSetChanged();
            }
            if(productList!=null&&productList.size()>0){
                for (CouponDetailBean.ProductData bean : productList){
                    ProductSelectBean.ProductSelectData itemBean = new ProductSelectBean.ProductSelectData();
                    itemBean.setProductId(bean.getProductId());
                    itemBean.setName(bean.getName());
                    itemBean.setHeadImg(bean.getHeadImg());
                    itemBean.setPrice(bean.getPrice());
                    itemList2.add(itemBean);
                }
                adapter2.notifyDataSetChanged();
            }
            if(cardList!=null&&cardList.size()>0){
                for (CouponDetailBean.CardData bean : cardList){
                    CardSelectBean.CardSelectData itemBean = new CardSelectBean.CardSelectData();
                    itemBean.setCardId(bean.getCardId());
                    itemBean.setName(bean.getName());
                    itemBean.setHeadImg(bean.getHeadImg());
                    itemBean.setPrice(bean.getPrice());
                    itemList3.add(itemBean);
                }
                adapter3.notifyDataSetChanged();
            }
        }

    }

    /**
     * Configures the card list: item taps do nothing, and the delete callback removes the card at
     * the tapped position.
     */
    private void setRecyclerView3(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList){
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Passes itemList3 through the parameter, so deletions in delItem3 act on the same list
        // the adapter shows.
        adapter3 = new CouponCardSelectAdapter(this,itemList);
        adapter3.setOnItemClickListener(new CouponCardSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        adapter3.setOnItemDeleteClickListener(new CouponCardSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int position) {
                delItem3(position);
            }
        });
        recycler_view.setAdapter(adapter3);
    }

    /**
     * Removes the card at the adapter's position and redraws the whole list. The removed card is
     * then left out of the "card" array that getJsonData sends.
     */
    private void delItem3(int position) {
        itemList3.remove(position);
        adapter3.notifyDataSetChanged();
    }

    /**
     * Same setup as setRecyclerView3, for products, backed by itemList2 and adapter2.
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<ProductSelectBean.ProductSelectData> itemList){
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter2 = new CouponProductSelectAdapter(this,itemList);
        adapter2.setOnItemClickListener(new CouponProductSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        adapter2.setOnItemDeleteClickListener(new CouponProductSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int position) {
                delItem2(position);
            }
        });
        recycler_view.setAdapter(adapter2);
    }

    /**
     * Removes a product by position. Afterwards it is no longer in the "product" array.
     */
    private void delItem2(int position) {
        itemList2.remove(position);
        adapter2.notifyDataSetChanged();
    }

    /**
     * Same setup as the other two lists, for services, backed by itemList1 and adapter1.
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList){
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter1 = new OtherServiceSelectAdapter(this,itemList);
        adapter1.setOnItemClickListener(new OtherServiceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        adapter1.setOnItemDeleteClickListener(new OtherServiceSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int position) {
                delItem1(position);
            }
        });
        recycler_view.setAdapter(adapter1);
    }

    /**
     * Removes a service by position. Afterwards it is no longer in the "service" array.
     */
    private void delItem1(int position) {
        itemList1.remove(position);
        adapter1.notifyDataSetChanged();
    }

    /**
     * Requires a name and a discount amount. The minimum spend may be empty, and getJsonData then
     * treats it as zero.
     */
    public void save(View view) {
        String coupon_name = edit_coupon_name.getText().toString();
        String lowest_pay = edit_lowest_pay.getText().toString();
        String reduce_pay = edit_reduce_pay.getText().toString();
        String coupon_remark = edit_coupon_remark.getText().toString();
        // The checks run in order, so only the first missing field is reported and nothing is
        // sent.
        if(TextUtils.isEmpty(coupon_name)){
            ToastUtils.showShortToast(this,"请输入优惠券名称");
        }else if(TextUtils.isEmpty(reduce_pay)){
            ToastUtils.showShortToast(this,"请输入优惠券抵扣金额");
        }else {
            RequestBody body;
            // Float.parseFloat inside getJsonData throws NumberFormatException for an unparsable
            // minimum spend. This catch shows a message and returns before any request is made.
            try {
                body = RequestBody.create(MediaType.parse("application/json"),getJsonData(lowest_pay, reduce_pay, coupon_name, coupon_remark).toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShortToast(this,"请输入正确的最低消费金额");
                return;
            }
            // The same presenter call is used for both new and edited coupons. When flag is "2",
            // the body also holds couponId.
            mPresenter.coupon_add(body);
        }
    }

    /**
     * Builds the request object field by field. On a JSONException the trace is printed and the
     * partly filled object is still returned.
     */
    private JSONObject getJsonData(String lowest_pay, String reduce_pay, String name,String presentation) {
        JSONObject data = new JSONObject();
        try
        {
            // Uses this.data because the local variable named data hides the field. With flag "2",
            // the field must hold the edited coupon.
            if(flag.equals("2")){
                data.put("couponId",this.data.getCouponId());
            }

            // appId comes from SPHelper and is sent with every request.
            data.put("appId",SPHelper.getAppId());
            if(!TextUtils.isEmpty(lowest_pay)){
                // Any nonzero minimum spend makes this a threshold coupon (couponCateId "1"). An
                // empty or zero minimum becomes "0" with category "0". For example, "100" with a
                // reduction of "10" sends category 1, minimum "100" and discount "10", while "0.0"
                // sends category 0 and minimum "0". A value that cannot be parsed as a number
                // makes Float.parseFloat throw NumberFormatException, which save() catches.
                if(Float.parseFloat(lowest_pay) != 0){
                    data.put("couponCateId", "1");
                    data.put("minimumConsumption", lowest_pay);
                    data.put("discountSum", reduce_pay);
                }else {
                    data.put("couponCateId", "0");
                    data.put("minimumConsumption", "0");
                    data.put("discountSum", reduce_pay);
                }
            }else {
                data.put("couponCateId", "0");
                data.put("minimumConsumption", "0");
                data.put("discountSum", reduce_pay);
            }
            // isActive is always sent as "1".
            data.put("name", name);
            data.put("isActive", "1");
            data.put("presentation", presentation);
            //validityType  1永久有效  2 几天有效 3时间段有效
            if(selType.equals("1")){
                data.put("validityType", selType);
            }else if(selType.equals("2")){
                data.put("validityType", selType);
                data.put("validityDays", validityDays);
            }else if(selType.equals("3")){
                data.put("validityType", selType);
                data.put("validitySd", validitySd);
                data.put("validityEd", validityEd);
            }
            // Each selected service becomes {"goodsId": serviceId}. An empty list still sends an
            // empty "service" array, and the same holds for "product" and "card".
            JSONArray arr1 = new JSONArray();
            for (ServiceSelectBean.ServiceSelectData item : itemList1){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", item.getServiceId());
                arr1.put(jsonObject);
            }
            data.put("service", arr1);

            JSONArray arr2 = new JSONArray();
            for (ProductSelectBean.ProductSelectData item : itemList2){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", item.getProductId());
                arr2.put(jsonObject);
            }
            data.put("product", arr2);

            JSONArray arr3 = new JSONArray();
            for (CardSelectBean.CardSelectData item : itemList3){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", item.getCardId());
                arr3.put(jsonObject);
            }
            data.put("card", arr3);
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The loading and error callbacks below are empty, so no progress or error is shown on this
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
    public void onCouponList(CouponSelectBean bean) {

    }

    /**
     * Only code "200" has an effect: it shows a toast, sets the static
     * CouponManageActivity2.ISUPDATE and closes the screen. Any other code leaves the form open
     * with no message.
     */
    @Override
    public void onCouponAdd(BaseBean bean) {
        if(bean.getCode().equals("200")){
            ToastUtils.showShortToast(this,"优惠券添加成功");
            CouponManageActivity2.ISUPDATE = true;
            finish();
        }
    }

    /**
     * On code "200" this behaves like onCouponAdd. On code "513" it shows an ActiveNoticeDialog
     * built from the response's baseData. Other codes do nothing.
     */
    @Override
    public void onCouponSetActive(ActiveBaseBean bean) {
        if(bean.getCode().equals("200")){
            ToastUtils.showShortToast(this,"优惠券添加成功");
            CouponManageActivity2.ISUPDATE = true;
            finish();
        }else if(bean.getCode().equals("513")){
            ActiveBaseBean.BaseData data = bean.getBaseData();
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(this,data,R.style.CustomDialog);
            dialog.show();
        }
    }

    @Override
    public void onCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onCouponDel(BaseBean bean) {

    }

    @Override
    public void onCouponSort(BaseBean bean) {

    }

    /**
     * Routes the layout's back view to the normal back handling.
     */
    public void back(View view) {
        onBackPressed();
    }


    /**
     * Opens the validity selector with request code 103, passing the current coupon only when one
     * exists.
     */
    public void validity_time_select(View view) {
        Intent intent = new Intent(this,ValidTypeSelectActivity.class);
        if(data!=null){
            intent.putExtra("data",data);
        }
        startActivityForResult(intent,103);
    }

    /**
     * Opens service selection with flag "5" and request code 100, and sets the static multi-select
     * switch on ServiceSelectActivity.
     */
    public void service_sel(View view) {
        Intent intent = new Intent(this,ServiceSelectActivity.class);
        intent.putExtra("flag","5");
        startActivityForResult(intent, 100);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Opens product selection with request code 101. Like the card picker, it sets the switch on
     * ServiceSelectActivity, not on ProductSelectActivity.
     */
    public void product_sel(View view) {
        Intent intent = new Intent(this,ProductSelectActivity.class);
        intent.putExtra("flag","5");
        startActivityForResult(intent, 101);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Opens membership-card selection with request code 102.
     */
    public void vip_card_sel(View view) {
        Intent intent = new Intent(this,VipCardSelectActivity.class);
        intent.putExtra("flag","5");
        startActivityForResult(intent, 102);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Branches on resultCode, not requestCode, so the child screens must return 100 to 103 as
     * result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A goods result replaces its own list and empties the other two, so a coupon is linked to
        // only one kind of goods. For example, choosing products after services leaves itemList1
        // empty and itemList2 holding the new products.
        if(resultCode==100){
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            itemList1.clear();
            itemList1.addAll(list);
            adapter1.notifyDataSetChanged();
            itemList2.clear();
            adapter2.notifyDataSetChanged();
            itemList3.clear();
            adapter3.notifyDataSetChanged();
        }else if(resultCode==101){
            ArrayList<ProductSelectBean.ProductSelectData> list = (ArrayList<ProductSelectBean.ProductSelectData>) data.getSerializableExtra("selList");
            itemList2.clear();
            itemList2.addAll(list);
            adapter2.notifyDataSetChanged();
            itemList1.clear();
            adapter1.notifyDataSetChanged();
            itemList3.clear();
            adapter3.notifyDataSetChanged();
        }else if(resultCode==102){
            ArrayList<CardSelectBean.CardSelectData> list = (ArrayList<CardSelectBean.CardSelectData>) data.getSerializableExtra("selList");
            itemList3.clear();
            itemList3.addAll(list);
            adapter3.notifyDataSetChanged();
            itemList2.clear();
            adapter2.notifyDataSetChanged();
            itemList1.clear();
            adapter1.notifyDataSetChanged();
        }else if(resultCode==103){
            // This local selType hides the field, and the next line copies it into the field.
            String selType = data.getStringExtra("selType");
            // All four validity values are overwritten from the result, including those that do
            // not apply to the chosen type. getJsonData sends only the ones that match selType.
            this.selType = selType;
            String selDay = data.getStringExtra("selDay");
            this.validityDays = selDay;
            String startTime = data.getStringExtra("startTime");
            String endTime = data.getStringExtra("endTime");
            this.validitySd = startTime;
            this.validityEd = endTime;
            if(selType.equals("1")){
                text_validity_day.setText("永久有效");
            }else if(selType.equals("2")){
                text_validity_day.setText("获取后"+selDay+"天内有效");
            }else if(selType.equals("3")){
                text_validity_day.setText(startTime+"~"+endTime+"间有效");
            }
            // Keeps this.data in step with the choice so the selector receives it next time. A
            // coupon created here holds only validity fields, and flag stays unchanged, so no
            // couponId is added.
            if(this.data==null){
                this.data = new CouponDetailBean.CouponDetailData();
                this.data.setValidityType(selType);
                // For type "1", any earlier days or dates stay on this.data, but they are not
                // sent.
                if(!selType.equals("1")) {
                    if (selType.equals("2")) {
                        this.data.setValidityDays(selDay);
                    } else if (selType.equals("3")) {
                        this.data.setValidityEd(endTime);
                        this.data.setValiditySd(startTime);
                    }
                }
            }else {
                this.data.setValidityType(selType);
                if(!selType.equals("1")) {
                    if (selType.equals("2")) {
                        this.data.setValidityDays(selDay);
                    } else if (selType.equals("3")) {
                        this.data.setValidityEd(endTime);
                        this.data.setValiditySd(startTime);
                    }
                }
            }
        }
    }

    /**
     * Opens the membership-card type popup anchored below the tapped view.
     */
    public void vip_card_opt(View view) {
        vip_card_pop(view);
    }
    /**
     * The popup and its view are created on the first show and reused on every later show.
     */
    private PopupWindow formWindow;
    private View fromView;
    private void vip_card_pop(View view) {
        if (formWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = layoutInflater.inflate(R.layout.popup_form_vip_card_type, null);
            // The popup size is fixed at 130 by 102 dp, converted to pixels for the current
            // screen.
            int width = DensityUtil.dip2px(this,130);
            int height = DensityUtil.dip2px(this,102);
            formWindow = new PopupWindow(fromView, width, height);
        }

        // Dims the activity to alpha 0.4 while the popup is open. The dismiss listener below puts
        // it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = (float) 0.4;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, which in turn runs the listener that restores the alpha.
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        formWindow.showAsDropDown(view, 0, 10);

        setButtonListeners(fromView);

        // The dismiss listener is set again on each show, replacing the one set before.
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void setButtonListeners(View view) {
    }
}
