/*
 * Shows a shop's clerk posts in a list and lets the user add, edit or delete them. onResume and
 * the delete and edit callbacks all ask the presenter for seller_clerk_count_list, whose
 * onSellerClerkCountList callback replaces itemList and redraws the adapter. Edits and additions
 * are made in AddSellerClerkActivity and come back through onActivityResult. Most
 * SellerOptContract.View callbacks are left empty; this screen only uses the list and delete
 * results.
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
import com.zc.yunchuangya.adapter.SellerClerkItemAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class SellerClerkActivity extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View, View.OnClickListener {
    private RecyclerView recyclerview;
    private SellerClerkItemAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so callbacks must change it in place (clear
     * then addAll) and then notify the adapter, rather than assigning a new list.
     */
    private List<SellerClerkCountBean.SellerClerkCountData> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_clerk;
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
        // Reloads on every resume, including the first one after initView and every return from
        // AddSellerClerkActivity.
        mPresenter.seller_clerk_count_list(SPHelper.getAppId());
    }

    private void setRecyclerView(RecyclerView recycler_view, List<SellerClerkCountBean.SellerClerkCountData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new SellerClerkItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new SellerClerkItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int pos) {
                delete(pos);
            }
        });
        adapter.setOnItemEditListener(new SellerClerkItemAdapter.OnItemEditListener() {
            @Override
            public void onItemEdit(int pos) {
                edit(pos);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    private void edit(int pos) {
        Intent intent = new Intent(this, AddSellerClerkActivity.class);
        // Passes the clicked row under the key countData, which lets AddSellerClerkActivity open
        // in edit mode. The request code 100 is the same one used by add_clerk.
        intent.putExtra("countData", itemList.get(pos));
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code rather than the request code, so a reload happens whenever the
        // child returns 100, for either add or edit. onResume also reloads on return.
        if (resultCode == 100) {
            mPresenter.seller_clerk_count_list(SPHelper.getAppId());
        }
    }

    private void delete(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该分类?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // pos is captured when the dialog is built and read again only on confirm, so it
                // indexes itemList as it is at that moment. The server deletes by clerkPostId, and
                // the list is refreshed in onSellerClerkDel.
                mPresenter.seller_clerk_del(SPHelper.getAppId(), itemList.get(pos).getClerkPostId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // The message view can be looked up only after show(), once the dialog's content exists;
        // the text size is in sp.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_clerk(View view) {
        Intent intent = new Intent(this, AddSellerClerkActivity.class);
        startActivityForResult(intent, 100);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onSellerClerkList(SellerClerkBean baseBean) {

    }

    @Override
    public void onSellerList(SellerSelectBean baseBean) {

    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean baseBean) {
        // A non-200 response leaves the current list unchanged on screen.
        if (baseBean.getCode().equals("200")) {
            itemList.clear();
            itemList.addAll(baseBean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSellerClerkAdd(BaseBean baseBean) {

    }

    @Override
    public void onSellerClerkDel(BaseBean baseBean) {
        // After a successful delete the whole list is fetched again instead of the row being
        // removed locally.
        if (baseBean.getCode().equals("200")) {
            mPresenter.seller_clerk_count_list(SPHelper.getAppId());
        }
    }

    @Override
    public void onPicUpload(BaseBean baseBean) {

    }

    @Override
    public void onSellerInfo(SellerDetailBean baseBean) {

    }

    @Override
    public void onSellerAdd(BaseBean baseBean) {

    }

    @Override
    public void onSellerSetActive(ActiveBaseBean baseBean) {

    }

    @Override
    public void onSellerDel(BaseBean baseBean) {

    }

    @Override
    public void onSellerSort(BaseBean baseBean) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean baseBean) {

    }

}
