/*
 * Shows a paged list of the current app's coupons and lets the user delete, show or hide and
 * reorder them through the presenter. reset() clears the list and asks for page 1, load-more asks
 * for currentPage, and onCouponList appends each non-empty page and moves currentPage on. Each
 * successful add, show/hide, delete or sort reply calls reset(), so the list is rebuilt from page
 * 1 and never edited in place. Each list request is marked on requests first, and onCouponList
 * ignores replies that requests reports as stale. The top popup menu opens the add-coupon screen.
 */
package com.zc.yunchuangya;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CouponManageItemAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.contract.CouponOptContract;
import com.zc.yunchuangya.model.CouponOptModel;
import com.zc.yunchuangya.persenter.CouponOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponManageActivity extends BaseActivity<CouponOptPersenter, CouponOptModel> implements CouponOptContract.View, View.OnClickListener {
    private PopupWindow formWindow;
    private RelativeLayout rl_coupon_top;
    private View fromView;
    private RecyclerView recyclerview;
    /**
     * Given to the adapter in setRecyclerView; the code only changes it in place (clear, addAll)
     * and then calls notifyDataSetChanged.
     */
    private List<CouponSelectBean.CouponSelectData> itemList = new ArrayList<>();
    private CouponManageItemAdapter adapter;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * Next page to request. It starts at 1, reset() puts it back to 1, and onCouponList raises it
     * only after a non-empty page, so after pages 1 and 2 have loaded it is 3.
     */
    private int currentPage = 1;
    /**
     * Set only when a page after the first comes back empty; load-more then only shows a toast
     * until reset() clears it.
     */
    private boolean isHasLoad = false;
    /**
     * sent() is called before every coupon_list request, restart() in reset(), and isStale()
     * decides whether onCouponList uses a reply.
     */
    private final PageRequests requests = new PageRequests();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        rl_coupon_top = (RelativeLayout) findViewById(R.id.rl_coupon_top);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter is created here, and reset() calls adapter.notifyDataSetChanged(), so this
        // must run before any reset().
        setRecyclerView(recyclerview, itemList);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // At the end of the data no request is sent, so pulling up again cannot fetch the
                // same empty page over and over.
                if (isHasLoad) {
                    ToastUtils.showShortToast(CouponManageActivity.this, "已加载全部数据");    //提示信息 已加载全部数据
                } else {
                    // Asks for currentPage, which onCouponList has already moved past the last
                    // page it appended.
                    requests.sent();
                    mPresenter.coupon_list(SPHelper.getAppId(), "", String.valueOf(currentPage));
                }
            }
        });
    }

    //重置为初始刷新页面状态
    private void reset() {
        // The end-of-data flag, the list and the page are all cleared together, so load-more
        // starts again from page 1.
        isHasLoad = false;
        itemList.clear();//清除数据集合，重新加载
        adapter.notifyDataSetChanged();
        currentPage = 1;
        // Replies to requests sent before the reset are dropped, so they are not appended too.
        requests.restart();
        // The page-1 request is marked after restart(), like every other list request.
        requests.sent();
        mPresenter.coupon_list(SPHelper.getAppId(), "", String.valueOf(currentPage));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back, for example after AddCouponActivity, so any
        // changes there appear; the list is fetched again from page 1 each time.
        reset();
    }

    //设置RecyclerView
    private void setRecyclerView(RecyclerView recycler_view, final List<CouponSelectBean.CouponSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CouponManageItemAdapter(this, itemList);
        adapter.setOnItemLongClickListener(new CouponManageItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // Opens a confirm dialog; nothing is deleted until the user presses the delete
                // button there.
                delete(position);
            }
        });

        adapter.setOnItemShowClickListener(new CouponManageItemAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position, String isActive) {
                // position indexes the loaded itemList, so it matches the row the adapter
                // reported.
                final CouponSelectBean.CouponSelectData couponSelectData = itemList.get(position);
                // getJsonData sends the opposite of the row's current isActive value, so one tap
                // switches it.
                RequestBody json = RequestBody.create(MediaType.parse("application/json"), getJsonData(couponSelectData, isActive).toString());
                mPresenter.coupon_set_active(json);
            }
        });

        adapter.setOnItemSortClickListener(new CouponManageItemAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int type) {
                final CouponSelectBean.CouponSelectData couponSelectData = itemList.get(position);
                // Types 1 (to top) and 4 (to bottom) send an empty neighbour id. Types 2 and 3
                // send the id of the row above or below. For example, type 2 at position 3 sends
                // the ids of rows 3 and 2.
                if (type == 1) {//置顶
                    mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponSelectData.getCouponId(), "");
                } else if (type == 2) {//前移
                    // Row 0 has no row above it, so only a toast is shown and no request is sent.
                    if (position != 0) {
                        CouponSelectBean.CouponSelectData couponSelectData_ = itemList.get(position - 1);//上一个
                        mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponSelectData.getCouponId(), couponSelectData_.getCouponId());
                    } else {
                        ToastUtils.showShortToast(CouponManageActivity.this, "当前已置顶，无需前移");    //提示信息 当前已置顶，无需前移
                    }
                } else if (type == 3) {//后移
                    // The last row is judged by the loaded itemList, so it is the last loaded
                    // coupon, not necessarily the last one on the server.
                    if (position == itemList.size() - 1) {
                        ToastUtils.showShortToast(CouponManageActivity.this, "当前已置底，无需后移");    //提示信息 当前已置底，无需后移
                    } else {
                        CouponSelectBean.CouponSelectData couponSelectData_ = itemList.get(position + 1);//下一个
                        mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponSelectData.getCouponId(), couponSelectData_.getCouponId());
                    }
                } else if (type == 4) {//置底
                    mPresenter.coupon_sort(SPHelper.getAppId(), String.valueOf(type), couponSelectData.getCouponId(), "");
                }
            }
        });

        recycler_view.setAdapter(adapter);
    }
    /**
     * Builds the body for coupon_set_active from the row's ids and the app id. A current isActive
     * of "1" is sent as "0", and any other value is sent as "1". A JSONException is only printed,
     * so fields not yet put are left out.
     */
    private JSONObject getJsonData(CouponSelectBean.CouponSelectData couponSelectData, String isActive) {
        JSONObject data = new JSONObject();
        try {
            data.put("couponId", couponSelectData.getCouponId());
            data.put("appId", SPHelper.getAppId());
            data.put("couponCateId", couponSelectData.getCouponCateId());
            if (isActive.equals("1")) {
                data.put("isActive", "0");
            } else {
                data.put("isActive", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * position is fixed when the dialog opens, and itemList is read at that index only when the
     * user confirms.
     */
    private void delete(final int position) {
        String title = "提示";
        String message = "是否删除该优惠券?";
        String positiveButton = "删除";
        String negativeButton = "取消";

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustomStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.coupon_del(SPHelper.getAppId(), itemList.get(position).getCouponId());
            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // The message TextView is looked up after show(), because the dialog builds its content
        // views when it is shown.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextSize(15);
    }


    public void back(View view) {
        onBackPressed();
    }

    //点击“操作+”弹出操作浮窗
    public void coupon_opt(View view) {
        coupon_pop(rl_coupon_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 优惠券相关
     */
    private void coupon_pop(View coupon_top) {
        // The popup and its view are created once and reused on later opens.
        if (null == formWindow) {
            LayoutInflater flater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = flater.inflate(R.layout.popup_form_vip_card, null);
            // A size of 130 x 136 dp is converted to pixels so the menu looks the same on every
            // screen density.
            int w = DensityUtil.dip2px(this, 130);
            int h = DensityUtil.dip2px(this, 136);
            formWindow = new PopupWindow(fromView, w, h);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 40% while the popup is open; the dismiss listener sets alpha back
        // to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        // Setting a background drawable together with outside touchable lets a tap outside the
        // popup dismiss it.
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        formWindow.showAsDropDown(coupon_top, 0, 10);
        setButtonListeners(fromView);
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void setButtonListeners(View view) {
        TextView text_add_vip_card = (TextView) view.findViewById(R.id.text_add);
        text_add_vip_card.setText("新增优惠券");

        LinearLayout layout_add_vip_card = (LinearLayout) view.findViewById(R.id.layout_add_vip_card);
        layout_add_vip_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the popup is showing, and closes it before opening the add
                // screen with flag "1".
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(CouponManageActivity.this, AddCouponActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            }
        });
    }

    /**********************
     * P层数据
     *************************/

    @Override
    public void onCouponList(CouponSelectBean couponSelectBean) {
        // Replies that requests marks as stale are dropped before they can add rows to the list.
        if (requests.isStale()) {
            return;
        }
        // For any code other than "200", or null data, the method returns without touching the
        // list or the refresh indicators.
        if (couponSelectBean.getCode().equals("200")) {
            List<CouponSelectBean.CouponSelectData> data = couponSelectBean.getData();
            if (data != null) {
                if (data.size() > 0) {
                    itemList.addAll(data);
                    adapter.notifyDataSetChanged();
                    // The page is moved on only when rows came back, so an empty page is asked for
                    // again only after reset().
                    currentPage++;
                    swipeRefreshLayout.setRefreshing(false); // 控制刷新
                    swipeRefreshLayout.setLoadMore(false); // 控制加载更多
                } else {
                    // An empty first page means no coupons at all: the list is left empty and the
                    // end flag is not set.
                    if (currentPage == 1) {
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false); // 控制刷新
                        swipeRefreshLayout.setLoadMore(false); // 控制加载更多
                    } else {
                        swipeRefreshLayout.setRefreshing(false); // 控制刷新
                        swipeRefreshLayout.setLoadMore(false); // 控制加载更多
                        // An empty later page marks the end, so later load-more pulls only show a
                        // toast.
                        isHasLoad = true;
                    }
                }
            }
        }
    }

    @Override
    public void onCouponAdd(BaseBean baseBean) {
        if (baseBean.getCode().equals("200")) {
            reset();
        }
    }

    @Override
    public void onCouponSetActive(ActiveBaseBean activeBaseBean) {
        // Code "513" shows an ActiveNoticeDialog built from the reply's data instead of reloading
        // the list.
        if (activeBaseBean.getCode().equals("200")) {
            reset();
        }else if (activeBaseBean.getCode().equals("513")) {
            ActiveBaseBean.BaseData baseData = activeBaseBean.getBaseData();
            ActiveNoticeDialog myDialog = new ActiveNoticeDialog(this, baseData, R.style.CustomDialog);
            myDialog.show();
        }
    }

    @Override
    public void onCouponInfo(CouponDetailBean couponDetailBean) {

    }

    @Override
    public void onCouponDel(BaseBean baseBean) {
        if (baseBean.getCode().equals("200")) {
            reset();
        }
    }

    @Override
    public void onCouponSort(BaseBean baseBean) {
        if (baseBean.getCode().equals("200")) {
            reset();
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Called like in onCouponList, with the result not read.
        requests.isStale();
    }

}
