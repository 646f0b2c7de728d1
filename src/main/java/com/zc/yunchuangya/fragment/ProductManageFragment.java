/*
 * Lists one category's products and carries out the row actions. newInstance stores the category
 * in the arguments, initView reads it and wires the adapter, and load asks for the list whenever
 * the fragment resumes or its tab becomes visible. Showing or hiding, deleting and moving a
 * product each send a request whose success reply calls load again, so the list shown is the one
 * the server returns; failures show the server's message. Code 513 on the show switch opens
 * ActiveNoticeDialog instead.
 */
package com.zc.yunchuangya.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.ActiveNoticeDialog;
import com.zc.yunchuangya.ProductDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.adapter.ProductManageAdapter;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one category (an empty category id: all of them), one tab of
 * ProductManageActivity. A row opens the product's detail; its menu edits, shows or hides,
 * deletes or moves it.
 */
public class ProductManageFragment extends BaseFragment<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View {

    private RecyclerView recyclerview;
    private ProductManageAdapter adapter;
    private List<ProductSelectBean.ProductSelectData> itemList = new ArrayList<>();
    /**
     * Read in initView from the arguments; it is null until then, which setUserVisibleHint checks.
     */
    private ProductCateBean.ProductCateData data;

    public static ProductManageFragment newInstance(ProductCateBean.ProductCateData data) {
        ProductManageFragment fragment = new ProductManageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The category is read in initView instead, straight from getArguments.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_product_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The cast relies on newInstance having stored a ProductCateData under "data".
        data = (ProductCateBean.ProductCateData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
    }

    /**
     * onResume also gives the first load, since initView does not request anything.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the way back from the detail and edit screens, so their changes show.
        load();
    }

    /**
     * This can run before initView has read data; the null check skips that call, and onResume
     * loads once the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab shown again reloads, so a change made on another tab shows here too.
        if (isVisibleToUser && data != null) {
            load();
        }
    }

    private void load() {
        // Every load replaces the whole list in onProductList.
        mPresenter.product_list(SPHelper.getAppId(), data.getProductCateId());
    }

    private void setRecyclerView(RecyclerView recycler_view, final List<ProductSelectBean.ProductSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds itemList itself, so every listener below reads the rows as they are
        // shown.
        adapter = new ProductManageAdapter(getActivity(), itemList);
        adapter.setOnItemClickListener(new ProductManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isEdit) {
                // For an edit the detail screen loads the product and goes on to the edit screen.
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("productData", itemList.get(position));
                // Passes the row bean itself; the edit flag goes under the key isOpt.
                intent.putExtra("isOpt", isEdit);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new ProductManageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // A long press only asks; the request is sent from the dialog's delete button.
                delete(position);
            }
        });
        adapter.setOnItemShowClickListener(new ProductManageAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position, String isActive) {
                // The body is JSON text built from the row and its current state.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        getJsonData(itemList.get(position), isActive).toString());
                // The reply arrives in onProductSetActive, which reloads or explains the refusal.
                mPresenter.product_set_active(body);
            }
        });
        adapter.setOnItemSortClickListener(new ProductManageAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int type) {
                // The tapped row is the one moved; type decides whether a neighbour's id goes with
                // it.
                ProductSelectBean.ProductSelectData productData = itemList.get(position);
                // 1 to the top and 4 to the bottom need no neighbour; 2 and 3 swap with the row
                // above or below.
                if (type == 1 || type == 4) {
                    // The second id is sent empty for these two types.
                    mPresenter.product_sort(SPHelper.getAppId(), String.valueOf(type), productData.getProductId(), "");
                } else if (type == 2) {//前移
                    // Example: position 0 with type 2 only shows a toast; position 3 sends the id
                    // of row 2 as the neighbour.
                    if (position != 0) {
                        mPresenter.product_sort(SPHelper.getAppId(), String.valueOf(type), productData.getProductId(),
                                itemList.get(position - 1).getProductId());
                    } else {
                        ToastUtils.showShortToast(getActivity(), "当前已置顶，无需前移");
                    }
                } else if (type == 3) {//后移
                    // Example: with 5 rows, position 4 with type 3 only shows a toast, while
                    // position 1 sends row 2's id.
                    if (position == itemList.size() - 1) {
                        ToastUtils.showShortToast(getActivity(), "当前已置底，无需后移");
                    } else {
                        mPresenter.product_sort(SPHelper.getAppId(), String.valueOf(type), productData.getProductId(),
                                itemList.get(position + 1).getProductId());
                    }
                }
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * The body asks for the opposite of the current state: shown ("1") becomes hidden ("0").
     */
    private JSONObject getJsonData(ProductSelectBean.ProductSelectData productData, String isActive) {
        // A JSONException is caught and printed, and the object built so far is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("appId", SPHelper.getAppId());
            json.put("productId", productData.getProductId());
            json.put("productCateId", productData.getProductCateId());
            // Example: isActive "0" sends "1"; any value other than "1" also sends "1".
            json.put("isActive", isActive.equals("1") ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * position is read again when delete is pressed, so it must still point at the same row then.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该产品?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.product_del(SPHelper.getAppId(), itemList.get(position).getProductId());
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
        // The message view is looked up after show(), when the dialog's content exists, and its
        // text size is set to 15.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    @Override
    public void onProductList(ProductSelectBean bean) {
        // A non-200 reply leaves the current rows as they are.
        if (bean.getCode().equals("200")) {
            itemList.clear();
            // Rows are replaced, not appended, so repeated loads never duplicate them.
            itemList.addAll(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProductSetActive(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            // The new state shows only after the list is read again.
            load();
        } else if (bean.getCode().equals("513")) {
            // The shop already shows as many goods as its version allows: the dialog shows its limits.
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(getActivity(), bean.getBaseData(), R.style.CustomDialog);
            dialog.show();
        } else {
            // Codes other than 200 and 513 show the server's message.
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onProductDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(getActivity(), "产品删除成功");
            // The deleted row leaves the screen only when the reloaded list arrives.
            load();
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onProductSort(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            // The new order is the one the server returns in the reloaded list.
            load();
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onProductCateAdd(BaseBean bean) {

    }

    @Override
    public void onProductCateList(ProductCateBean bean) {

    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean bean) {

    }

    @Override
    public void onProductAdd(BaseBean bean) {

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
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
