/*
 * Shows the details of one coupon that the server returns and lets the user share it in several
 * ways. initView reads the chosen coupon and an isOpt flag from the launching intent, then builds
 * three item lists and the WeChat and QQ share clients. Each onResume asks the presenter for the
 * coupon's info. onCouponInfo fills the header, the spending rule, the validity text and at most
 * one item list, and keeps the result in data, which every share action and the edit screen read.
 * With isOpt set, the screen skips display: it hands the loaded data to AddCouponActivity and
 * closes itself.
 */
package com.zc.yunchuangya;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CouponDetailItemAdapter1;
import com.zc.yunchuangya.adapter.CouponDetailItemAdapter2;
import com.zc.yunchuangya.adapter.CouponDetailItemAdapter3;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.contract.CouponOptContract;
import com.zc.yunchuangya.model.CouponOptModel;
import com.zc.yunchuangya.persenter.CouponOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.wxapi.OnResponseListener;
import com.zc.yunchuangya.wxapi.WXShare;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 优惠券详情
public class CouponDetailActivity extends BaseActivity<CouponOptPersenter, CouponOptModel> implements CouponOptContract.View {

    /**
     * Last coupon detail loaded with code "200"; stays null until the first successful load, which
     * is why send refuses to open the share popup before then.
     */
    private CouponDetailBean.CouponDetailData data;
    /**
     * Coupon passed in by the caller under the extra "couponData"; its coupon id is the key for
     * every reload in onResume.
     */
    private CouponSelectBean.CouponSelectData couponData;

    private ImageView image;
    private TextView text_coupon_name;
    private TextView text_validty_info;
    private TextView text_coupon_info;
    private RelativeLayout rl_coupon_info;
    private TextView text_remark;
    private TextView text_pay;
    private TextView text_reduce;
    private LinearLayout layout_pay;
    private LinearLayout layout_reduce;

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;

    private LinearLayout layout_coupon_detail;

    /**
     * These lists are handed to the adapter constructors once in initView, so onCouponInfo clears
     * and refills these same objects and then notifies the adapters instead of assigning new
     * lists.
     */
    private List<CouponDetailBean.ServiceData> itemList1 = new ArrayList<>();
    private List<CouponDetailBean.ProductData> itemList2 = new ArrayList<>();
    private List<CouponDetailBean.CardData> itemList3 = new ArrayList<>();

    private CouponDetailItemAdapter1 adapter1;
    private CouponDetailItemAdapter2 adapter2;
    private CouponDetailItemAdapter3 adapter3;

    /**
     * Coupon images are cached on disk but not in memory and decoded as ARGB_8888; a resource id
     * of 0 is given for the loading image.
     */
    private DisplayImageOptions defaultDisplayImageOptions;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * When true, the first successful load opens the edit screen with the loaded detail and
     * finishes this screen instead of staying on it.
     */
    private boolean isOpt;

