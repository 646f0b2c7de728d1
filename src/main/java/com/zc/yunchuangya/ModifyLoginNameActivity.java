/*
 * Changes the user's login phone number in two steps: an SMS code is requested for the new number,
 * then the new number, that code and the old password are sent together as a JSON body through the
 * presenter. Results come back through the contract callbacks: a successful code send starts a
 * 60-second countdown on the send button, and a successful update writes the new number locally as
 * both username and login name and closes the screen. The field new_phone carries the submitted
 * number from save to the update callback, so save must run before that callback can store
 * anything meaningful.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.VerifyDetailBean;
import com.zc.yunchuangya.contract.UserInfoContract;
import com.zc.yunchuangya.model.UserInfoOptModel;
import com.zc.yunchuangya.persenter.UserInfoOptPersenter;
import com.zc.yunchuangya.utils.CountDownTimerUtils;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.utils.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLoginNameActivity extends BaseActivity<UserInfoOptPersenter, UserInfoOptModel> implements UserInfoContract.View, View.OnClickListener {

    private EditText edit_new_phone;
    private EditText edit_verify;
    private EditText edit_pwd1;
    /**
     * Set in save and read in onUserLoginNameUpdate; it stays null until the first save tap.
     */
    private String new_phone;
    private Button btn_send;
    /**
     * Created on the first successful code send and reused for later ones.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private TextView text_old_phone;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_login_name;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_new_phone = (EditText) findViewById(R.id.edit_new_phone);
        edit_verify = (EditText) findViewById(R.id.edit_verify);
        edit_pwd1 = (EditText) findViewById(R.id.edit_pwd1);
        text_old_phone= (TextView) findViewById(R.id.text_old_phone);
        // Shows the currently stored login name so the user can see which number is being
        // replaced.
        text_old_phone.setText(SPHelper.getLoginName());
        btn_send= (Button) findViewById(R.id.btn_send);


    }


    public void back(View view) {
        onBackPressed();
    }

    public void save(View view) {
        new_phone = edit_new_phone.getText().toString();
        String verify_code = edit_verify.getText().toString();
        String old_pwd = edit_pwd1.getText().toString();


        // Checks run in order and only the first failing one shows a toast, so an empty field is
        // reported before a short one.
        if (TextUtils.isEmpty(new_phone)) {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "请输入新登录账号");
        } else if (new_phone.length() < 11) {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "请输入11位登录账号");
        } else if (TextUtils.isEmpty(verify_code)) {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "请输入验证码");
        } else if (TextUtils.isEmpty(old_pwd)) {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "请输入旧密码");
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(new_phone, verify_code, old_pwd).toString());
            mPresenter.user_login_name_update(requestBody);
        }
    }

    /**
     * Builds the update body with keys loginName, password and yzm; if a put throws, the stack
     * trace is printed and the possibly partial object is still returned.
     */
    private JSONObject getJsonData(String new_phone, String verify_code, String old_pwd) {
        JSONObject data = new JSONObject();
        try {
            data.put("loginName", new_phone);
            data.put("password", old_pwd);
            data.put("yzm", verify_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void sendSmscode(View view){
        String username = edit_new_phone.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "请输入手机号");
        }else if(!Utils.isMatchered(username)){
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "请输入正确的手机号");
        }else{
            // The code request carries the typed number and the literal type "3".
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getVerifyJsonData(username,"3").toString());
            mPresenter.send_verify_code(requestBody);
        }
    }

    private JSONObject getVerifyJsonData(String username, String type) {
        JSONObject data=new JSONObject();
        try {
            data.put("loginName",username);
            data.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onUserInfoUpdate(BaseBean data) {

    }

    @Override
    public void onUserLoginNameUpdate(BaseBean data) {
        // Only code "200" counts as success; any other code shows the failure toast and keeps the
        // screen open for another try.
        if (data.getCode().equals("200")) {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "修改成功");
            // Both stored values take the number captured at save time, not what is in the field
            // now.
            SPHelper.setUsername(new_phone);
            SPHelper.setLoginName(new_phone);
            finish();
        } else {
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "修改失败");
        }
    }

    @Override
    public void onPicUpload(BaseBean data) {

    }

    @Override
    public void onUserVerify(BaseBean data) {

    }

    @Override
    public void onUserVerifyInfo(VerifyDetailBean data) {

    }

    @Override
    public void onUserVerifyCancel(BaseBean data) {

    }

    @Override
    public void onSendVerifyCode(BaseBean data) {
        // "200" starts the countdown and "409" shows the already-registered toast; any other code
        // is ignored silently.
        if(data.getCode().equals("200")){
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "验证码发送成功");
            deal();
        }else if(data.getCode().equals("409")){
            ToastUtils.showShortToast(ModifyLoginNameActivity.this, "用户已注册");
        }

    }

    private void deal() {
        // The timer is built once around btn_send with a 60000 ms total and 1000 ms ticks, so a
        // later successful send calls start on the same instance.
        if (mCountDownTimerUtils == null){
            mCountDownTimerUtils = new CountDownTimerUtils(btn_send, 60000, 1000);
        }
        mCountDownTimerUtils.start();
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
