/*
 * Edits the user's nickname: initView prefills the field with the stored nickname, save sends the
 * stored user id and the entered nickname as a JSON body through the presenter, and
 * onUserInfoUpdate stores the nickname locally and closes the screen when the server answers
 * "200". The field nickname holds the submitted value between save and the callback.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.VerifyDetailBean;
import com.zc.yunchuangya.contract.UserInfoContract;
import com.zc.yunchuangya.model.UserInfoOptModel;
import com.zc.yunchuangya.persenter.UserInfoOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity<UserInfoOptPersenter, UserInfoOptModel> implements UserInfoContract.View, View.OnClickListener {
    private EditText edit_nickname;
    /**
     * Captured in save and written to SPHelper only after the server confirms.
     */
    private String nickname;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_nickname = (EditText) findViewById(R.id.edit_nickname);
        edit_nickname.setText(SPHelper.getNickname());
    }

    public void back(View view) {
        onBackPressed();
    }

    public void save(View view) {
        nickname = edit_nickname.getText().toString();
        // TextUtils.isEmpty tests length 0 only, so a nickname of just spaces passes and is sent.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShortToast(ModifyNickNameActivity.this, "请输入昵称");
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(nickname).toString());
            mPresenter.user_info_update(requestBody);
        }

    }

    /**
     * Body keys are userid and nickName; a JSONException is printed and the object built so far is
     * still returned.
     */
    private JSONObject getJsonData(String nickname) {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", SPHelper.getUserId());
            data.put("nickName", nickname);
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
        // On any code other than "200" the stored nickname is left unchanged and a failure toast
        // is shown.
        if (data.getCode().equals("200")) {
            SPHelper.setNickname(nickname);
            finish();
        } else {
            ToastUtils.showShortToast(ModifyNickNameActivity.this, "昵称修改失败");
        }

    }

    @Override
    public void onUserLoginNameUpdate(BaseBean data) {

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
