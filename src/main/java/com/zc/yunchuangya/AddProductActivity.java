/*
 * Lets a user create or edit a product: a form for name, price, description and stock, a category
 * chosen in another screen, one list image and up to five detail images. Images are picked through
 * MultiImageSelector, turned into JPEG bitmaps, Base64-encoded and sent one by one through the
 * presenter's pic_upload. The file names that come back in onPicUpload are what the save request
 * refers to. The isSingle flag, set before each pick, routes the picker result, the decoding and
 * each upload reply either to the list image or to the detail images. Saving checks the form,
 * builds one JSON body and sends it either as product_add or as product_set_active, and a reply
 * with code 200 to either request closes the screen.
 */
package com.zc.yunchuangya;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.PicAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.PicBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.contract.ProductOptContract;
import com.zc.yunchuangya.model.ProductOptModel;
import com.zc.yunchuangya.persenter.ProductOptPersenter;
import com.zc.yunchuangya.utils.BitmapUtils;
import com.zc.yunchuangya.utils.ImageUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加产品Activity
 */
public class AddProductActivity extends BaseActivity<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View, View.OnClickListener {


    private RecyclerView recyclerView;
    private EditText edit_service_name, edit_service_pay, edit_service_desc, edit_product_count;
    private TextView text_classify_name, text_title;
    private ImageView image_add1, image_add2;

    /**
     * Adapter over picList. picList holds detail images as type 1 entries plus at most one type 2
     * entry, the add button, which is kept last so image positions match indexes in imageUrlList
     * and bmpStrList2.
     */
    private PicAdapter adapter;
    private List<PicBean> picList = new ArrayList<>();

    /**
     * Request code for the storage read permission, matched in onRequestPermissionsResult.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Picker request code; the crop screen uses 300 and the category screen uses 100, all handled
     * in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 200;

    /**
     * Shown while pictures are decoded or uploaded; being static, it is shared by every instance
     * of this activity and replaced on each initView.
     */
    private static ProgressDialog progressDialog;
    private ArrayList<String> mSelectPath;
    /**
     * Bitmaps decoded from the current multi-pick batch, cleared before each batch is decoded.
     */
    private ArrayList<Bitmap> bmpList = new ArrayList<>();
    /**
     * Base64 strings of the current batch only; addBaseStr clears it and then uploads each entry.
     */
    private ArrayList<String> bmpStrList = new ArrayList<>();
    /**
     * One entry per detail image the grid is expected to hold: URLs of images loaded for editing
     * plus Base64 strings of newly picked ones. Its size is the target that imageUrlList must
     * reach in onPicUpload, and deletePic removes from it at the same position as from
     * imageUrlList.
     */
    private ArrayList<String> bmpStrList2 = new ArrayList<>();

    /**
     * Server file name of the list image from the last successful single upload, or the existing
     * head image URL when editing; saveService refuses to save while it is empty.
     */
    private String singleImageUrl;
    /**
     * Chosen category, built from productInfoData when editing and replaced by the result of
     * ProductClassifySelectActivity.
     */
    private ProductCateAccountBean.ProductCateAccountData cateData;
    /**
     * Intent extra: "1" titles the screen as a new product, "2" adds productId to the save body,
     * and any other value gets the edit title without productId.
     */
    private String flag;
    private ProductDetailBean.ProductDetailData productInfoData;
    private boolean isActive = false;

