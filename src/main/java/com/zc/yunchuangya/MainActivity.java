/*
 * The shop's home screen: each time it comes back to the foreground it sends five requests for the
 * stored appId through the presenter. The presenter answers each request through its own
 * on-method, which fills the header, the two notice flippers or the account figures. Two answers
 * are kept for later clicks: the shop info for the shop details screen and the QR url for the QR
 * dialog; until they arrive, those clicks only show a toast. The remaining click handlers open
 * other screens.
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
import com.zc.yunchuangya.bean.HomeAppointBean;
import com.zc.yunchuangya.bean.HomeInfoBean;
import com.zc.yunchuangya.bean.HomeNoticeBean;
import com.zc.yunchuangya.bean.ShopAccountBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.contract.ShopInfoContract;
import com.zc.yunchuangya.model.ShopInfoModel;
import com.zc.yunchuangya.persenter.ShopInfoPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.NoticeTopView;
import com.zc.yunchuangya.view.NoticeView;
import com.zc.yunchuangya.view.QrImageDialog;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's home: its name and logo, the newest notices and appointments, the account figures,
 * the shop's QR code, and the way into every part of the app.
 */
public class MainActivity extends BaseActivity<ShopInfoPersenter, ShopInfoModel> implements ShopInfoContract.View {

    private TextView text_shop_name, text_book_num, text_book_success_num, text_use_card_num,
            text_use_card_sum, text_reg_card_num, text_reg_card_sum, text_cash_receipt;
    private ImageView image_shop;
    private NoticeTopView notice_top;
    private NoticeView notice_view;
    /**
     * Null until the first successful onShopInfo; open_shop_info uses that to tell whether the
     * details have arrived.
     */
    private ShopInfoBean.ShopInfoData shopInfoData;
    private String qrUrl;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        text_shop_name = (TextView) findViewById(R.id.text_shop_name);
        image_shop = (ImageView) findViewById(R.id.image_shop);
        notice_top = (NoticeTopView) findViewById(R.id.notice_top);
        notice_view = (NoticeView) findViewById(R.id.notice_view);
        text_book_num = (TextView) findViewById(R.id.text_book_num);
        text_book_success_num = (TextView) findViewById(R.id.text_book_success_num);
        text_use_card_num = (TextView) findViewById(R.id.text_use_card_num);
        text_use_card_sum = (TextView) findViewById(R.id.text_use_card_sum);
        text_reg_card_num = (TextView) findViewById(R.id.text_reg_card_num);
        text_reg_card_sum = (TextView) findViewById(R.id.text_reg_card_sum);
        text_cash_receipt = (TextView) findViewById(R.id.text_cash_receipt);
        // The stored name shows at once; onShopInfo replaces it with the server's name when that
        // arrives.
        text_shop_name.setText(SPHelper.getShopName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        String appId = SPHelper.getAppId();
        // The requests are sent from onResume rather than initView, so changes made on the screens
        // opened from here show up on return.
        mPresenter.get_shop_info(appId);
        mPresenter.home_info(appId);
        mPresenter.new_appoint_list(appId);
        mPresenter.new_notice_list(appId);
        mPresenter.shop_account(appId);
    }

    public void show_qr(View view) {
        // qrUrl is set only by a "200" answer in onHomeInfo.
        if (TextUtils.isEmpty(qrUrl)) {
            ToastUtils.showShortToast(this, "二维码获取中");
        } else {
            new QrImageDialog(this, R.style.CustomDialog, qrUrl).show();
        }
    }

    @Override
    public void onShopInfo(ShopInfoBean bean) {
        // A non-200 code or missing data leaves the previous name, logo and shopInfoData in place.
        if (bean.getCode().equals("200") && bean.getData() != null) {
            shopInfoData = bean.getData();
            text_shop_name.setText(shopInfoData.getMerchantname());
            // Glide.with throws for a destroyed activity, and an answer can arrive after this
            // screen is gone; an empty logo url keeps the current image.
            if (!TextUtils.isEmpty(shopInfoData.getLogo()) && !isDestroyed()) {
                Glide.with(this).load(shopInfoData.getLogo()).into(image_shop);
            }
        }
    }

