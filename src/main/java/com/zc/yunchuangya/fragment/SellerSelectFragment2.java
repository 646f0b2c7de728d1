/*
 * Lists the clerks of one post in a two-column grid and lets the user pick them for the host
 * SellerSelectActivity2. The post comes from the SellerClerkData that newInstance stores in the
 * arguments. initView reads it, wires the adapter and asks the presenter for seller_list with the
 * post's clerk post id and "1"; onResume repeats that request. onSellerList keeps only rows whose
 * isDisplay and acceptAppointment are both "1", stamps them with the post name and restores
 * earlier picks by clerk id. A tap flips a row's select flag and reports it to the activity;
 * onItemUnselOpt is public, so a row can also be cleared from outside by position.
 */
package com.zc.yunchuangya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.SellerSelectActivity2;
import com.zc.yunchuangya.adapter.SellerSelectAdapter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SellerSelectFragment2 extends BaseFragment<SellerOptPersenter, SellerOptModel>
        implements SellerOptContract.View {

    /**
     * Set in onAttach; receives every toggle through deal_select_item.
     */
    public SellerSelectActivity2 activity;
    /**
     * Backing list of the adapter; it is refilled in place on each reload, and adapter positions
     * index into it.
     */
    private List<SellerSelectBean.SellerSelectData> itemList = new ArrayList<>();

    private RecyclerView recyclerview;

    private SellerSelectAdapter adapter;
    /**
     * The post whose clerks are listed; it is null until initView reads the arguments.
     */
    private SellerClerkBean.SellerClerkData data;

    /**
     * initView reads the "data" argument unconditionally, so the fragment must be created through
     * this factory for getArguments to hold it.
     */
    public static SellerSelectFragment2 newInstance(SellerClerkBean.SellerClerkData data) {
        SellerSelectFragment2 fragment = new SellerSelectFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not SellerSelectActivity2.
        this.activity = (SellerSelectActivity2) context;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_service_select2;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The post is read here, since getBundleExtras does nothing.
        data = (SellerClerkBean.SellerClerkData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        mPresenter.seller_list(SPHelper.getAppId(), data.getClerkPostId(), "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // data is still null until initView has run, so the first onResume skips the request.
        // Later resumes reload the list, and the reload keeps the select flags of the picks.
        if (data != null) {
            mPresenter.seller_list(SPHelper.getAppId(), data.getClerkPostId(), "1");
        }
    }

    private void setRecyclerView(RecyclerView recycler_view, List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        // Two items per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //设置adapter
        adapter = new SellerSelectAdapter(getActivity(), itemList);
        adapter.setOnItemSelectListener(new SellerSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                onItemSelectOpt(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    private void onItemSelectOpt(int position) {
        // position must be a valid index into itemList as it is now, otherwise get throws
        // IndexOutOfBoundsException.
        SellerSelectBean.SellerSelectData data = itemList.get(position);
        boolean isSel = data.isSelect();
        data.setSelect(!isSel);
        itemList.set(position, data);
        adapter.notifyDataSetChanged();
        // The activity is told after the redraw and gets this fragment, the toggled item and its
        // position; the item's isSelect() already holds the new state.
        activity.deal_select_item(this, data, position);
    }

    /**
     * Only ever clears the flag, so calling it on an unpicked row just redraws. It does not call
     * back into the activity, and position follows the same bounds rule as onItemSelectOpt.
     */
    public void onItemUnselOpt(int position) {
        SellerSelectBean.SellerSelectData data = itemList.get(position);
        data.setSelect(false);
        itemList.set(position, data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Errors are not shown, so a failed load keeps the previous rows.
     */
    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Ignored here; of the list responses, only onSellerList changes this view.
     */
    @Override
    public void onSellerClerkList(SellerClerkBean sellerClerkBean) {

    }

    @Override
    public void onSellerList(SellerSelectBean sellerSelectBean) {
        if (sellerSelectBean.getCode().equals("200")) {
            List<SellerSelectBean.SellerSelectData> dataList = sellerSelectBean.getData();
            // A reload keeps the clerks already picked marked.
            Set<String> picked = new HashSet<>();
            // Ids are gathered before clear(), because the old items and their flags are gone
            // afterwards; duplicate ids collapse in the set.
            for (SellerSelectBean.SellerSelectData item : itemList) {
                if (item.isSelect()) {
                    picked.add(item.getClerkId());
                }
            }
            itemList.clear();
            for (SellerSelectBean.SellerSelectData data : dataList) {
                // Rows failing either flag are dropped and lose any pick. For example, with A
                // picked and a reply of A, B and C where C has isDisplay "0", A comes back
                // selected, B unselected and C absent.
                if (data.getIsDisplay().equals("1") && data.getAcceptAppointment().equals("1")) {
                    // The loop variable shadows the field, so this.data is the post from the
                    // arguments, and every kept row gets its name.
                    data.setClerkName(this.data.getName());
                    data.setSelect(picked.contains(data.getClerkId()));
                    itemList.add(data);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean sellerClerkCountBean) {

    }

    @Override
    public void onSellerClerkAdd(BaseBean baseBean) {

    }

    @Override
    public void onSellerClerkDel(BaseBean baseBean) {

    }

    @Override
    public void onSellerInfo(SellerDetailBean sellerDetailBean) {

    }

    @Override
    public void onSellerAdd(BaseBean baseBean) {

    }

    @Override
    public void onSellerSetActive(ActiveBaseBean sellerSelectBean1) {

    }

    @Override
    public void onSellerDel(BaseBean baseBean) {

    }

    @Override
    public void onPicUpload(BaseBean baseBean) {

    }

    @Override
    public void onSellerSort(BaseBean baseBean) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean mAccountNum) {

    }
}
