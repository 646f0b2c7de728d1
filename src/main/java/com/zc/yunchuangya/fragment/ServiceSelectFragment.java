/*
 * Shows the services of the category passed to newInstance as a two-column grid for picking. Each
 * resume requests the list, and onServiceList refills the rows while carrying over picks by
 * service id. A tap flips the tile, records or drops its id in pickedAt under the tap position,
 * and hands the tile and position to the host ServiceSelectActivity. When the activity later calls
 * onItemUnselOpt with that position, pickedAt turns it back into a service id. The matching tile
 * is then cleared wherever it now sits.
 */
package com.zc.yunchuangya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.ServiceSelectActivity;
import com.zc.yunchuangya.adapter.ServiceSelectAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The services of one category as a grid to pick from; each tap is handed to ServiceSelectActivity,
 * which keeps the picks of all tabs.
 */
public class ServiceSelectFragment extends BaseFragment<ServiceOptPersenter, ServiceOptModel>
        implements ServiceOptContract.View {

    /**
     * Set in onAttach; receives every pick and unpick made here.
     */
    public ServiceSelectActivity activity;
    /**
     * Backs the adapter; onServiceList refills it in place.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList = new ArrayList<>();
    private RecyclerView recyclerview;
    private ServiceSelectAdapter adapter;
    /**
     * The category; initView reads it from the arguments before onResume uses its id.
     */
    private ServiceCateBean.ServiceCateData data;
    // Service id of each pick, keyed by the position it was handed to the activity with.
    private Map<Integer, String> pickedAt = new HashMap<>();

    /**
     * The category goes in as a Serializable argument under "data", so it survives re-creation.
     */
    public static ServiceSelectFragment newInstance(ServiceCateBean.ServiceCateData data) {
        ServiceSelectFragment fragment = new ServiceSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a ServiceSelectActivity fails here with a ClassCastException.
        this.activity = (ServiceSelectActivity) context;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_service_select;
    }

    @Override
    public void initPresenter() {
        // Binds view and model to the presenter; list replies arrive in onServiceList.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        data = (ServiceCateBean.ServiceCateData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after a service was added from the picker.
        mPresenter.service_list(SPHelper.getAppId(), data.getServiceCateId());
    }

    private void setRecyclerView(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        // Two tiles per row.
        recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ServiceSelectAdapter(getActivity(), itemList);
        adapter.setOnItemSelectListener(new ServiceSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                onItemSelectOpt(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /** Turns the pick of this tile over and tells the activity. */
    private void onItemSelectOpt(int position) {
        ServiceSelectBean.ServiceSelectData data = itemList.get(position);
        data.setSelect(!data.isSelect());
        if (data.isSelect()) {
            // For example, tapping position 4 for service S stores 4 → S, the key the activity
            // will later pass back.
            pickedAt.put(position, data.getServiceId());
        } else {
            // values().remove drops one entry with this id from the map itself, whatever position
            // it was stored under.
            pickedAt.values().remove(data.getServiceId());
        }
        adapter.notifyDataSetChanged();
        // The activity receives the tile already in its new state.
        activity.deal_select_item(this, data, position);
    }

    /** The activity dropped this pick (by the position it was handed with). */
    public void onItemUnselOpt(int position) {
        // remove returns null for a position with no entry; then no tile is cleared, but the grid
        // is still redrawn.
        String serviceId = pickedAt.remove(position);
        // Tiles are matched by id rather than by position, so the right one is cleared even if a
        // reload moved it. For example, with entry 4 → S and S now at position 1, tile 1 is
        // cleared.
        for (ServiceSelectBean.ServiceSelectData item : itemList) {
            if (serviceId != null && serviceId.equals(item.getServiceId())) {
                item.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {
        // Any other code leaves the tiles as they were.
        if (bean.getCode().equals("200")) {
            // A reload keeps the tiles already picked marked.
            Set<String> picked = new HashSet<>();
            // Picks are collected by service id so the refilled rows can be marked again whatever
            // their new order.
            for (ServiceSelectBean.ServiceSelectData item : itemList) {
                if (item.isSelect()) {
                    picked.add(item.getServiceId());
                }
            }
            // Cleared in place because the adapter holds this same list.
            itemList.clear();
            for (ServiceSelectBean.ServiceSelectData item : bean.getData()) {
                item.setSelect(picked.contains(item.getServiceId()));
                itemList.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServiceCateAdd(BaseBean bean) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {

    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {

    }

    @Override
    public void onServiceAdd(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onServiceCateDel(BaseBean bean) {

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
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
