/*
 * Shows the clerks of the post passed to newInstance as a two-column grid and lets the user pick
 * them. The list is requested with the flag "1" in initView and again on every resume.
 * onSellerList refills the rows, sets each row's clerk name from the post data, and restores
 * earlier picks by clerk id. A tap flips the row and reports it with its position to the host
 * SellerSelectActivity, which can undo it through onItemUnselOpt. The other SellerOptContract
 * callbacks do nothing here.
 */
package com.zc.yunchuangya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.SellerSelectActivity;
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

/**
 * The clerks of one post, to be picked in SellerSelectActivity (the till, sharing, banner links):
 * every clerk of the post, whether shown in the shop or taking appointments or not. Each tap is
 * reported to the activity, which keeps the choice.
 */
public class SellerSelectFragment extends BaseFragment<SellerOptPersenter, SellerOptModel>
        implements SellerOptContract.View {

    /**
     * Set in onAttach; the host keeps the choice and is told of every tap.
     */
    public SellerSelectActivity activity;
    /**
     * Backs the adapter; onSellerList refills it in place, so the adapter always shows this
     * object.
     */
    private List<SellerSelectBean.SellerSelectData> itemList = new ArrayList<>();

    private RecyclerView recyclerview;

    private SellerSelectAdapter adapter;
    /**
     * The post; initView reads it from the arguments, and its id and name drive the request and
     * the row names.
     */
    private SellerClerkBean.SellerClerkData data;

    /**
     * The post goes in as a Serializable argument under "data", so it survives the fragment being
     * re-created.
     */
    public static SellerSelectFragment newInstance(SellerClerkBean.SellerClerkData data) {
        SellerSelectFragment fragment = new SellerSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a SellerSelectActivity fails here with a ClassCastException.
        this.activity = (SellerSelectActivity) context;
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
        // Binds view and model to the presenter; replies arrive through the on... callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        data = (SellerClerkBean.SellerClerkData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        // The same request, with the same arguments, is also made in onResume.
        mPresenter.seller_list(SPHelper.getAppId(), data.getClerkPostId(), "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request when a resume comes before initView has read the arguments.
        if (data != null) {
            mPresenter.seller_list(SPHelper.getAppId(), data.getClerkPostId(), "1");
        }
    }

    private void setRecyclerView(RecyclerView recycler_view, List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        // Two tiles per row, despite the variable's name.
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
        SellerSelectBean.SellerSelectData data = itemList.get(position);
        boolean isSel = data.isSelect();
        // The row is flipped in place; the set call below puts back the same object.
        data.setSelect(!isSel);
        itemList.set(position, data);
        adapter.notifyDataSetChanged();
        // The activity receives the row already in its new state, with the position it must later
        // pass back to onItemUnselOpt.
        activity.deal_select_item(this, data, position);
    }

    /**
     * The activity clears a choice here, by the position it was reported with.
     */
    public void onItemUnselOpt(int position) {
        // The position must still index itemList; otherwise this throws IndexOutOfBoundsException.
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

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onSellerClerkList(SellerClerkBean sellerClerkBean) {

    }

    @Override
    public void onSellerList(SellerSelectBean sellerSelectBean) {
        // Any other code leaves the rows as they were.
        if (sellerSelectBean.getCode().equals("200")) {
            // A reload keeps the clerks already picked marked.
            Set<String> picked = new HashSet<>();
            // Picks are kept by clerk id, not position, so a reordered reply still marks the right
            // rows. For example, with {X} picked and a reply Y, X, row 1 comes back picked.
            for (SellerSelectBean.SellerSelectData item : itemList) {
                if (item.isSelect()) {
                    picked.add(item.getClerkId());
                }
            }
            // Cleared in place because the adapter holds this same list.
            itemList.clear();
            for (SellerSelectBean.SellerSelectData data : sellerSelectBean.getData()) {
                // Every row takes its clerk name from the post data this fragment was created
                // with.
                data.setClerkName(this.data.getName());
                data.setSelect(picked.contains(data.getClerkId()));
                itemList.add(data);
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