    /**
     * True when the next pick is for the list image (image_add1), false for detail images. It is
     * read again when the picker result, the decoded bitmaps and each upload reply arrive, so
     * starting a pick for the other target mid-batch would route the later replies there.
     */
    private boolean isSingle = true;
    /**
     * Uploaded file names, or loaded URLs, of detail images in display order; they become img1 to
     * img5 in the save body and limit further picks to 5 minus its size.
     */
    private List<String> imageUrlList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initPresenter() {
        // Hands the presenter this view and the model before any presenter call is made.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // productInfoData is only present when editing; without it the form starts empty and
        // image_add2 keeps whatever visibility the layout gives it.
        flag = getIntent().getStringExtra("flag");
        productInfoData = (ProductDetailBean.ProductDetailData) getIntent().getSerializableExtra("productInfoData");

        text_title = (TextView) findViewById(R.id.text_title);
        if(flag.equals("1")){
            text_title.setText("新增产品");
        }else{
            text_title.setText("编辑产品");
        }
        text_classify_name = (TextView) findViewById(R.id.text_classify_name);
        edit_service_name = (EditText) findViewById(R.id.edit_service_name);
        edit_service_pay = (EditText) findViewById(R.id.edit_service_pay);
        edit_service_desc = (EditText) findViewById(R.id.edit_service_desc);
        edit_product_count = (EditText) findViewById(R.id.edit_product_count);
        // Stops the parent from intercepting touches on the description box, so a drag scrolls the
        // text inside it; returning false keeps the EditText's own touch handling.
        edit_service_desc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        image_add1 = (ImageView) findViewById(R.id.image_add1);
        image_add2 = (ImageView) findViewById(R.id.image_add2);
        image_add1.setOnClickListener(this);
        image_add2.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Creates adapter, so this call must come before the edit block below, which calls
        // notifyDataSetChanged.
        setRecyclerView(recyclerView, picList);

        // Created once here and reused by the crop, multi-pick and upload paths.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候,正在加载图片..");
        progressDialog.setCancelable(true);

        // Edit mode fills the form from productInfoData and adds each existing image to
        // imageUrlList and bmpStrList2 together, so both start equal and those images count as
        // already uploaded.
        if(productInfoData != null){
            //1.产品分类
            cateData = new ProductCateAccountBean.ProductCateAccountData();
            cateData.setProductCateId(productInfoData.getProductCateId());
            cateData.setName(productInfoData.getProductCateName());
            text_classify_name.setText(cateData.getName());

            //2.文字信息
            edit_service_name.setText(productInfoData.getName());
            edit_service_pay.setText(productInfoData.getPrice());
            edit_service_desc.setText(productInfoData.getPresentation());
            edit_product_count.setText(productInfoData.getStockNum());

            //3.展示在列表中的图片
            if(!this.isDestroyed()){
                Glide.with(this).load(productInfoData.getHeadImg()).into(image_add1);
            }
            // Keeping the existing URL lets a save without a new list image send the old one.
            singleImageUrl = productInfoData.getHeadImg();

            //4.详情页显示的图片
            if(!TextUtils.isEmpty(productInfoData.getImg1())){
                PicBean bean = new PicBean();
                bean.setImage(productInfoData.getImg1());
                imageUrlList.add(productInfoData.getImg1());
                bmpStrList2.add(productInfoData.getImg1());
                bean.setType(1);
                picList.add(bean);
            }
            if(!TextUtils.isEmpty(productInfoData.getImg2())){
                PicBean bean = new PicBean();
                bean.setImage(productInfoData.getImg2());
                imageUrlList.add(productInfoData.getImg2());
                bmpStrList2.add(productInfoData.getImg2());
                bean.setType(1);
                picList.add(bean);
            }
            if(!TextUtils.isEmpty(productInfoData.getImg3())){
                PicBean bean = new PicBean();
                bean.setImage(productInfoData.getImg3());
                imageUrlList.add(productInfoData.getImg3());
                bmpStrList2.add(productInfoData.getImg3());
                bean.setType(1);
                picList.add(bean);
            }
            if(!TextUtils.isEmpty(productInfoData.getImg4())){
                PicBean bean = new PicBean();
                bean.setImage(productInfoData.getImg4());
                imageUrlList.add(productInfoData.getImg4());
                bmpStrList2.add(productInfoData.getImg4());
                bean.setType(1);
                picList.add(bean);
            }
            if(!TextUtils.isEmpty(productInfoData.getImg5())){
                PicBean bean = new PicBean();
                bean.setImage(productInfoData.getImg5());
                imageUrlList.add(productInfoData.getImg5());
                bmpStrList2.add(productInfoData.getImg5());
                bean.setType(1);
                picList.add(bean);
            }

            // With fewer than five images an add entry is appended, e.g. three images give four
            // entries; image_add2 is hidden in both branches, since the grid's add entry starts
            // further detail picks.
            if(picList.size() < 5){
                image_add2.setVisibility(View.GONE);
                PicBean bean = new PicBean();
                bean.setType(2);
                picList.add(bean);
            }else{
                image_add2.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows picList in a horizontal row; a tap on any non-image entry (the add entry) starts a
     * detail pick, and a long press offers deletion.
     */
    private void setRecyclerView(RecyclerView recycler_view, List<PicBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new PicAdapter(this, itemList);
        adapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewType) {
                if(viewType != 1){
                    // picList's size includes the add entry, so the limit of 6 lets a pick start
                    // while at most five entries are shown.
                    if (picList.size() < 6) {
                        isSingle = false;
                        selectMulti();
                    } else {
                        ToastUtils.showShortToast(AddProductActivity.this, "最多只能选择5张图片");
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new PicAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                showDeleteDialog(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Removes the detail image at position from the three parallel lists together, so imageUrlList
     * and bmpStrList2 stay the same size for the count check in onPicUpload. The add entry is then
     * removed and re-appended so it stays last, e.g. A, B, C plus add, deleting position 1, leaves
     * A, C plus add.
     */
    private void deletePic(int position) {
        bmpStrList2.remove(position);
        imageUrlList.remove(position);
        picList.remove(position);
        deleteAddButton();
        PicBean bean = new PicBean();
        bean.setType(2);
        picList.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Confirms before deleting; position is the entry that was long-pressed when the dialog
     * opened.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该图片?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deletePic(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog content exists, to set its
        // text size.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextSize(15);
    }

    /**
     * On API 16 and above without storage read permission, asks for it instead of opening the
     * picker, and onRequestPermissionsResult calls back here once it is granted. Otherwise opens
     * the picker with a camera entry, limited to one image for the list image or to 5 minus the
     * detail images already kept, e.g. 2 kept allows up to 3.
     */
    private void selectMulti() {
        if (Build.VERSION.SDK_INT >= 16
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            boolean isShow = true;
            int count = 5 - imageUrlList.size();
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(isShow);

            // Single mode still uses multi() with a count of 1, and the result path reads only the
            // first path.
            if (isSingle) {
                selector.count(1);
            } else {
                selector.count(count);
            }

            selector.multi();
            selector.start(this, REQUEST_IMAGE);
        }
    }


    /**
     * When the system says a rationale is due, a dialog is shown first and the request is made
     * only if the user taps OK; cancelling does nothing more.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddProductActivity.this, new String[]{permission}, requestCode);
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
        // Only a grant for the storage request restarts the pick; a denial leaves the screen as it
        // is, and other request codes go to the base class.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectMulti();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker result: a list image goes to ImageCropActivity2 (request 300) with the first
        // selected path, while detail images are decoded and uploaded as a batch behind the
        // progress dialog.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {

                mSelectPath = data.getStringArrayListExtra("select_result");
                if (isSingle) {
                    Intent intent = new Intent(AddProductActivity.this, ImageCropActivity2.class);
                    intent.putExtra("PHOTO_PATH", mSelectPath.get(0));
                    startActivityForResult(intent, 300);
                } else {
                    progressDialog.show();
                    dealBitmap();
                }
            }
        } else if (requestCode == 300) {
            // Crop result: loads the cropped file through ImageUtil.getResizedImage, shows it at
            // once in image_add1, then uploads its Base64 form with that string's length;
            // singleImageUrl changes only if onPicUpload reports success.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    progressDialog.show();
                    final String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        Bitmap bmp = ImageUtil.getResizedImage(file.getAbsolutePath(), null, 500, true, 0);
                        image_add1.setImageBitmap(bmp);

                        progressDialog.dismiss();
                        String headImg = imgToBase64(bmp, 100);
                        mPresenter.pic_upload(headImg, String.valueOf(headImg.length()));
                    }
                }
            }
        }else if(requestCode == 100 && resultCode == 100){
            cateData = (ProductCateAccountBean.ProductCateAccountData) data.getSerializableExtra("cateData");
            text_classify_name.setText(cateData.getName());
        }
    }

    private void dealBitmap() {
        // The work runs on the main thread one second after posting, so decoding happens after the
        // progress dialog shown in onActivityResult; each path is decoded through
        // BitmapUtils.genBitmap with 450 by 450.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSingle) {
                    Bitmap bmp = BitmapUtils.genBitmap(new File(mSelectPath.get(0)), 450, 450);
                    image_add1.setImageBitmap(bmp);

                    progressDialog.dismiss();
                    String headImg = imgToBase64(bmp, 100);
                    mPresenter.pic_upload(headImg, String.valueOf(headImg.length()));
                } else {
                    // bmpList is rebuilt per batch so bitmaps from earlier picks are not uploaded
                    // again.
                    bmpList.clear();
                    for (String file : mSelectPath) {
                        Bitmap genBitmap = BitmapUtils.genBitmap(new File(file), 450, 450);
                        bmpList.add(genBitmap);
                    }
                    uploadListBmp();
                }
            }
        }, 1000);
    }

    /**
     * Removes type 2 entries from picList; the result is always false.
     */
    private boolean deleteAddButton() {
        for (int i = 0; i < picList.size(); i++) {
            if(picList.get(i).getType() == 2){
                picList.remove(i);
            }
        }
        return false;
    }

    private void uploadListBmp() {
        addBaseStr();
    }

    /**
     * Every bitmap of the batch is encoded and added to bmpStrList2 before the first upload is
     * sent, so the expected total in onPicUpload already counts the whole batch when the first
     * reply arrives. One pic_upload goes out per string, and imageUrlList then grows in the order
     * the replies arrive.
     */
    private void addBaseStr() {
        bmpStrList.clear();
        for (Bitmap bitmap : bmpList) {
            String baseStr = imgToBase64(bitmap, 100);
            bmpStrList.add(baseStr);
            bmpStrList2.add(baseStr);
        }
        for (String picStr : bmpStrList) {
            mPresenter.pic_upload(picStr, String.valueOf(picStr.length()));
        }
    }


    /**
     * quality is a size cap in kilobytes, not a JPEG quality: encoding starts at JPEG quality 100
     * and drops by 10 while the size is above the cap. Example with cap 100: 250 KB at 100, 140 KB
     * at 90, 98 KB at 80 stops at 80. A null bitmap gives an empty string, a cap of 0 means 100,
     * and an exception gives null. Base64.DEFAULT output contains line breaks, which count in the
     * length passed to pic_upload.
     */
    public String imgToBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        if (quality == 0) {
            quality = 100;
        }
        String result = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int options = 100;
            //循环判断如果压缩后图片是否大于quality kb,大于继续压缩
            while (out.toByteArray().length / 1024 > quality) {
                options -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
            }
            out.flush();
            out.close();
            result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //返回
    public void back(View view) {
        onBackPressed();
    }

    //选择分类
    public void select_classify(View view) {
        // The choice comes back in onActivityResult under request code 100 with result code 100.
        Intent intent = new Intent(AddProductActivity.this, ProductClassifySelectActivity.class);
        startActivityForResult(intent, 100);
    }

    //类型选择
    public void type_opt(View view) {

    }

    //保存
    public void save_only(View view) {
        // Save without listing; the body carries isActive "0".
        isActive = false;
        saveService(isActive);
    }

    //保存并上架
    public void show_in_shop(View view) {
        // Save and list; a 513 reply shows ActiveNoticeDialog instead of closing the screen.
        isActive = true;
        saveService(isActive);
    }

    //保存服务信息
    private void saveService(boolean isActive) {

        // Checks run in the order name, price, stock, list image, at least one detail image,
        // category; the first that fails shows a toast and nothing is sent. The description may be
        // empty.
        String service_name = edit_service_name.getText().toString();
        String service_pay = edit_service_pay.getText().toString();
        String service_desc = edit_service_desc.getText().toString();
        String product_count = edit_product_count.getText().toString();
        if (TextUtils.isEmpty(service_name)) {
            ToastUtils.showShortToast(this, "请输入产品名称");
            return;
        }

        if (TextUtils.isEmpty(service_pay)) {
            ToastUtils.showShortToast(this, "请输入产品售价");
            return;
        }


        if (TextUtils.isEmpty(product_count)) {
            ToastUtils.showShortToast(this, "请输入产品库存");
            return;
        }

        if (TextUtils.isEmpty(singleImageUrl)) {
            ToastUtils.showShortToast(this, "请选择一张在列表中显示的照片");
            return;
        }

        if (imageUrlList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择1-5张在详情页显示的照片");
            return;
        }

        if (cateData == null) {
            ToastUtils.showShortToast(this, "请选择产品分类");
            return;
        }


        // With isActive true this calls product_set_active; with isActive false it calls
        // product_add. Both requests send the same JSON apart from the isActive value.
        if (isActive) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    getJsonData(service_name, service_pay, service_desc, product_count,isActive).toString());
            mPresenter.product_set_active(body);
        } else {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    getJsonData(service_name, service_pay, service_desc, product_count,isActive).toString());
            mPresenter.product_add(body);
        }


    }

    /**
     * Builds the save body: productId only for flag "2", the category, the text fields as typed,
     * headImg from singleImageUrl, and img1 to img5 from imageUrlList in order with empty strings
     * for unused slots, e.g. three images fill img1 to img3 and blank img4 and img5. A list size
     * outside 1 to 5 adds no img keys. A JSONException is printed and the partly filled object
     * returned.
     */
    private JSONObject getJsonData(String service_name, String service_pay, String service_desc, String product_count, boolean isActive) {
        JSONObject data = new JSONObject();
        try {
            if(flag.equals("2")){ //编辑
                data.put("productId",productInfoData.getProductId());
            }
            data.put("appId", SPHelper.getAppId());
            if(cateData != null){
                data.put("productCateId", cateData.getProductCateId());
            }else{
                data.put("productCateId", productInfoData.getProductCateId());
            }
            data.put("name", service_name);
            data.put("price", service_pay);
            data.put("stockNum", product_count);
            data.put("headImg", singleImageUrl);

            if (imageUrlList.size() == 1) {
                data.put("img1", imageUrlList.get(0));
                data.put("img2", "");
                data.put("img3", "");
                data.put("img4", "");
                data.put("img5", "");
            } else if (imageUrlList.size() == 2) {
                data.put("img1", imageUrlList.get(0));
                data.put("img2", imageUrlList.get(1));
                data.put("img3", "");
                data.put("img4", "");
                data.put("img5", "");
            } else if (imageUrlList.size() == 3) {
                data.put("img1", imageUrlList.get(0));
                data.put("img2", imageUrlList.get(1));
                data.put("img3", imageUrlList.get(2));
                data.put("img4", "");
                data.put("img5", "");
            } else if (imageUrlList.size() == 4) {
                data.put("img1", imageUrlList.get(0));
                data.put("img2", imageUrlList.get(1));
                data.put("img3", imageUrlList.get(2));
                data.put("img4", imageUrlList.get(3));
                data.put("img5", "");
            } else if (imageUrlList.size() == 5) {
                data.put("img1", imageUrlList.get(0));
                data.put("img2", imageUrlList.get(1));
                data.put("img3", imageUrlList.get(2));
                data.put("img4", imageUrlList.get(3));
                data.put("img5", imageUrlList.get(4));
            }

            data.put("presentation", service_desc);
            data.put("dbOrder", "1");
            if (isActive) {
                data.put("isActive", "1");
            } else {
                data.put("isActive", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loading and error callbacks from the presenter do nothing here; progress is shown only
     * through progressDialog.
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
     * Reply to each pic_upload. In single mode only a success is used, storing the returned file
     * name as the list image, and a failed single upload is ignored. In multi mode every reply,
     * success or not, counts toward closing the batch.
     */
    @Override
    public void onPicUpload(BaseBean baseBean) {

        if (baseBean.isSuccess() || !isSingle) {
            if (isSingle) {
                singleImageUrl = baseBean.getNewFileName();
            } else {
                if (baseBean.isSuccess()) {
                    imageUrlList.add(baseBean.getNewFileName());
                } else {
                    // A failed upload drops one pending entry so the counts can still meet.
                    bmpStrList2.remove(bmpStrList2.size() - 1);
                }

                // The grid is rebuilt only once the number of uploaded file names equals
                // bmpStrList2, which holds both the images that were already there and every newly
                // encoded one still pending or uploaded. Until the last upload of a batch returns,
                // the progress dialog stays up. For example, with 2 existing images and 3 picked,
                // it waits for 5.
                if (imageUrlList.size() == bmpStrList2.size()) {
                    // The grid is rebuilt from imageUrlList alone, so detail images are shown from
                    // their server file names from here on; at most five are added, then the add
                    // entry when fewer than five.
                    picList.clear();
                    deleteAddButton();
                    for (String bitmap : imageUrlList) {
                        if (picList.size() < 5) {
                            PicBean bean = new PicBean();
                            bean.setImage(bitmap);
                            bean.setType(1);
                            picList.add(bean);
                        }
                    }
                    if (picList.size() < 5) {
                        PicBean bean = new PicBean();
                        bean.setType(2);
                        picList.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    // Dismissing here ends the batch whose dialog was shown in onActivityResult.
                    progressDialog.dismiss();
                    image_add2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Category and product list callbacks of the shared contract do nothing in this screen.
     */
    @Override
    public void onProductCateAdd(BaseBean bean) {

    }

    @Override
    public void onProductCateList(ProductCateBean bean) {

    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean bean) {

    }

    /**
     * Reply to product_add: code "200" sets ProductManageActivity.ISUPDATE and closes the screen;
     * any other code keeps the form open for another try.
     */
    @Override
    public void onProductAdd(BaseBean bean) {
        if(bean.getCode().equals("200")){
            ProductManageActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "产品保存成功");
            finish();
        }else{
            ToastUtils.showShortToast(this, "产品保存失败");
        }
    }

    @Override
    public void onProductList(ProductSelectBean bean) {

    }

    @Override
    public void onProductSort(BaseBean bean) {

    }

    @Override
    public void onProductDel(BaseBean bean) {

    }

    @Override
    public void onProductCateDel(BaseBean bean) {

    }

    @Override
    public void onProductInfo(ProductDetailBean bean) {

    }

    /**
     * Reply to product_set_active: "200" is handled as in onProductAdd, "513" shows
     * ActiveNoticeDialog with the reply's data and keeps the screen open, and anything else shows
     * a failure toast.
     */
    @Override
    public void onProductSetActive(ActiveBaseBean bean) {
        if(bean.getCode().equals("200")){
            ProductManageActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "产品保存成功");
            finish();
        }else if(bean.getCode().equals("513")){
            ActiveBaseBean.BaseData  data = bean.getBaseData();
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(this,data,R.style.CustomDialog);
            dialog.show();
        }else{
            ToastUtils.showShortToast(this, "产品保存失败");
        }
    }

    /**
     * image_add1 picks the list image and image_add2 picks detail images; isSingle is set first
     * because selectMulti reads it for the picker count.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_add1:
                isSingle = true;
                selectMulti();
                break;
            case R.id.image_add2:
                isSingle = false;
                selectMulti();
                break;
        }
    }
}
