/*
 * Runs a real-name check screen where the user enters a name and ID number and uploads three ID
 * photos, or sees the state of an earlier check. On start it asks the presenter for the current
 * check record, and onUserVerifyInfo switches the layout to the done, pending or rejected state.
 * Tapping a photo slot sets imgType, checks storage permission, offers camera or gallery, sends
 * the result through ImageCropActivity, then Base64-encodes the cropped bitmap and uploads it.
 * onPicUpload keeps the server file name for whichever slot imgType still names, and finish(View)
 * or the resubmit button sends all fields as JSON through the presenter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.VerifyDetailBean;
import com.zc.yunchuangya.contract.UserInfoContract;
import com.zc.yunchuangya.model.UserInfoOptModel;
import com.zc.yunchuangya.persenter.UserInfoOptPersenter;
import com.zc.yunchuangya.utils.ImageUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NameVerifyActivity extends BaseActivity<UserInfoOptPersenter,UserInfoOptModel> implements UserInfoContract.View{

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it to reopen
     * the photo picker once access is granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    private EditText edit_name;
    private EditText edit_code;

    /**
     * The picture-source popup, created again on each tap when it is absent or hidden, so at most
     * one shows at a time.
     */
    private PopupWindow popupWindow;

    /**
     * Holds the camera's MediaStore output URI while the camera is open, then the picked or
     * captured image's URI once a result comes back.
     */
    private Uri selectedImagerUri;
    /**
     * File path of the image last picked or captured, handed to ImageCropActivity under the key
     * PHOTO_PATH.
     */
    private String filePath;
    private ImageView img_front;
    private ImageView img_back;
    private ImageView img_people;
    /**
     * Written by the three photo click listeners before the picker opens and read again in
     * onPicUpload, so the uploaded file name lands in the slot that was tapped last.
     */
    private int imgType=0;//0,未上传图片1.身份证正面2.身份证反面3.手执身份证
    /**
     * Server file names from successful uploads, one for each photo slot; finish(View) and the
     * resubmit path refuse to send until all three are non-empty.
     */
    private String imgFront;
    private String imgBack;
    private String imgPeople;
    private RelativeLayout rl_verify_before;
    private RelativeLayout rl_verify_finish;
    private RelativeLayout layout_verify;
    private ImageView img_top;
    private TextView text_status;
    private TextView text_real_name;
    private TextView text_number;
    private TextView text_confirm;
    private TextView text_error1;
    private TextView text_error_img1;
    private TextView text_error_img2;
    private TextView text_error_img3;
    private LinearLayout layout_error1;
    private LinearLayout layout_error_img1;
    private LinearLayout layout_error_img2;
    private LinearLayout layout_error_img3;
    /**
     * False until the first tap on the rejected-state button clears the form; after that, the same
     * button validates the form and submits.
     */
    private boolean isClear = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() { return R.layout.activity_name_verify; }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and the model; this has to run before initView, which
        // already calls the presenter.
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        layout_error1 = (LinearLayout)findViewById(R.id.layout_error1);
        layout_error_img1 = (LinearLayout)findViewById(R.id.layout_error_img1);
        layout_error_img2 = (LinearLayout)findViewById(R.id.layout_error_img2);
        layout_error_img3 = (LinearLayout)findViewById(R.id.layout_error_img3);

        text_error1 = (TextView)findViewById(R.id.text_error1);
        text_error_img1 = (TextView)findViewById(R.id.text_error_img1);
        text_error_img2 = (TextView)findViewById(R.id.text_error_img2);
        text_error_img3 = (TextView)findViewById(R.id.text_error_img3);

        img_top = (ImageView)findViewById(R.id.img_top);
        text_status = (TextView)findViewById(R.id.text_status);
        text_real_name = (TextView)findViewById(R.id.text_real_name);
        text_number = (TextView)findViewById(R.id.text_number);

        rl_verify_before = (RelativeLayout)findViewById(R.id.rl_verify_before);
        rl_verify_finish = (RelativeLayout)findViewById(R.id.rl_verify_finish);
        text_confirm = (TextView)findViewById(R.id.text_confirm);

        layout_verify = (RelativeLayout)findViewById(R.id.layout_verify);
        edit_name = (EditText)findViewById(R.id.edit_name);
        edit_code = (EditText)findViewById(R.id.edit_code);

        img_front = (ImageView)findViewById(R.id.img_front);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_people = (ImageView)findViewById(R.id.img_people);

        // Each of the three photo listeners records its slot in imgType and then runs the same
        // picker flow.
        img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgType = 1;
                update_avatar();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgType = 2;
                update_avatar();
            }
        });
        img_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgType = 3;
                update_avatar();
            }
        });
        // Fetches the existing check record; the answer comes back in onUserVerifyInfo, which
        // picks the layout to show.
        mPresenter.user_verify_info(SPHelper.getAppId(),SPHelper.getUserId());
    }

    private void update_avatar() {
        // Runs the permission check only from API 16 on, since READ_EXTERNAL_STORAGE is only
        // enforced from then; with access already granted the popup opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            bottomPicSelWindow(layout_verify);
        }
    }

    /**
     * When the system says a rationale should be shown, a dialog explains the need first and only
     * its OK button triggers the real request; Cancel just closes the dialog and nothing else
     * happens.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(NameVerifyActivity.this, new String[]{permission}, requestCode);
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
        // When access is granted, update_avatar runs again and now passes the check, so the popup
        // opens without a second tap. A denial or an empty result, as from a cancelled request,
        // does nothing.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update_avatar();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void bottomPicSelWindow(View view) {
        // A popup that is already showing is not built again, which keeps repeated taps from
        // stacking popups.
        if (popupWindow == null || (!popupWindow.isShowing())) {
            LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.popup_pic_select, null);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置背景色
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Drops the activity window's alpha to 0.4 so the screen behind the popup looks
            // dimmed; the dismiss listener sets it back to 1.
            lp.alpha = 0.4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            popupWindow.setFocusable(true);//获取焦点
            // A background drawable is set so that, together with focusable, a touch outside or
            // the back key can dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置popWindow的显示和消失动画
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            // 在底部显示
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Anchors the popup to the bottom-left of the window; the offset comes from the anchor
            // view's on-screen y position.
            popupWindow.showAtLocation(view,
                    Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
            // Listeners are attached after showAtLocation, while the popup is open; each button
            // handler checks isShowing before acting.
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

    private void setButtonListeners(LinearLayout layout) {
        TextView text_cammera = (TextView) layout.findViewById(R.id.text_cammera);
        TextView text_pic_sel = (TextView) layout.findViewById(R.id.text_pic_sel);
        TextView text_cancel = (TextView) layout.findViewById(R.id.text_cancel);
        text_cammera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // The popup is dismissed before the camera starts so that the dim is cleared
                    // when the user returns.
                    popupWindow.dismiss();
                    // 判断存储卡是否可以用，可用进行存储
                    takePhoto();
                }
            }
        });
        text_pic_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Request code 2 marks a gallery pick in onActivityResult, next to 1 for the
                    // camera and 3 for the crop screen.
                    final int REQUEST_CODE = 2;
                    popupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    // Asks for any image type from external media; the picked item comes back as a
                    // content URI in the result intent's data.
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 调用相机拍照
     */
    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        if(status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有内存卡
            // First inserts an empty row into MediaStore to get a content URI, then passes it as
            // EXTRA_OUTPUT so the camera writes the full image there rather than returning a
            // thumbnail.
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            selectedImagerUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, selectedImagerUri);
            startActivityForResult(intent1, 1);
        } else {
            // Shows a short toast when external storage is not mounted, and the camera is not
            // started.
            ToastUtils.showShortToast(this,"内存卡不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 2 both turn the chosen image into a file path and open ImageCropActivity
        // under request 3, and request 3 then resizes and uploads. Any result that is not
        // RESULT_OK is ignored, so nothing changes.
        if (requestCode == 2) {//启动图库
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The gallery gives back a content URI, and uriToFilePath turns it into a file
                    // path because the crop screen expects a path.
                    selectedImagerUri = data.getData();
                    filePath = uriToFilePath(selectedImagerUri);
                    if (filePath == null) {
                        ToastUtils.showShortToast(this, "图片选择失败");
                        return;
                    }
                    Intent intent = new Intent(this,ImageCropActivity.class);
                    intent.putExtra("PHOTO_PATH", filePath);
                    startActivityForResult(intent, 3);
                }
            }
        } else if (requestCode == 1) {//跳转到相机拍照
            if (resultCode == Activity.RESULT_OK) {
                // Reads the DATA column of the MediaStore row made in takePhoto to get the file
                // the camera wrote into.
                String[] pojo = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(selectedImagerUri, pojo, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    // The managed cursor is only closed below API 14; on later versions it is left
                    // for the activity to manage.
                    if (Build.VERSION.SDK_INT < 14)
                        cursor.close();
                }
                if (filePath != null) {
                    // Swaps the content URI for a file URI built from the resolved path.
                    selectedImagerUri = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(this,ImageCropActivity.class);
                    intent.putExtra("PHOTO_PATH", filePath);//裁剪时传入文件的有效路径
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtils.showShortToast(this, "图片选择失败");
                }
            }
        } else if (requestCode == 3) {//图片剪裁界面,res: path[string]
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The crop screen returns the cropped file's path under the extra "path"; an
                    // empty value means no upload happens.
                    String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Loads a resized bitmap through ImageUtil before encoding, which keeps
                        // the Base64 payload smaller than the full-size photo would be.
                        Bitmap bmp = ImageUtil.getResizedImage(file.getAbsolutePath(), null, 500, true, 0);
                        uploadBmp(bmp);
                    }
                }
            }
        }
    }

    private void uploadBmp(Bitmap bitImage) {
        String headImg = imgToBase64(bitImage);
        // A null here means encoding failed, and the upload is skipped without telling the user.
        if (headImg == null) {
            return;
        }
        // Sends the Base64 text and its character count as a string; the count is the encoded
        // length, not the byte size, so 3 JPEG bytes give 4 characters and are sent as "4".
        mPresenter.pic_upload(headImg,String.valueOf(headImg.length()));
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then encodes it with NO_WRAP so the
     * result is one line with no line breaks. Any exception during this returns null.
     */
    public String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        String result = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            byte[] imgBytes = out.toByteArray();
            result = Base64.encodeToString(imgBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of its first
     * row.
     */
    private String uriToFilePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        // Returns null when the query gives no cursor, no DATA column or no row.
        if (cursor == null) {
            return null;
        }
        int image_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (image_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(image_index);
    }

    /**
     * Takes a View so it can work as a click handler, and behaves as the back key does.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Checks the form from top to bottom and shows a toast only for the first problem found: name,
     * then ID number, its format, and the three uploads in slot order. The request is sent only
     * when all checks pass.
     */
    public void finish(View view) {
        String name = edit_name.getText().toString();
        String code = edit_code.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this,"请输入证件上姓名");
        } else if (TextUtils.isEmpty(code)){
            ToastUtils.showShortToast(this,"请输入身份证号码");
        } else if (!isMatchered(REGEX_ID_CARD,code)){
            ToastUtils.showShortToast(this,"请输入正确的身份证号码");
        } else if (TextUtils.isEmpty(imgFront)){
            ToastUtils.showShortToast(this,"请上传身份证正面照");
        } else if (TextUtils.isEmpty(imgBack)){
            ToastUtils.showShortToast(this,"请上传身份证反面照");
        } else if (TextUtils.isEmpty(imgPeople)){
            ToastUtils.showShortToast(this,"请上传手持身份证照");
        } else {
            // The body is the JSON from getJsonData, sent as application/json; the result comes
            // back in onUserVerify.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),getJsonData(name,code).toString());
            mPresenter.user_verify(body);
        }
    }

    /**
     * Builds the submit payload from the app id, a fixed idType of "1", the entered name and
     * number, and the three uploaded file names; a JSONException leaves out the keys that were not
     * yet added.
     */
    private JSONObject getJsonData(String name,String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId",SPHelper.getAppId());
            jsonObject.put("idType","1");
            jsonObject.put("realName",name);
            jsonObject.put("idNumber",code);
            jsonObject.put("img1",imgFront);
            jsonObject.put("img2",imgBack);
            jsonObject.put("img3",imgPeople);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Accepts 15 digits, or 17 digits and then a digit or an upper-case X. For example,
     * "123456789012345678" matches, while "12345678901234567x" fails because the check character
     * is lower case.
     */
    public static final String REGEX_ID_CARD   = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

    /**
     * Compiles the pattern on each call; find() acts as a full match here because both
     * alternatives are anchored with ^ and $.
     */
    private boolean isMatchered(String patternString,CharSequence input){
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher =  pattern.matcher(input);
        return matcher.find();
    }


    @Override
    public void onUserInfoUpdate(BaseBean baseBean) {

    }

    @Override
    public void onUserLoginNameUpdate(BaseBean baseBean) {

    }

    @Override
    public void onPicUpload(BaseBean baseBean) {
        // On success the server's new file name is kept in the field for the current slot and
        // loaded into that slot's image view. On failure a toast for that slot asks for another
        // upload, and the field keeps its earlier value.
        if (baseBean.isSuccess()) {
            if (imgType == 1) {
                imgFront = baseBean.getNewFileName();
                Glide.with(this).load(imgFront).into(img_front);
            } else if (imgType == 2) {
                imgBack = baseBean.getNewFileName();
                Glide.with(this).load(imgBack).into(img_back);
            } else if (imgType == 3) {
                imgPeople = baseBean.getNewFileName();
                Glide.with(this).load(imgPeople).into(img_people);
            }
        } else {
            if (imgType == 1) {
                ToastUtils.showShortToast(this,"身份正面照上传失败，请重新上传");
            } else if (imgType == 2) {
                ToastUtils.showShortToast(this,"身份反面照上传失败，请重新上传");
            } else if (imgType == 3) {
                ToastUtils.showShortToast(this,"手持身份照上传失败，请重新上传");
            }
        }
    }

    @Override
    public void onUserVerify(BaseBean baseBean) {
        // Only code "200" counts as success, and it closes the screen; any other code shows a
        // failure toast and the form stays as it was.
        if (baseBean.getCode().equals("200")) {
            ToastUtils.showShortToast(this,"提交成功");
            finish();
        } else {
            ToastUtils.showShortToast(this,"提交失败");
        }
    }

    @Override
    public void onUserVerifyInfo(VerifyDetailBean verifyDetailBean) {
        // Code "200" carries a record whose status string picks one of three layouts. Code "404"
        // and any other status leave the empty form from initView, ready for a first submission.
        if (verifyDetailBean.getCode().equals("200")) {
            VerifyDetailBean.VerifyDetailData data = verifyDetailBean.getData();
            String status = data.getStatus();
            if (status.equals("0")) {
                //认证通过
                rl_verify_before.setVisibility(View.GONE);
                rl_verify_finish.setVisibility(View.VISIBLE);
                // Glide.with rejects a destroyed activity, and this network callback can arrive
                // after the screen has closed.
                if (!isDestroyed()) {
                    Glide.with(this).load(data.getImg1()).into(img_top);
                }
                text_status.setText("已通过认证");
                text_real_name.setText(data.getRealName());
                text_number.setText(data.getIdNumber());
                edit_name.setEnabled(false);
                edit_code.setEnabled(false);
                img_front.setEnabled(false);
                img_back.setEnabled(false);
                img_people.setEnabled(false);
            } else if (status.equals("1")) {
                //认证中
                rl_verify_before.setVisibility(View.VISIBLE);
                rl_verify_finish.setVisibility(View.GONE);
                text_confirm.setText("撤销认证(认证中)");
                edit_name.setText(data.getRealName());
                edit_code.setText(data.getIdNumber());
                if (!isDestroyed()) {
                    Glide.with(this).load(data.getImg1()).into(img_front);
                    Glide.with(this).load(data.getImg2()).into(img_back);
                    Glide.with(this).load(data.getImg3()).into(img_people);
                }
                edit_name.setEnabled(false);
                edit_code.setEnabled(false);
                img_front.setEnabled(false);
                img_back.setEnabled(false);
                img_people.setEnabled(false);
                text_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.user_verify_cancel(SPHelper.getAppId());
                    }
                });
            } else if (status.equals("2")) {
                //认证失败
                rl_verify_before.setVisibility(View.VISIBLE);
                rl_verify_finish.setVisibility(View.GONE);
                text_confirm.setText("重新编辑(认证失败)");
                edit_name.setText(data.getRealName());
                edit_code.setText(data.getIdNumber());
                if (!isDestroyed()) {
                    Glide.with(this).load(data.getImg1()).into(img_front);
                    Glide.with(this).load(data.getImg2()).into(img_back);
                    Glide.with(this).load(data.getImg3()).into(img_people);
                }
                edit_name.setEnabled(false);
                edit_code.setEnabled(false);
                img_front.setEnabled(false);
                img_back.setEnabled(false);
                img_people.setEnabled(false);
                String name_err = data.getRealNameErr();
                String number_err = data.getIdNumberErr();
                String img1_err = data.getImg1Err();
                String img2_err = data.getImg2Err();
                String img3_err = data.getImg3Err();
                // The name and number errors share one row, which is shown if either of them is
                // present.
                if (!TextUtils.isEmpty(name_err) || !TextUtils.isEmpty(number_err)) {
                    layout_error1.setVisibility(View.VISIBLE);
                    text_error1.setText(name_err + "  "+number_err);
                }
                if (!TextUtils.isEmpty(img1_err)) {
                    layout_error_img1.setVisibility(View.VISIBLE);
                    text_error_img1.setText(img1_err);
                }
                if (!TextUtils.isEmpty(img2_err)) {
                    layout_error_img2.setVisibility(View.VISIBLE);
                    text_error_img2.setText(img2_err);
                }
                if (!TextUtils.isEmpty(img3_err)) {
                    layout_error_img3.setVisibility(View.VISIBLE);
                    text_error_img3.setText(img3_err);
                }
                text_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap clears and enables the inputs, puts the placeholder images
                        // back and hides every error row. The server images were only shown in the
                        // views and never stored in imgFront, imgBack or imgPeople, so all three
                        // photos must be uploaded again before a resubmit.
                        if (!isClear) {
                            isClear = true;
                            text_confirm.setText("重新提交");
                            edit_name.setEnabled(true);
                            edit_code.setEnabled(true);
                            edit_name.setText("");
                            edit_code.setText("");
                            img_front.setEnabled(true);
                            img_front.setImageResource(R.mipmap.verify_front);
                            img_back.setEnabled(true);
                            img_back.setImageResource(R.mipmap.verify_back);
                            img_people.setEnabled(true);
                            img_people.setImageResource(R.mipmap.verify_people);
                            layout_error1.setVisibility(View.GONE);
                            layout_error_img1.setVisibility(View.GONE);
                            layout_error_img2.setVisibility(View.GONE);
                            layout_error_img3.setVisibility(View.GONE);
                        } else {
                            // The second and later taps run the same checks and JSON submit as
                            // finish(View).
                            String name = edit_name.getText().toString();
                            String code = edit_code.getText().toString();
                            if (TextUtils.isEmpty(name)) {
                                ToastUtils.showShortToast(NameVerifyActivity.this,"请输入证件上姓名");
                            } else if (TextUtils.isEmpty(code)){
                                ToastUtils.showShortToast(NameVerifyActivity.this,"请输入身份证号码");
                            } else if (!isMatchered(REGEX_ID_CARD,code)){
                                ToastUtils.showShortToast(NameVerifyActivity.this,"请输入正确的身份证号码");
                            } else if (TextUtils.isEmpty(imgFront)){
                                ToastUtils.showShortToast(NameVerifyActivity.this,"请上传身份证正面照");
                            } else if (TextUtils.isEmpty(imgBack)){
                                ToastUtils.showShortToast(NameVerifyActivity.this,"请上传身份证反面照");
                            } else if (TextUtils.isEmpty(imgPeople)){
                                ToastUtils.showShortToast(NameVerifyActivity.this,"请上传手持身份证照");
                            } else {
                                RequestBody body = RequestBody.create(MediaType.parse("application/json"),getJsonData(name,code).toString());
                                mPresenter.user_verify(body);
                            }
                        }
                    }
                });
            }
        } else if (verifyDetailBean.getCode().equals("404")) {
        }
    }

    @Override
    public void onUserVerifyCancel(BaseBean baseBean) {
        // Code "200" confirms the cancel and closes the screen; any other code shows a failure
        // toast.
        if (baseBean.getCode().equals("200")) {
            ToastUtils.showShortToast(this,"撤销成功");
            finish();
        } else {
            ToastUtils.showShortToast(this,"撤销失败");
        }
    }

    @Override
    public void onSendVerifyCode(BaseBean baseBean) {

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
