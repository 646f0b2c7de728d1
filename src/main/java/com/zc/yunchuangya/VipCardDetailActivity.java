/*
 * Shows the details of one card, loaded through the presenter each time the screen resumes, and
 * lets the user share or edit that card. initView reads the intent extras, binds the views, sets
 * up three of the four service lists and the WeChat share callbacks. onResume asks for either the
 * cuCardId record or the cardId record. The presenter answers through onCardInfo or onCuCardInfo,
 * which store cardData, rebuild the fourth list, fill the labels, refill all four service lists,
 * set up the amount panel and buttons, and in isOpt mode forward to the matching editor and close
 * this screen. Sending, sharing and editing all read cardData, which is null until a response with
 * code "200" arrives.
 */
package com.zc.yunchuangya;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CardServiceShowAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.contract.CardOptContract;
import com.zc.yunchuangya.model.CardOptModel;
import com.zc.yunchuangya.persenter.CardOptPersenter;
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

/**
 * View side of the card contract. The shared state is cardData, which only the two detail
 * callbacks write, plus four item lists that the adapters read from directly.
 */
public class VipCardDetailActivity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View {

    private DisplayImageOptions defaultDisplayImageOptions;

    private ImageView image;
    private TextView text_card_name;
    private TextView text_card_price;
    private TextView text_card_validy_time;
    private TextView text_remark;
    private TextView text_has_service;
    private TextView text_free_service;
    private TextView text_discount_service;
    private TextView text_integral_service;
    /**
     * recyclerview4 gets its adapter only when a detail response arrives, because its adapter type
     * depends on the card type. The other three get their adapters in initView.
     */
    private RecyclerView recyclerview2, recyclerview3, recyclerview4, recyclerview5;
    private CardServiceShowAdapter adapter2, adapter3, adapter4, adapter5;
    /**
     * Free services (getFreeService), shown by adapter3. This list is cleared and refilled in
     * place, never replaced, so adapter3 and its click handler keep reading the current contents.
     */
    private List<CardDetailBean.CardServiceInfoData> itemList3 = new ArrayList<>();
    /**
     * Included services (getService), shown by adapter4. Like the other lists, it is only cleared
     * and refilled, so each new adapter4 still reads from this same instance.
     */
    private List<CardDetailBean.CardServiceInfoData> itemList4 = new ArrayList<>();
    /**
     * Discount services (getDiscountService), shown by adapter2.
     */
    private List<CardDetailBean.CardServiceInfoData> itemList2 = new ArrayList<>();
    /**
     * Integral services (getIntegralService), shown by adapter5.
     */
    private List<CardDetailBean.CardServiceInfoData> itemList5 = new ArrayList<>();

    /**
     * Most recent successful detail response. It stays null until the first one arrives; send and
     * edit_card return early while it is null, and the share actions are only reachable through
     * send.
     */
    private CardDetailBean.CardDetailData cardData;

    private RelativeLayout rl_charge_card;
    private TextView text_discount_num, text_src_num, text_discount, text_src;
    private Button btn_charge, btn_send;
    /**
     * Edit entry area. onResume hides it on the cuCardId path and shows it on the cardId path.
     */
    private RelativeLayout rl_edit;


    private LinearLayout layout_card_detail;


    /**
     * Card passed in by the launching screen. It supplies the ids chosen in onResume and is
     * forwarded as is by the charge button. The intent must carry it, because onResume
     * dereferences it without a null check.
     */
    private CardSelectBean.CardSelectData cardSelectData;
    /**
     * Passed in by the launching screen and only forwarded to the charge screen.
     */
    private VipDetailBean.VipDetailData vipData;
    /**
     * When true, the first successful detail response sends the user straight to the editor for
     * that card type and finishes this screen.
     */
    private boolean isOpt = false;



    /**
     * The WeChat API and its WXShare wrapper, plus the QQ SDK instance. All three are created in
     * initView and used by the share actions.
     */
    private IWXAPI api;
    private WXShare wxShare;
    private Tencent mTencent;


