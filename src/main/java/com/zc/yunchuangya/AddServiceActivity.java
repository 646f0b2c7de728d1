/*
 * Fills a service form, either empty or from the detail passed for an edit, and posts it through
 * the presenter with the shop flag set by whichever save button was pressed. The photo must be
 * uploaded before saving. Picking it needs read-storage permission, then goes through the gallery
 * picker and the crop screen, and ends in a resize and Base64 upload whose answer stores the
 * server's file name in headImg. The category comes from a picker or, on an edit, from the detail
 * itself. A "200" answer flags the service list and closes, "513" opens the limit notice, and any
 * other answer shows a failure toast.
 */
package com.zc.yunchuangya;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.ImageUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加服务: a new service (flag "1") or an edit of "serviceInfoData" (flag "2"): its category, name,
 * price, photo and description; saved as shown in the shop or not.
 */
public class AddServiceActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel> implements ServiceOptContract.View, View.OnClickListener {

    /**
     * Each request has its own code, so onActivityResult and onRequestPermissionsResult can tell
     * the answers apart.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_CLASSIFY = 100;
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_CROP = 300;

    private EditText edit_service_name, edit_service_pay, edit_service_desc;
    private TextView text_classify_name, text_title;
    private ImageView image_add1;

    /**
     * "2" together with a detail means editing; any other value, or a missing detail, opens an
     * empty form titled as new.
     */
    private String flag;
    private ServiceDetailBean.ServiceDetailData serviceInfoData;
    /**
     * Null until a category is picked or built from an edit's detail; save refuses while it is
     * null.
     */
    private ServiceCateAccountBean.ServiceCateAccountData cateData;
    /** The server's name of the uploaded photo; saving waits for it. */
    private String headImg;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_service;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        serviceInfoData = (ServiceDetailBean.ServiceDetailData) getIntent().getSerializableExtra("serviceInfoData");

        text_title = (TextView) findViewById(R.id.text_title);
        text_classify_name = (TextView) findViewById(R.id.text_classify_name);
        edit_service_name = (EditText) findViewById(R.id.edit_service_name);
        edit_service_pay = (EditText) findViewById(R.id.edit_service_pay);
        edit_service_desc = (EditText) findViewById(R.id.edit_service_desc);
        image_add1 = (ImageView) findViewById(R.id.image_add1);
        image_add1.setOnClickListener(this);

