/*
 * Lists one tab's coupons page by page through coupon_list and sends the adapter's actions on:
 * show or hide to coupon_set_active, moves to coupon_sort, removal to coupon_del. initView takes
 * the tab's category from the "index" argument and loads page 1. reset runs again on pull to
 * refresh, when the tab becomes visible, and after each change the server accepts. While page 1 is
 * due, the resetting flag blocks another reset and any load-more, and a PageRequests counter drops
 * answers to requests sent before the last reset.
 */
package com.zc.yunchuangya.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.ActiveNoticeDialog;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.adapter.CouponManageItemAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.contract.CouponOptContract;
import com.zc.yunchuangya.model.CouponOptModel;
import com.zc.yunchuangya.persenter.CouponOptPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coupons of one tab of CouponManageActivity2 (0 all, 1 those without a threshold, 2 those
 * with a minimum spend), a page at a time, with CouponManageItemAdapter's actions: detail, edit,
 * show or hide, sort and delete. Every change the server accepts reloads the list from page 1.
 */
public class CouponManageFragment extends BaseFragment<CouponOptPersenter, CouponOptModel>
        implements CouponOptContract.View {

    /** The couponCateId each tab lists: "" all, "0" no threshold, "1" a minimum spend. */
    private static final String[] CATES = {"", "0", "1"};

    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private CouponManageItemAdapter adapter;
    private List<CouponSelectBean.CouponSelectData> itemList = new ArrayList<>();
    /**
     * Taken from CATES by the tab index and sent with every page request.
     */
    private String couponCateId;
    /**
     * The next page to ask for, moved on only by a non-empty answer.
     */
    private int currentPage = 1;
    /**
     * True from reset until the next answer or failure that is not stale.
     */
    private boolean resetting;
    /**
     * Set when a page after the first comes back empty; only reset clears it.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();

    /**
     * index must be 0, 1 or 2, because initView uses it to index CATES and any other value throws
     * there.
     */
    public static CouponManageFragment newInstance(int index) {
        CouponManageFragment fragment = new CouponManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_coupon_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // getArguments is non-null only for a fragment made by newInstance.
        couponCateId = CATES[getArguments().getInt("index")];
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.recycler_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Once everything is shown, only a toast appears. While page 1 is still due
                // nothing is sent: currentPage is still 1, so page 1 would be asked for twice and
                // its rows added twice.
                if (isHasLoad) {
                    ToastUtils.showShortToast(getActivity(), "已加载全部数据");
                } else if (!resetting) {
                    requests.sent();
                    mPresenter.coupon_list(SPHelper.getAppId(), couponCateId, String.valueOf(currentPage));
                }
            }
        });
        reset();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A change made under another tab shows here too once this tab is chosen.
        if (isVisibleToUser && isResumed()) {
            // isResumed holds this back until the fragment is resumed; before that, the first load
            // comes from initView's own reset.
            reset();
        }
    }

    private void reset() {
        // a first page already asked for answers this reset too; a second would add its rows twice
        if (resetting) {
            return;
        }
        resetting = true;
        isHasLoad = false;
        itemList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        // restart comes before sent, so answers still due for older pages are marked stale while
        // the new page 1 counts as fresh.
        requests.restart();
        requests.sent();
        mPresenter.coupon_list(SPHelper.getAppId(), couponCateId, String.valueOf(currentPage));
    }

    /**
     * The list passed in is the fragment's own itemList, and each listener reads its row by the
     * adapter position it is handed.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CouponManageItemAdapter(getActivity(), itemList);
        adapter.setOnItemLongClickListener(new CouponManageItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                delete(position);
            }
        });
        adapter.setOnItemShowClickListener(new CouponManageItemAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position, String isActive) {
                // The JSON from getJsonData goes out as the request body, sent with the
                // application/json media type.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        getJsonData(itemList.get(position), isActive).toString());
                mPresenter.coupon_set_active(body);
            }
        });
        adapter.setOnItemSortClickListener(new CouponManageItemAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int type) {
                sort(position, type);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Type 1 puts the coupon first and 4 last; 2 and 3 swap it with the row above or below, which
     * the first and the last row have not.
     */
    private void sort(int position, int type) {
        // The fourth argument is the neighbour to swap with, "" for types 1 and 4. For example,
        // type 2 at position 3 sends row 3's id and row 2's id. Any other type sends nothing.
        String couponId = itemList.get(position).getCouponId();
        if (type == 1 || type == 4) {
            mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponId, "");
        } else if (type == 2) {
            if (position == 0) {
                ToastUtils.showShortToast(getActivity(), "当前已置顶，无需前移");
            } else {
                mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponId, itemList.get(position - 1).getCouponId());
            }
        } else if (type == 3) {
            if (position == itemList.size() - 1) {
                ToastUtils.showShortToast(getActivity(), "当前已置底，无需后移");
            } else {
                mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponId, itemList.get(position + 1).getCouponId());
            }
        }
    }

    /** The body turns the coupon's state over: shown ("1") becomes hidden ("0"), anything else shown. */
    private JSONObject getJsonData(CouponSelectBean.CouponSelectData couponData, String isActive) {
        // JSONObject.put throws only for a null name or a non-finite number, and these keys and
        // string values are neither; a null value just leaves its key out.
        JSONObject data = new JSONObject();
        try {
            data.put("couponId", couponData.getCouponId());
            data.put("appId", SPHelper.getAppId());
            data.put("couponCateId", couponData.getCouponCateId());
            data.put("isActive", "1".equals(isActive) ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The coupon's id is read when Delete is pressed, using the position its row had when the
     * dialog opened.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该优惠券?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.coupon_del(SPHelper.getAppId(), itemList.get(position).getCouponId());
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
        // The message view exists only after show(), so its size is set here. setTextSize with no
        // unit means 15sp.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    /** An empty page after the first means everything is shown; an empty first page, no coupons. */
    @Override
    public void onCouponList(CouponSelectBean bean) {
        // A stale answer leaves resetting as it is, so the page 1 still due keeps blocking
        // load-more and another reset.
        if (requests.isStale()) {
            return;
        }
        // Any fresh answer ends the reset, even one with a failed code, so load-more works again.
        resetting = false;
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        // A "200" with null data changes nothing but the spinners above.
        if (bean.getCode().equals("200") && bean.getData() != null) {
            if (bean.getData().size() > 0) {
                itemList.addAll(bean.getData());
                currentPage++;
            } else if (currentPage > 1) {
                isHasLoad = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCouponSetActive(ActiveBaseBean bean) {
        // An accepted change reloads from page 1, so the state shown comes from the server. Code
        // "513" opens ActiveNoticeDialog with the answer's base data, and other codes are ignored.
        if (bean.getCode().equals("200")) {
            reset();
        } else if (bean.getCode().equals("513")) {
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(getActivity(), bean.getBaseData(), R.style.CustomDialog);
            dialog.show();
        }
    }

    @Override
    public void onCouponDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(getActivity(), "删除成功");
            reset();
        } else {
            // On failure the server's message is shown and the list is kept as it was.
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onCouponSort(BaseBean bean) {
        // Only an accepted move reloads; a refused one leaves the list as it is and shows nothing.
        if (bean.getCode().equals("200")) {
            reset();
        }
    }

    /**
     * The add and detail callbacks are not used by this list.
     */
    @Override
    public void onCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onCouponAdd(BaseBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // A failure answers one request too, so it goes through isStale. A fresh failure also ends
        // the reset, so refresh and load-more can run again, and currentPage stays so the same
        // page is retried.
        if (requests.isStale()) {
            return;
        }
        resetting = false;
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
    }
}
