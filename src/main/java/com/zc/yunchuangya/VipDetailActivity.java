/*
 * Shows one member's profile and counts, and links to the screens that act on that member.
 * onResume requests vip_info for the "cuInfoId" extra. onVipInfo stores the answer in
 * vipDetailBean and fills the header picture, texts and counts. Each button handler passes that
 * stored bean to its screen, and does nothing while the bean is null, that is, before the first
 * successful answer.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.constant.Constant;
import com.zc.yunchuangya.contract.VipOptContract;
import com.zc.yunchuangya.model.VipOptModel;
import com.zc.yunchuangya.persenter.VipOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

/**
 * 会员管理-会员详情: one member, named by the "cuInfoId" extra; reloaded on every return, so an edit
 * shows at once.
 */
public class VipDetailActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View {

    private String cuInfoId;
    /**
     * Null until the first code-"200" answer; later answers replace it, and a failed one keeps the
     * last good copy, which the buttons go on passing.
     */
    private VipDetailBean.VipDetailData vipDetailBean;

    private ImageView image_header;
    private TextView text_name, text_phone, text_sex, text_birthday, text_remark, text_card_num, text_coupon_num;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        cuInfoId = getIntent().getStringExtra("cuInfoId");

        image_header = findViewById(R.id.image_header);
        text_name = findViewById(R.id.text_name);
        text_phone = findViewById(R.id.text_phone);
        text_sex = findViewById(R.id.text_sex);
        text_birthday = findViewById(R.id.text_birthday);
        text_remark = findViewById(R.id.text_remark);
        text_card_num = findViewById(R.id.text_card_num);
        text_coupon_num = findViewById(R.id.text_coupon_num);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.vip_info(SPHelper.getAppId(), cuInfoId);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Opens AddVipActivity with flag "2" and the stored member; changes show when this screen
     * resumes and reloads.
     */
    public void vip_edit(View view) {
        if (vipDetailBean != null) {
            Intent intent = new Intent(this, AddVipActivity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("vipDetailBean", vipDetailBean);
            startActivity(intent);
        }
    }

    /**
     * The extra key differs by screen: card, coupon and bill lists get the member as "data", while
     * edit and open order get it as "vipDetailBean".
     */
    public void vip_card(View view) {
        if (vipDetailBean != null) {
            Intent intent = new Intent(this, VipCardListActivity.class);
            intent.putExtra("data", vipDetailBean);
            startActivity(intent);
        }
    }

    public void vip_coupon(View view) {
        if (vipDetailBean != null) {
            Intent intent = new Intent(this, VipCouponListActivity.class);
            intent.putExtra("data", vipDetailBean);
            startActivity(intent);
        }
    }

    public void open_order(View view) {
        if (vipDetailBean != null) {
            Intent intent = new Intent(this, OpenOrderActivity.class);
            intent.putExtra("vipDetailBean", vipDetailBean);
            startActivity(intent);
        }
    }

    public void vip_bill(View view) {
        if (vipDetailBean != null) {
            Intent intent = new Intent(this, BillCuActivity.class);
            intent.putExtra("data", vipDetailBean);
            startActivity(intent);
        }
    }

    @Override
    public void onVipInfo(VipDetailBean bean) {
        if (bean.getCode().equals("200")) {
            vipDetailBean = bean.getData();
            String headUrl = vipDetailBean.getHeadUrl();
            // An empty or null path falls back to the default picture instead of a load.
            if (!TextUtils.isEmpty(headUrl)) {
                // As in the member list: a path without "http" is on the platform host.
                Glide.with(this).load(headUrl.contains("http") ? headUrl : "https://platform.example/MysasPlatform" + headUrl)
                        .apply(Constant.options).into(image_header);
            } else {
                image_header.setImageResource(R.mipmap.img_default);
            }
            text_name.setText(vipDetailBean.getNickName());
            text_phone.setText(vipDetailBean.getLoginName());
            // Only sex "2" shows as 女; "1", null or any other value shows as 男.
            text_sex.setText("2".equals(vipDetailBean.getSex()) ? "女" : "男");
            text_birthday.setText(vipDetailBean.getBirthday());
            text_remark.setText(vipDetailBean.getRemark());
            // Totals and usable counts come straight from the server: 3 cards with 2 usable read
            // "会员卡：3张（可用2张）".
            text_card_num.setText("会员卡：" + vipDetailBean.getMcNum() + "张（可用" + vipDetailBean.getUseMcNum() + "张）");
            text_coupon_num.setText("优惠券：" + vipDetailBean.getCouponNum() + "张（可用" + vipDetailBean.getUseCouponNum() + "张）");
        } else {
            // A failed answer leaves the screen and vipDetailBean as they were.
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    /**
     * This screen asks the presenter only for vip_info, so the other list, add, delete and upload
     * callbacks are left empty.
     */
    @Override
    public void onVipAdd(BaseBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onVipCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipList(VipSelectBean bean) {

    }

    @Override
    public void onVipDel(BaseBean bean) {

    }

    @Override
    public void onVipSearchList(VipSelectBean bean) {

    }

    @Override
    public void onMarketingList(MarketingBean bean) {

    }

    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    /**
     * The loading and error hooks are empty as well, so no spinner or tip comes from them while
     * vip_info runs.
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
}
