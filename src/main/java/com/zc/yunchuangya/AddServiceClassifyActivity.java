/*
 * Lets the user add a new service category or rename an existing one. When the launching intent
 * carries a "cateData" extra, the screen works in edit mode: the name is prefilled, the title
 * switches to the edit wording and the category id goes into the request. finish(View) checks the
 * name, builds a JSON body and hands it to the presenter's service_cate_add. The reply comes back
 * through onServiceCateAdd, which on success flags ServiceManageActivity for a refresh, returns
 * result code 100 and closes. The remaining contract callbacks do nothing here.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddServiceClassifyActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel> implements ServiceOptContract.View, View.OnClickListener {

    private EditText edit_cate_name;
    /**
     * Null means a new category. Non-null means edit mode, and it decides the title, whether
     * serviceCateId is sent and which success toast appears.
     */
    private ServiceCateAccountBean.ServiceCateAccountData cateData;
    private TextView text_title;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_service_classify;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        cateData = (ServiceCateAccountBean.ServiceCateAccountData) getIntent().getSerializableExtra("cateData");
        text_title = (TextView) findViewById(R.id.text_title);
        edit_cate_name = (EditText) findViewById(R.id.edit_cate_name);
        if(cateData!=null){
            edit_cate_name.setText(cateData.getName());
            text_title.setText("编辑服务分类");
        }else{
            text_title.setText("新增服务分类");
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Add and edit use the same presenter call, and the only difference in the body is the
     * serviceCateId key. An empty name shows a toast and sends nothing.
     */
    public void finish(View view) {
        String cateName = edit_cate_name.getText().toString();
        if(TextUtils.isEmpty(cateName)){
            ToastUtils.showShortToast(this,"请输入分类名称");
        }else{
            if(cateData!=null){
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(cateData.getServiceCateId(),cateName).toString());
                mPresenter.service_cate_add(requestBody);
            }else{
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData("",cateName).toString());
                mPresenter.service_cate_add(requestBody);
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one leaves serviceCateId out of the
     * body. Example: id "7" and name "Hair" give appId, serviceCateId "7", name "Hair" and dbOrder
     * "1"; with id "" only appId, name and dbOrder are sent. A JSONException is only printed, so
     * the returned object may be partly filled.
     */
    private JSONObject getJsonData(String serviceCateId,String cateName) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId",SPHelper.getAppId());
            if(!TextUtils.isEmpty(serviceCateId)){
                data.put("serviceCateId",serviceCateId);
            }
            data.put("name",cateName);
            data.put("dbOrder","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {

    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {

    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {

    }

    @Override
    public void onServiceAdd(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {

    }

    /**
     * Only code "200" is handled; any other code leaves the screen open with no message.
     * setResult(100) comes before finish() so the caller receives that code.
     */
    @Override
    public void onServiceCateAdd(BaseBean bean) {
        if(bean.getCode().equals("200")){
            ServiceManageActivity.ISUPDATE = true;
            if(cateData!=null){
                ToastUtils.showShortToast(this,"分类修改成功");
            }else{
                ToastUtils.showShortToast(this,"分类添加成功");
            }

            setResult(100);
            finish();
        }

    }

    @Override
    public void onServiceCateDel(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onServiceInfo(ServiceDetailBean bean) {

    }

    @Override
    public void onServiceDel(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSort(BaseBean bean) {

    }
}
