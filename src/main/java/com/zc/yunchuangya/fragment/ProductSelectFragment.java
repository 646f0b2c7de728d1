/*
 * Shows the products of the category passed to newInstance as a two-column grid and lets the user
 * pick them. The list is requested through the presenter on every resume. onProductList then
 * refills the rows with the shown products from the reply and carries over earlier picks by
 * product id. A tap flips the row and reports the row and its position to the host
 * ProductSelectActivity, which can later clear that position through onItemUnselOpt.
 */
package com.zc.yunchuangya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.zc.yunchuangya.ProductSelectActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.adapter.ProductSelectAdapter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shown products of one category, one tab of ProductSelectActivity: a tap picks or unpicks a
 * product, and the activity is told.
 */
public class ProductSelectFragment extends BaseFragment<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View {

    /**
     * Set in onAttach; the host keeps the picks of all tabs and is told of each tap.
     */
    public ProductSelectActivity activity;
    private RecyclerView recyclerview;
    private ProductSelectAdapter adapter;
    /**
     * Backs the adapter; it is refilled in place, never replaced, so the adapter always sees the
     * current rows.
     */
    private List<ProductSelectBean.ProductSelectData> itemList = new ArrayList<>();
    /**
     * The category; initView reads it from the arguments, and onResume needs its id.
     */
    private ProductCateBean.ProductCateData data;

    /**
     * The category goes in as a Serializable argument under "data", so it is still there when the
     * system re-creates the fragment.
     */
    public static ProductSelectFragment newInstance(ProductCateBean.ProductCateData data) {
        ProductSelectFragment fragment = new ProductSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a ProductSelectActivity fails here with a ClassCastException.
        this.activity = (ProductSelectActivity) context;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_product_select;
    }

    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter; its replies come back through the on...
        // callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        data = (ProductCateBean.ProductCateData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        // Two tiles per row.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new ProductSelectAdapter(getActivity(), itemList);
        adapter.setOnItemSelectListener(new ProductSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                ProductSelectBean.ProductSelectData item = itemList.get(position);
                // The row is flipped before the activity is told, so the activity receives it
                // already in its new state.
                item.setSelect(!item.isSelect());
                adapter.notifyDataSetChanged();
                activity.deal_select_item(ProductSelectFragment.this, item, position);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the way back from adding a product, so the new one can be picked.
        mPresenter.product_list(SPHelper.getAppId(), data.getProductCateId());
    }

    /** The activity drops a pick: the row at this position is shown unpicked. */
    public void onItemUnselOpt(int position) {
        // The position must still index itemList; a position outside it throws
        // IndexOutOfBoundsException.
        itemList.get(position).setSelect(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProductList(ProductSelectBean bean) {
        // Any other code leaves the rows as they were.
        if (bean.getCode().equals("200")) {
            // A reload keeps what was picked.
            Set<String> picked = new HashSet<>();
            // Picks are remembered by product id, not by position, because the reply may order or
            // filter rows differently. For example, with picked ids {A, C} and a reply A, B, C
            // where B is not "1", the new rows are A and C, both picked.
            for (ProductSelectBean.ProductSelectData item : itemList) {
                if (item.isSelect()) {
                    picked.add(item.getProductId());
                }
            }
            // Cleared in place because the adapter holds this same list object.
            itemList.clear();
            for (ProductSelectBean.ProductSelectData item : bean.getData()) {
                // Only products shown in the shop ("1") can be picked.
                if ("1".equals(item.getIsActive())) {
                    item.setSelect(picked.contains(item.getProductId()));
                    itemList.add(item);
                }
            }
            adapter.notifyDataSetChanged();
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
