/*
 * Lets the user pick a clerk post and hands it back to the activity that started this screen. It
 * reuses the clerk-post list layout with a different title, loads seller_clerk_count_list on every
 * resume, and fills the shared itemList in onSellerClerkCountList. A row click returns that row's
 * data under clerkData with result code 100 and closes the screen. New posts can be added through
 * AddSellerClerkActivity, and the list picks them up through the onResume reload.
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
import com.zc.yunchuangya.adapter.SellerClerkSelectItemAdapter;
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

public class SellerClerkSelectActivity extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View, View.OnClickListener {
    private TextView text_title;
    private RecyclerView recyclerview;
    private SellerClerkSelectItemAdapter adapter;
    /**
     * Shared with the adapter and filled in place by onSellerClerkCountList.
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
        // The same layout as SellerClerkActivity; initView overwrites its title to fit the
        // selection purpose.
        return R.layout.activity_seller_clerk;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // initView passes the field itself, so the final parameter in setRecyclerView refers to
        // the same list the callbacks refill.
        setRecyclerView(recyclerview, itemList);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("店员岗位选择");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is also reloaded after AddSellerClerkActivity returns, because no
        // onActivityResult override is present and onResume runs again.
        mPresenter.seller_clerk_count_list(SPHelper.getAppId());
    }

    private void setRecyclerView(RecyclerView recycler_view, final List<SellerClerkCountBean.SellerClerkCountData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new SellerClerkSelectItemAdapter(this, itemList);
        adapter.setOnItemClickListener(new SellerClerkSelectItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The selected row goes back in the result Intent under clerkData with result code
                // 100, which the caller checks. finish() then returns control to the caller.
                SellerClerkCountBean.SellerClerkCountData clerkData = itemList.get(pos);
                Intent intent = new Intent(SellerClerkSelectActivity.this, AddSellerActivity.class);
                intent.putExtra("clerkData", clerkData);
                setResult(100, intent);
                finish();
            }
        });
        recycler_view.setAdapter(adapter);
    }


    public void back(View view) {
        onBackPressed();
    }

    public void add_clerk(View view) {
        Intent intent = new Intent(this, AddSellerClerkActivity.class);
        // The request code 100 has no handler here; the refresh relies on onResume.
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
    public void onPicUpload(BaseBean baseBean) {

    }

    @Override
    public void onSellerList(SellerSelectBean baseBean) {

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
    public void onSellerClerkList(SellerClerkBean baseBean) {

    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean baseBean) {
        // Only code 200 replaces the rows; otherwise the previous list stays on screen.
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

    }

    @Override
    public void onSellerSort(BaseBean baseBean) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean baseBean) {

    }

}
