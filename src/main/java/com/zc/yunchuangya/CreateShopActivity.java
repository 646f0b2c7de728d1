/*
 * Collects a shop name and a contact phone and posts them, with the stored user id, as a JSON body
 * through the presenter. On a "200" answer it stores the new shop's appId and name in SPHelper,
 * where MainActivity reads them, and then opens the home screen. The presenter delivers the answer
 * to onCreateShop and network failures to showErrorTip.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.CreateShopBean;
import com.zc.yunchuangya.contract.CreateShopContract;
import com.zc.yunchuangya.model.CreateShopModel;
import com.zc.yunchuangya.persenter.CreateShopPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * For a user who has no shop yet: creates it, keeps its appId and goes on to the home screen.
 */
public class CreateShopActivity extends BaseActivity<CreateShopPersenter, CreateShopModel> implements CreateShopContract.View {

    private EditText edit_shop_name, edit_shop_phone;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_shop;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_shop_name = (EditText) findViewById(R.id.edit_shop_name);
        edit_shop_phone = (EditText) findViewById(R.id.edit_shop_phone);
        // The phone box starts with the stored username, and the user may change it before
        // sending.
        edit_shop_phone.setText(SPHelper.getUsername());
    }

    public void create_shop(View view) {
        String name = edit_shop_name.getText().toString();
        String phone = edit_shop_phone.getText().toString();
        // Only the first empty field is reported: with both fields empty, just the name prompt
        // shows.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入门店名称");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "请输入联系电话");
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("userId", SPHelper.getUserId());
                data.put("merchantname", name);
                data.put("phone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPresenter.create_shop(RequestBody.create(MediaType.parse("application/json"), data.toString()));
        }
    }

    @Override
    public void onCreateShop(CreateShopBean bean) {
        // The code is compared as a string; any other code shows the server's message and keeps
        // the user on this screen.
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "门店创建成功");
            SPHelper.setAppId(bean.getData().getAppId());
            SPHelper.setShopName(bean.getData().getMerchantname());
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes this screen from the back stack, so pressing back on the home
            // screen does not return here.
            finish();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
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
        // The error text from the presenter is not shown; every failure gets the same toast.
        ToastUtils.showShortToast(this, "网络错误");
    }
}
