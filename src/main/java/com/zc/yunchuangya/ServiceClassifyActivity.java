/*
 * Lists service categories with their counts in a RecyclerView and lets the user edit, delete or
 * add them. Each onResume, each return from a child screen with result code 100, and each
 * successful delete ask the presenter for service_cate_list_count. onServiceCateListCount then
 * refills itemList, the list handed to the adapter, and redraws it. Edit and delete act on the row
 * position the adapter reports, so they read itemList as it stands when the user taps.
 */
package com.zc.yunchuangya;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ServiceClassifyItemAdapter;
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

public class ServiceClassifyActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel>
        implements ServiceOptContract.View, View.OnClickListener {

    private ServiceClassifyItemAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Backing list for the rows. It is created once and refilled in place, so the reference given
     * to the adapter in setRecyclerView stays the one that is updated.
     */
    private List<ServiceCateAccountData> itemList = new ArrayList<>();
    private List<ServiceCateAccountData> countDataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_classify;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Creates the adapter that onServiceCateListCount later notifies; until this runs, adapter
        // is null.
        setRecyclerView(recyclerview, itemList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so categories changed elsewhere show up without
        // an explicit refresh call.
        mPresenter.service_cate_list_count(SPHelper.getAppId());
    }

    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView(RecyclerView recycler_view, List<ServiceCateAccountData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());//设置动画
        // Both listeners forward the tapped row position; edit and delete look it up in itemList
        // at that moment, not in a snapshot.
        adapter = new ServiceClassifyItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new ServiceClassifyItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                delete(position);
            }
        });
        adapter.setOnItemEditListener(new ServiceClassifyItemAdapter.OnItemEditListener() {
            @Override
            public void onItemEdit(int position) {
                edit(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    private void edit(int position) {
        Intent intent = new Intent(ServiceClassifyActivity.this, AddServiceClassifyActivity.class);
        // The whole row object goes to AddServiceClassifyActivity under "cateData"; add_classify
        // opens the same screen with no extra.
        intent.putExtra("cateData", itemList.get(position));
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any child that finishes with
        // result 100 triggers a reload of the counts.
        if (resultCode == 100) {
            mPresenter.service_cate_list_count(SPHelper.getAppId());
        }
    }

    /**
     * 删除
     *
     * @param position
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该分类?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The id is read when the user confirms, using the position captured when the
                // dialog opened. onServiceCateDel reloads the list once the server answers "200".
                mPresenter.service_cate_del(SPHelper.getAppId(), itemList.get(position).getServiceCateId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // The message TextView exists only after show() builds the dialog's content, so the lookup
        // and the text size change must come after it.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);

    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_classify(View view) {
        Intent intent = new Intent(ServiceClassifyActivity.this, AddServiceClassifyActivity.class);
        // Started for a result like edit, so finishing with result code 100 reloads the list via
        // onActivityResult.
        startActivityForResult(intent, 100);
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
    public void onServiceCateAdd(BaseBean bean) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {
        if (bean.getCode().equals("200")) {
        }
    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {
        if (bean.getCode().equals("200")) {
            List<ServiceCateAccountData> dataList = bean.getData();
            // Refilled in place rather than reassigned, since itemList is the object passed to the
            // adapter. A response with any code other than "200" leaves the current rows
            // untouched.
            itemList.clear();
            itemList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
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

    @Override
    public void onServiceCateDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            // Refetches the counts instead of removing the row locally, so the list matches the
            // server after a delete.
            mPresenter.service_cate_list_count(SPHelper.getAppId());
        }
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