    @Override
    public void initView() {
        // The QQ client created here is the one tenc_share uses later.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // The extra must have been stored as a serializable CouponSelectData, or this cast throws.
        couponData = (CouponSelectBean.CouponSelectData) getIntent().getSerializableExtra("couponData");
        isOpt = getIntent().getBooleanExtra("isOpt", false);

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();

        image = ((ImageView) findViewById(R.id.image));
        text_coupon_name = ((TextView) findViewById(R.id.text_coupon_name));
        text_validty_info = ((TextView) findViewById(R.id.text_validty_info));
        text_coupon_info = ((TextView) findViewById(R.id.text_coupon_info));
        rl_coupon_info = ((RelativeLayout) findViewById(R.id.rl_coupon_info));
        text_remark = ((TextView) findViewById(R.id.text_remark));
        text_pay = ((TextView) findViewById(R.id.text_pay));
        text_reduce = ((TextView) findViewById(R.id.text_reduce));
        layout_pay = ((LinearLayout) findViewById(R.id.layout_pay));
        layout_reduce = ((LinearLayout) findViewById(R.id.layout_reduce));

        recyclerView1 = ((RecyclerView) findViewById(R.id.recyclerview1));
        // The lists and adapters are set up before any data arrives, so the adapters already exist
        // when onCouponInfo notifies them.
        setRecyclerView1(recyclerView1, itemList1);

        recyclerView2 = ((RecyclerView) findViewById(R.id.recyclerview2));
        setRecyclerView2(recyclerView2, itemList2);

        recyclerView3 = ((RecyclerView) findViewById(R.id.recyclerview3));
        setRecyclerView3(recyclerView3, itemList3);

        layout_coupon_detail = ((LinearLayout) findViewById(R.id.layout_coupon_detail));

        // The WeChat API object is created without an app id and then registered with one; WXShare
        // wraps it, and the listener below turns each share result into a toast.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        wxShare = new WXShare(CouponDetailActivity.this, api);
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showShortToast(CouponDetailActivity.this, "分享成功");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortToast(CouponDetailActivity.this, "分享取消");
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showShortToast(CouponDetailActivity.this, "分享失败");
            }
        });
    }

    /**
     * Sets up a fixed-size vertical list with the default item animator and keeps its adapter in a
     * field so onCouponInfo can notify it; the two methods below differ only in adapter class and
     * item type.
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<CouponDetailBean.ServiceData> itemList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter1 = new CouponDetailItemAdapter1(this, itemList);
        recycler_view.setAdapter(adapter1);
    }

    private void setRecyclerView2(RecyclerView recycler_view, List<CouponDetailBean.ProductData> itemList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter2 = new CouponDetailItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter2);
    }

    private void setRecyclerView3(RecyclerView recycler_view, List<CouponDetailBean.CardData> itemList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter3 = new CouponDetailItemAdapter3(this, itemList);
        recycler_view.setAdapter(adapter3);
    }

    /**
     * Reloading on every resume, not only on creation, means the screen shows current server data
     * again after returning from the edit screen or any other screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.coupon_info(SPHelper.getAppId(), couponData.getCouponId());
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Opens the edit screen in mode "2" with the detail loaded last, the same extras the isOpt
     * path sends.
     */
    public void add_service(View view) {
        Intent intent = new Intent(CouponDetailActivity.this, AddCouponActivity.class);
        intent.putExtra("flag", "2");
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * This screen only calls coupon_info on the presenter, so the other contract callbacks are
     * left empty.
     */
    @Override
    public void onCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onCouponAdd(BaseBean bean) {

    }

    @Override
    public void onCouponSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onCouponInfo(CouponDetailBean bean) {
        // Only code "200" is handled; any other code leaves the views and data as they were, and
        // showErrorTip shows nothing.
        if (bean.getCode().equals("200")) {
            data = bean.getData();

            // The image path from the server is appended to a fixed base address; the WeChat and
            // QQ share methods build the same address.
            ImageLoader.getInstance().displayImage("https://platform.example/app" + data.getHeadImg(), image, defaultDisplayImageOptions);
            text_coupon_name.setText(data.getName());
            text_remark.setText(data.getPresentation());
            // Category id "0" hides the minimum-spend and discount rows; any other id shows them
            // filled with the minimum consumption and discount sum.
            if (data.getCouponCateId().equals("0")) {
                layout_pay.setVisibility(View.GONE);
                layout_reduce.setVisibility(View.GONE);

            } else {
                layout_pay.setVisibility(View.VISIBLE);
                layout_reduce.setVisibility(View.VISIBLE);

                text_pay.setText(data.getMinimumConsumption());
                text_reduce.setText(data.getDiscountSum());
            }

            // Type "1" shows permanently valid, "2" a day count after receipt (validityDays 30
            // gives "获取后30天内有效"), "3" a start~end range; any other value leaves the previous text
            // in place.
            String type = data.getValidityType();
            if (type.equals("1")) {
                text_validty_info.setText("永久有效");
            } else if (type.equals("2")) {
                text_validty_info.setText("获取后" + data.getValidityDays() + "天内有效");
            } else if (type.equals("3")) {
                text_validty_info.setText(data.getValiditySd() + "~" + data.getValidityEd() + "间有效");
            }

            List<CouponDetailBean.ServiceData> service = data.getService();
            List<CouponDetailBean.ProductData> product = data.getProduct();
            List<CouponDetailBean.CardData> card = data.getCard();

            // At most one list is shown, in the order service, product, card, and the first
            // non-empty one wins. Example: service empty, product with 2 entries gives the "适用产品"
            // header with list 2 visible and lists 1 and 3 hidden. Lists that are not chosen keep
            // their old contents but are hidden.
            if (service != null && service.size() > 0) {
                text_coupon_info.setText("适用服务");
                itemList1.clear();
                itemList1.addAll(service);
                adapter1.notifyDataSetChanged();
                recyclerView1.setVisibility(View.VISIBLE);
                rl_coupon_info.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);

            } else if (product != null && product.size() > 0) {
                text_coupon_info.setText("适用产品");
                itemList2.clear();
                itemList2.addAll(product);
                adapter2.notifyDataSetChanged();
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
                recyclerView3.setVisibility(View.GONE);
                rl_coupon_info.setVisibility(View.VISIBLE);

            } else if (card != null && card.size() > 0) {
                text_coupon_info.setText("适用卡片");
                itemList3.clear();
                itemList3.addAll(card);
                adapter3.notifyDataSetChanged();
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.VISIBLE);
                rl_coupon_info.setVisibility(View.VISIBLE);

            } else {
                text_coupon_info.setText("");
                rl_coupon_info.setVisibility(View.GONE);

                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);
            }

            // The redirect runs after the views are filled; finish removes this screen, so going
            // back from the editor skips it.
            if (isOpt) {
                Intent intent = new Intent(CouponDetailActivity.this, AddCouponActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("data", data);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onCouponDel(BaseBean bean) {

    }

    @Override
    public void onCouponSort(BaseBean bean) {

    }

    /**
     * Loading and error hooks are empty, so a request shows no spinner and a failure shows no
     * message.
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
     * Every share action reads data, so nothing opens until a load has succeeded; the popup is
     * anchored to the detail layout.
     */
    public void send(View view) {
        if (data == null) return;
        bottomShareWindow(layout_coupon_detail);
    }

    private PopupWindow popupWindow;

    /**
     * A new popup is built only when none is showing, so repeated taps while it is open do
     * nothing. Each opening inflates a fresh layout and dims the window to alpha 0.4 until
     * dismissal.
     */
    private void bottomShareWindow(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_share_more, null);
            popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            popupWindow.setFocusable(true);
            // Focusable together with a non-null background lets the back key and outside touches
            // close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The y offset is the anchor's screen top negated; an anchor whose top is at 75 px
            // gives an offset of -75.
            popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
            // 给按钮加点击事件
            setButtonListeners(layout);
            // Dismissal from any path, share buttons included, resets the window alpha to 1.0 so
            // the dim goes away.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Each button first closes the popup, which runs the dim reset, and then starts its action;
     * all actions read the share URL or other fields of data.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView text_cancel = (TextView) layout.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // 配置所有的分享按钮的点击事件，无论是否安装了微信、QQ，都要配置
        LinearLayout share_wx = (LinearLayout) layout.findViewById(R.id.share_wx);
        // The six entries lead to WeChat chat, WeChat moments, QQ, an in-app chat, the VIP contact
        // list and the clerk picker.
        LinearLayout share_circle = (LinearLayout) layout.findViewById(R.id.share_circle);
        LinearLayout share_qq = (LinearLayout) layout.findViewById(R.id.share_qq);
        LinearLayout share_customer = (LinearLayout) layout.findViewById(R.id.share_customer);
        LinearLayout share_vip = (LinearLayout) layout.findViewById(R.id.share_vip);
        LinearLayout share_clerk = (LinearLayout) layout.findViewById(R.id.share_clerk);

        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                share_wx();
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                share_circle();
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                tenc_share();
            }
        });
        share_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // 转发至客户
                NimUIKit.startP2PSession(CouponDetailActivity.this, SPHelper.getAccPlatform());
                copy();
            }
        });
        share_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The VIP contacts screen gets only the share link, not the whole coupon.
                Intent intent = new Intent(CouponDetailActivity.this, VipContactsActivity.class);
                intent.putExtra("shareUrl", data.getShareUrl());
                startActivity(intent);
            }
        });
        share_clerk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Flag "10" and the share link go to the seller picker. The static single-select
                // switch is set right after startActivity, and the new screen is created only
                // after this click handler returns, so it reads false.
                Intent intent = new Intent(CouponDetailActivity.this, SellerSelectActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("shareUrl", data.getShareUrl());
                startActivity(intent);
                SellerSelectActivity.isCanMultiSelect = false;
            }
        });
    }

    /**
     * Puts the coupon's share link on the system clipboard and tells the user with a long toast
     * that it can be pasted.
     */
    private void copy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(data.getShareUrl());
        ToastUtils.showLongToast(CouponDetailActivity.this, "服务链接复制到剪贴板，粘贴即可");
    }

    //============================== 微信分享 ============
    private IWXAPI api;
    private WXShare wxShare;

    /**
     * Runs on a separate thread because Android forbids network I/O on the main thread. It
     * downloads the coupon image, decodes it to a bitmap and sends it with the share link, the
     * name and a sales line ("销量：12" for 12 sales). An IOException is printed and nothing is
     * shared.
     */
    public void share_wx() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL("https://platform.example/app" + data.getHeadImg());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    wxShare.wx_share_url(
                            data.getShareUrl(),
                            bitmap,
                            data.getName(),
                            "销量：" + data.getSalesNum());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same download and decode as share_wx, but sent to WeChat moments through
     * wx_share_circle_url; changes to one should usually be made to both.
     */
    public void share_circle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL("https://platform.example/app" + data.getHeadImg());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    wxShare.wx_share_circle_url(
                            data.getShareUrl(),
                            bitmap,
                            data.getName(),
                            "销量：" + data.getSalesNum());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    //============================== 微信分享 ============

    // ======================== QQ 分享 ================
    private Tencent mTencent;

    /**
     * Unlike the WeChat paths, the image is not downloaded here: its address goes to the QQ SDK
     * inside the bundle along with title, sales summary and target link. The result reaches
     * BaseUiListener.
     */
    private void tenc_share() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", data.getName());
        params.putString("summary", "销量：" + data.getSalesNum());
        params.putString("targetUrl", data.getShareUrl());
        params.putString("imageUrl", "https://platform.example/app" + data.getHeadImg());
        params.putString("appName", "示例应用");
        params.putInt("cflag", 0);

        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Shows a toast for success and for failure; a cancelled share shows nothing, and doComplete
     * is never called by onComplete.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastUtils.showShortToast(CouponDetailActivity.this, "分享成功");
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShortToast(CouponDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {

        }
    }
    // ======================== QQ 分享 ================
}
