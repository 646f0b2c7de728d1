/*
 * Registers a new account from a phone number, password and SMS code, then signs the user straight
 * in and opens CreateShopActivity. The path is: sendSmscode asks the presenter for a code, and
 * onSendVerifyCode starts a countdown on the send button. Then register posts the form, onRegister
 * asks the presenter to log in, onLogin saves the returned session into SPHelper, and doLogin
 * signs in to the NIM chat service with the saved accid and token. The presenter reaches back into
 * this view through the callbacks bound in initPresenter, so it must be bound before any button
 * handler runs.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.LoginBean;
import com.zc.yunchuangya.contract.RegisterContract;
import com.zc.yunchuangya.model.RegisterModel;
import com.zc.yunchuangya.persenter.RegisterPersenter;
import com.zc.yunchuangya.utils.CountDownTimerUtils;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.utils.Utils;
import com.zc.yunchuangya.yunchat.DemoCache;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity<RegisterPersenter, RegisterModel> implements RegisterContract.View {


    /**
     * Tracks what pwdSwitch last applied to edit_password; it starts false, matching a hidden
     * password.
     */
    private boolean isPwdShown = false;
    private EditText edit_password, edit_user;
    private ImageButton ibtn_pwd_opt;
    private EditText edit_verify;
    private Button btn_send;
    /**
     * Created lazily by deal and kept afterwards, so each later successful send restarts the same
     * timer instead of creating another one.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * 5.0以上全透明状态栏
     */
    private void initStatusBar() {
        // Only API 21 and above have setStatusBarColor and setNavigationBarColor, so older devices
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // The layout flags let content draw behind the status and navigation bars, which are
            // then made transparent below.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter; every mPresenter call in the handlers
        // depends on this having run.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_password = (EditText) findViewById(R.id.edit_pwd);
        edit_user = (EditText) findViewById(R.id.edit_user);
        edit_verify = (EditText) findViewById(R.id.edit_verify);
        btn_send = (Button) findViewById(R.id.btn_send);
        ibtn_pwd_opt = (ImageButton) findViewById(R.id.ibtn_pwd_opt);
    }

    //发送验证码
    public void sendSmscode(View view) {
        // A blank number gets the first toast, and a badly formatted one gets the second. Only a
        // number that Utils.isMatchered accepts reaches the network.
        String username = edit_user.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast(this, "请输入手机号");
        } else {
            if (!Utils.isMatchered(username)) {
                ToastUtils.showShortToast(this, "请输入正确的手机号");
            } else {
                // The body is a JSON object with loginName set to the number and type set to "1",
                // sent as application/json.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), getVerifyJsonData(username, "1").toString());
                mPresenter.send_verify_code(body);
            }
        }
    }


    private JSONObject getVerifyJsonData(String username, String type) {
        JSONObject jsonData = new JSONObject();
        // JSONObject.put with a String value does not normally throw here. If it did, the object
        // would be returned with whatever keys were already added.
        try {
            jsonData.put("loginName", username);
            jsonData.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    //注册
    public void register(View view) {
        // The checks run in a fixed order and stop at the first failure: empty phone, empty
        // password, password shorter than 8, empty code. For example, a 7-character password is
        // rejected and an 8-character one passes.
        String username = edit_user.getText().toString();
        String pwd = edit_password.getText().toString();
        String verify_code = edit_verify.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast(this, "请输入手机号");
        } else {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShortToast(this, "请输入密码");
            } else {
                if (pwd.length() < 8) {
                    ToastUtils.showShortToast(this, "请输入8位以上密码");
                } else {
                    if (TextUtils.isEmpty(verify_code)) {
                        ToastUtils.showShortToast(this, "请输入验证码");
                    } else {
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(username, pwd, verify_code).toString());
                        mPresenter.register(body);
                    }
                }
            }
        }

    }


    /**
     * The phone number fills both phone and loginName, and the single password fills both
     * password1 and password2, so the server's confirmation match always succeeds. The code goes
     * under yzm.
     */
    private JSONObject getJsonData(String username, String pwd, String verify_code) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("phone", username);
            jsonData.put("loginName", username);
            jsonData.put("password1", pwd);
            jsonData.put("password2", pwd);
            jsonData.put("yzm", verify_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * 密码可视化开关
     */
    public void pwdSwitch(View view) {
        // The transformation method is swapped first, and only then is isPwdShown flipped, so the
        // if branch reads the state from before this click.
        if (isPwdShown) {
            //当前密码可见，切换密码隐藏
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ibtn_pwd_opt.setBackgroundResource(R.mipmap.login_eye_icon1);
        } else {
            //当前密码不可见，切换密码显示
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ibtn_pwd_opt.setBackgroundResource(R.mipmap.login_eye_icon2);
        }

        isPwdShown = !isPwdShown;
        edit_password.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = edit_password.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    //注册回调
    @Override
    public void onRegister(BaseBean baseBean) {
        // Only code 200 continues. It saves the credentials and asks the presenter to log in with
        // the same field values. The other listed codes only show a toast, and any unlisted code
        // is silently ignored.
        if (baseBean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "注册成功");
            //登录接口
            SPHelper.setUsername(edit_user.getText().toString());
            SPHelper.setPassword(edit_password.getText().toString());
            mPresenter.login(edit_user.getText().toString(), edit_password.getText().toString());
        } else if (baseBean.getCode().equals("401")) {
            ToastUtils.showShortToast(this, "验证码不对");
        } else if (baseBean.getCode().equals("409")) {
            ToastUtils.showShortToast(this, "用户名已注册");
        } else if (baseBean.getCode().equals("203")) {
            ToastUtils.showShortToast(this, "验证失败");
        } else if (baseBean.getCode().equals("500")) {
            ToastUtils.showShortToast(this, "服务器出错");
        } else if (baseBean.getCode().equals("1002")) {
            ToastUtils.showShortToast(this, "参数不对");
        }
    }

    @Override
    public void onLogin(LoginBean baseBean) {
        // Every field of the login response is copied into SPHelper before doLogin. This order
        // matters because doLogin reads accid and accToken back from SPHelper rather than from the
        // response. A non-200 code does nothing.
        if (baseBean.getCode().equals("200")) {
            SPHelper.setUsername(edit_user.getText().toString());
            SPHelper.setPassword(edit_password.getText().toString());
            SPHelper.setAppId(baseBean.getData().getLoginData().getAppid());
            SPHelper.setUserId(baseBean.getData().getLoginData().getUserid());
            SPHelper.setToken(baseBean.getData().getToken());
            SPHelper.setLoginType(baseBean.getData().getLoginData().getType());
            SPHelper.setHeadImage(baseBean.getData().getLoginData().getHeadUrl());
            SPHelper.setNickname(baseBean.getData().getLoginData().getNickName());
            SPHelper.setLoginName(baseBean.getData().getLoginData().getLoginName());
            SPHelper.setShopName(baseBean.getData().getLoginData().getMerchantname());
            SPHelper.setAccid(baseBean.getData().getLoginData().getAccid());
            SPHelper.setAccToken(baseBean.getData().getLoginData().getToken());
            SPHelper.setAccPlatform(baseBean.getData().getPlatformAccid());
            doLogin();
        }
    }


    /**
     * Signs in to the NIM chat service with the stored accid and token. Success, failure and
     * exception all call jump, so the screen always moves on to CreateShopActivity whatever the
     * chat login result.
     */
    public void doLogin() {
        String account = SPHelper.getAccid();
        String token = SPHelper.getAccToken();
        // 登录
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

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
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    private void jump() {
        // The same stored accid is passed to both NimUIKit and DemoCache before CreateShopActivity
        // starts; this activity is not finished.
        NimUIKit.setAccount(SPHelper.getAccid());
        DemoCache.setAccount(SPHelper.getAccid());
        Intent intent = new Intent(this, CreateShopActivity.class);
        startActivity(intent);
    }

    //发送验证码回调
    @Override
    public void onSendVerifyCode(BaseBean baseBean) {
        // The countdown starts only on code 200. Code 409 shows a toast, and other codes give no
        // feedback.
        if (baseBean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "验证码发送成功");
            deal();
        } else if (baseBean.getCode().equals("409")) {
            ToastUtils.showShortToast(this, "用户已注册");
        }
    }

    @Override
    public void onForgetPwdStepOne(BaseBean baseBean) {

    }

    @Override
    public void onForgetPwdStepTwo(BaseBean baseBean) {

    }

    @Override
    public void onModifyPwd(BaseBean baseBean) {

    }

    private void deal() {
        if (mCountDownTimerUtils == null) {
            //总时间60秒,间隔1秒.
            mCountDownTimerUtils =
                    new CountDownTimerUtils(btn_send, 60000, 1000);
        }
        mCountDownTimerUtils.start();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
