/*
 * Screen for giving a coupon to a member: it gathers one member, one coupon, one or more
 * salespeople and an optional remark, then posts them as a JSON order of type "5" through the
 * presenter. The member comes preset from the "vipDetailBean" intent extra or is picked in
 * VipSelectActivity. Sellers and the coupon are picked in their own activities, started for a
 * result, and the results arrive in onActivityResult keyed by result codes 102, 104 and 106. The
 * choices live in selVipData, selSellerList, selCouponData and remark, which finish(View) checks
 * before getJsonData builds the body, and onOpenOrder closes the screen when the server answers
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
import com.zc.yunchuangya.view.ServiceRemarkDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenOrderSendCouponActivity extends BaseActivity<OpenOptPersenter, OpenOptModel> implements OpenOptContract.View {

    private RecyclerView recyclerview4;
    private RecyclerView recyclerview6;
    private TextView text_vip_name;
    private TextView text_remark;
    private RelativeLayout layout_remark;

    /**
     * Set only from the intent in initView; when present, the member is fixed and vip_select does
     * nothing.
     */
    private VipDetailBean.VipDetailData vipDetailBean;

    /**
     * Backing list shared with adapter4; it gets a copy of the elements of each seller result,
     * while selSellerList keeps the result list itself.
     */
    private List<SellerSelectBean.SellerSelectData> itemList4 = new ArrayList<>();
    /**
     * Stays null until the first seller result arrives, which is what finish checks for.
     */
    private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;
    private SellerSelectItemAdapter adapter4;

    /**
     * Backing list for adapter6; the result handler clears it before adding, so it holds at most
     * one coupon.
     */
    private List<CouponSelectBean.CouponSelectData> itemList6 = new ArrayList<>();
    private CouponSelectItemAdapter adapter6;

    private VipSelectBean.VipSelectData selVipData;
    private CouponSelectBean.CouponSelectData selCouponData;
    private String remark;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order_send_coupon;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Null when the screen is opened without a preset member.
        vipDetailBean = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipDetailBean");

        recyclerview4 = (RecyclerView) findViewById(R.id.recyclerview4);
        setRecyclerView4(recyclerview4, itemList4);

        recyclerview6 = (RecyclerView) findViewById(R.id.recyclerview6);
        setRecyclerView6(recyclerview6, itemList6);

        text_vip_name = (TextView) findViewById(R.id.text_vip_name);
        layout_remark = (RelativeLayout) findViewById(R.id.layout_remark);
        text_remark = (TextView) findViewById(R.id.text_remark);

        if (vipDetailBean != null) {
            // Builds a selection record from the detail so that finish and getJsonData can treat a
            // preset member like a picked one; both id fields take cuInfoId because the payload
            // reads customerUserId.
            selVipData = new VipSelectBean.VipSelectData();
            selVipData.setNickName(vipDetailBean.getNickName());
            selVipData.setLoginName(vipDetailBean.getLoginName());
            selVipData.setCuInfoId(vipDetailBean.getCuInfoId());
            selVipData.setCustomerUserId(vipDetailBean.getCuInfoId());

            // Same display format as the member result handler: nickname, five spaces, login name.
            text_vip_name.setText(selVipData.getNickName() + "     " + selVipData.getLoginName());
        }
    }

    private void setRecyclerView4(RecyclerView recycler_view, final List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter4 = new SellerSelectItemAdapter(this, itemList);

        adapter4.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from both seller lists so they stay aligned; for example,
                // with three sellers, deleting position 1 leaves two in each list.
                itemList.remove(position);
                selSellerList.remove(position);
                // A full refresh rebinds every row, so the positions handed to later deletes match
                // the shortened list.
                adapter4.notifyDataSetChanged();
            }
        });

        recycler_view.setAdapter(adapter4);
    }

    private void setRecyclerView6(RecyclerView recycler_view, final List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter6 = new CouponSelectItemAdapter(this, itemList);

        adapter6.setOnItemDeleteListener(new CouponSelectItemAdapter.OnItemDeleteListener() {

            @Override
            public void onItemDelete(int position) {
                itemList.remove(position);
                // Clearing the selection makes finish refuse to submit until another coupon is
                // picked.
                selCouponData = null;
                adapter6.notifyDataSetChanged();
            }
        });

        recycler_view.setAdapter(adapter6);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void remark_input(View view) {
        // The dialog opens with the current remark as its starting text.
        ServiceRemarkDialog dialog = new ServiceRemarkDialog(this, R.style.CustomDialog, remark);
        dialog.setOnContentInputListener(new ServiceRemarkDialog.OnContentInputListener() {
            @Override
            public void onContentInput(String number) {
                // Empty input is ignored, so an entered remark stays in place and the remark row
                // stays visible.
                if (!TextUtils.isEmpty(number)) {
                    layout_remark.setVisibility(View.VISIBLE);
                    text_remark.setText(number);
                    remark = number;
                }
            }
        });
        dialog.show();
    }

    public void vip_select(View view) {
        // The member picker opens only when no member came with the intent.
        if (vipDetailBean == null) {
            Intent intent = new Intent(OpenOrderSendCouponActivity.this, VipSelectActivity.class);
            intent.putExtra("flag", "4"); // 用于区分由哪个界面跳转来的，不同界面操作的数据源
            startActivityForResult(intent, 102);

            // The static field is set after the launch, and because it is static it keeps this
            // value for every later use of the class.
            VipSelectActivity.isCanMultiSelect = false;
        }
    }

    public void sell_man_select(View view) {
        Intent intent = new Intent(OpenOrderSendCouponActivity.this, SellerSelectActivity.class);
        intent.putExtra("flag", "8"); // 用于区分由哪个界面跳转来的，不同界面操作的数据源
        startActivityForResult(intent, 104);

        // Sellers are the only multi-select picker on this screen, matching the list stored in
        // selSellerList.
        SellerSelectActivity.isCanMultiSelect = true;
    }

    public void coupon_select(View view) {
        Intent intent = new Intent(OpenOrderSendCouponActivity.this, CouponSelectActivity.class);
        intent.putExtra("flag", "4"); // 用于区分由哪个界面跳转来的，不同界面操作的数据源
        startActivityForResult(intent, 106);

        CouponSelectActivity.isCanMultiSelect = false;
    }

    /**
     * Results are told apart by resultCode, not requestCode, so each picker has to return 102, 104
     * or 106 as its result code, with data carrying the extra read below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            VipSelectBean.VipSelectData selData = (VipSelectBean.VipSelectData) data.getSerializableExtra("selData");
            selVipData = selData;

            text_vip_name.setText(selData.getNickName() + "     " + selData.getLoginName());
        } else if (resultCode == 104) {
            // A new seller result replaces the whole previous selection, not adding to it.
            ArrayList<SellerSelectBean.SellerSelectData> list = (ArrayList<SellerSelectBean.SellerSelectData>)  data.getSerializableExtra("selList");
            selSellerList = list;

            itemList4.clear();
            itemList4.addAll(list);
            adapter4.notifyDataSetChanged();
        } else if (resultCode == 106) {
            CouponSelectBean.CouponSelectData selData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
            selCouponData = selData;

            // Clearing first keeps the coupon list at a single entry, the latest one picked.
            itemList6.clear();
            itemList6.add(selData);
            adapter6.notifyDataSetChanged();
        }
    }

    public void modeify_price(View view) {

    }

    /**
     * Checks run in the order coupon, member, sellers, and only the first missing item is reported
     * as a toast; once all three pass, the request is sent.
     */
    public void finish(View view) {
        if (selCouponData == null) {
            ToastUtils.showShortToast(this, "请选择要赠送的优惠券");
            return;
        }

        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请选择会员");
            return;
        }

        if (selSellerList == null) {
            ToastUtils.showShortToast(this, "请选择销售人员");
            return;
        }

        // The JSON object is sent as its string form with an application/json media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData().toString());
        mPresenter.open_order(requestBody);
    }

    /**
     * Reads the three selections, which finish has already checked for null, and returns, for
     * example,
     * {"appId":…,"type":"5","customerUserId":…,"clerk":[{"goodsId":clerkId},…],"coupon":[{"goodsId":couponId}],"remark":…}.
     * On a JSONException, the object built so far is returned.
     */
    private JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("type", "5");
            data.put("customerUserId", selVipData.getCustomerUserId());

            JSONArray clerk_arr = new JSONArray();
            for (SellerSelectBean.SellerSelectData sellerData : selSellerList) {
                JSONObject jsonObject = new JSONObject();
                // Each clerk entry carries the seller's clerk id under the key "goodsId".
                jsonObject.put("goodsId", sellerData.getClerkId());

                clerk_arr.put(jsonObject);
            }
            data.put("clerk", clerk_arr);

            if (selCouponData != null) {
                JSONArray coupon_arr = new JSONArray();
                JSONObject coupon_object = new JSONObject();
                // The coupon array holds the single selected coupon's id under "goodsId".
                coupon_object.put("goodsId", selCouponData.getCouponId());

                coupon_arr.put(coupon_object);
                data.put("coupon", coupon_arr);
            }

            // On Android's JSONObject, putting a null value removes the key, so "remark" is left
            // out when no remark was entered.
            data.put("remark", remark);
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
        // The branch for a successful member-info response has no body.
        if (bean.getCode().equals("200")) {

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
        // Only a "200" code shows the success toast and closes the screen; any other code leaves
        // the screen open with no message from this method.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "优惠券赠送成功");
            finish();
        }
    }
}
