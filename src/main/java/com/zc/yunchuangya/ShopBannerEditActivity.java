/*
 * This activity adds or edits one shop banner advertisement, made of an image, a name and an
 * optional link to a service, product, card, coupon or clerk. The intent's "flag" picks the mode:
 * "1" starts blank, and any other value loads a BannerBean.BannerData extra into the form. A new
 * image goes through a permission check, a bottom popup, the camera or gallery, then
 * ImageCropActivity, a resize and a base64 upload through the presenter, whose reply stores the
 * server file name in pic_path. Links are picked in LinkTypeActivity, and its result code sets
 * type and selTypeId. Saves and deletes go through the presenter, and their callbacks close the
 * screen with result 100 on code "200".
 */
package com.zc.yunchuangya;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BannerBean;
import com.zc.yunchuangya.bean.BannerDetailBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.contract.ShopInfoUpdateContract;
import com.zc.yunchuangya.model.ShopInfoUpdateModel;
import com.zc.yunchuangya.persenter.ShopInfoUpdatePersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.ImageUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View side of ShopInfoUpdateContract. Only the banner update, banner delete and
 * picture upload callbacks do anything here.
 */
public class ShopBannerEditActivity extends BaseActivity<ShopInfoUpdatePersenter, ShopInfoUpdateModel> implements ShopInfoUpdateContract.View {

