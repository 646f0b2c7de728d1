/*
 * Lets the user create or edit a store clerk by collecting a name, description, service post,
 * login account, one list photo and up to five detail photos, then posting them as JSON through
 * the presenter's seller_add call. When started with a detail record, it prefills the fields and
 * the photo strip from that record. Photos are picked with MultiImageSelector, JPEG-compressed to
 * Base64 and uploaded one at a time through pic_upload. Each reply arrives in onPicUpload, which
 * reads isSingle to decide whether the returned file name is the list photo or another detail
 * photo. The post and account screens report back through onActivityResult, and the save result
 * comes back in onSellerAdd.
 */
package com.zc.yunchuangya;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.PicAdapter;
import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.AddSellerAccountBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.PicBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.contract.SellerOptContract;
import com.zc.yunchuangya.model.SellerOptModel;
import com.zc.yunchuangya.persenter.SellerOptPersenter;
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
 * Implements the presenter's view contract. Of its callbacks, only onSellerAdd and onPicUpload
 * act; the rest have empty bodies.
 */
public class AddSellerActivity extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View, View.OnClickListener {

    private CheckBox cb_display, cb_appoint;
    /**
     * These flags mirror the two check boxes and become "1" or "0" in getJsonData. They start true
     * and change only when a box's checked state changes.
     */
    private boolean isDisplay = true, isAppoint = true;
    private EditText edit_seller_name, edit_seller_desc;
    private TextView text_clerk_name, text_account_add, text_title;
    /**
     * Stays null until the record is prefilled or the account screen returns one. A null bean is
     * sent as isLogin "0".
     */
    private AddSellerAccountBean accountBean;
    /**
     * "1" gives the new-clerk title. "2" makes getJsonData send the existing clerkId.
     */
    private String flag;

    private ImageView image_add1, image_add2;
    private PicAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backs the photo adapter. Type 1 entries hold an image and a type 2 entry is the add tile,
     * which is kept last so image positions match imageUrlList.
     */
    private List<PicBean> picList = new ArrayList<>();




    /**
     * The storage request code is checked in onRequestPermissionsResult, and REQUEST_IMAGE marks
     * the picker result in onActivityResult.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_IMAGE = 200;
    private ArrayList<String> mSelectPath;
    /**
     * Shown while photos are cropped, decoded or uploaded. It is dismissed after the crop result,
     * and for a detail batch once the last upload reply arrives.
     */
    private static ProgressDialog progressDialog;

    private ArrayList<Bitmap> bmpList = new ArrayList<>();
    /**
     * Holds the Base64 strings of the current detail batch only and is cleared at the start of
     * each batch.
     */
    private ArrayList<String> bmpStrList = new ArrayList<>();
    /**
     * Has one entry per detail photo expected: the prefilled file names plus every Base64 string
     * queued for upload. onPicUpload compares its size with imageUrlList to spot the last reply.
     */
    private ArrayList<String> bmpStrList2 = new ArrayList<>();

    /**
     * True when the picker targets the list photo, false for detail photos. Upload replies read it
     * again, so it routes each reply to the target chosen when the picker opened.
     */
    private boolean isSingle = true;
    /**
     * Server file name of the list photo. saveService refuses to save while it is empty.
     */
    private String singleImageUrl;
    /**
     * Server file names of the detail photos in strip order. Up to five of them are sent as img1
     * to img5.
     */
    private List<String> imageUrlList = new ArrayList<>();

    /**
     * The chosen service post, built from the detail record or returned by the post selection
     * screen. saveService requires it.
     */
    private SellerClerkCountBean.SellerClerkCountData clerkData;
    /**
     * Detail record passed in when editing. When it is null, the form starts empty.
     */
    private SellerDetailBean.SellerDetailData data;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_add_seller;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and its model so that pic_upload and seller_add
        // replies reach the callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // The caller must pass a "flag" extra, since equals is called on it directly. Any value
        // other than "1" gives the edit title.
        flag = getIntent().getStringExtra("flag");
        data = (SellerDetailBean.SellerDetailData) getIntent().getSerializableExtra("data");

        text_title = findViewById(R.id.text_title);

        if (flag.equals("1")) {
            text_title.setText("新增店员");
        } else {
            text_title.setText("编辑店员");
        }