    @Override
    public void onHomeInfo(HomeInfoBean bean) {
        if (bean.getCode().equals("200")) {
            // The h5 url is stored in SPHelper, where other screens can read it.
            SPHelper.setH5url(bean.getH5Url());
            qrUrl = bean.getQrurl();
        }
    }

    @Override
    public void onNewAppointList(HomeAppointBean bean) {
        List<HomeAppointBean.HomeAppointData> list = bean.getData();
        // With no appointments, a single placeholder entry carrying the no-appointment text goes
        // to the flipper, so it still has something to show.
        if (list == null || list.isEmpty()) {
            HomeAppointBean.HomeAppointData none = new HomeAppointBean.HomeAppointData();
            none.setName("今日暂无预约信息");
            list = new ArrayList<>();
            list.add(none);
        }
        notice_view.addNotice(list);
        // Flipping starts only after the entries are added, and it runs even for the single
        // placeholder.
        notice_view.startFlipping();
    }

    @Override
    public void onNewNoticeList(HomeNoticeBean bean) {
        // An empty or missing list leaves the top notices as they were.
        if (bean.getData() != null && !bean.getData().isEmpty()) {
            notice_top.addNotice(bean.getData());
            notice_top.startFlipping();
        }
    }

    @Override
    public void onShopAccount(ShopAccountBean bean) {
        ShopAccountBean.ShopAccountData data = bean.getData();
        // Only the data is checked, not the code; with no data, the figures keep their last
        // values.
        if (data != null) {
            text_book_num.setText(data.getBookNum());
            text_book_success_num.setText(data.getBookSuccessNum());
            text_use_card_num.setText(data.getUseCardNum());
            text_use_card_sum.setText(data.getUseCardSum());
            text_reg_card_num.setText(data.getRegCardNum());
            text_reg_card_sum.setText(data.getRegCardSum());
            text_cash_receipt.setText(data.getCashReceipt());
        }
    }

    public void open_data(View v) {
        startActivity(new Intent(this, DataCalculateActivity.class));
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Request errors are not shown on this screen.
     */
    @Override
    public void showErrorTip(String msg) {
    }

    public void open_messages(View v) {
        startActivity(new Intent(this, RecentContactsActivity.class));
    }

    public void open_bill(View v) {
        startActivity(new Intent(this, BillActivity.class));
    }

    public void open_modify_pwd(View v) {
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    public void open_modify_nickname(View v) {
        startActivity(new Intent(this, ModifyNickNameActivity.class));
    }

    public void open_modify_login_name(View v) {
        startActivity(new Intent(this, ModifyLoginNameActivity.class));
    }

    public void open_helper(View v) {
        startActivity(new Intent(this, HelperActivity.class));
    }

    public void open_agreement(View v) {
        // The reader screen gets the title to show and the name of the text file to read.
        Intent intent = new Intent(this, WordReaderActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("fileName", "agreement.txt");
        startActivity(intent);
    }

    public void open_judge(View v) {
        startActivity(new Intent(this, JudgeActivity.class));
    }

    public void open_name_verify(View v) {
        startActivity(new Intent(this, NameVerifyActivity.class));
    }

    public void open_appoint(View v) {
        startActivity(new Intent(this, AppointManageActivity.class));
    }

    public void open_shop_info(View v) {
        if (shopInfoData == null) {
            ToastUtils.showShortToast(this, "门店信息获取中");
        } else {
            // The kept shop info travels to the details screen as the "shopInfoData" extra.
            startActivity(new Intent(this, ShopBaseInfoActivity.class).putExtra("shopInfoData", shopInfoData));
        }
    }

    public void open_vip_manage(View v) {
        startActivity(new Intent(this, VipManageActivity.class));
    }

    public void open_goods(View v) {
        startActivity(new Intent(this, GoodsManageActivity.class));
    }

    public void open_coupon_manage(View v) {
        startActivity(new Intent(this, CouponManageActivity.class));
    }

    public void open_seller_manage(View v) {
        startActivity(new Intent(this, SellerManageActivity.class));
    }

    public void open_order(View v) {
        startActivity(new Intent(this, OpenOrderActivity.class));
    }

    public void open_marketing(View v) {
        startActivity(new Intent(this, MarketingToolActivity.class));
    }

    public void open_banners(View v) {
        startActivity(new Intent(this, ShopAddBannerActivity.class));
    }
}