        if ("2".equals(flag) && serviceInfoData != null) {
            text_title.setText("编辑服务");
            // A category is built from the detail's id and name, so an edit can be saved without
            // picking one again.
            cateData = new ServiceCateAccountBean.ServiceCateAccountData();
            cateData.setServiceCateId(serviceInfoData.getServiceCateId());
            cateData.setName(serviceInfoData.getServiceCateName());
            text_classify_name.setText(cateData.getName());
            edit_service_name.setText(serviceInfoData.getName());
            edit_service_pay.setText(serviceInfoData.getPrice());
            edit_service_desc.setText(serviceInfoData.getPresentation());
            // The existing photo's name is kept, so an edit needs no new upload to pass save.
            headImg = serviceInfoData.getHeadImg();
            ImageLoader.getInstance().displayImage(headImg, image_add1);
        } else {
            text_title.setText("新增服务");
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    //选择分类
    public void select_classify(View view) {
        Intent intent = new Intent(AddServiceActivity.this, ServiceClassifySelectActivity.class);
        startActivityForResult(intent, REQUEST_CLASSIFY);
    }

    //保存
    public void save_only(View view) {
        saveService(false);
    }

    //保存并展示
    public void show_in_shop(View view) {
        saveService(true);
    }

    /** Checks the fields in order, stopping at the first one missing; the description may stay empty. */
    private void saveService(boolean isActive) {
        // Name and price are trimmed before the check and the send; the description is sent
        // untrimmed and may be empty.
        String service_name = edit_service_name.getText().toString().trim();
        String service_pay = edit_service_pay.getText().toString().trim();
        String service_desc = edit_service_desc.getText().toString();
        if (cateData == null) {
            ToastUtils.showShortToast(this, "请选择服务分类");
            return;
        }
        if (TextUtils.isEmpty(service_name)) {
            ToastUtils.showShortToast(this, "请输入服务名称");
            return;
        }
        if (TextUtils.isEmpty(service_pay)) {
            ToastUtils.showShortToast(this, "请输入服务价格");
            return;
        }
        // headImg is set only by a finished upload or by an edit's detail, so a photo shown but
        // not yet uploaded still counts as missing.
        if (TextUtils.isEmpty(headImg)) {
            ToastUtils.showShortToast(this, "请选择一张服务图片");
            return;
        }
        // The answer arrives in onServiceAdd.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                getJsonData(service_name, service_pay, service_desc, isActive).toString());
        mPresenter.service_add(body);
    }

    private JSONObject getJsonData(String service_name, String service_pay, String service_desc, boolean isActive) {
        JSONObject data = new JSONObject();
        try {
            // Only an edit carries the service's id; without it the server adds a new service.
            if ("2".equals(flag) && serviceInfoData != null) {
                data.put("serviceId", serviceInfoData.getServiceId());
            }
            data.put("appId", SPHelper.getAppId());
            data.put("serviceCateId", cateData.getServiceCateId());
            data.put("name", service_name);
            // The price goes as the trimmed text the user typed.
            data.put("price", service_pay);
            data.put("headImg", headImg);
            data.put("presentation", service_desc);
            // "1" shows the service in the shop, while "0" only saves it.
            data.put("isActive", isActive ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add1:
                selectImage();
                break;
        }
    }

    /** One photo, picked from the gallery (or taken) once reading the storage is allowed, then cropped. */
    private void selectImage() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking stops here; the picker opens from onRequestPermissionsResult once the user
            // grants access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            // The camera tile is included and at most one photo can be chosen; the result comes
            // back under REQUEST_IMAGE with RESULT_OK.
            selector.showCamera(true);
            selector.count(1);
            selector.multi();
            selector.start(this, REQUEST_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant calls selectImage again, which now passes the check; a denial does nothing, so
        // the photo stays as it was.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category picker answers with result code 100 and puts the chosen category in
        // "cateData".
        if (requestCode == REQUEST_CLASSIFY && resultCode == 100) {
            cateData = (ServiceCateAccountBean.ServiceCateAccountData) data.getSerializableExtra("cateData");
            text_classify_name.setText(cateData.getName());
        } else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Only the first path is cropped; with a count of 1 there is at most one.
            ArrayList<String> selectPath = data.getStringArrayListExtra("select_result");
            if (selectPath != null && selectPath.size() > 0) {
                Intent intent = new Intent(AddServiceActivity.this, ImageCropActivity2.class);
                intent.putExtra("PHOTO_PATH", selectPath.get(0));
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // The crop screen returns the cropped file's path under "path"; an empty path stops
            // here.
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                // The photo is scaled through ImageUtil before it is shown and uploaded; a null
                // bitmap skips both.
                Bitmap bmp = ImageUtil.getResizedImage(new File(path).getAbsolutePath(), null, 500, true, 0);
                if (bmp != null) {
                    image_add1.setImageBitmap(bmp);
                    String img = imgToBase64(bmp);
                    // The upload also sends the Base64 text's length in characters, as a string;
                    // its answer comes to onPicUpload.
                    mPresenter.pic_upload(img, String.valueOf(img.length()));
                }
            }
        }
    }

    /** The photo as JPEG in Base64, lowered in quality until it is at most 100 KB. */
    private String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
        // For example, a 350 KB JPEG at quality 100 is redone at 90, 80 and so on until it is 100
        // KB or less, and quality stops at 10 even if the image is still larger. Because of
        // integer division anything under 101 KB passes: 102,000 bytes gives 99.
        while (out.toByteArray().length / 1024 > 100 && options > 10) {
            options -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
        }
        // Base64.DEFAULT wraps the text into lines, so the sent string holds newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onPicUpload(BaseBean bean) {
        // A successful upload replaces headImg, even on an edit; a failure keeps the earlier name,
        // so a save then sends the old photo.
        if (bean.isSuccess()) {
            headImg = bean.getNewFileName();
            ToastUtils.showShortToast(this, "图片上传成功");
        } else {
            ToastUtils.showShortToast(this, "图片上传失败");
        }
    }

    /**
     * "513": the shop may show no more services; the dialog says what its version allows. Any other
     * code but "200" leaves the form open.
     */
    @Override
    public void onServiceAdd(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            ServiceManageActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "服务保存成功");
            finish();
        } else if (bean.getCode().equals("513")) {
            // The dialog shows the counts carried in the answer's base data, and the form stays
            // open.
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(this, bean.getBaseData(), R.style.CustomDialog);
            dialog.show();
        } else {
            ToastUtils.showShortToast(this, "服务保存失败");
        }
    }

    /**
     * The remaining callbacks and the loading hooks stay empty; this screen handles only the
     * upload and save answers.
     */
    @Override
    public void onServiceCateAdd(BaseBean bean) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {

    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {

    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceCateDel(BaseBean bean) {

    }

    @Override
    public void onServiceInfo(ServiceDetailBean bean) {

    }

    @Override
    public void onServiceDel(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSort(BaseBean bean) {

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
