/*
 * Shows the shop's product categories with their product counts and lets the user add, rename or
 * delete one. The list is fetched again from the server on every onResume and after each
 * successful delete. The answer refills the adapter's own backing list in place. The edit action
 * on a row opens AddProductClassifyActivity with that row's data, while the add button opens the
 * same screen without it. The delete action asks for confirmation first, then sends the row's
 * category id to product_cate_del.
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
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.ProductClassifyItemAdapter;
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
 * 产品分类: the shop's product categories with the number of products in each; add, rename and
 * delete one.
 */
public class ProductClassifyActivity extends BaseActivity<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View {

    private RecyclerView recyclerview;
    private ProductClassifyItemAdapter adapter;
    /**
     * Backing list owned by the adapter; it is only ever cleared and refilled, never replaced.
     */
    private List<ProductCateAccountBean.ProductCateAccountData> itemList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_classify;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // This also creates the adapter field that onProductCateListCount notifies.
        setRecyclerView(recyclerview, itemList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the way back from the add and rename screen, so its change shows.
        mPresenter.product_cate_list_count(SPHelper.getAppId());
    }

    private void setRecyclerView(RecyclerView recycler_view, List<ProductCateAccountBean.ProductCateAccountData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The parameter shadows the field, but both are the same list object here.
        adapter = new ProductClassifyItemAdapter(this, itemList);
        adapter.setOnItemEditListener(new ProductClassifyItemAdapter.OnItemEditListener() {
            @Override
            public void onItemEdit(int position) {
                Intent intent = new Intent(ProductClassifyActivity.this, AddProductClassifyActivity.class);
                // The row's category data is sent as "cateData", which tells the add screen apart
                // from the edit screen.
                intent.putExtra("cateData", ProductClassifyActivity.this.itemList.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnItemDeleteListener(new ProductClassifyItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                delete(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Only the position is kept. The id is read from itemList when the delete is confirmed, so it
     * uses the list as it stands at that moment.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该分类?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.product_cate_del(SPHelper.getAppId(), itemList.get(position).getProductCateId());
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
        // The message view only exists once the dialog has been shown, so its text size is set
        // after show().
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * No "cateData" extra is given, so the shared screen opens for adding a new category.
     */
    public void add_classify(View view) {
        Intent intent = new Intent(this, AddProductClassifyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean bean) {
        // Any code other than "200" leaves the earlier rows on screen.
        if (bean.getCode().equals("200")) {
            itemList.clear();
            itemList.addAll(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProductCateDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            // The product screen's category tabs are rebuilt when it shows again.
            ProductManageActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "分类删除成功");
            // The list is reloaded so the deleted row disappears and the counts are refreshed.
            mPresenter.product_cate_list_count(SPHelper.getAppId());
        } else {
            // On failure the server's own message is shown and the list is kept as it was.
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    @Override
    public void onProductCateAdd(BaseBean bean) {

    }

    @Override
    public void onProductCateList(ProductCateBean bean) {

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
