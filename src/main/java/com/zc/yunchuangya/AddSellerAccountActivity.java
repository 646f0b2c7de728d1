/*
 * Edits one clerk account held in an AddSellerAccountBean, which either comes in with the intent
 * or starts closed. Save either closes the account and hands it back at once, or checks the
 * 3-digit number and password and then opens it. It opens straight away if it was already open, or
 * otherwise after the presenter's account-count call answers "200". Opening copies the saved login
 * name and both fields into the bean before handing it back.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.AddSellerAccountBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.contract.SellerOptContract;
import com.zc.yunchuangya.model.SellerOptModel;
import com.zc.yunchuangya.persenter.SellerOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

/**
 * A clerk's login account: the shop owner's login name, the clerk's 3-digit number and its
 * password, the three things LoginSellerActivity asks for. Handed back to AddSellerActivity as
 * "accountBean" with result code 110; nothing is stored until the clerk is saved there. Opening an
 * account that was not open yet first asks the server whether the shop may have another one.
 */
public class AddSellerAccountActivity extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View {

    private CheckBox cb_account;
    private TextView text_login_name;
    private EditText edit_number, edit_pwd;
    /**
     * Handed back as it stands; after a save its open flag matches the checkbox.
     */
    private AddSellerAccountBean accountBean;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_seller_account;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        accountBean = (AddSellerAccountBean) getIntent().getSerializableExtra("accountBean");
        // A caller with no account starts from a closed one, so the checkbox shows unticked.
        if (accountBean == null) {
            accountBean = new AddSellerAccountBean();
            accountBean.setAccountAvaliable(false);
        }
        cb_account = (CheckBox) findViewById(R.id.cb_account);
        text_login_name = (TextView) findViewById(R.id.text_login_name);
        edit_number = (EditText) findViewById(R.id.edit_number);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);

        // The login name cannot be edited here; it comes from saved preferences and is written
        // into the bean only on opening.
        text_login_name.setText(SPHelper.getLoginName());
        edit_number.setText(accountBean.getNumber());
        edit_pwd.setText(accountBean.getPwd());
        cb_account.setChecked(accountBean.isAccountAvaliable());
    }

    public void back(View view) {
        onBackPressed();
    }

    public void save(View view) {
        // Unticking closes the account without checking the fields, and keeps the number and
        // password already in the bean.
        if (!cb_account.isChecked()) {
            accountBean.setAccountAvaliable(false);
            handBack();
            return;
        }
        String number = edit_number.getText().toString();
        String pwd = edit_pwd.getText().toString();
        // The number must be exactly three digits: "007" passes, while "07" and "7a1" do not.
        if (number.length() != 3 || !TextUtils.isDigitsOnly(number)) {
            ToastUtils.showShortToast(this, "请输入3位编号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(this, "请输入密码");
        } else if (accountBean.isAccountAvaliable()) {
            // Already open: it keeps its place among the shop's accounts.
            openAccount();
        } else {
            // Whether another account is allowed comes back in onSellerAccountNum; nothing is
            // handed back until then.
            mPresenter.seller_account_num(SPHelper.getAppId());
        }
    }

    private void openAccount() {
        accountBean.setLoginName(SPHelper.getLoginName());
        accountBean.setNumber(edit_number.getText().toString());
        accountBean.setPwd(edit_pwd.getText().toString());
        accountBean.setAccountAvaliable(true);
        handBack();
    }

    /**
     * The caller reads the bean from "accountBean" under result code 110, and this screen then
     * closes.
     */
    private void handBack() {
        Intent intent = new Intent();
        intent.putExtra("accountBean", accountBean);
        setResult(110, intent);
        finish();
    }

    @Override
    public void onSellerAccountNum(AccountNumBean bean) {
        if (bean.getCode().equals("200")) {
            openAccount();
        } else {
            // A refusal keeps the screen open with the server's message, and the account stays
            // closed.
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
     * The remaining callbacks stay empty; this screen only asks for the account count.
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
    public void onSellerClerkAdd(BaseBean bean) {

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
}
