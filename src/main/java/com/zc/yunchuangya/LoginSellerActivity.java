/*
 * Signs a seller in with a username, a number and a password, and follows the same order as the
 * merchant login. seller_login checks the three fields and calls the presenter. onLogin saves the
 * session into SPHelper, keeps the response in a field, and then either shows the blocking expiry
 * dialog or calls doLogin. doLogin logs into NIM with the account and token just saved, and each
 * result of that call ends in jump. jump always opens the main screen and passes the login data as
 * an extra. Unlike the merchant login, this screen does not log out of IM when it is destroyed.
 */
package com.zc.yunchuangya;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.xusangbo.basemoudle.base.AppManager;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.LoginSellerBean;
import com.zc.yunchuangya.contract.LoginSellerContract;
import com.zc.yunchuangya.model.LoginSellerModel;
import com.zc.yunchuangya.persenter.LoginSellerPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.yunchat.DemoCache;

public class LoginSellerActivity extends BaseActivity<LoginSellerPersenter, LoginSellerModel> implements LoginSellerContract.View {
    private EditText edit_user, edit_pwd, edit_number;
    private ImageButton ibtn_pwd_opt;
    private boolean isPwdShown = false;
    /**
     * Set in onLogin before doLogin runs. jump is reached from the async IM callback and reads it,
     * and by then it is never null.
     */
    private LoginSellerBean bean;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_seller;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Shares the stored username with the merchant login screen, so whichever login succeeded
        // last fills this field.
        if(!TextUtils.isEmpty(SPHelper.getUsername())){
            edit_user.setText(SPHelper.getUsername());
        }
    }
    public void back(View view){
        onBackPressed();
    }
    @Override
    public void initView() {
        initStatusBar();
        edit_user = (EditText) findViewById(R.id.edit_user);
        edit_number = (EditText) findViewById(R.id.edit_number);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        ibtn_pwd_opt = (ImageButton) findViewById(R.id.ibtn_pwd_opt);
    }
    public void pwdSwitch(View v){
        if (!isPwdShown) {
            // 如果选中，显示密码
            edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ibtn_pwd_opt.setBackgroundResource(R.mipmap.login_eye_icon2);
        } else {
            // 否则隐藏密码
            edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ibtn_pwd_opt.setBackgroundResource(R.mipmap.login_eye_icon1);
        }
        isPwdShown = !isPwdShown;
        edit_pwd.postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence = edit_pwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }
    public void seller_login(View view){
        String user = edit_user.getText().toString();
        String number = edit_number.getText().toString();
        String pwd = edit_pwd.getText().toString();
        if(TextUtils.isEmpty(user)){
            ToastUtils.showShortToast(this,"请输入用户名");
        }else if(TextUtils.isEmpty(number)){
            // Only emptiness is checked. A number of any length or content is sent as it is.
            ToastUtils.showShortToast(this,"请输入3位编号");
        }else if(TextUtils.isEmpty(pwd)){
            ToastUtils.showShortToast(this,"请输入密码");
        }else{
            // The presenter takes the arguments as user, password, number, which is not the order
            // the fields are checked in.
            mPresenter.login(user, pwd, number);
        }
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
    public void onLogin(LoginSellerBean bean) {
        if(bean.getCode().equals("200")){
            // Kept only on a "200" response; a failed attempt leaves any earlier response in
            // place.
            this.bean = bean;
            ToastUtils.showShortToast(this,"登录成功");
            SPHelper.setUsername(edit_user.getText().toString());
            SPHelper.setPassword(edit_pwd.getText().toString());
            SPHelper.setShopName(bean.getData().getLoginData().getMerchantname());
            SPHelper.setAppId(bean.getData().getLoginData().getAppid());
            SPHelper.setUserId(bean.getData().getLoginData().getUserid());
            SPHelper.setToken(bean.getData().getToken());
            SPHelper.setLoginType(bean.getData().getLoginData().getType());
            SPHelper.setNickname(bean.getData().getLoginData().getNickName());
            SPHelper.setListImage(bean.getData().getLoginData().getImHead());
            SPHelper.setHeadImage(bean.getData().getLoginData().getHeadUrl());
            SPHelper.setLoginName(bean.getData().getLoginData().getLoginName());
            SPHelper.setAccid(bean.getData().getLoginData().getAccid());
            SPHelper.setAccToken(bean.getData().getLoginData().getToken());
            SPHelper.setAccPlatform(bean.getData().getPlatformAccid());
            SPHelper.setShopValidyDate(bean.getData().getLoginData().getExpiryDate());
            String isExpriy = bean.getData().getLoginData().getIsExpiry();
            // A null or empty flag counts as not expired. Only "0" blocks login with the dialog.
            if(!TextUtils.isEmpty(isExpriy)){
                if(isExpriy.equals("0")){
                    showNoticeDialog();
                }else{
                    doLogin();
                }
            }else{
                doLogin();
            }
        }else{
            ToastUtils.showShortToast(this,"用户名或密码错误");
        }
    }
    private void showNoticeDialog() {
        AlertDialog.Builder alart = new AlertDialog.Builder(this,
                R.style.AlertDialogCustomStyle2);
        alart.setTitle("提示");
        alart.setMessage("店铺已过期，请到平台申请使用权限");
        alart.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes every activity AppManager tracks before ending the process, so no screen
                // is left showing after exit.
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
        });
        // 对话框生成
        Dialog noticeDialog = alart.create();
        noticeDialog.setCancelable(false);
        // 对话框显示
        noticeDialog.show();
    }
    public void doLogin(){
        String account = SPHelper.getAccid();
        String token = SPHelper.getAccToken();
        // 登录
        LoginInfo info = new LoginInfo(account, token);
        // Navigation happens on success, failure and exception alike, so the IM result never
        // blocks entry to the main screen.
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                jump();
            }

            @Override
            public void onFailed(int code) {
                jump();
            }

            @Override
            public void onException(Throwable exception) {
                jump();
            }
        };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }
    private void jump(){
        NimUIKit.setAccount(SPHelper.getAccid());
        DemoCache.setAccount(SPHelper.getAccid());
        Intent intent = new Intent(this, MainActivity.class);
        // Passes the login data of the response saved in onLogin. This screen is not finished, so
        // back from the main screen returns here.
        intent.putExtra("loginData", bean.getData().getLoginData());
        startActivity(intent);
    }
}
