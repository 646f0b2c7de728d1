/*
 * Takes a post name from one field and posts it as JSON through the presenter, carrying the post's
 * id only when a post came in with the intent. The same presence decides the title, the prefilled
 * name and the success message. A "200" answer sets result 100 and closes the screen; any other
 * answer shows the server's message and keeps the form.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.contract.SellerOptContract;
import com.zc.yunchuangya.model.SellerOptModel;
import com.zc.yunchuangya.persenter.SellerOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a clerk post (job title), or renames the one passed as "countData"; hands back result code
 * 100 once the server has stored it.
 */
public class AddSellerClerkActivity extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View {

    private EditText edit_clerk_name;
    private TextView text_title;
    /**
     * Null means a new post; it is read once in initView.
     */
    private SellerClerkCountBean.SellerClerkCountData countData;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_seller_clerk;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Must be read before the title and the field are filled below.
        countData = (SellerClerkCountBean.SellerClerkCountData) getIntent().getSerializableExtra("countData");
        text_title = (TextView) findViewById(R.id.text_title);
        edit_clerk_name = (EditText) findViewById(R.id.edit_clerk_name);
        if (countData != null) {
            edit_clerk_name.setText(countData.getName());
            text_title.setText("编辑店员岗位");
        } else {
            text_title.setText("新增店员岗位");
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    public void save(View view) {
        String name = edit_clerk_name.getText().toString();
        // Only an empty name is refused; leading and trailing spaces are sent as typed.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入岗位名称");
        } else {
            // The answer arrives in onSellerClerkAdd.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(name).toString());
            mPresenter.seller_clerk_add(requestBody);
        }
    }

    private JSONObject getJsonData(String name) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            // Only an edit sends clerkPostId; without it the server makes a new post.
            if (countData != null) {
                data.put("clerkPostId", countData.getClerkPostId());
            }
            // appId and name are sent in both cases; only an edit also carries clerkPostId.
            data.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onSellerClerkAdd(BaseBean bean) {
        // Any code other than "200" counts as a failure.
        if (bean.getCode().equals("200")) {
            if (countData != null) {
                ToastUtils.showShortToast(this, "岗位修改成功");
            } else {
                ToastUtils.showShortToast(this, "岗位添加成功");
            }
            // Result code 100 carries no data, so the caller gets no copy of the saved post.
            setResult(100);
            finish();
        } else {
            // The form stays filled, so the user can try again.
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

    }

    /**
     * The remaining callbacks stay empty; this screen handles only the save answer.
     */
    @Override
    public void onSellerClerkList(SellerClerkBean bean) {

    }

    @Override
    public void onSellerList(SellerSelectBean bean) {

    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean bean) {

    }

    @Override
    public void onSellerSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onSellerClerkDel(BaseBean bean) {

    }

    @Override
    public void onSellerInfo(SellerDetailBean bean) {

    }

    @Override
    public void onSellerAdd(BaseBean bean) {

    }

    @Override
    public void onSellerDel(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onSellerSort(BaseBean bean) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean bean) {

    }
}
