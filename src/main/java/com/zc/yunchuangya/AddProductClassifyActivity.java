/*
 * Lets the user type a product category name and posts it through the presenter, either as a new
 * category or, when the intent carried a category, as a rename of it. Whether that category is
 * present decides the title, the prefilled name and the success message. On a "200" answer the
 * product screen is flagged and this screen closes; on any other answer the server's message is
 * shown.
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
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.contract.ProductOptContract;
import com.zc.yunchuangya.model.ProductOptModel;
import com.zc.yunchuangya.persenter.ProductOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增产品分类 / 编辑产品分类: one form for both; a "cateData" extra is the category to rename.
 */
public class AddProductClassifyActivity extends BaseActivity<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View {

    private EditText edit_cate_name;
    private TextView text_title;
    /**
     * Null means adding; it is set once in initView from the intent and never changed afterwards.
     */
    private ProductCateAccountBean.ProductCateAccountData cateData;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product_classify;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Read before the views are filled, because the title and the prefilled name below depend
        // on it.
        cateData = (ProductCateAccountBean.ProductCateAccountData) getIntent().getSerializableExtra("cateData");
        text_title = (TextView) findViewById(R.id.text_title);
        edit_cate_name = (EditText) findViewById(R.id.edit_cate_name);
        if (cateData != null) {
            edit_cate_name.setText(cateData.getName());
            text_title.setText("编辑产品分类");
        } else {
            text_title.setText("新增产品分类");
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    //保存
    public void finish(View view) {
        String cateName = edit_cate_name.getText().toString();
        // Only an empty name is refused; the text is sent as typed, without trimming.
        if (TextUtils.isEmpty(cateName)) {
            ToastUtils.showShortToast(this, "请输入分类名称");
        } else {
            // With productCateId the server renames that category, without it adds one.
            String productCateId = cateData != null ? cateData.getProductCateId() : "";
            // The answer arrives in onProductCateAdd.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(productCateId, cateName).toString());
            mPresenter.product_cate_add(requestBody);
        }
    }

    /**
     * productCateId is added only when it is non-empty, so a new category's request holds just
     * appId, name and dbOrder.
     */
    private JSONObject getJsonData(String productCateId, String cateName) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            if (!TextUtils.isEmpty(productCateId)) {
                data.put("productCateId", productCateId);
            }
            data.put("name", cateName);
            // dbOrder is sent as "1" on every save, whether new or edited.
            data.put("dbOrder", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onProductCateAdd(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            // The product screen's category tabs are rebuilt when it shows again.
            ProductManageActivity.ISUPDATE = true;
            // The message follows cateData, not the answer: one text for a rename, another for an
            // add.
            if (cateData != null) {
                ToastUtils.showShortToast(this, "分类修改成功");
            } else {
                ToastUtils.showShortToast(this, "分类添加成功");
            }
            finish();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    /**
     * The other contract callbacks and the loading hooks stay empty; only the save answer is
     * handled.
     */
    @Override
    public void onProductCateList(ProductCateBean bean) {

    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean bean) {

    }

    @Override
    public void onProductList(ProductSelectBean bean) {

    }

    @Override
    public void onProductAdd(BaseBean bean) {

    }

    @Override
    public void onProductSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onProductCateDel(BaseBean bean) {

    }

    @Override
    public void onProductInfo(ProductDetailBean bean) {

    }

    @Override
    public void onProductDel(BaseBean bean) {

    }

    @Override
    public void onProductSort(BaseBean bean) {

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