        cb_display = findViewById(R.id.cb_display);
        cb_appoint = findViewById(R.id.cb_appoint);
        // Both listeners only copy the new state into the fields read by getJsonData.
        cb_display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDisplay = isChecked;
            }
        });
        cb_appoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAppoint = isChecked;
            }
        });

        text_account_add = findViewById(R.id.text_account_add);

        text_clerk_name = findViewById(R.id.text_clerk_name);
        edit_seller_name = findViewById(R.id.edit_seller_name);

        edit_seller_desc = findViewById(R.id.edit_seller_desc);
        edit_seller_desc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stops the scrolling parent from taking the touch so the multi-line description
                // can scroll itself. Returning false lets the EditText still handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        image_add1 = findViewById(R.id.image_add1);
        image_add2 = findViewById(R.id.image_add2);
        image_add1.setOnClickListener(this);
        image_add2.setOnClickListener(this);

        // The horizontal strip of detail photos. Its adapter must exist before the prefill below
        // calls notifyDataSetChanged.
        recyclerView = findViewById(R.id.recyclerview);
        setRecyclerView(recyclerView, picList);

        // Created once here and reused by the crop, decode and upload steps.
        progressDialog = new ProgressDialog(AddSellerActivity.this);
        progressDialog.setMessage("请稍候,正在加载图片..");
        progressDialog.setCancelable(true);

        if (data != null) {
            // Rebuilds the post object from the record so an edit passes the post check in
            // saveService without choosing the post again.
            clerkData = new SellerClerkCountBean.SellerClerkCountData();
            clerkData.setClerkPostId(data.getClerkPostId());
            clerkData.setName(data.getClerkName());

            text_clerk_name.setText(clerkData.getName());

            // When login is "1", the existing credentials are copied into the account bean so they
            // are resent unless the account screen replaces them.
            if (data.getIsLogin().equals("1")) {
                text_account_add.setText("已开通");
                accountBean = new AddSellerAccountBean();
                accountBean.setImHeadStr(data.getImHead());
                accountBean.setPwd(data.getPasswd());
                accountBean.setNumber(data.getAccount());
                accountBean.setAccountAvaliable(true);
            } else {
                text_account_add.setText("未开通");
                accountBean = new AddSellerAccountBean();
                accountBean.setAccountAvaliable(false);
            }

            if (data.getIsDisplay().equals("1")) {
                cb_display.setChecked(true);
            } else {
                cb_display.setChecked(false);
            }

            if (data.getAcceptAppointment().equals("1")) {
                cb_appoint.setChecked(true);
            } else {
                cb_appoint.setChecked(false);
            }

            edit_seller_name.setText(data.getNickname());
            edit_seller_desc.setText(data.getPresentation());

            // Glide is not started for a destroyed activity.
            if (!isDestroyed()) {
                Glide.with(AddSellerActivity.this)
                        .load(data.getListHead())
                        .into(image_add1);
            }

            // The existing list photo name counts as already uploaded, so saving works without
            // picking a new one.
            singleImageUrl = data.getListHead();

            // Each non-empty image slot is appended to picList, imageUrlList and bmpStrList2 in
            // the same order so their indexes stay aligned. For example, if img1 and img3 are set
            // and img2 is empty, the photos land at positions 0 and 1.
            if (!TextUtils.isEmpty(data.getImg1())) {
                PicBean bean = new PicBean();
                bean.setImage(data.getImg1());
                imageUrlList.add(data.getImg1());
                bmpStrList2.add(data.getImg1());
                bean.setType(1);
                picList.add(bean);
            }
            if (!TextUtils.isEmpty(data.getImg2())) {
                PicBean bean = new PicBean();
                bean.setImage(data.getImg2());
                imageUrlList.add(data.getImg2());
                bmpStrList2.add(data.getImg2());
                bean.setType(1);
                picList.add(bean);
            }
            if (!TextUtils.isEmpty(data.getImg3())) {
                PicBean bean = new PicBean();
                bean.setImage(data.getImg3());
                imageUrlList.add(data.getImg3());
                bmpStrList2.add(data.getImg3());
                bean.setType(1);
                picList.add(bean);
            }
            if (!TextUtils.isEmpty(data.getImg4())) {
                PicBean bean = new PicBean();
                bean.setImage(data.getImg4());
                imageUrlList.add(data.getImg4());
                bmpStrList2.add(data.getImg4());
                bean.setType(1);
                picList.add(bean);
            }
            if (!TextUtils.isEmpty(data.getImg5())) {
                PicBean bean = new PicBean();
                bean.setImage(data.getImg5());
                imageUrlList.add(data.getImg5());
                bmpStrList2.add(data.getImg5());
                bean.setType(1);
                picList.add(bean);
            }

            // With fewer than five photos, an add tile is appended after them. image_add2 is
            // hidden in both cases because the strip now offers adding.
            if (picList.size() < 5) {
                image_add2.setVisibility(View.GONE);
                PicBean bean = new PicBean();
                bean.setType(2);
                picList.add(bean);
            } else {
                image_add2.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the strip as a horizontal, fixed-size list. A tap on the add tile opens the multi
     * picker, and a long press on an item asks to delete it.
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
            public void onItemClick(int position, int itemType) {
                // Only a non-image item, meaning the add tile, opens the picker. With the tile
                // present, the strip holds at most five photos plus the tile. For example, four
                // photos and the tile give a size of 5, and the picker then allows 5 - 4 = 1 more.
                if (itemType != 1) {
                    if (picList.size() < 6) {
                        isSingle = false;
                        selectMulti();
                    } else {
                        ToastUtils.showShortToast(AddSellerActivity.this, "最多只能选择5张图片");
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
     * Removes the same index from bmpStrList2, imageUrlList and picList, then re-adds a single add
     * tile at the end. For example, deleting index 2 of five photos leaves four photos followed by
     * the tile.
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

    private void showDeleteDialog(final int position) {

        // Asks for confirmation before deletePic runs. Cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddSellerActivity.this, R.style.AlertDialogCustomStyle);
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
        // The message view can only be looked up after show(), which is why the text size is set
        // last.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    /**
     * Opens the picker once read storage access is granted, otherwise requests it first. isSingle
     * chooses a limit of one photo or the remaining detail slots.
     */
    private void selectMulti() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // The camera entry is always offered in the picker.
            final boolean isShow = true;
            // 启动多图选择器
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(isShow); // 是否显示相机
            if (isSingle) {
                selector.count(1); // 最大选择图片数量
            } else {
                // The remaining slots are five minus the uploaded detail photos. For example, 3
                // uploaded photos give a limit of 2.
                int size = 5 - imageUrlList.size();
                selector.count(size); // 最大选择图片数量
            }
            selector.multi(); // 多选模式

            selector.start(this, REQUEST_IMAGE);
        }
    }

    /**
     * 请求权限
     *
     * @param permission
     * @param rationale
     * @param requestCode
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // Shows an explanation dialog first when the system asks for one, otherwise requests the
        // permission directly. Either way, the outcome arrives in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddSellerActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 请求权限后回调的方法
     *
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When granted, the picker is opened again with the same isSingle value. A denial does
        // nothing.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectMulti();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Routes results by request code. REQUEST_IMAGE is the picker, 300 is the crop screen, 100 is
     * the post selection and 110 is the account screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                // A single pick is cropped first and its upload happens when the crop result
                // returns. Several picks go straight to decoding and upload.
                if (isSingle) {
                    //裁剪
                    Intent intent = new Intent(AddSellerActivity.this, ImageCropActivity2.class);
                    intent.putExtra("PHOTO_PATH", mSelectPath.get(0));
                    startActivityForResult(intent, 300);
                } else {
                    // 处理结果
                    progressDialog.show();
                    dealBitmap();
                }
            }
        } else if (requestCode == 300) {
            // Scales the cropped file with a limit of 500, shows it as the list photo and uploads
            // it. Because isSingle is still true, the reply fills singleImageUrl.
            if (resultCode == RESULT_OK && data != null) {
                progressDialog.show();
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    Bitmap bmp = ImageUtil.getResizedImage(file.getAbsolutePath(), null, 500, true, 0);
                    image_add1.setImageBitmap(bmp);
                    progressDialog.dismiss();

                    String headImg = imgToBase64(bmp, 100);
                    // The second argument is the length of the Base64 text itself, not the byte
                    // size of the image.
                    mPresenter.pic_upload(headImg, String.valueOf(headImg.length()));
                }
            }
        } else if (requestCode == 100) {
            // The child screens answer with a result code equal to the request code, 100 for the
            // post and 110 for the account.
            if (resultCode == 100) {
                clerkData = (SellerClerkCountBean.SellerClerkCountData) data.getSerializableExtra("clerkData");
                text_clerk_name.setText(clerkData.getName());
            }
        } else if (requestCode == 110) {
            if (resultCode == 110) {
                accountBean = (AddSellerAccountBean) data.getSerializableExtra("accountBean");
                // The account label reflects whether the returned account is enabled.
                if (accountBean.isAccountAvaliable()) {
                    text_account_add.setText("已开通");
                } else {
                    text_account_add.setText("未开通");
                }
            }
        }
    }

    /**
     * 延迟1秒后在主线程解码并压缩所选图片，再转为base64上传
     */
    private void dealBitmap() {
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
                    // The bitmap list is cleared so only the photos of this batch are encoded.
                    // Each photo is decoded with 450 by 450 as the size arguments.
                    bmpList.clear();
                    for (String path : mSelectPath) {

                        Bitmap bmp = BitmapUtils.genBitmap(new File(path), 450, 450);
                        bmpList.add(bmp);
                    }
                    // 上传选择的图片
                    uploadListBmp();
                }
            }
        }, 1000);
    }

    /**
     * Removes add-tile entries from picList so a fresh tile can be placed last. Its return value
     * is always false.
     */
    private boolean deleteAddButton() {
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).getType() == 2) {
                picList.remove(i);
            }
        }
        return false;
    }

    /**
     * 上传选择的多张图片
     */
    private void uploadListBmp() {
        addBaseStr();
    }

    /**
     * Encodes every bitmap of the batch. Each string is added to bmpStrList for this batch and to
     * bmpStrList2 as an expected photo before any upload starts, then one pic_upload request is
     * sent per string. The replies are counted in onPicUpload.
     */
    private void addBaseStr() {
        bmpStrList.clear();
        for (Bitmap bmp : bmpList) {
            String headImg = imgToBase64(bmp, 100);
            bmpStrList.add(headImg);
            bmpStrList2.add(headImg);
        }

        for (String picStr : bmpStrList) {
            mPresenter.pic_upload(picStr, String.valueOf(picStr.length()));
        }
    }

    /**
     * Compresses the bitmap to JPEG and returns it as Base64. Quality is used as a size limit in
     * kilobytes, with 0 meaning 100. A null bitmap gives an empty string.
     */
    public String imgToBase64(Bitmap bitmap, int quality) {
        if (null == bitmap) {
            return "";
        }
        if (quality == 0) {
            quality = 100;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int options = 100;
            // Steps the JPEG quality down by 10 while the whole kilobytes exceed the limit.
            // Because of integer division, an image of 100 KB plus 1023 bytes still passes a limit
            // of 100. For example, 350 KB at quality 100 is retried at 90, then 80, and so on.
            while (out.toByteArray().length / 1024 > quality) {
                options -= 10;//每次都减少10
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
            }
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            // Base64.DEFAULT inserts line breaks into the encoded text.
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and null is returned.
            return null;
        }
    }

    /**
     * Click handler named in the layout that starts the save.
     */
    public void show_in_shop(View view) {
        saveService();
    }

    /**
     * Checks, in order, for a name, a list photo, at least one detail photo and a service post,
     * and stops at the first one missing with a toast. Only then does it post the JSON body.
     */
    private void saveService() {
        String seller_name = edit_seller_name.getText().toString();
        String seller_desc = edit_seller_desc.getText().toString();

        if (TextUtils.isEmpty(seller_name)) {
            ToastUtils.showShortToast(AddSellerActivity.this, "请输入店员名称");
            return;
        }

        if (TextUtils.isEmpty(singleImageUrl)) {
            ToastUtils.showShortToast(AddSellerActivity.this, "请选择一张在列表中显示的照片");
            return;
        }

        if (imageUrlList.size() == 0) {
            ToastUtils.showShortToast(AddSellerActivity.this, "请选择1-5张在详情页显示的照片");
            return;
        }

        if (clerkData == null) {
            ToastUtils.showShortToast(AddSellerActivity.this, "请选择服务岗位");
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(seller_name, seller_desc).toString());
        mPresenter.seller_add(requestBody);
    }

    /**
     * Builds the save payload from the form. A record being edited additionally carries its
     * clerkId.
     */
    private JSONObject getJsonData(String seller_name, String seller_desc) {

        JSONObject data = new JSONObject();

        try {
            if (flag.equals("2")) {
                data.put("clerkId", this.data.getClerkId());
            }

            data.put("appId", SPHelper.getAppId());

            // The record's post id is used only when no post object is set.
            if (clerkData != null) {
                data.put("clerkPostId", clerkData.getClerkPostId());
            } else {
                data.put("clerkPostId", this.data.getClerkPostId());
            }

            data.put("nickname", seller_name);
            if (isDisplay) {
                data.put("isDisplay", "1");
            } else {
                data.put("isDisplay", "0");
            }
            if (isAppoint) {
                data.put("acceptAppointment", "1");
            } else {
                data.put("acceptAppointment", "0");
            }
            data.put("listHead", singleImageUrl);
            // Fills img1 up to the number of uploaded photos and sends empty strings for the rest.
            // For example, three photos give img1 to img3 with names and img4 and img5 as "". A
            // count of 0 or more than 5 writes no image keys.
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

            data.put("presentation", seller_desc);
            data.put("dbOrder", "0");

            // Credentials are sent only for an enabled account. Otherwise only isLogin "0" is
            // sent.
            if (accountBean != null) {
                if (accountBean.isAccountAvaliable()) {
                    data.put("imHead", accountBean.getImHeadStr());
                    data.put("isLogin", "1");
                    data.put("account", accountBean.getNumber());
                    data.put("loginName", accountBean.getLoginName());
                    data.put("passwd", accountBean.getPwd());
                } else {
                    data.put("isLogin", "0");
                }
            } else {
                data.put("isLogin", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // The list photo view opens a one-photo pick. image_add2 opens a multi pick for the detail
        // photos.
        switch (v.getId()) {
            case R.id.image_add1:
                isSingle = true;
                selectMulti();
                break;
            case R.id.image_add2:
                isSingle = false;
                selectMulti();
                break;
            default:
                break;
        }
    }

    /**
     * The chosen post comes back under request code 100.
     */
    public void clerk_select(View view) {
        Intent intent = new Intent(AddSellerActivity.this, SellerClerkSelectActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Passes the current account, possibly null, to the account screen. The edited account comes
     * back under request code 110.
     */
    public void add_seller_account(View view) {
        Intent intent = new Intent(AddSellerActivity.this, AddSellerAccountActivity.class);
        intent.putExtra("accountBean", accountBean);
        startActivityForResult(intent, 110);
    }

    /**
     * Back button handler named in the layout. It behaves like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Empty click handler named in the layout.
     */
    public void type_opt(View view) {

    }

    @Override
    public void onSellerClerkList(SellerClerkBean data) {

    }

    @Override
    public void onSellerList(SellerSelectBean data) {

    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean data) {

    }

    @Override
    public void onSellerClerkAdd(BaseBean data) {

    }

    @Override
    public void onSellerClerkDel(BaseBean data) {

    }

    @Override
    public void onSellerInfo(SellerDetailBean data) {

    }

    /**
     * On code "200", sets the static SellerManageActivity.ISUPDATE flag and closes the screen. Any
     * other code only shows a failure toast.
     */
    @Override
    public void onSellerAdd(BaseBean data) {

        if (data.getCode().equals("200")) {
            SellerManageActivity.ISUPDATE = true;
            ToastUtils.showShortToast(AddSellerActivity.this, "店员已添加");
            finish();
        } else {
            ToastUtils.showShortToast(AddSellerActivity.this, "店员添加失败");
        }
    }

    @Override
    public void onSellerSetActive(ActiveBaseBean data) {

    }

    @Override
    public void onPicUpload(BaseBean baseBean) {
        // Only successful replies change state.
        if (baseBean.isSuccess()) {
            if (isSingle) {
                // A list photo reply replaces the stored list photo name.
                singleImageUrl = baseBean.getNewFileName();
            } else {
                // For example, with 2 prefilled photos and 3 new ones, bmpStrList2 holds 5
                // entries. After the third successful reply, imageUrlList also holds 5.
                imageUrlList.add(baseBean.getNewFileName());

                // The strip is cleared and refilled only after the final reply of the batch.
                if (imageUrlList.size() == bmpStrList2.size()) {
                    // The strip is rebuilt from imageUrlList with at most five image items,
                    // followed by an add tile if there is room.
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

                    // The batch is finished: the dialog is closed and the separate add button
                    // stays hidden because the strip now offers adding.
                    progressDialog.dismiss();
                    image_add2.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSellerSort(BaseBean data) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean data) {

    }

    @Override
    public void onSellerDel(BaseBean data) {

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
