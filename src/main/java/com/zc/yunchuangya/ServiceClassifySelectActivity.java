/*
 * Shows the service categories with counts as a pick list and hands the tapped category back to
 * the calling screen. The list is fetched through the presenter on every onResume, and
 * onServiceCateListCount refills itemList in place and notifies the adapter. A tap packs the
 * chosen row into an Intent, sets result code 100 and finishes, so the caller receives it in
 * onActivityResult.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ServiceClassifySelectItemAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean.ServiceCateAccountData;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：选择服务分类
 */

public class ServiceClassifySelectActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel>
        implements ServiceOptContract.View, View.OnClickListener {


    private ServiceClassifySelectItemAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Shared with the adapter and with the click listener. It is cleared and refilled, never
     * replaced, so both keep seeing the current rows.
     */
    private List<ServiceCateAccountData> itemList = new ArrayList<>();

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
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also picks up a category just created through add_classify, which is
        // started without waiting for a result.
        mPresenter.service_cate_list_count(SPHelper.getAppId());
    }

    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<ServiceCateAccountData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());//设置动画
        // The adapter receives the field list itself; rows arrive later through
        // onServiceCateListCount, so it starts empty.
        adapter = new ServiceClassifySelectItemAdapter(this, itemList);
        adapter.setOnItemClickListener(new ServiceClassifySelectItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the row at click time from the parameter, which is the same object as the
                // itemList field, so it reflects the latest refill.
                ServiceCateAccountData cateData = itemList.get(position);
                Intent intent = new Intent(ServiceClassifySelectActivity.this, AddServiceActivity.class);
                // The Intent's target class plays no part here; only the "cateData" extra and
                // result code 100 reach the caller through setResult.
                intent.putExtra("cateData", cateData);
                setResult(100, intent);
                finish();
            }
        });
        recycler_view.setAdapter(adapter);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_classify(View view) {
        Intent intent = new Intent(ServiceClassifySelectActivity.this, AddServiceClassifyActivity.class);
        // Plain startActivity: nothing comes back, and the new category appears because onResume
        // reloads the list on return.
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_group:
                break;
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
    public void onServiceAdd(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {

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

    @Override
    public void onServiceCateAdd(BaseBean bean) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {
        if (bean.getCode().equals("200")) {
        }
    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {
        // Only a "200" response replaces the rows; any other code keeps what is shown.
        if (bean.getCode().equals("200")) {
            List<ServiceCateAccountData> dataList = bean.getData();
            // clear then addAll keeps the same list object that the adapter and the click listener
            // hold.
            itemList.clear();
            itemList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {

    }
}