    private LinearLayout layout_link;
    private Button btn_delete_item;
    private PopupWindow popupWindow;
    /**
     * Holds the MediaStore row that takePhoto creates for the camera to write into, so the camera
     * result can find the photo. A gallery pick overwrites it.
     */
    private Uri selectedImagerUri;
    /**
     * This value is sent as imgPath on save. It starts empty in add mode, takes the loaded
     * banner's path in edit mode, and is replaced by the upload reply's new file name; save sends
     * whatever it holds at that moment.
     */
    private String pic_path = "";
    /**
     * Local file path of the gallery or camera image, handed to ImageCropActivity as PHOTO_PATH.
     */
    private String filePath;
    private ImageView image_banner;
    private DisplayImageOptions defaultDisplayImageOptions;
    private EditText edit_ad_name;
    private TextView text_sel_name, text_sel_desc;
    private ImageView img_sel;
    private TextView text_title;
    private RelativeLayout layout_banner;
    /**
     * Link type code sent as linkType. "0" means no link, and "1" to "5" follow the mapping noted
     * in initView.
     */
    private String type = "0";
    /**
     * Null in add mode. When present, save adds its advertisingId to the request and delete uses
     * that id.
     */
    private BannerBean.BannerData bannerData;
    /**
     * Read with equals in initView, so the starting intent must carry a "flag" extra.
     */
    private String flag;
    /**
     * Id of the linked item, sent as linkGoods. Clearing the link empties it.
     */
    private String selTypeId;
    /**
     * Permission request code, matched again in onRequestPermissionsResult.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_banner_edit;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter, whose replies come back through the
        // callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        // Images shown with ImageLoader are cached on disk but not in memory and decoded as
        // ARGB_8888.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
        image_banner = findViewById(R.id.image_banner);
        // The banner fills the screen width less 20dp, and its height is half that width, so it
        // stays 2:1. For example, a 1080 px screen where 20dp becomes 60 px gives 1020 by 510.
        image_banner.getLayoutParams().width = LoadingActivity.screenWidth - DensityUtil.dip2px(this, 20);
        image_banner.getLayoutParams().height = image_banner.getLayoutParams().width / 2;
        layout_link = findViewById(R.id.layout_link);
        btn_delete_item = findViewById(R.id.btn_delete_item);
        edit_ad_name = findViewById(R.id.edit_ad_name);
        text_sel_name = findViewById(R.id.text_sel_name);
        text_sel_desc = findViewById(R.id.text_sel_desc);
        img_sel = findViewById(R.id.img_sel);
        text_title = findViewById(R.id.text_title);
        layout_banner = findViewById(R.id.layout_banner);
        // Add mode hides the delete button, because there is no saved banner to delete.
        if (flag.equals("1")) {
            btn_delete_item.setVisibility(View.GONE);
            text_title.setText("添加广告位");
        } else {
            text_title.setText("编辑广告位");
            btn_delete_item.setVisibility(View.VISIBLE);
            // If edit mode has no bannerData extra, the defaults remain: type "0" and an empty
            // pic_path.
            bannerData = (BannerBean.BannerData) getIntent().getSerializableExtra("bannerData");
            if (bannerData != null) {
                pic_path = bannerData.getImgPath();
                selTypeId = bannerData.getLinkGoods();
                type = bannerData.getLinkType();
                // Card links (type "3") use a 100 by 60dp thumbnail, and every other type uses a
                // 60dp square. onActivityResult uses the same sizes.
                if (type.equals("3")) {
                    img_sel.getLayoutParams().width = DensityUtil.dip2px(this, 100);
                    img_sel.getLayoutParams().height = DensityUtil.dip2px(this, 60);
                } else {
                    img_sel.getLayoutParams().width = img_sel.getLayoutParams().height = DensityUtil.dip2px(this, 60);
                }
                ImageLoader.getInstance().displayImage(pic_path, image_banner, defaultDisplayImageOptions);
                edit_ad_name.setText(bannerData.getName());
                // The link preview is shown only when the banner already has a linked item id.
                if(!TextUtils.isEmpty(bannerData.getLinkGoods())){
                    layout_link.setVisibility(View.VISIBLE);
                    // A head image address containing "http" is loaded as it is. Any other value
                    // is treated as relative and prefixed with the fixed base address. The
                    // isDestroyed checks skip Glide loads once the activity has gone.
                    if (bannerData.getGoodsHeadImg().contains("http")) {
                        if (!isDestroyed()) {
                            Glide.with(this).load(bannerData.getGoodsHeadImg()).into(img_sel);
                        }
                    } else {
                        if (!isDestroyed()) {
                            Glide.with(this).load("https://backend.example/platform" + bannerData.getGoodsHeadImg()).into(img_sel);
                        }
                    }
                    text_sel_name.setText(bannerData.getGoodsName());
                    // The price field is reused by link type: it holds a price for types 1 to 3, a
                    // sent count for type 4, and a login account otherwise. Nothing is shown when
                    // it is empty.
                    if (!TextUtils.isEmpty(bannerData.getGoodsPrice())) {
                        // This local variable shadows the type field and only chooses the label
                        // prefix.
                        String type = bannerData.getLinkType();
                        //链接类型（0无链接 1服务 2产品 3名片 4卡券 5店员）
                        if (type.equals("1")) {
                            text_sel_desc.setText("¥" + bannerData.getGoodsPrice());
                        } else if (type.equals("2")) {
                            text_sel_desc.setText("¥" + bannerData.getGoodsPrice());
                        } else if (type.equals("3")) {
                            text_sel_desc.setText("¥" + bannerData.getGoodsPrice());
                        } else if (type.equals("4")) {
                            text_sel_desc.setText("已送出：" + bannerData.getGoodsPrice());
                        } else {
                            text_sel_desc.setText("登录：" + bannerData.getGoodsPrice());
                        }
                    }
                }else{
                    layout_link.setVisibility(View.GONE);
                }
            }
        }
        // Tapping the banner image starts the image replacement flow.
        image_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_banner_pic();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    public void back(View view) {
        onBackPressed();
    }

    //保存
    public void finish(View view) {
        String ad_name = edit_ad_name.getText().toString();
        if (TextUtils.isEmpty(ad_name)) {
            ToastUtils.showShortToast(this, "请输入广告名称");
        } else {
            // The JSON text is posted with an application/json media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(ad_name).toString());
            mPresenter.shop_banner_update(body);
        }
    }

    /**
     * The request includes advertisingId only when editing. With org.json, putting a null value
     * removes the key, so in add mode with no link chosen, linkGoods is left out and linkType is
     * "0". A JSONException stops filling, and the partly filled object is still returned.
     */
    private JSONObject getJsonData(String ad_name) {
        JSONObject data = new JSONObject();
        try {
            if (bannerData != null) {
                data.put("advertisingId", bannerData.getAdvertisingId());
            }
            data.put("linkType", type);
            data.put("appId", SPHelper.getAppId());
            // linkAddress is always this fixed string, whatever link is selected.
            data.put("linkAddress", "abcd/dfdf");
            data.put("name", ad_name);
            data.put("imgPath", pic_path);
            data.put("linkGoods", selTypeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    //清除链接
    public void clear_link(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopBannerEditActivity.this, R.style.AlertDialogCustomStyle2);
        builder.setMessage("确定要去除链接吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing resets the link type to "0" and empties linkGoods; in edit mode the
                // loaded banner's link fields are emptied too.
                if (bannerData != null) {
                    bannerData.setGoodsHeadImg("");
                    bannerData.setGoodsName("");
                    bannerData.setGoodsPrice("");
                    bannerData.setLinkGoods("");
                    bannerData.setLinkType("0");
                }
                type = "0";
                selTypeId = "";
                // Clearing only changes local state. The server sees the cleared link on the next
                // save.
                layout_link.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();

    }

    //删除
    public void delete_item(View view) {
        // This handler relies on bannerData, which edit mode loads; the button is hidden in add
        // mode. After confirmation the presenter deletes by appId and advertisingId, and
        // onDelShopBanner handles the reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopBannerEditActivity.this, R.style.AlertDialogCustomStyle2);
        builder.setMessage("确定要删除本条吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.del_shop_banner(SPHelper.getAppId(), bannerData.getAdvertisingId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    //链接选择
    public void link_sel(View view) {
        // LinkTypeActivity answers with result codes 100 to 104, which onActivityResult maps to
        // link types 1 to 5.
        Intent intent = new Intent(this, LinkTypeActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Shop info, banner list, banner detail and sort replies are not used on this screen, so these
     * callbacks do nothing.
     */
    @Override
    public void onShopInfo(ShopInfoBean bean) {

    }

    @Override
    public void onShopInfoModify(BaseBean bean) {

    }

    @Override
    public void onShopBanner(BannerBean bean) {

    }

    @Override
    public void onShopBannerUpdate(BaseBean bean) {
        // Only code "200" counts as success. Any other code leaves the screen open without a
        // message. On success the caller gets result code 100 and the screen closes.
        if (bean.getCode().equals("200")) {
            if (flag.equals("1")) {
                ToastUtils.showShortToast(this, "添加成功");
            } else {
                ToastUtils.showShortToast(this, "修改成功");
            }
            setResult(100);
            finish();
        }
    }

    @Override
    public void onShopBannerDetail(BannerDetailBean bean) {

    }

    @Override
    public void onDelShopBanner(BaseBean bean) {
        // A successful delete reports the same result code 100 as a save.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "删除成功");
            setResult(100);
            finish();
        }
    }

    @Override
    public void onBannerSort(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {
        // On a failed upload, pic_path keeps its previous value even though the new bitmap is
        // already shown.
        if (bean.isSuccess()) {
            pic_path = bean.getNewFileName();
        }
    }

    /**
     * Loading and error display are not used here.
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

    //更新广告头图
    private void update_banner_pic() {
        // The runtime check runs only from API 16, where READ_EXTERNAL_STORAGE exists as a
        // permission. Otherwise the picker popup opens straight away. A later grant returns
        // through onRequestPermissionsResult, which calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            bottomPicSelWindow(layout_banner);
        }
    }


    /**
     * Shows the rationale dialog first when the system asks for one. OK requests the permission
     * and Cancel does nothing. Otherwise the permission is requested directly.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ShopBannerEditActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant for the storage code calls update_banner_pic again, which now passes the check
        // and opens the popup. A denial does nothing. Other request codes go to the superclass.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update_banner_pic();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A new popup is built only when none is showing, so repeated taps do not stack popups. While
     * it is open, the window alpha drops to 0.4, and the dismiss listener restores it to 1.
     */
    private void bottomPicSelWindow(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            LinearLayout return_content = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_pic_select, null);// 获取自定义布局
            popupWindow = new PopupWindow(return_content, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);

            popupWindow.setFocusable(true);
            // A background lets the focusable popup be dismissed by touching outside it or
            // pressing back.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置动画
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup sits at the bottom-left, with a y offset equal to the negative of the
            // anchor's top on screen. For example, layout_banner starting 300 px down gives -300.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);


            // The button listeners are attached to the inflated content after the popup is shown.
            // Each one closes the popup before acting.
            setButtonListeners(return_content);

            //当弹窗消失的时候，重置透明度。
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Each button acts only while the popup is showing. The camera button calls takePhoto (request
     * 1), the album button opens the system gallery picker for images (request 2), and cancel only
     * dismisses the popup.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView text_cammera = layout.findViewById(R.id.text_cammera);
        TextView text_pic_sel = layout.findViewById(R.id.text_pic_sel);
        TextView text_cancel = layout.findViewById(R.id.text_cancel);

        //相机
        text_cammera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    takePhoto();
                }
            }
        });

        //相册
        text_pic_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    final int REQUEST_CODE = 2;
                    // 启动系统相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        //取消
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    //拍照
    private void takePhoto() {
        // Needs mounted external storage; otherwise it shows a toast. It inserts an empty
        // MediaStore image row to get a content URI. Through EXTRA_OUTPUT the camera writes the
        // photo to that URI, which is kept in selectedImagerUri for request code 1.
        String storageState = Environment.getExternalStorageState();

        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            final int REQUEST_CODE = 1;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
            ContentValues values = new ContentValues();
            selectedImagerUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImagerUri);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtils.showShortToast(this, "内存卡不存在");
        }
    }

    /**
     * Request 2 (gallery) and request 1 (camera) each turn the image into a file path and open
     * ImageCropActivity as request 3. Request 3 resizes, shows and uploads the cropped file.
     * Request 100 applies a chosen link.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && null != data) {
                //从相册返回图片
                selectedImagerUri = data.getData();
                // uriToFilePath returns null when the picked URI has no readable DATA column, and
                // then the toast is shown.
                filePath = uriToFilePath(selectedImagerUri);
                if (filePath != null) {
                    Intent intent = new Intent(this, ImageCropActivity.class);
                    intent.putExtra("PHOTO_PATH", filePath);
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtils.showShortToast(this, "图片选择失败");
                }
            }

        } else if (requestCode == 1) {
            //返回拍照结果
            if (resultCode == RESULT_OK) {
                // Reads the file path of the MediaStore row inserted in takePhoto. If the cursor
                // is null, filePath keeps whatever value it had before.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(selectedImagerUri, projection, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                    // Below API 14 the cursor is closed here. On later versions, the activity
                    // manages cursors returned by managedQuery.
                    if (Build.VERSION.SDK_INT < 14) {// 4.0以下
                        cursor.close();
                    }
                }
                if (filePath != null) {
                    // From here on, the selection is the plain file URI of the captured photo
                    // rather than the MediaStore row.
                    selectedImagerUri = Uri.fromFile((new File(filePath)));
                    Intent intent = new Intent(this, ImageCropActivity.class);
                    intent.putExtra("PHOTO_PATH", filePath);
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtils.showShortToast(this, "图片选择失败");
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    // ImageCropActivity returns the cropped file under "path". An empty path
                    // changes nothing. Otherwise ImageUtil resizes the image, the preview shows
                    // it, and uploadBmp sends it.
                    String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        Bitmap bmp = ImageUtil.getResizedImage(file.getAbsolutePath(), null, 500, true, 0);
                        image_banner.setImageBitmap(bmp);
                        uploadBmp(bmp);
                    }
                }
            }
        } else if (requestCode == 100) {
        //选择类型返回
            layout_link.setVisibility(View.VISIBLE);
            // Result codes 100 to 104 set type "1" to "5". Each branch reads the matching
            // serializable "selData" extra and fills the thumbnail, the name, the description and
            // selTypeId from it.
            if (resultCode == 100) {
                type = "1";
                img_sel.getLayoutParams().width = img_sel.getLayoutParams().height = DensityUtil.dip2px(this, 60);
                ServiceSelectBean.ServiceSelectData serviceData = (ServiceSelectBean.ServiceSelectData) data.getSerializableExtra("selData");
                ImageLoader.getInstance().displayImage(serviceData.getHeadImg(), img_sel, defaultDisplayImageOptions);
                text_sel_name.setText(serviceData.getName());
                text_sel_desc.setText("¥" + serviceData.getPrice());
                selTypeId = serviceData.getServiceId();
            } else if (resultCode == 101) {
                type = "2";
                img_sel.getLayoutParams().width = img_sel.getLayoutParams().height = DensityUtil.dip2px(this, 60);
                ProductSelectBean.ProductSelectData productData = (ProductSelectBean.ProductSelectData) data.getSerializableExtra("selData");
                ImageLoader.getInstance().displayImage(productData.getHeadImg(), img_sel, defaultDisplayImageOptions);
                text_sel_name.setText(productData.getName());
                text_sel_desc.setText("¥" + productData.getPrice());
                selTypeId = productData.getProductId();
            } else if (resultCode == 102) {
                // Cards use the wider 100 by 60dp thumbnail. Their head image is treated as
                // relative and prefixed with the base address.
                type = "3";
                img_sel.getLayoutParams().width = DensityUtil.dip2px(this, 100);
                img_sel.getLayoutParams().height = DensityUtil.dip2px(this, 60);
                CardSelectBean.CardSelectData cardData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
                if (!isDestroyed()) {
                    Glide.with(this).load("https://backend.example/platform" + cardData.getHeadImg()).into(img_sel);
                }
                text_sel_name.setText(cardData.getName());
                text_sel_desc.setText("¥" + cardData.getPrice());
                selTypeId = cardData.getCardId();
            } else if (resultCode == 103) {
                // Coupons show their sales count in place of a price, under the sent label.
                type = "4";
                img_sel.getLayoutParams().width = img_sel.getLayoutParams().height = DensityUtil.dip2px(this, 60);
                CouponSelectBean.CouponSelectData couponData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");

                if (!isDestroyed()) {
                    Glide.with(this).load("https://backend.example/platform" + couponData.getHeadImg()).into(img_sel);
                }
                text_sel_name.setText(couponData.getName());
                text_sel_desc.setText("已送出：" + couponData.getSalesNum());
                selTypeId = couponData.getCouponId();
            } else if (resultCode == 104) {
                // The clerk branch loads the head image address as given and shows the account
                // after the login label. It leaves the thumbnail size as it was.
                type = "5";
                SellerSelectBean.SellerSelectData clerkData = (SellerSelectBean.SellerSelectData) data.getSerializableExtra("selData");
                if (!isDestroyed()) {
                    Glide.with(this).load(clerkData.getListHead()).into(img_sel);
                }
                text_sel_name.setText(clerkData.getNickname());
                text_sel_desc.setText("登录：" + clerkData.getAccount());
                selTypeId = clerkData.getClerkId();
            }
        }
    }

    /**
     * The presenter receives the base64 text and its length as a decimal string. For example, a
     * 3000-byte JPEG encodes to 4 × 1000 = 4000 characters, so "4000" is sent.
     */
    private void uploadBmp(Bitmap bitImage){
        String headImg = imgToBase64(bitImage);
        // imgToBase64 returns null on a null bitmap or a failure, and then nothing is uploaded.
        if (headImg == null) {
            return;
        }
        int length = headImg.length();
        mPresenter.pic_upload(headImg, String.valueOf(length));
    }


    /**
     * bitmap转为base64
     */
    public String imgToBase64(Bitmap bitmap) {
        // The bitmap is compressed to JPEG at quality 100 in memory. NO_WRAP keeps the base64
        // output on one line with no line breaks. Closing a ByteArrayOutputStream has no effect,
        // so toByteArray still returns the bytes after close. Any exception, and a null bitmap,
        // give null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the DATA column of the first row. A null cursor, a Uri without that column or an
     * empty result gives null.
     */
    private String uriToFilePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            return null;
        }
        int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
            return null;
        }
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }

}
