/*
 * Shows one product's detail and offers ways to edit or share it. initView reads the "productData"
 * and "isOpt" extras and sets up the QQ and WeChat share objects. onResume requests the detail by
 * the product's id, and onProductInfo stores the result in productInfoData and fills the banner,
 * text fields and head image. When isOpt is true, the screen instead forwards the loaded detail
 * straight to AddProductActivity in edit mode and closes. The edit and share actions do nothing
 * until productInfoData is set; the share popup then starts a WeChat, Moments or QQ share, a chat
 * session, or a VIP or clerk picker.
 */
package com.zc.yunchuangya;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.contract.ProductOptContract;
import com.zc.yunchuangya.model.ProductOptModel;
import com.zc.yunchuangya.persenter.ProductOptPersenter;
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
 * 产品详情
 */

public class ProductDetailActivity extends BaseActivity<ProductOptPersenter,ProductOptModel> implements ProductOptContract.View{

    private Banner banner;
    private TextView text_service_name;
    private TextView text_service_price;
    private TextView text_service_desc;
    private ImageView image;
    private TextView text_product_count;
    /**
     * List item this screen was opened with. It supplies the product id for the detail request and
     * the category name copied into the detail before editing.
     */
    private ProductSelectBean.ProductSelectData productData;
    private LinearLayout layout_product;
    /**
     * When true, the detail is only loaded to be handed to the editor, and this screen finishes
     * itself.
     */
    private boolean isOpt = false;
    /**
     * Null until the first successful detail response; edit_service and send return early while it
     * is null.
     */
    private ProductDetailBean.ProductDetailData productInfoData;

    /**
     * Banner image URLs, rebuilt from img1 to img5 on each successful detail response.
     */
    private List<String> images = new ArrayList<>();

    private Tencent mTencent;
    /**
     * Kept so a second tap on send while the popup is showing does not open another one.
     */
    private PopupWindow popupWindow;

    private WXShare wxShare;
    private IWXAPI api;

    /**
     * Applied to the head image only: decoded as ARGB_8888, cached on disk but not in memory.
     */
    private DisplayImageOptions defaultDisplayImageOptions;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Callers must supply this extra, because onResume reads the product id from it without a
        // check.
        productData = (ProductSelectBean.ProductSelectData) getIntent().getSerializableExtra("productData");
        isOpt = getIntent().getBooleanExtra("isOpt",false);

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .showImageOnLoading(0)//设置图片在下载期间显示的图片
                .build();

        text_service_name = findViewById(R.id.text_service_name);
        text_service_price = findViewById(R.id.text_service_price);
        text_service_desc = findViewById(R.id.text_service_desc);
        text_product_count = findViewById(R.id.text_product_count);
        image = findViewById(R.id.image);

        layout_product = findViewById(R.id.layout_product);

        // The WeChat API object is shared with WXShare. The listener below only turns its three
        // outcomes into toasts.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        wxShare = new WXShare(this,api);
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showShortToast(ProductDetailActivity.this,"分享成功");
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortToast(ProductDetailActivity.this,"分享取消");
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showShortToast(ProductDetailActivity.this,"分享失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so changes saved in AddProductActivity show up when the user
        // returns from editing.
        mPresenter.product_info(SPHelper.getAppId(),productData.getProductId());
    }