    /**
     * Left empty; initView reads the extras directly from getIntent().
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_card_detail;
    }

    /**
     * Links this view and the model to the presenter, so its replies come back through the View
     * callbacks below.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // Reads the three extras before anything uses them. isOpt falls back to false when the
        // extra is missing.
        cardSelectData = (CardSelectBean.CardSelectData) getIntent().getSerializableExtra("cardSelectData");
        vipData = (VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipData");
        isOpt = getIntent().getBooleanExtra("isOpt", false);


        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();


        image = (ImageView) findViewById(R.id.image);
        text_card_name = (TextView) findViewById(R.id.text_card_name);
        text_card_price = (TextView) findViewById(R.id.text_card_price);
        text_card_validy_time = (TextView) findViewById(R.id.text_card_validy_time);
        text_remark = (TextView) findViewById(R.id.text_remark);

        text_has_service = (TextView) findViewById(R.id.text_has_service);
        text_free_service = (TextView) findViewById(R.id.text_free_service);
        text_discount_service = (TextView) findViewById(R.id.text_discount_service);
        text_integral_service = (TextView) findViewById(R.id.text_integral_service);


        // Adapters 2, 3 and 5 are built now over their empty lists and filled later by the detail
        // callbacks. Those callbacks call notifyDataSetChanged on the adapters, so these setups
        // must run first.
        recyclerview2 = (RecyclerView) findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2, itemList2);
        recyclerview3 = (RecyclerView) findViewById(R.id.recyclerview3);
        setRecyclerView3(recyclerview3, itemList3);
        recyclerview4 = (RecyclerView) findViewById(R.id.recyclerview4);
        // No adapter yet; setRecyclerView4 attaches one from the detail callbacks.
        recyclerview5 = (RecyclerView) findViewById(R.id.recyclerview5);
        setRecyclerView5(recyclerview5, itemList5);



        rl_charge_card = (RelativeLayout) findViewById(R.id.rl_charge_card);
        text_discount_num = (TextView) findViewById(R.id.text_discount_num);
        text_src_num = (TextView) findViewById(R.id.text_src_num);
        text_discount = (TextView) findViewById(R.id.text_discount);
        text_src = (TextView) findViewById(R.id.text_src);

        btn_charge = (Button) findViewById(R.id.btn_charge);
        btn_send = (Button) findViewById(R.id.btn_send);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);



        layout_card_detail = (LinearLayout) findViewById(R.id.layout_card_detail);

        // Registers with WeChat before WXShare is built on the same api object. The listener below
        // turns each share result into a short toast.
        api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        wxShare = new WXShare(this, api);
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showShortToast(VipCardDetailActivity.this, "分享成功");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortToast(VipCardDetailActivity.this, "分享取消");
            }

            @Override
            public void onFail(String errStr) {
                ToastUtils.showShortToast(VipCardDetailActivity.this, "分享失败");
            }
        });



    }


    /**
     * Sets up a vertical list over the discount-service items with adapter type "2". The click
     * handler indexes the same list the adapter shows, so a position always refers to the current
     * contents.
     */
    private void setRecyclerView2(RecyclerView recycler_view, final List<CardDetailBean.CardServiceInfoData> itemList) {
        recycler_view.setHasFixedSize(true);  //让RecycleView的大小固定
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the list moves with the page around it instead of
        // scrolling by itself.
        recycler_view.setNestedScrollingEnabled(false);
        adapter2 = new CardServiceShowAdapter(this, itemList, "2");
        //点击事件
        adapter2.setOnItemClickListener(new CardServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean flag) {
                skipToServieDetail(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter2);
    }
    /**
     * Same setup as setRecyclerView2, but for the free-service items with adapter type "1".
     */
    private void setRecyclerView3(RecyclerView recycler_view, final List<CardDetailBean.CardServiceInfoData> itemList) {
        recycler_view.setHasFixedSize(true);  //让RecycleView的大小固定
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter3 = new CardServiceShowAdapter(this, itemList, "1");
        adapter3.setOnItemClickListener(new CardServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean flag) {
                skipToServieDetail(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter3);
    }
    /**
     * Builds a new adapter4 on every call, with the type the caller picks from the card type. The
     * detail callbacks must call this before they notify adapter4 when refilling itemList4.
     */
    private void setRecyclerView4(RecyclerView recycler_view, final List<CardDetailBean.CardServiceInfoData> itemList, String type) {
        recycler_view.setHasFixedSize(true);  //让RecycleView的大小固定
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter4 = new CardServiceShowAdapter(this, itemList, type);
        adapter4.setOnItemClickListener(new CardServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean flag) {
                skipToServieDetail(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter4);
    }
    private void setRecyclerView5(RecyclerView recycler_view, final List<CardDetailBean.CardServiceInfoData> itemList) {
        recycler_view.setHasFixedSize(true);  //让RecycleView的大小固定
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        // Integral-service list, using adapter type "4".
        adapter5 = new CardServiceShowAdapter(this, itemList, "4");
        adapter5.setOnItemClickListener(new CardServiceShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean flag) {
                skipToServieDetail(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter5);
    }



    /**
     * Opens the service detail screen for a tapped item. It passes a new selection object that
     * carries only the service id and an empty category name.
     */
    private void skipToServieDetail(CardDetailBean.CardServiceInfoData data) {
        Intent intent = new Intent(this, ServiceDetailActivity.class);
        ServiceSelectBean.ServiceSelectData serviceData = new ServiceSelectBean.ServiceSelectData();
        serviceData.setServiceId(data.getServiceId());
        serviceData.setServiceCateName("");

        intent.putExtra("serviceData", serviceData);
        startActivity(intent);
    }

    /**
     * The card is requested again on every resume, so changes made in an editor opened from here
     * show up on return. A non-empty cuCardId picks cu_card_info and hides the edit area;
     * otherwise card_info is used with the card id.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(cardSelectData.getCuCardId())) {
            rl_edit.setVisibility(View.GONE);
            mPresenter.cu_card_info(SPHelper.getAppId(), cardSelectData.getCuCardId());
        } else {
            rl_edit.setVisibility(View.VISIBLE);
            mPresenter.card_info(SPHelper.getAppId(), cardSelectData.getCardId());
        }
    }



    /**
     * Loading and error hooks are left empty; a failed request leaves the screen as it was.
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
     * These contract callbacks are left empty; this screen only reacts to the two card detail
     * responses.
     */
    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onCardCateListCount(CardCateAccountBean bean) {

    }

    @Override
    public void onCardList(CardSelectBean bean) {

    }

    @Override
    public void onCardAdd(BaseBean bean) {

    }

    @Override
    public void onCardSetActive(ActiveBaseBean bean) {

    }

    /**
     * Fills the screen from a card_info response. Only code "200" is handled; any other code
     * leaves the current contents unchanged.
     */
    @Override
    public void onCardInfo(CardDetailBean bean) {
        if (bean.getCode().equals("200")) {
            final CardDetailBean.CardDetailData data = bean.getData();
            cardData = data;

            // Picks the adapter4 type from the card type: "4" gives "3", "2" gives "2", and
            // anything else gives "1". It must run before itemList4 is refilled below, because
            // that step notifies adapter4.
            if (data.getType().equals("4")) {
                setRecyclerView4(recyclerview4, itemList4, "3");
            } else if (data.getType().equals("2")) {
                setRecyclerView4(recyclerview4, itemList4, "2");
            } else {
                setRecyclerView4(recyclerview4, itemList4, "1");
            }

            // Skips the Glide load once the activity is destroyed, because a response can arrive
            // after the user has left.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load("https://images.example/platform" + data.getHeadImg())
                        .into(image);
            }

            text_card_name.setText(data.getName());
            // Price is shown as given, after a yuan sign; for example, price "99" becomes "￥99".
            text_card_price.setText("￥" + data.getPrice());
            text_remark.setText(data.getPresentation());

            // Validity type "1" means permanent. "2" counts days from the day the card is opened,
            // and "3" counts days from first use; for example, type "2" with 30 days gives
            // "开卡之日起30天有效". Any other type leaves the label untouched.
            String type = data.getValidityType();
            if (type.equals("1")) {
                text_card_validy_time.setText("永久有效");
            } else {
                if (type.equals("2")) {
                    text_card_validy_time.setText("开卡之日起" + data.getValidityDays() + "天有效");
                } else if (type.equals("3")) {
                    text_card_validy_time.setText("首次使用起" + data.getValidityDays() + "天有效");
                }
            }



            // Each of the four lists below is cleared, and refilled only if non-null and
            // non-empty, with its header hidden when empty. This keeps items from an earlier
            // response from remaining on screen.
            List<CardDetailBean.CardServiceInfoData> freeServiceList = cardData.getFreeService();
            List<CardDetailBean.CardServiceInfoData> hasServiceList = cardData.getService();
            List<CardDetailBean.CardServiceInfoData> discountServiceList = cardData.getDiscountService();
            List<CardDetailBean.CardServiceInfoData> integralServiceList = cardData.getIntegralService();

            if (freeServiceList != null && freeServiceList.size() > 0) {
                itemList3.clear();
                itemList3.addAll(freeServiceList);
                adapter3.notifyDataSetChanged();
                text_free_service.setVisibility(View.VISIBLE);
            } else {
                itemList3.clear();
                adapter3.notifyDataSetChanged();
                text_free_service.setVisibility(View.GONE);
            }
            if (hasServiceList != null && hasServiceList.size() > 0) {
                itemList4.clear();
                itemList4.addAll(hasServiceList);
                adapter4.notifyDataSetChanged();
                text_has_service.setVisibility(View.VISIBLE);
            } else {
                itemList4.clear();
                adapter4.notifyDataSetChanged();
                text_has_service.setVisibility(View.GONE);
            }
            if (discountServiceList != null && discountServiceList.size() > 0) {
                itemList2.clear();
                itemList2.addAll(discountServiceList);
                adapter2.notifyDataSetChanged();
                text_discount_service.setVisibility(View.VISIBLE);
            } else {
                itemList2.clear();
                adapter2.notifyDataSetChanged();
                text_discount_service.setVisibility(View.GONE);
            }
            if (integralServiceList != null && integralServiceList.size() > 0) {
                itemList5.clear();
                itemList5.addAll(integralServiceList);
                adapter5.notifyDataSetChanged();
                text_integral_service.setVisibility(View.VISIBLE);
            } else {
                itemList5.clear();
                adapter5.notifyDataSetChanged();
                text_integral_service.setVisibility(View.GONE);
            }





            // Panel rules in this path: type "2" shows the sum and the source amount. Other types
            // hide the source row and keep the panel only for type "3" with a discount or a type
            // other than "1" and "4" with an integral sum. Every type shows send and hides charge.
            final String cardType = cardData.getType();

            if (cardData.getType().equals("2")) { //储值卡
                rl_charge_card.setVisibility(View.VISIBLE);
                text_discount_num.setText("￥" + cardData.getDiscountSum());
                text_src_num.setText("￥" + cardData.getSrcSum());

                btn_charge.setVisibility(View.GONE);
                btn_send.setVisibility(View.VISIBLE);

            } else {

                rl_charge_card.setVisibility(View.VISIBLE);
                btn_charge.setVisibility(View.GONE);
                btn_send.setVisibility(View.VISIBLE);

                text_src_num.setVisibility(View.GONE);
                text_src.setVisibility(View.GONE);

                if (cardType.equals("1")) {  //次卡
                    rl_charge_card.setVisibility(View.GONE);
                } else if (cardType.equals("3")) { //打折卡
                    // For example, a discount of "85" shows "85%"; an empty discount hides the
                    // whole panel.
                    if (!TextUtils.isEmpty(cardData.getDiscount())) {
                        text_discount.setText("全店默认折扣：");
                        text_discount_num.setText(cardData.getDiscount() + "%");
                    } else {
                        rl_charge_card.setVisibility(View.GONE);
                    }
                } else if (cardType.equals("4")) { //会员卡
                    rl_charge_card.setVisibility(View.GONE);
                } else { //积分卡
                    // Types other than "1" to "4" fall here. An integral sum of "10" shows
                    // "10元获得1分", and an empty value hides the panel.
                    if (!TextUtils.isEmpty(cardData.getIntegralSum())) {
                        text_discount.setText("全店默认消费：");
                        text_discount_num.setText(cardData.getIntegralSum() + "元获得1分");
                    } else {
                        rl_charge_card.setVisibility(View.GONE);
                    }
                }
            }


            //编辑模式下直接进入对应卡类型的编辑页
            if (isOpt) {

                // Type "1" to "4" each open their own editor with flag "2" and the loaded card;
                // any other type opens the type-5 editor. finish removes this screen so going back
                // from the editor skips it.
                if (cardType.equals("1")) {  //次卡
                    Intent intent = new Intent(this, AddVipCardType1Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else if (cardType.equals("2")) { //储值卡
                    Intent intent = new Intent(this, AddVipCardType2Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else if (cardType.equals("3")) { //打折卡
                    Intent intent = new Intent(this, AddVipCardType3Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else if (cardType.equals("4")) { //会员卡
                    Intent intent = new Intent(this, AddVipCardType4Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else { //积分卡
                    Intent intent = new Intent(this, AddVipCardType5Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                }
            }




        }
    }

    /**
     * Fills the screen from a cu_card_info response, with the same steps as onCardInfo apart from
     * three things. Adapter4 gets "3" for type "4" and "1" for everything else. Glide is called
     * without the destroyed check. The buttons show charge for type "2" and hide send for all
     * types.
     */
    @Override
    public void onCuCardInfo(CardDetailBean bean) {

        if (bean.getCode().equals("200")) {
            final CardDetailBean.CardDetailData data = bean.getData();
            cardData = data;

            if (data.getType().equals("4")) {
                setRecyclerView4(recyclerview4, itemList4, "3");
            } else {
                setRecyclerView4(recyclerview4, itemList4, "1");
            }

            Glide.with(this)
                    .load("https://images.example/platform" + data.getHeadImg())
                    .into(image);

            text_card_name.setText(data.getName());
            text_card_price.setText("￥" + data.getPrice());
            text_remark.setText(data.getPresentation());

            String type = data.getValidityType();
            if (type.equals("1")) {
                text_card_validy_time.setText("永久有效");
            } else {
                if (type.equals("2")) {
                    text_card_validy_time.setText("开卡之日起" + data.getValidityDays() + "天有效");
                } else if (type.equals("3")) {
                    text_card_validy_time.setText("首次使用起" + data.getValidityDays() + "天有效");
                }
            }



            List<CardDetailBean.CardServiceInfoData> freeServiceList = cardData.getFreeService();
            List<CardDetailBean.CardServiceInfoData> hasServiceList = cardData.getService();
            List<CardDetailBean.CardServiceInfoData> discountServiceList = cardData.getDiscountService();
            List<CardDetailBean.CardServiceInfoData> integralServiceList = cardData.getIntegralService();

            if (freeServiceList != null && freeServiceList.size() > 0) {
                itemList3.clear();
                itemList3.addAll(freeServiceList);
                adapter3.notifyDataSetChanged();
                text_free_service.setVisibility(View.VISIBLE);
            } else {
                itemList3.clear();
                adapter3.notifyDataSetChanged();
                text_free_service.setVisibility(View.GONE);
            }
            if (hasServiceList != null && hasServiceList.size() > 0) {
                itemList4.clear();
                itemList4.addAll(hasServiceList);
                adapter4.notifyDataSetChanged();
                text_has_service.setVisibility(View.VISIBLE);
            } else {
                itemList4.clear();
                adapter4.notifyDataSetChanged();
                text_has_service.setVisibility(View.GONE);
            }
            if (discountServiceList != null && discountServiceList.size() > 0) {
                itemList2.clear();
                itemList2.addAll(discountServiceList);
                adapter2.notifyDataSetChanged();
                text_discount_service.setVisibility(View.VISIBLE);
            } else {
                itemList2.clear();
                adapter2.notifyDataSetChanged();
                text_discount_service.setVisibility(View.GONE);
            }
            if (integralServiceList != null && integralServiceList.size() > 0) {
                itemList5.clear();
                itemList5.addAll(integralServiceList);
                adapter5.notifyDataSetChanged();
                text_integral_service.setVisibility(View.VISIBLE);
            } else {
                itemList5.clear();
                adapter5.notifyDataSetChanged();
                text_integral_service.setVisibility(View.GONE);
            }





            final String cardType = cardData.getType();

            // On this path, stored-value cards show the charge button instead of send, so this
            // screen offers charging but no sharing here.
            if (cardData.getType().equals("2")) { //储值卡
                rl_charge_card.setVisibility(View.VISIBLE);
                text_discount_num.setText("￥" + cardData.getDiscountSum());
                text_src_num.setText("￥" + cardData.getSrcSum());

                btn_charge.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.GONE);

                // The charge screen gets the selection object passed to this screen, under the key
                // "cardData", not the loaded detail, plus vipData as passed in.
                btn_charge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(VipCardDetailActivity.this, OpenOrderCardChargeNewActivity.class);
                        intent.putExtra("cardData", cardSelectData);
                        intent.putExtra("vipData", vipData);
                        startActivity(intent);
                    }
                });

            } else {
                // All buttons are hidden for types other than "2". The panel rules for each type
                // then match those in onCardInfo.
                rl_charge_card.setVisibility(View.VISIBLE);
                btn_charge.setVisibility(View.GONE);
                btn_send.setVisibility(View.GONE);

                text_src_num.setVisibility(View.GONE);
                text_src.setVisibility(View.GONE);

                if (cardType.equals("1")) {  //次卡
                    rl_charge_card.setVisibility(View.GONE);
                } else if (cardType.equals("3")) { //打折卡
                    if (!TextUtils.isEmpty(cardData.getDiscount())) {
                        text_discount.setText("全店默认折扣：");
                        text_discount_num.setText(cardData.getDiscount() + "%");
                    } else {
                        rl_charge_card.setVisibility(View.GONE);
                    }
                } else if (cardType.equals("4")) { //会员卡
                    rl_charge_card.setVisibility(View.GONE);
                } else { //积分卡
                    if (!TextUtils.isEmpty(cardData.getIntegralSum())) {
                        text_discount.setText("全店默认消费：");
                        text_discount_num.setText(cardData.getIntegralSum() + "元获得1分");
                    } else {
                        rl_charge_card.setVisibility(View.GONE);
                    }
                }
            }





            //编辑模式下直接进入对应卡类型的编辑页
            if (isOpt) {

                // Same forwarding to the editors as in onCardInfo, including finish, keyed by the
                // card type.
                if (cardType.equals("1")) {  //次卡
                    Intent intent = new Intent(this, AddVipCardType1Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else if (cardType.equals("2")) { //储值卡
                    Intent intent = new Intent(this, AddVipCardType2Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else if (cardType.equals("3")) { //打折卡
                    Intent intent = new Intent(this, AddVipCardType3Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else if (cardType.equals("4")) { //会员卡
                    Intent intent = new Intent(this, AddVipCardType4Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                } else { //积分卡
                    Intent intent = new Intent(this, AddVipCardType5Activity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("cardData", cardData);
                    startActivity(intent);
                    finish();
                }
            }


        }
    }


    @Override
    public void onCardDel(BaseBean bean) {

    }

    @Override
    public void onCardSort(BaseBean bean) {

    }



    /**
     * Takes a View so it can serve as a click handler; it goes back like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Opens the share sheet over the detail layout. It does nothing until a card has loaded,
     * because every share action reads cardData.
     */
    public void send(View view) {
        if (cardData == null) return;
        bottomShareWindow(layout_card_detail);
    }


    /**
     * The share popup currently in use. It stays null until the first send, and each new showing
     * builds a new instance.
     */
    private PopupWindow popupWindow;

    /**
     * Builds and shows the share popup only if none is showing, so repeated taps do not stack
     * popups. The window is dimmed while the popup is shown, and the dismiss listener restores it.
     */
    private void bottomShareWindow(View v) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_share_more, null);
            // 显示的View，宽，高
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 背景变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Alpha 0.4 together with FLAG_DIM_BEHIND darkens the screen behind the popup;
            // onDismiss sets alpha back to 1.
            lp.alpha = 0.4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            // Focusable with a background drawable, so the popup takes input and a tap outside or
            // the back key can close it, which then triggers onDismiss.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            // 设置菜单显示的位置
            int[] location = new int[2];
            // The y offset is the layout's screen top with its sign flipped; for example, a top at
            // 200 px gives -200 for a bottom-anchored popup.
            v.getLocationOnScreen(location);
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0,
                    -location[1]);

            // 设置每个子布局的事件监听器
            setButtonListeners(layout);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Wires the cancel row and the six share targets. Each target closes the popup before it acts,
     * so the dismiss listener restores the window brightness first.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView text_cancel = (TextView) layout.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


        LinearLayout share_wx, share_circle,  share_qq, share_customer, share_vip, share_clerk;
        share_wx = (LinearLayout) layout.findViewById(R.id.share_wx);
        share_circle = (LinearLayout) layout.findViewById(R.id.share_circle);
        share_qq = (LinearLayout) layout.findViewById(R.id.share_qq);
        share_customer = (LinearLayout) layout.findViewById(R.id.share_customer);
        share_vip = (LinearLayout) layout.findViewById(R.id.share_vip);
        share_clerk = (LinearLayout) layout.findViewById(R.id.share_clerk);


        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                share_wx(); //分享到微信 第三方
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                share_circle(); //分享到朋友圈 第三方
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
        // Opens a chat with the account from SPHelper.getAccPlatform, then copies the card's share
        // URL so the user can paste it into that chat.
        share_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //发送到客服
                NimUIKit.startP2PSession(VipCardDetailActivity.this, SPHelper.getAccPlatform());

                copy();
            }
        });
        // Passes only the share URL to the contact picker; nothing is sent from this screen.
        share_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //发送到VIP
                Intent intent  = new Intent(VipCardDetailActivity.this, VipContactsActivity.class);
                intent.putExtra("shareUrl", cardData.getShareUrl());
                startActivity(intent);
            }
        });
        // Opens the seller picker with flag "10" and the share URL.
        share_clerk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //发送到店员
                Intent intent = new Intent(VipCardDetailActivity.this, SellerSelectActivity.class);
                intent.putExtra("flag", "10");
                intent.putExtra("shareUrl", cardData.getShareUrl());
                startActivity(intent);

                // Static field: the value stays set for all later uses of SellerSelectActivity
                // until some code changes it.
                SellerSelectActivity.isCanMultiSelect = false;
            }
        });

    }


    /**
     * Puts the share URL on the clipboard through the older text API and tells the user it can be
     * pasted.
     */
    private void copy() {
        // 得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(cardData.getShareUrl());

        ToastUtils.showLongToast(this, "服务链接复制到剪贴板，粘贴即可");
    }


    /**
     * Runs on a worker thread because Android does not allow network I/O on the main thread. It
     * downloads the card image, decodes it into a Bitmap and passes that to WXShare, with the name
     * as title and "￥" plus the price as description.
     */
    public void share_wx() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    // The image URL is the image host prefix followed by the card's headImg path,
                    // the same one Glide loads.
                    fileUrl = new URL("https://images.example/platform" + cardData.getHeadImg());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    wxShare.wx_share_url(cardData.getShareUrl(), bitmap, cardData.getName(), "￥" + cardData.getPrice());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Same download as share_wx, but hands the result to the Moments variant of WXShare.
     */
    public void share_circle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL("https://images.example/platform" + cardData.getHeadImg());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    wxShare.wx_share_circle_url(cardData.getShareUrl(), bitmap, cardData.getName(), "￥" + cardData.getPrice());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Opens the editor for the card type, using the same mapping as the isOpt forwarding, but
     * keeps this screen so onResume reloads the card on return. It returns early until a card has
     * loaded.
     */
    public void edit_card(View view) {

        if (this.cardData == null) {
            return;
        }
        String type = this.cardData.getType();
        if (type.equals("1")) {  //次卡
            Intent intent = new Intent(this, AddVipCardType1Activity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("cardData", this.cardData);
            startActivity(intent);
        } else if (type.equals("2")) { //储值卡
            Intent intent = new Intent(this, AddVipCardType2Activity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("cardData", this.cardData);
            startActivity(intent);
        } else if (type.equals("3")) { //打折卡
            Intent intent = new Intent(this, AddVipCardType3Activity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("cardData", this.cardData);
            startActivity(intent);
        } else if (type.equals("4")) { //会员卡
            Intent intent = new Intent(this, AddVipCardType4Activity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("cardData", this.cardData);
            startActivity(intent);
        } else { //积分卡
            Intent intent = new Intent(this, AddVipCardType5Activity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("cardData", this.cardData);
            startActivity(intent);
        }
    }




    //-------------QQ分享-----------------------------------
    private void tenc_share() {
        // Builds a default QQ share with the card name as title, the price as summary, the share
        // URL as link and the remote card image. Unlike the WeChat paths, the image is not
        // downloaded here; its URL is passed instead.
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, cardData.getName());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "￥" + cardData.getPrice());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, cardData.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "https://images.example/platform" + cardData.getHeadImg());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "云客家");
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
        // Results come back through BaseUiListener.
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Toasts on success or error; cancelling is silent.
     */
    private class BaseUiListener implements IUiListener {
        protected void doComplete(JSONObject values) {
        }
        @Override
        public void onComplete(Object o) {
            ToastUtils.showShortToast(VipCardDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShortToast(VipCardDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {
        }
    }





}
