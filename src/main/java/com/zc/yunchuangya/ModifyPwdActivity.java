/*
 * Changes the password from the old one, a new one and its confirmation, sending old and new as a
 * JSON body through the register presenter. modify_pwd validates in a fixed order and stops at the
 * first failure with a toast, pwd_seen toggles plain or masked display on all three fields
 * together, and onModifyPwd stores the new password locally and closes the screen when the server
 * answers "200". isPwdShown is the only state shared between taps of the visibility toggle.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.LoginBean;
import com.zc.yunchuangya.contract.RegisterContract;
import com.zc.yunchuangya.model.RegisterModel;
import com.zc.yunchuangya.persenter.RegisterPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity<RegisterPersenter, RegisterModel> implements RegisterContract.View {

    private EditText edit_old_pwd;
    private EditText edit_pwd1;
    private EditText edit_pwd2;
    private ImageView image_pwd_seen;
    /**
     * Starts false, so the first pwd_seen tap switches the fields to plain text.
     */
    private boolean isPwdShown = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        edit_pwd1 = (EditText) findViewById(R.id.edit_pwd1);
        edit_pwd2 = (EditText) findViewById(R.id.edit_pwd2);
        image_pwd_seen = (ImageView) findViewById(R.id.image_pwd_seen);
    }


    public void modify_pwd(View view) {
        String old_pwd = edit_old_pwd.getText().toString();
        String pwd1 = edit_pwd1.getText().toString();
        String pwd2 = edit_pwd2.getText().toString();
        // Each check runs only if the ones above passed, so a mismatch is reported only after both
        // new fields are non-empty and the first is long enough.
        if (TextUtils.isEmpty(old_pwd)) {
            ToastUtils.showShortToast(ModifyPwdActivity.this, "请输入原密码");
        } else if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.showShortToast(ModifyPwdActivity.this, "请输入重置密码");
        } else if (pwd1.length() < 8) {
            ToastUtils.showShortToast(ModifyPwdActivity.this, "请输入8-16位字母和数字重置密码");
        } else if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.showShortToast(ModifyPwdActivity.this, "请再次输入密码");
        } else if (!pwd2.equals(pwd1)) {
            ToastUtils.showShortToast(ModifyPwdActivity.this, "两次密码输入不一致");
        } else {
            //密码修改
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(old_pwd, pwd1).toString());
            mPresenter.modify_pwd(requestBody);
        }

    }

    /**
     * Body keys are pwd for the old password and newPwd for the new one; a JSONException is
     * printed and the partial object is returned.
     */
    private JSONObject getJsonData(String old_pwd, String pwd1) {
        JSONObject data = new JSONObject();
        try {
            data.put("pwd", old_pwd);
            data.put("newPwd", pwd1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void pwd_seen(View view) {
        // The branch is chosen from the current state and the flag flips only afterwards, so each
        // tap applies the opposite of the previous one.
        if (!isPwdShown) {
            edit_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edit_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edit_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            image_pwd_seen.setBackgroundResource(R.mipmap.cb_shop_sel);
        } else {
            edit_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            image_pwd_seen.setBackgroundResource(R.mipmap.cb_shop_unsel);
        }
        isPwdShown = !isPwdShown;
        edit_old_pwd.postInvalidate();
        // Puts the caret back at the end of each field after the display mode changes.
        CharSequence text = edit_old_pwd.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        edit_pwd1.postInvalidate();
        CharSequence text2;
        text2 = edit_pwd1.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text2;
            Selection.setSelection(spanText, text2.length());
        }
        edit_pwd2.postInvalidate();
        CharSequence text3 = edit_pwd2.getText();
        if (text3 instanceof Spannable) {
            Spannable spanText = (Spannable) text3;
            Selection.setSelection(spanText, text3.length());
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onRegister(BaseBean data) {

    }

    @Override
    public void onLogin(LoginBean data) {

    }

    @Override
    public void onSendVerifyCode(BaseBean data) {

    }

    @Override
    public void onForgetPwdStepOne(BaseBean data) {

    }

    @Override
    public void onForgetPwdStepTwo(BaseBean data) {

    }

    @Override
    public void onModifyPwd(BaseBean data) {
        // The saved password is read from edit_pwd1 when the reply arrives, not from the value
        // sent; any code other than "200" does nothing and keeps the screen open.
        if (data.getCode().equals("200")) {
            ToastUtils.showShortToast(ModifyPwdActivity.this, "密码修改成功");
            SPHelper.setPassword(edit_pwd1.getText().toString());
            finish();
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
}
