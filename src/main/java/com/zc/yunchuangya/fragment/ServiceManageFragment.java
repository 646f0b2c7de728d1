/*
 * Manages the services of the category passed to newInstance as a single-column list. reload fills
 * it on every resume, and again when the tab becomes visible while resumed; onServiceList replaces
 * all rows with the reply. Row actions go through the presenter. An edit first fetches the service
 * detail, and onServiceInfo then opens AddServiceActivity. A plain tap opens ServiceDetailActivity
 * directly. A long press asks before deleting. The show switch sends a JSON body. The sort buttons
 * send the id of the neighbouring row, taken from the current list order.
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
import com.zc.yunchuangya.AddServiceActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.ServiceDetailActivity;
import com.zc.yunchuangya.adapter.ServiceManageAdapter;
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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The services of one category (an empty category id: all of them), with the row actions of
 * ServiceManageAdapter: detail, edit, show or hide, sort and delete. Every change the server
 * accepts reloads the list, so it shows the server's order and state.
 */
public class ServiceManageFragment extends BaseFragment<ServiceOptPersenter, ServiceOptModel>
        implements ServiceOptContract.View {

    private RecyclerView recyclerview;
    private ServiceManageAdapter adapter;
    /**
     * Backs the adapter; it is cleared and refilled in place on each reply, never replaced.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList = new ArrayList<>();
    /**
     * The category; initView reads it from the arguments, and reload needs its id.
     */
    private ServiceCateBean.ServiceCateData data;

    /**
     * The category goes in as a Serializable argument under "data", so it is kept when the
     * fragment is re-created.
     */
    public static ServiceManageFragment newInstance(ServiceCateBean.ServiceCateData data) {
        ServiceManageFragment fragment = new ServiceManageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_service_manage;
    }

    @Override
    public void initPresenter() {
        // Binds view and model to the presenter; its replies come back through the on... callbacks
        // below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The arguments must be read here, before onResume calls reload, which uses data.
        data = (ServiceCateBean.ServiceCateData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after an edit or a new service, and after the detail screen.
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A change made under another tab shows here too once this tab is chosen.
        if (isVisibleToUser && isResumed()) {
            reload();
        }
    }

    private void reload() {
        // The reply arrives in onServiceList; the replies to sort, show/hide and delete also end
        // here on success.
        mPresenter.service_list(SPHelper.getAppId(), data.getServiceCateId());
    }

    private void setRecyclerView(RecyclerView recycler_view, final List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ServiceManageAdapter(getActivity(), itemList);
        adapter.setOnItemClickListener(new ServiceManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isEdit) {
                // The row is looked up at tap time, so the position must match the list as
                // currently shown.
                ServiceSelectBean.ServiceSelectData serviceData = itemList.get(position);
                if (isEdit) {
                    // The edit screen takes the whole service, which only its detail carries.
                    mPresenter.service_info(SPHelper.getAppId(), serviceData.getServiceId());
                } else {
                    Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                    // The detail screen gets the list row itself, not a fetched detail.
                    intent.putExtra("serviceData", serviceData);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener(new ServiceManageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Long press asks for confirmation first; nothing is deleted until the user
                // confirms.
                delete(position);
            }
        });
        adapter.setOnItemShowClickListener(new ServiceManageAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position, String isActive) {
                // The adapter passes the row's current state, and getJsonData sends its opposite;
                // onServiceSetActive decides whether the list reloads.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        getJsonData(itemList.get(position), isActive).toString());
                mPresenter.service_set_active(body);
            }
        });
        adapter.setOnItemSortClickListener(new ServiceManageAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int type) {
                sort(position, type);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Type 1 puts the service first and 4 last; 2 and 3 swap it with the row above or below,
     * which the first and the last row have not.
     */
    private void sort(int position, int type) {
        String serviceId = itemList.get(position).getServiceId();
        // Moves to the top or bottom need no neighbour, so an empty id goes as the fourth
        // argument.
        if (type == 1 || type == 4) {
            mPresenter.service_sort(SPHelper.getAppId(), String.valueOf(type), serviceId, "");
        } else if (type == 2) {
            // On the first row only a toast is shown and no request is made.
            if (position == 0) {
                ToastUtils.showShortToast(getActivity(), "当前已置顶，无需前移");
            } else {
                // For example, position 3 with type 2 sends the id of the service at position 2 as
                // the neighbour.
                mPresenter.service_sort(SPHelper.getAppId(), String.valueOf(type), serviceId, itemList.get(position - 1).getServiceId());
            }
        } else if (type == 3) {
            // On the last row only a toast is shown and no request is made.
            if (position == itemList.size() - 1) {
                ToastUtils.showShortToast(getActivity(), "当前已置底，无需后移");
            } else {
                mPresenter.service_sort(SPHelper.getAppId(), String.valueOf(type), serviceId, itemList.get(position + 1).getServiceId());
            }
        }
    }

    /** The body turns the service's state over: shown ("1") becomes hidden ("0"), anything else shown. */
    private JSONObject getJsonData(ServiceSelectBean.ServiceSelectData serviceData, String isActive) {
        JSONObject data = new JSONObject();
        try {
            // If put throws, the keys added so far stay, and the body is still returned and sent.
            data.put("serviceId", serviceData.getServiceId());
            data.put("appId", SPHelper.getAppId());
            data.put("serviceCateId", serviceData.getServiceCateId());
            // A null state also gives "1", since equals is called on the literal.
            data.put("isActive", "1".equals(isActive) ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The position is final so the button listener can use it; the row's id is read only when
     * Delete is pressed.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该服务?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The reply arrives in onServiceDel, which reloads on success.
                mPresenter.service_del(SPHelper.getAppId(), itemList.get(position).getServiceId());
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
        // Looked up after show(), once the dialog's views exist.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {
        // Any other code leaves the list unchanged, with no message.
        if (bean.getCode().equals("200")) {
            // Cleared in place because the adapter holds this same list.
            itemList.clear();
            itemList.addAll(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServiceInfo(ServiceDetailBean bean) {
        // Opens the add screen with flag "2" and the fetched detail; on failure only the server's
        // message is shown.
        if (bean.getCode().equals("200")) {
            Intent intent = new Intent(getActivity(), AddServiceActivity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("serviceInfoData", bean.getData());
            startActivity(intent);
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    /** "513": the shop may show no more services; the dialog says what its version allows. */
    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {
        // Any code other than "200" and "513" changes nothing and shows nothing.
        if (bean.getCode().equals("200")) {
            reload();
        } else if (bean.getCode().equals("513")) {
            // The dialog is built from the reply's base data.
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(getActivity(), bean.getBaseData(), R.style.CustomDialog);
            dialog.show();
        }
    }

    @Override
    public void onServiceDel(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            // A successful delete shows a toast and then reloads, so the removed row disappears.
            ToastUtils.showShortToast(getActivity(), "删除成功");
            reload();
        } else {
            // On failure the server's message is shown and the list stays as it is.
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onServiceSort(BaseBean bean) {
        // A failed sort shows nothing, and the list keeps its old order.
        if (bean.getCode().equals("200")) {
            reload();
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
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onServiceCateDel(BaseBean bean) {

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
