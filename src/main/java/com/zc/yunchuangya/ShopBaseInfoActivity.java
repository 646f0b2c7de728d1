/*
 * Lets a merchant edit the shop's logo, name, description and phone, with the fields pre-filled
 * from the ShopInfoBean.ShopInfoData passed in the intent. A new logo goes through a
 * storage-permission check, a bottom popup offering camera or gallery, a crop screen and a Base64
 * upload through the presenter. A successful upload stores the returned file name in shopLogoUrl
 * and saves the whole form at once. The finish button also saves the form, but first sets
 * isFinish, so a successful save response closes the screen with result code 100. Request codes 1,
 * 2 and 3 tie each startActivityForResult call to its branch in onActivityResult.
 */
package com.zc.yunchuangya;

import android.Manifest;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BannerBean;
import com.zc.yunchuangya.bean.BannerDetailBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.contract.ShopInfoUpdateContract;
import com.zc.yunchuangya.model.ShopInfoUpdateModel;
import com.zc.yunchuangya.persenter.ShopInfoUpdatePersenter;
import com.zc.yunchuangya.utils.ImageUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopBaseInfoActivity extends BaseActivity<ShopInfoUpdatePersenter, ShopInfoUpdateModel>
        implements ShopInfoUpdateContract.View {

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101 ;
    private PopupWindow popupWindow;
    /**
     * Set by takePhoto to the camera's output URI and read back in the request-code-1 branch; a
     * gallery result overwrites it.
     */
    private Uri selectedImagerUri;
    /**
     * Local path of the chosen photo, handed to the crop screen as PHOTO_PATH.
     */
    private String filePath;
    private LinearLayout layout_shop_info ;
    private ImageView image_shop ;
    private ShopInfoBean.ShopInfoData shopInfoData ;
    private EditText edit_shop_name ;
    private EditText edit_shop_desc ;
    private EditText edit_shop_phone ;
    /**
     * File name returned by a successful upload and sent as "logo"; it stays null until an upload
     * succeeds on this screen, and org.json removes a key that is put with a null value, so the
     * logo key is then left out of the request.
     */
    private String shopLogoUrl ;
    /**
     * Set only by finish(View); once it is true, any successful save ends the activity.
     */
    private boolean isFinish = false ;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_baseinfo;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // shopInfoData may be null, and the fields then start empty, but getJsonData still calls
        // shopInfoData.getMerchantid(), so saving needs the extra.
        shopInfoData = (ShopInfoBean.ShopInfoData) getIntent().getSerializableExtra("shopInfoData");

        layout_shop_info = (LinearLayout) findViewById(R.id.layout_shop_info) ;
        image_shop = (ImageView) findViewById(R.id.image_shop) ;
        edit_shop_name = (EditText)findViewById(R.id.edit_shop_name) ;
        edit_shop_desc = (EditText)findViewById(R.id.edit_shop_desc) ;
        edit_shop_phone = (EditText) findViewById(R.id.edit_shop_phone);

        if(shopInfoData != null) {
            // Glide refuses to start a load for a destroyed activity, hence the isDestroyed check.
            if(!TextUtils.isEmpty(shopInfoData.getLogo())&&!isDestroyed()) {
                Glide.with(this).load(shopInfoData.getLogo()).into(image_shop);
            }
            edit_shop_name.setText(shopInfoData.getMerchantname());
            edit_shop_desc.setText(shopInfoData.getSummary());
            edit_shop_phone.setText(shopInfoData.getPhone());
        }
    }

    public void back(View view){
        onBackPressed();
    }

    public void update_shop_avatar(View view){
        // The read permission is only checked from Jelly Bean up. When it is granted,
        // onRequestPermissionsResult calls this method again, and the check then passes and opens
        // the popup.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            bottomPicSelWindow(layout_shop_info);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears only when the system reports that a rationale should be
        // shown; its OK button sends the same request, and Cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ShopBaseInfoActivity.this, new String[]{permission}, requestCode);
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
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // An empty result, as for a cancelled request, or a denial does nothing. Calling
            // update_shop_avatar rather than opening the popup directly runs the permission check
            // once more.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update_shop_avatar(layout_shop_info);
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void bottomPicSelWindow(View view) {
        // Stops a second popup while one is showing; each opening inflates a fresh layout and
        // replaces popupWindow.
        if (popupWindow == null || !popupWindow.isShowing()) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_pic_select, null);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Alpha 0.4 dims the activity while the popup is up. The dismiss listener sets it back
            // to 1, so brightness returns on every way the popup closes.
            lp.alpha = 0.4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            // Focus together with a non-null background lets a back press or an outside touch
            // dismiss the popup.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //加载动画
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            //设置PopUpWindow的弹出位置
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Anchored at bottom-left, with the y offset set to the negated on-screen y of the
            // anchor view.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
            //设置按钮监听
            setButtonListeners(layout);
            //popWindow消失监听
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

    private void setButtonListeners(LinearLayout layout) {
        TextView text_cammera = (TextView) layout.findViewById(R.id.text_cammera);
        TextView text_pic_sel = (TextView) layout.findViewById(R.id.text_pic_sel);
        TextView text_cancel = (TextView) layout.findViewById(R.id.text_cancel);

        text_cammera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button acts only while the popup is showing, and it dismisses the popup
                // first, which also restores the window alpha.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    takePhoto();
                }

            }
        });

        text_pic_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    // Request code 2 routes the gallery result to the uriToFilePath branch of
                    // onActivityResult.
                    final int REQUEST_CODE = 2;
                    final Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQUEST_CODE);

                }

            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });

    }

    // 拍照
    private void takePhoto() {
        // The camera is only launched when external storage is mounted; otherwise a toast is shown
        // and nothing starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final int REQUEST_CAMERA = 1;
            Intent getImageFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty MediaStore row is inserted first so that its URI can go out as
            // EXTRA_OUTPUT. The camera writes the full image there, and the request-code-1 branch
            // queries this same URI for its file path.
            selectedImagerUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getImageFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, selectedImagerUri);
            startActivityForResult(getImageFromCamera, REQUEST_CAMERA);
        } else {
            ToastUtils.showShortToast(this, "内存卡不存在");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch 2 handles a gallery pick and branch 1 the camera. Both end by launching
        // ImageCropActivity2 with request code 3, and its result carries the cropped file's path
        // in the "path" extra.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedImagerUri = data.getData();
                //传递文件地址
                filePath = uriToFilePath(selectedImagerUri);
                if (filePath == null) {
                    ToastUtils.showShortToast(this,"图片选择失败");
                    return;
                }
                Intent intent = new Intent(ShopBaseInfoActivity.this,ImageCropActivity2.class);
                intent.putExtra("PHOTO_PATH", filePath);
                startActivityForResult(intent, 3);

            }
        } else if (requestCode ==1) {
            if (resultCode == Activity.RESULT_OK) {
                // Turns the camera output URI into a filesystem path through the MediaStore DATA
                // column, reading only the first row.
                String[] pojo = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(selectedImagerUri, pojo, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    // Cursors from managedQuery are managed by the activity, so here one is closed
                    // explicitly only below API 14.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
                if (filePath != null){
                    selectedImagerUri = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(ShopBaseInfoActivity.this, ImageCropActivity2.class);
                    intent.putExtra("PHOTO_PATH", filePath);
                    startActivityForResult(intent,3);
                }else {
                    ToastUtils.showShortToast(this,"图片选择失败");
                }
            }
        }else if(requestCode == 3) {
            if (resultCode == RESULT_OK && data != null){
                String path = data.getStringExtra("path");
                if(!TextUtils.isEmpty(path)){
                    File file = new File(path);
                    // The cropped file is loaded through ImageUtil.getResizedImage and shown as a
                    // preview straight away, before the upload's result is known.
                    Bitmap bmp = ImageUtil.getResizedImage(file.getAbsolutePath(), null, 500, true, 0);
                    image_shop.setImageBitmap(bmp);

                    uploadBmp(bmp);
                }

            }

        }
    }

    private void uploadBmp(Bitmap bitImage) {

        // imgToBase64 returns null on failure, and then nothing is uploaded.
        String headImg = imgToBase64(bitImage);
        if (headImg == null) {
            return;
        }

        // The second argument is the length of the Base64 text, e.g. a 3000-byte JPEG gives 4000
        // characters and is sent as "4000".
        mPresenter.pic_upload(headImg,String.valueOf(headImg.length()));
    }

    //把图片变成Base64
    public String imgToBase64(Bitmap bitmap) {
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after the
        // close in the try block, and closing it again in finally does no harm.
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // The bitmap is encoded at JPEG quality 100; NO_WRAP keeps the Base64 on a single line
            // with no newline characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives null when the query returns no cursor, the DATA column is absent, or there are no
     * rows; otherwise it gives the first row's path.
     */
    private String uriToFilePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Returns null if the provider has no DATA column for the picked URI.
        int image_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (image_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(image_index);
    }

    @Override
    public void onShopInfo(ShopInfoBean bean) {

    }

    @Override
    public void onShopInfoModify(BaseBean bean) {

        // Only code "200" counts as success; any other code is ignored here.
        if(bean.getCode().equals("200")){
            ToastUtils.showShortToast(this,"修改成功 ");

            String shopName = edit_shop_name.getText().toString() ;

            // Saves the name currently typed in the field, not a value sent back by the server.
            SPHelper.setShopName(shopName);

            if(isFinish){
                // Result code 100 tells the calling screen that the save succeeded.
                setResult(100);
                finish();
            }
        }

    }

    @Override
    public void onShopBanner(BannerBean bean) {

    }

    @Override
    public void onShopBannerUpdate(BaseBean bean) {

    }

    @Override
    public void onShopBannerDetail(BannerDetailBean bean) {

    }

    @Override
    public void onDelShopBanner(BaseBean bean) {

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
    public void onBannerSort(BaseBean bean) {

    }


   @Override
    public void onPicUpload(BaseBean bean) {
        // On success, the new file name becomes the logo and modify() saves the whole form with
        // the current text fields. isFinish is not changed here, so the screen stays open unless
        // finish was pressed earlier.
        if(bean.isSuccess()){
            shopLogoUrl = bean.getNewFileName();
            modify();
        }
    }

   /**
    * Reads the three fields, builds the JSON body and posts it as application/json through the
    * presenter; the answer comes back in onShopInfoModify.
    */
   private void modify(){
       String shop_name = edit_shop_name.getText().toString();
       String shop_desc = edit_shop_desc.getText().toString();
       String phone = edit_shop_phone.getText().toString() ;

       RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),getJsonData(shop_name,shop_desc,phone).toString());
       mPresenter.shop_info_modify(requestBody);
   }

    /**
     * The flag is set before the save so that the response closes the screen. If that save does
     * not return "200", the flag stays true, and the next successful save, such as one after a
     * logo upload, closes the screen instead.
     */
    public void finish(View view){
        isFinish = true ;
        modify();

    }

    /**
     * type is always "2", appid comes from SPHelper and merchantid from shopInfoData. A
     * JSONException is only logged, so a partly filled object can be returned.
     */
    private JSONObject getJsonData(String shop_name,String shop_desc,String phone){

        JSONObject data = new JSONObject();
        try {
            data.put("merchantid",shopInfoData.getMerchantid());
            data.put("type","2");
            data.put("appid",SPHelper.getAppId());
            data.put("merchantname",shop_name);
            data.put("logo",shopLogoUrl);
            data.put("phone",phone);
            data.put("summary",shop_desc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }

}