    /**
     * Runs after every successful detail response. It looks up the banner again, resets its loader
     * and images, and restarts it with the current images list.
     */
    private void initBanner(){
        banner = findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // Width and height both use LoadingActivity.screenWidth, so the banner is a full-width
        // square.
        banner.getLayoutParams().width = LoadingActivity.screenWidth;
        banner.getLayoutParams().height = LoadingActivity.screenWidth;
        //设置图片集合
        banner.setImages(images);
        banner.setOnBannerListener(new OnBannerListener(){

            @Override
            public void OnBannerClick(int position) {

            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    /**
     * Adapter between the banner and Glide. The banner passes each entry of images as path, so the
     * cast to String holds.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader{

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide rejects a destroyed activity, so a load that arrives late after the screen
            // closes is skipped.
            if (!isDestroyed()) {
                Glide.with(context).load((String) path).into(imageView);
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each picture to fill the square banner cell.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            return imageView;
        }
    }

    @Override
    public void onProductCateAdd(BaseBean bean) {

    }

    @Override
    public void onProductCateList(ProductCateBean bean) {

    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean bean) {

    }

    @Override
    public void onProductList(ProductSelectBean bean) {

    }
    @Override
    public void onProductDel(BaseBean bean){

    }
    @Override
    public void onProductInfo(ProductDetailBean bean){
        // Any code other than "200" leaves the screen as it was, and productInfoData stays
        // unchanged.
        if (bean.getCode().equals("200")){
            ProductDetailBean.ProductDetailData data = bean.getData();
            productInfoData = data;

            // Only non-empty image fields are kept, in order. For example, if img1 and img3 are
            // set and the rest are empty, images becomes [img1, img3] and the banner shows two
            // pages.
            images.clear();
            if (!TextUtils.isEmpty(data.getImg1())){
                images.add(data.getImg1());
            }
            if (!TextUtils.isEmpty(data.getImg2())){
                images.add(data.getImg2());
            }
            if (!TextUtils.isEmpty(data.getImg3())){
                images.add(data.getImg3());
            }
            if (!TextUtils.isEmpty(data.getImg4())){
                images.add(data.getImg4());
            }
            if (!TextUtils.isEmpty(data.getImg5())){
                images.add(data.getImg5());
            }
            initBanner();

            text_service_name.setText(data.getName());
            // The price is shown with a yen sign prefixed; the same text is used as the share
            // summary.
            text_service_price.setText("￥"+data.getPrice());
            text_service_desc.setText(data.getPresentation());
            text_product_count.setText("库存："+data.getStockNum());
            ImageLoader.getInstance().displayImage(data.getHeadImg(), image,defaultDisplayImageOptions);

            // Edit-through mode. The detail opens in AddProductActivity with flag "2", the same as
            // edit_service uses. The category name comes from productData and falls back to an
            // empty string when it is null or empty.
            if (isOpt){
                Intent intent = new Intent(this,AddProductActivity.class);
                intent.putExtra("flag","2");
                if (!TextUtils.isEmpty(productData.getProductCateName())){
                    productInfoData.setProductCateName(productData.getProductCateName());
                }else {
                    productInfoData.setProductCateName("");
                }
                intent.putExtra("productInfoData",productInfoData);
                startActivity(intent);
                // Finishing here means leaving the editor skips this screen.
                finish();
            }
        }
    }
    @Override
    public void onProductSort(BaseBean bean){

    }
    @Override
    public void onProductCateDel(BaseBean bean){

    }
    @Override
    public void onPicUpload(BaseBean bean){

    }
    @Override
    public void onProductAdd(BaseBean bean){

    }
    @Override
    public void onProductSetActive(ActiveBaseBean bean){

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

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Same hand-off as the isOpt path, but this screen stays open, and its onResume reloads the
     * detail after editing.
     */
    public void edit_service(View view) {
        if (productInfoData == null) return;
        Intent intent = new Intent(this,AddProductActivity.class);
        intent.putExtra("flag","2");
        if (!TextUtils.isEmpty(productData.getProductCateName())){
            productInfoData.setProductCateName(productData.getProductCateName());
        }else {
            productInfoData.setProductCateName("");
        }
        intent.putExtra("productInfoData",productInfoData);
        startActivity(intent);
    }

    public void send(View view) {
        // Sharing needs the loaded name, price, image and share URL, so nothing happens before the
        // first detail response.
        if (productInfoData == null) return;
        bottomShareWindow(layout_product);
    }

    private void bottomShareWindow(View v) {
        // A new popup is inflated and shown only when none is showing; otherwise the call does
        // nothing.
        if (null == popupWindow || !popupWindow.isShowing()) {

            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_share_more, null);


            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window is dimmed to alpha 0.4 while the popup is up; onDismiss sets it back to
            // 1.
            lp.alpha = 0.4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);

            popupWindow.setFocusable(true);
            // Together with setFocusable, a background drawable lets a touch outside the popup or
            // the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.Popupwindow);

            int[] loc = new int[2];
            v.getLocationOnScreen(loc);

            // The y offset is the negated screen top of the anchor. For example, an anchor whose
            // top is at 300 px gives an offset of -300.
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -loc[1]);

            // Listeners are bound to the newly inflated layout, because each show creates new
            // views.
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
     * Each option first dismisses the popup, which also restores the window alpha through
     * onDismiss, and then runs its action.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView text_cancel = (TextView) layout.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        LinearLayout share_wx = (LinearLayout) layout.findViewById(R.id.share_wx);
        LinearLayout share_circle = (LinearLayout) layout.findViewById(R.id.share_circle);
        LinearLayout share_qq = (LinearLayout) layout.findViewById(R.id.share_qq);
        LinearLayout share_customer = (LinearLayout) layout.findViewById(R.id.share_customer);
        LinearLayout share_vip = (LinearLayout) layout.findViewById(R.id.share_vip);
        LinearLayout share_clerk = (LinearLayout) layout.findViewById(R.id.share_clerk);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                share_wx();
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                share_circle();
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                tenc_share();
            }
        });
        share_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Opens a one-to-one chat with the account stored in SPHelper, then puts the share
                // link on the clipboard so it can be pasted into the chat.
                NimUIKit.startP2PSession(ProductDetailActivity.this,SPHelper.getAccPlatform());

