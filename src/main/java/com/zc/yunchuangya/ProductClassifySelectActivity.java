/*
 * Shows the product categories with their counts as a vertical list and lets the user pick one,
 * handing the choice back to the calling screen. The category request is sent from onResume, and
 * its response arrives in onProductCateListCount, which refills itemList and notifies the adapter.
 * Tapping a row puts that category into an intent under "cateData", sets result code 100 and
 * finishes. The add button opens AddProductClassifyActivity; the list is requested again on every
 * resume, so it is reloaded when the user comes back.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ProductClassifySelectItemAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类选择
 */

public class ProductClassifySelectActivity extends BaseActivity<ProductOptPersenter,ProductOptModel> implements ProductOptContract.View,View.OnClickListener{

    private TextView text_title;
    private RecyclerView recyclerview;
    private ProductClassifySelectItemAdapter adapter;

    /**
     * Same List instance the adapter was built with, so it is only ever changed in place. If it
     * were reassigned, the adapter would keep showing the old object.
     */
    private List<ProductCateAccountBean.ProductCateAccountData> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_classify_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        text_title = findViewById(R.id.text_title);
        text_title.setText("产品分类选择");

        recyclerview = findViewById(R.id.recyclerview);
        // The adapter is created here. onProductCateListCount calls notifyDataSetChanged on it, so
        // it has to exist before a category response is handled.
        setRecyclerView(recyclerview,itemList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume rather than once, so categories added in
        // AddProductClassifyActivity appear when the user returns.
        mPresenter.product_cate_list_count(SPHelper.getAppId());
    }

    private void setRecyclerView(RecyclerView recycler_view,
                                 final List<ProductCateAccountBean.ProductCateAccountData> itemList){
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ProductClassifySelectItemAdapter(this, itemList);
        adapter.setOnItemClickListener(new ProductClassifySelectItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes itemList, which is the list the adapter draws from, so the row
                // and the returned category match.
                ProductCateAccountBean.ProductCateAccountData cateData = itemList.get(position);
                Intent intent = new Intent(ProductClassifySelectActivity.this,AddProductActivity.class);
                intent.putExtra("cateData",cateData);
                // The caller tells this selection apart by result code 100 and reads the category
                // from the "cateData" extra.
                setResult(100,intent);
                finish();
            }
        });
        recycler_view.setAdapter(adapter);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_classify(View view) {
        Intent intent = new Intent(this,AddProductClassifyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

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

    @Override
    public void onProductCateList(ProductCateBean bean) {
        // Nothing is done with this response on this screen, whatever its code.
        if (bean.getCode().equals("200")){

        }
    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean bean) {
        // Only code "200" refreshes the list; any other code leaves the rows already shown.
        if (bean.getCode().equals("200")){
            List<ProductCateAccountBean.ProductCateAccountData> countDataList = bean.getData();
            // Clearing before addAll replaces the rows instead of appending. Otherwise each resume
            // would add a duplicate set.
            itemList.clear();
            itemList.addAll(countDataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProductList(ProductSelectBean bean) {

    }
    @Override
    public void onProductDel(BaseBean bean){

    }
    @Override
    public void onProductInfo(ProductDetailBean bean){

    }
    @Override
    public void onProductSort(BaseBean bean){

    }
    @Override
    public void onProductCateDel(BaseBean bean){

    }
    @Override
    public void onPicUpload(BaseBean bean){

    }
    @Override
    public void onProductAdd(BaseBean bean){

    }
    @Override
    public void onProductCateAdd(BaseBean bean){

    }
    @Override
    public void onProductSetActive(ActiveBaseBean bean){

    }
}
