/*
 * Runs a two-step password reset. In step one, the user requests an SMS code for a phone number
 * and submits the code. In step two, the user submits the new password twice. Each click handler
 * checks its input locally, shows a toast and stops at the first failure; otherwise it builds a
 * JSON body and passes it to the presenter. Results return through the RegisterContract.View
 * callbacks. Step one's success swaps layout_step1 for layout_step2. Step two's success stores the
 * credentials with SPHelper and closes the screen. Step two reads edit_user again, so it reuses
 * the phone number typed in step one.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity<RegisterPersenter, RegisterModel> implements
        RegisterContract.View {

    private LinearLayout layout_step1;
    private LinearLayout layout_step2;

    private EditText edit_user;
    private EditText edit_verify;

    private Button btn_send;
    /**
     * Created on the first successful send and reused for later sends.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    private EditText edit_pwd1;
    private EditText edit_pwd2;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initPresenter() {
        // Connects this view and the model to the presenter that the click handlers below call.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        layout_step1 = (LinearLayout) findViewById(R.id.layout_step1);
        layout_step2 = (LinearLayout) findViewById(R.id.layout_step2);

        edit_user = (EditText) findViewById(R.id.edit_user);
        edit_verify = (EditText) findViewById(R.id.edit_verify);
        btn_send = (Button) findViewById(R.id.btn_send);

        edit_pwd1 = (EditText) findViewById(R.id.edit_pwd1);
        edit_pwd2 = (EditText) findViewById(R.id.edit_pwd2);

    }

    /**
     * Checks for an empty number first, then for the format accepted by Utils.isMatchered. Only a
     * number that passes both reaches the presenter.
     */
    public void sendSmscode(View view) {

        String username = edit_user.getText().toString();

        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast(this, "请输入手机号");
            return;
        }

        if (!Utils.isMatchered(username)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), this.getVerifyJsonData(username, "2").toString());

        mPresenter.send_verify_code(requestBody);

    }

    /**
     * Builds a body with loginName and the given type. A JSONException is only logged, so the
     * object is returned with whatever keys were added before the failure.
     */
    private JSONObject getVerifyJsonData(String username, String type) {
        JSONObject data = new JSONObject();
        try {

            data.put("loginName", username);
            data.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Repeats the phone checks because the number may have been edited after the code was sent.
     * The verification code is only checked for being non-empty, not for length or format.
     */
    public void isRightVerifyCode(View view) {

        String username = edit_user.getText().toString();
        String verify_code = edit_verify.getText().toString();

        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToast(this, "请输入手机号");
            return;
        }

        if (!Utils.isMatchered(username)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(verify_code)) {
            ToastUtils.showShortToast(this, "请输入短信验证码");
            return;
        }

        // The code is sent under the key yzm1 together with loginName.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), this.getJsonDataStep1(username, verify_code).toString());

        mPresenter.forget_pwd_step_one(requestBody);

    }

    private JSONObject getJsonDataStep1(String username, String verify_code) {

        JSONObject data = new JSONObject();
        try {

            data.put("loginName", username);
            data.put("yzm1", verify_code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Checks only that both passwords are non-empty and equal. There is no length or content rule,
     * and edit_user is not checked again here. For example, "abc" and "abc" pass, while "abc" and
     * "abd" stop with the mismatch toast.
     */
    public void find_pwd(View view) {

        String username = edit_user.getText().toString();
        String pwd1 = edit_pwd1.getText().toString();
        String pwd2 = edit_pwd2.getText().toString();

        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.showShortToast(this, "请输入重置密码");
            return;
        }

        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.showShortToast(this, "请再次输入重置密码");
            return;
        }

        if (!pwd1.equals(pwd2)) {
            ToastUtils.showShortToast(this, "两次密码输入不一致");
            return;
        }

        // Both copies are sent as password1 and password2, even though they were checked to be
        // equal.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), this.getJsonDataStep2(username, pwd1, pwd2).toString());

        mPresenter.forget_pwd_step_two(requestBody);

    }

    private JSONObject getJsonDataStep2(String username, String pwd1, String pwd2) {

        JSONObject data = new JSONObject();
        try {

            data.put("loginName", username);
            data.put("password1", pwd1);
            data.put("password2", pwd2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void back(View view) {
        onBackPressed();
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
    public void onRegister(BaseBean bean) {

    }

    @Override
    public void onLogin(LoginBean bean) {

    }

    @Override
    public void onSendVerifyCode(BaseBean bean) {

        // Only a response code of "200" starts the countdown. Any other code is ignored without a
        // message.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "验证码发送成功");
            deal();

        }

    }

    private void deal() {
        if (mCountDownTimerUtils == null) {
            // The timer runs for 60000 ms with 1000 ms steps, which gives 60 one-second ticks on
            // btn_send.
            mCountDownTimerUtils = new CountDownTimerUtils(btn_send, 60000, 1000);
        }

        mCountDownTimerUtils.start();
    }

    @Override
    public void onForgetPwdStepOne(BaseBean bean) {

        // Moves the screen to step two only on "200". Otherwise step one stays visible.
        if (bean.getCode().equals("200")) {
            layout_step1.setVisibility(View.GONE);
            layout_step2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onForgetPwdStepTwo(BaseBean bean) {

        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "密码已重置");
            // Saves the phone number and the new password through SPHelper before closing, so they
            // are available after this screen ends.
            SPHelper.setUsername(edit_user.getText().toString());
            SPHelper.setPassword(edit_pwd1.getText().toString());

            finish();
        }

    }

    @Override
    public void onModifyPwd(BaseBean bean) {

    }
}