                copy();

            }
        });
        share_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                Intent intent = new Intent(ProductDetailActivity.this,VipContactsActivity.class);
                // The VIP picker only receives the share URL; the product name and image are not
                // passed.
                intent.putExtra("shareUrl",productInfoData.getShareUrl());
                startActivity(intent);
            }
        });
        share_clerk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(ProductDetailActivity.this,SellerSelectActivity.class);
                intent.putExtra("flag","10");
                intent.putExtra("shareUrl",productInfoData.getShareUrl());
                startActivity(intent);
                // The flag is static and read by SellerSelectActivity. startActivity returns
                // before the new activity is created, so this assignment still takes effect for
                // it.
                SellerSelectActivity.isCanMultiSelect = false;
            }
        });
    }

    private void copy(){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Overwrites whatever the clipboard held with the product's share URL.
        cm.setText(productInfoData.getShareUrl());
        ToastUtils.showLongToast(ProductDetailActivity.this,"服务链接复制到剪贴板，粘贴即可");
    }

    public void share_wx(){
        // The head image is fetched over HTTP, which Android does not allow on the main thread, so
        // the work runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    // If the head image URL is malformed, the thread ends here and no share is
                    // started, without any message to the user.
                    fileUrl = new URL(productInfoData.getHeadImg());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();

                    // The downloaded image becomes the share thumbnail; it is passed with the
                    // share URL, name and price text.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    wxShare.wx_share_url(productInfoData.getShareUrl(),bitmap,productInfoData.getName(),
                            "￥"+productInfoData.getPrice());
                } catch (IOException e) {
                    // On a network or read error nothing is shared and only a stack trace is
                    // printed.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    public void share_circle(){
        // Same download-then-share steps as share_wx; only the final call differs, targeting
        // Moments through wx_share_circle_url.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL(productInfoData.getHeadImg());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();

                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    wxShare.wx_share_circle_url(productInfoData.getShareUrl(),bitmap,productInfoData.getName(),
                            "￥"+productInfoData.getPrice());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    // 腾讯分享的方法
    private void tenc_share() {
        // QQ fetches the image from its URL itself, so unlike the WeChat paths no download or
        // background thread is needed here.
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, productInfoData.getName());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "￥"+productInfoData.getPrice());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, productInfoData.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, productInfoData.getHeadImg());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "云客家");
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
        // The QQ SDK reports the outcome to a new BaseUiListener, which only shows toasts.
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Success and error each show a toast; a cancel does nothing.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

            ToastUtils.showShortToast(ProductDetailActivity.this, "分享成功");

        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShortToast(ProductDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {
        }

        protected void doComplete(JSONObject values) {
        }
    }
}
