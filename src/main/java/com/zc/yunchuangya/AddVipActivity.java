/*
 * Screen for adding a member or editing one: it gathers name, phone, password, sex, birthday,
 * remark and an avatar, then posts them as JSON through the presenter's vip_add. On open it
 * requests a marketing list and splits its items by type into card and coupon lists, which back
 * two RecyclerViews and are sent in full with the member. The avatar runs through a
 * storage-permission check, a bottom popup, the camera or gallery, a crop screen, Base64 encoding
 * and pic_upload, whose reply sets header_image_url for the next submit. Sex and birthday come
 * from a popup and a date dialog and are held in fields until submit. The "flag" extra chooses add
 * or edit mode.
 */
package com.zc.yunchuangya;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.manager.FullyLinearLayoutManager;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.VipSendItemAdapter2;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.VipOptContract;
import com.zc.yunchuangya.model.VipOptModel;
import com.zc.yunchuangya.persenter.VipOptPersenter;
import com.zc.yunchuangya.utils.ImageUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVipActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View {

    /**
     * Mode read from the "flag" extra: "1" means adding, and the title, the password row, the
     * password checks and the "password" key in the JSON all depend on it; any other value means
     * editing.
     */
    private String flag;
    private LinearLayout layout_add_vip, layout_pwd;
    private TextView text_birthday,text_sex, text_title;
    private EditText edit_pwd, edit_name, edit_phone, edit_remark;
    private ImageView image_header;
    private ImageButton ibtn_pwd_opt;
    /**
     * Holds the state that the next pwdSwitch tap flips away from; because it starts true, the
     * first tap masks the password.
     */
    private boolean isPwdShown = true;
    private LinearLayout layout_send, layout_send_coupon, layout_send_card;
    private RecyclerView recyclerview_coupon, recyclerview_card;
    /**
     * Holds items of type "2" from the marketing reply; the coupon adapter was given this same
     * instance, so it is cleared and refilled in place and never replaced.
     */
    private List<MarketingBean.MarketingData> couponList = new ArrayList<>();
    /**
     * Holds items of type "1" and backs the card adapter in the same way.
     */
    private List<MarketingBean.MarketingData> cardList = new ArrayList<>();
    private VipSendItemAdapter2 adapter_coupon, adapter_card;

    /**
     * Non-null only when the caller passed "vipDetailBean"; it prefills the form, adds cuInfoId to
     * the payload and picks the edit wording in onVipAdd.
     */
    private VipDetailBean.VipDetailData vipDetailBean;

    /**
     * Sent as-is in the payload; in add mode it stays null until a date is picked, after which it
     * holds text such as "1990-05-03".
     */
    private String birthday;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        vipDetailBean = (VipDetailBean.VipDetailData)getIntent().getSerializableExtra("vipDetailBean");

        text_title = findViewById(R.id.text_title);
        layout_pwd = findViewById(R.id.layout_pwd);
        // Only the title and the password row depend on flag here; prefilling depends separately
        // on vipDetailBean being present.
        if (flag.equals("1")) {
            text_title.setText("新增会员");
        } else {
            text_title.setText("编辑会员");
            layout_pwd.setVisibility(View.GONE);
        }

        text_birthday = findViewById(R.id.text_birthday);
        text_sex = findViewById(R.id.text_sex);
        edit_name = findViewById(R.id.edit_name);
        edit_phone = findViewById(R.id.edit_phone);
        edit_remark = findViewById(R.id.edit_remark);

        edit_pwd = findViewById(R.id.edit_pwd);
        ibtn_pwd_opt = findViewById(R.id.ibtn_pwd_opt);
        image_header = findViewById(R.id.image_header);

        layout_add_vip = findViewById(R.id.layout_add_vip);
        recyclerview_coupon = findViewById(R.id.recyclerview_coupon);
        recyclerview_card = findViewById(R.id.recyclerview_card);
        // Both adapters must exist before marketing_list is called, because onMarketingList
        // notifies both of them.
        setRecyclerViewCoupon(recyclerview_coupon, couponList);
        setRecyclerViewCard(recyclerview_card, cardList);

        layout_send = findViewById(R.id.layout_send);
        layout_send_coupon = findViewById(R.id.layout_send_coupon);
        layout_send_card = findViewById(R.id.layout_send_card);

        // The reply lands in onMarketingList, which fills the two lists bound just above.
        mPresenter.marketing_list(SPHelper.getAppId(), "1", "1");
        if(vipDetailBean != null){
            edit_name.setText(vipDetailBean.getNickName());
            edit_phone.setText(vipDetailBean.getLoginName());
            text_birthday.setText(vipDetailBean.getBirthday());
            // In edit mode the password field is hidden as well; getJsonData also leaves out
            // "password" unless flag is "1".
            edit_pwd.setVisibility(View.GONE);
            edit_remark.setText(vipDetailBean.getRemark());
            //会员头像
            if(!TextUtils.isEmpty(vipDetailBean.getIdPhotoUrl())){
                // Prefilled so that an unchanged avatar is sent back as idPhotoUrl on save; a
                // successful new upload overwrites it in onPicUpload.
                header_image_url = vipDetailBean.getIdPhotoUrl();
                if(!isDestroyed()){
                    Glide.with(this).load(header_image_url).into(image_header);
                }
            }
            //性别
            sex = vipDetailBean.getSex();
            // Any value other than "2" shows 男, but sex keeps the stored value; only an empty
            // value is replaced with "1".
            if(!TextUtils.isEmpty(sex)){
                if (sex.equals("2")) {
                    text_sex.setText("女");
                } else {
                    text_sex.setText("男");
                }
            }else{
                sex = "1";
                text_sex.setText("男");
            }
            //生日
            birthday = vipDetailBean.getBirthday();
        }

    }

    /**
     * The adapter receives couponList itself; onMarketingList refills that list and then calls
     * notifyDataSetChanged on adapter_coupon.
     */
    private void setRecyclerViewCoupon(RecyclerView recycler_view, List<MarketingBean.MarketingData> itemList) {

        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);

        adapter_coupon = new VipSendItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter_coupon);

    }

    /**
     * Same setup as the coupon list, with the adapter stored in adapter_card for onMarketingList
     * to notify.
     */
    private void setRecyclerViewCard(RecyclerView recycler_view, List<MarketingBean.MarketingData> itemList) {

        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);

        adapter_card = new VipSendItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter_card);

    }

    /**
     * Stops at the first failed check with a toast, in this order: name present, phone present,
     * phone pattern, then in add mode a password present and at least 8 characters long. Both
     * modes build the same JSON and call vip_add. This takes a View and is separate from the
     * no-argument finish() that closes the screen after a successful save.
     */
    public void finish(View view) {
        String name = edit_name.getText().toString();
        String phone = edit_phone.getText().toString();
        String remark = edit_remark.getText().toString();
        String pwd = edit_pwd.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "请输入手机号码");
            return;
        }

        // Example: "13912345678" passes; "15412345678" fails because 154 is excluded; "1391234567"
        // fails because only seven digits follow the prefix.
        if (!isMatchered(PHONE_PATTERN, phone)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号码");
            return;
        }
        //新增会员
        if (flag.equals("1")) {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShortToast(this, "请输入会员登录密码");
                return;
            }
            //验证密码长度
            if (pwd.length() < 8) {
                ToastUtils.showShortToast(this, "请输入8-16位会员登录密码");
                return;
            }

            // The body is sent with content type application/json, and its text is
            // getJsonData(...).toString().
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(name, phone, pwd, remark).toString());
            mPresenter.vip_add(body);

        } else { //编辑会员
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(name, phone, pwd, remark).toString());
            mPresenter.vip_add(body);
        }

    }

    //验证手机合法性
    static final String PHONE_PATTERN = "^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

    /**
     * Compiles the pattern on every call. Because PHONE_PATTERN is anchored with ^ and $, find()
     * succeeds only if the whole input is one of the listed three-character prefixes followed by
     * exactly eight digits.
     */
    private boolean isMatchered(String patternStr, CharSequence input) {

        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * 获取会员json信息
     */
    private JSONObject getJsonData(String nickName, String phone, String pwd, String remark) {
        // Builds the payload from the arguments plus field state: sex, birthday, header_image_url
        // and both marketing lists. A JSONException is only printed, so the object comes back with
        // whatever keys were added before the failure.
        JSONObject data = new JSONObject();
        try {
            if(vipDetailBean != null){
                data.put("cuInfoId",vipDetailBean.getCuInfoId());
            }
            data.put("appId", SPHelper.getAppId());
            data.put("nickName", nickName);
            data.put("loginName", phone);
            // The one phone value fills both loginName and phone.
            data.put("phone", phone);
            if (flag.equals("1")) {
                data.put("password", pwd);
            }
            data.put("sex", sex);
            // In edit mode, headUrl is sent only when the member had none, so an existing headUrl
            // is left out of the payload. header_image_url can be null, and JSONObject.put with a
            // null value leaves that key out.
            if(vipDetailBean != null){
                data.put("idPhotoUrl", header_image_url);
                if(TextUtils.isEmpty(vipDetailBean.getHeadUrl())){
                    data.put("headUrl", header_image_url);
                }
            }else{
                data.put("headUrl", header_image_url);
                data.put("idPhotoUrl", header_image_url);
            }
            data.put("birthday", birthday);
            data.put("remark", remark);
            JSONArray cardArr = new JSONArray();
            JSONArray couponArr = new JSONArray();
            // Every item in cardList is sent as {"cardId": goodsId}, so two card items give a
            // two-element array; coupons follow the same shape under couponId.
            for (MarketingBean.MarketingData dataInfo : cardList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardId", dataInfo.getGoodsId());
                cardArr.put(jsonObject);
            }
            data.put("card", cardArr);

            for (MarketingBean.MarketingData dataInfo : couponList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("couponId", dataInfo.getGoodsId());
                couponArr.put(jsonObject);
            }
            data.put("coupon", couponArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    //密码开关
    public void pwdSwitch(View view) {
        // A false flag reveals the text through HideReturnsTransformationMethod, and a true flag
        // masks it; the eye icon is swapped to match, then the flag flips.
        if (!isPwdShown) {
            edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ibtn_pwd_opt.setBackgroundResource(R.mipmap.login_eye_icon2);
        } else {
            edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ibtn_pwd_opt.setBackgroundResource(R.mipmap.login_eye_icon1);
        }
        isPwdShown = !isPwdShown;
        edit_pwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = edit_pwd.getText();
        // Selection.setSelection works only on Spannable text, hence the check; with 6 characters
        // typed, the cursor moves to index 6.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    //选择生日
    public void birthday_select(View view) {

        // The dialog opens at the date held in calendar, which is today until a date is picked and
        // the last pick after that. This holds even in edit mode, where a stored birthday is
        // already shown.
        DatePickerDialog dateDlg = new DatePickerDialog(
                this, R.style.MyDatePickerDialogTheme,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dateDlg.show();
    }

    /**
     * Shared by the dialog and the listener: the listener writes the chosen date into it, and
     * upDateDate formats it from here.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * The picker's monthOfYear is 0-based, which is what Calendar.MONTH expects, so picking 3 May
     * 1990 passes 4 and formats as "1990-05-03".
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    private void upDateDate() {
        // The field and the label receive identical text.
        birthday = fmtDate.format(calendar.getTime());
        text_birthday.setText(fmtDate.format(calendar.getTime()));
    }

    /**
     * "1" is shown as 男 and "2" as 女; the default "1" is what add mode sends when no sex is
     * picked.
     */
    private String sex = "1";

    //选择性别
    public void sex_select(View view) {
        bottomSexSelWindow(layout_add_vip);
    }

    private PopupWindow popupWindow2;

    /**
     * A new popup is built only when none is showing, so a second tap while it is open does
     * nothing. The window is dimmed to alpha 0.4 here, and onDismiss sets it back to 1.
     */
    private void bottomSexSelWindow(View view) {
        if (popupWindow2 == null || !popupWindow2.isShowing()) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_sex_select, null);
            popupWindow2 = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = .4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            popupWindow2.setFocusable(true);
            //点击外部PopupWindow消失
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setAnimationStyle(R.style.Popupwindow);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Anchored to the bottom-left, with a y offset equal to the negated top of the anchor
            // view on screen.
            popupWindow2.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0 - location[1]);
            //设置popwindow里item的点击事件
            setButtonListeners(layout);

            // Restoring alpha happens only in this listener, so every way out of the popup has to
            // pass through dismiss for the dimming to clear.
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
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

        TextView text_man = layout.findViewById(R.id.text_man);
        TextView text_woman = layout.findViewById(R.id.text_woman);
        TextView text_cancel = layout.findViewById(R.id.text_cancel);

        text_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice acts only while the popup is showing: it dismisses the popup, then
                // updates the label and sex. Cancel leaves sex unchanged.
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                    text_sex.setText("男");
                    sex = "1";
                }
            }
        });
        text_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                    text_sex.setText("女");
                    sex = "2";
                }
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }
        });

    }

    /**
     * Callbacks from the shared contract that this screen does not use are left empty.
     */
    @Override
    public void onVipList(VipSelectBean bean) {

    }

    @Override
    public void onVipAdd(BaseBean bean) {
        // Success means a code of exactly "200", and only then does the screen close. Otherwise it
        // stays open with the form intact, so the user can retry. The toast wording depends on
        // vipDetailBean, not on flag.
        if (bean.getCode().equals("200")) {
            // 会员编辑
            if(vipDetailBean != null){
                ToastUtils.showShortToast(this, "会员编辑成功");
            }else{
                ToastUtils.showShortToast(this, "会员添加成功");
            }
            finish();
        } else {
            // 会员编辑
            if(vipDetailBean != null){
                ToastUtils.showShortToast(this, "会员编辑失败");
            }else{
                ToastUtils.showShortToast(this, "会员添加失败");
            }

        }

    }

    @Override
    public void onMarketingList(MarketingBean bean) {
        // Any other code leaves both lists and the section visibility as they were.
        if (bean.getCode().equals("200")) {
            List<MarketingBean.MarketingData> dataList = bean.getData();

            // Both lists are cleared before refilling, so a repeated reply does not duplicate
            // items.
            cardList.clear();
            couponList.clear();

            for (MarketingBean.MarketingData data : dataList) {
                // Type "1" goes to cards and "2" to coupons; items of any other type are dropped
                // and never sent.
                if (data.getType().equals("1")) {
                    cardList.add(data);
                } else if (data.getType().equals("2")) {
                    couponList.add(data);
                }
            }

            // Covers all four combinations. For example, 3 cards and 0 coupons show layout_send
            // and layout_send_card and hide layout_send_coupon.
            if (cardList.size() == 0 && couponList.size() == 0) {
                layout_send.setVisibility(View.GONE);
                layout_send_coupon.setVisibility(View.GONE);
                layout_send_card.setVisibility(View.GONE);
            } else if (cardList.size() > 0 && couponList.size() > 0) {
                layout_send.setVisibility(View.VISIBLE);
                layout_send_coupon.setVisibility(View.VISIBLE);
                layout_send_card.setVisibility(View.VISIBLE);
            } else if (cardList.size() > 0) {
                layout_send.setVisibility(View.VISIBLE);
                layout_send_coupon.setVisibility(View.GONE);
                layout_send_card.setVisibility(View.VISIBLE);
            } else if (couponList.size() > 0) {
                layout_send.setVisibility(View.VISIBLE);
                layout_send_coupon.setVisibility(View.VISIBLE);
                layout_send_card.setVisibility(View.GONE);
            }
            // Both adapters are notified because each list was refilled in place.
            adapter_card.notifyDataSetChanged();
            adapter_coupon.notifyDataSetChanged();

        }


    }

    @Override
    public void onVipDel(BaseBean bean) {

    }

    @Override
    public void onVipInfo(VipDetailBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onVipCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean){

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean){

    }

    @Override
    public void onCardCateList(CardCateBean bean){}

    @Override
    public void onVipSearchList(VipSelectBean bean){}

    /**
     * Left empty, so no progress is shown while vip_add or pic_upload is running.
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

    //上传头像
    private String header_image_url;
    /**
     * For the camera, this Uri is created before launch so that the camera writes into that
     * MediaStore row; after a gallery pick it holds the picked item.
     */
    private Uri selectedImagerUri;
    /**
     * The filesystem path handed to the crop screen as PHOTO_PATH.
     */
    private String filePath;

    /**
     * 权限检查
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Opens the photo-source popup straight away when READ_EXTERNAL_STORAGE is held. Otherwise it
     * requests the permission, and a grant comes back here through onRequestPermissionsResult. The
     * permission exists from API 16, hence the version test.
     */
    public void update_avatar(View view) {
        /**
         ＊ 第一次进入该页面，点击添加头像按钮的时候，先判断是否有读取内存卡权限，有权限进行相应的操作，否则请求权限
         */
        if (Build.VERSION.SDK_INT >= 16
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请READ_EXTERNAL_STORAGE权限
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            bottomPicSelWindow(layout_add_vip);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The explanation dialog appears only when the system reports that the user declined
        // earlier; its cancel button just closes it without making a request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddVipActivity.this, new String[]{permission}, requestCode);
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
            // An empty grantResults counts as not granted, and a denial does nothing further.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拥有权限，重新进入头像选择
                update_avatar(layout_add_vip);
            }
        } else {
            // Other request codes are passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private PopupWindow popupWindow;

    /**
     * Uses the same popup mechanics as the sex popup, with its own popupWindow field.
     */
    private void bottomPicSelWindow(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_pic_select, null);
            popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = .4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            popupWindow.setFocusable(true);
            //点击外部PopupWindow消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0 - location[1]);
            //设置popwindow里item的点击事件
            setButtonListeners2(layout);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    private void setButtonListeners2(LinearLayout layout) {
        TextView text_cammera = layout.findViewById(R.id.text_cammera);
        TextView text_pic_sel = layout.findViewById(R.id.text_pic_sel);
        TextView text_cancel = layout.findViewById(R.id.text_cancel);

        text_cammera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // The popup is dismissed before the camera or gallery is launched.
                    takePhoto();
                }
            }
        });

        text_pic_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // The gallery uses request code 2, the camera 1 and the crop screen 3;
                    // onActivityResult dispatches on these.
                    final int REQUEST_CODE = 2;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Inserting empty ContentValues creates a new row in the external images table. Its Uri
     * becomes EXTRA_OUTPUT, so the full photo is written there instead of being returned in the
     * result intent.
     */
    private void takePhoto() {
        // 判断SDCard是否存在
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (flag) {
            // 打开相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置保存路径
            ContentValues values = new ContentValues();
            selectedImagerUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImagerUri);
            // 开启一个带有返回值的Activity，requestCode是1
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.showShortToast(this, "内存卡不存在");

        }
    }

    /**
     * 选择图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 resolves the picked image to a path and opens the crop screen; 1 reads the path
        // of the inserted camera row and does the same; 3 reads the cropped "path", shows it and
        // uploads it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {                    //相册图片选取并返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A cancelled pick or a null intent ends here silently, while a Uri with no
                    // resolvable path gets a toast.
                    selectedImagerUri = data.getData();
                    filePath = uriToFilePath(selectedImagerUri);
                    if (filePath == null) {
                        ToastUtils.showShortToast(this, "图片选择失败");
                        return;
                    }
                    Intent intent = new Intent(this, ImageCropActivity2.class);
                    intent.putExtra("PHOTO_PATH", filePath);
                    startActivityForResult(intent, 3);
                }
            }
        } else if (requestCode == 1) {                     //拍照获取图片
            if (resultCode == RESULT_OK) {
                String[] localPojo = {MediaStore.Images.Media.DATA};
                // The result intent is not read here because the output Uri was fixed before
                // launch; the path comes from querying that Uri.
                Cursor cursor = managedQuery(selectedImagerUri, localPojo, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(localPojo[0]);
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                    // managedQuery hands the cursor to the activity, so it is closed here only
                    // below version 14.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
                if (filePath != null) {
                    // selectedImagerUri is switched from the MediaStore Uri to a file Uri built
                    // from the resolved path.
                    selectedImagerUri = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(this, ImageCropActivity2.class);
                    intent.putExtra("PHOTO_PATH", filePath);
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtils.showShortToast(this, "图片选择失败");
                }
            }
        } else if (requestCode == 3) {                         // 裁剪后返回的图片
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String path = data.getStringExtra("path"); // 图片路径
                    if (!TextUtils.isEmpty(path)) {
                        File imageFile = new File(path);

                        // The preview is set before the upload finishes; header_image_url changes
                        // only when onPicUpload reports success.
                        Bitmap bitImage = ImageUtil.getResizedImage(imageFile.getAbsolutePath(), null, 500, true, 0);
                        image_header.setImageBitmap(bitImage);
                        uploadBmp(bitImage);
                    }
                }
            }
        }
    }

    /**
     * A null encoding skips the upload. The second argument is the Base64 length: with NO_WRAP
     * there are no line breaks, so 30,000 bytes give 40,000 characters.
     */
    private void uploadBmp(Bitmap bitImage) {
        String imgStr = imgToBase64(bitImage);
        if (imgStr == null) {
            return;
        }
        //调用上传接口
        mPresenter.pic_upload(imgStr, String.valueOf(imgStr.length()));
    }

    /**
     * 图片转换成Base64编码
     */
    public String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String imgStr = null;
        try {
            baos = new ByteArrayOutputStream();
            // 读取图片到ByteArrayOutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            // 转换byte数组
            byte[] imgBytes = baos.toByteArray();
            // Base64编码
            imgStr = Base64.encodeToString(imgBytes, Base64.NO_WRAP);
        } catch (Exception e) {

        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgStr;
    }


    /**
     * Queries the DATA column through managedQuery, so the cursor belongs to the activity and is
     * not closed here.
     */
    private String uriToFilePath(Uri selectedVideoUri) {

        String path = null;

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(selectedVideoUri, projection, null, null,
                null);
        // The DATA column holds a filesystem path for the picked MediaStore row; that path is what
        // the crop screen receives; without a cursor, that column or a row it is null.
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }

        path = cursor.getString(column_index);
        return path;
    }

    @Override
    public void onPicUpload(BaseBean bean) {
        // Only a successful reply replaces header_image_url; a failure keeps the earlier value. A
        // submit made before this reply arrives also sends the earlier value.
        if (bean.isSuccess()) {
            header_image_url = bean.getNewFileName();
        }
    }
}
