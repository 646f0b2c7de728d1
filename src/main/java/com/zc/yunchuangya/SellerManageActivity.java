/*
 * Lists the shop's clerks in a paged list and sends edit, show/hide, sort and delete requests for
 * a row to the presenter. Every successful change, and any return to the screen after ISUPDATE was
 * raised, goes through reset, which empties the list and reloads from page 1. onSellerList appends
 * pages while currentPage counts them. Editing takes two steps: a tap fetches the clerk's detail,
 * and onSellerInfo opens AddSellerActivity with it. The requests tracker is restarted and marked
 * before each list call, and onSellerList drops answers it reports as stale.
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
import com.zc.yunchuangya.adapter.SellerManageItemAdapter;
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
 * The shop's clerks, page by page: add, edit, show in the shop or not, sort and delete; the posts
 * are managed from here too (SellerClerkActivity).
 */
public class SellerManageActivity extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View {

    /**
     * Set by the screens that change clerks (AddSellerActivity), so this list reloads on its next
     * resume.
     */
    public static boolean ISUPDATE = false;

    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private SellerManageItemAdapter adapter;
    private List<SellerSelectBean.SellerSelectData> itemList = new ArrayList<>();
    /**
     * Next page to request; it moves up only when a page brings rows.
     */
    private int currentPage = 1;
    /**
     * True once a later page comes back empty; load-more then only shows a toast until reset.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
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
                if (isHasLoad) {
                    // The load-more spinner is stopped here because no request goes out that would
                    // stop it.
                    swipeRefreshLayout.setLoadMore(false);
                    ToastUtils.showShortToast(SellerManageActivity.this, "已加载全部数据");
                } else {
                    requests.sent();
                    mPresenter.seller_list(SPHelper.getAppId(), "", String.valueOf(currentPage));
                }
            }
        });
        reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reset clears ISUPDATE first, so one change causes only one reload.
        if (ISUPDATE) {
            reset();
        }
    }

    private void reset() {
        // Cleared here, so a reload for any reason also uses up a pending update.
        ISUPDATE = false;
        isHasLoad = false;
        itemList.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        requests.sent();
        mPresenter.seller_list(SPHelper.getAppId(), "", String.valueOf(currentPage));
    }

    /**
     * The listeners read the list passed in, which is the field itemList, so they see rows added
     * by later pages.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new SellerManageItemAdapter(this, itemList);
        adapter.setOnItemClickListener(new SellerManageItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isEdit) {
                // The edit screen needs the whole record, which the list doesn't carry.
                mPresenter.seller_info(SPHelper.getAppId(), itemList.get(position).getClerkId());
            }
        });
        adapter.setOnItemLongClickListener(new SellerManageItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                delete(position);
            }
        });
        adapter.setOnItemShowClickListener(new SellerManageItemAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position, String isActive) {
                // isActive is the row's current state; getJsonData turns it into the opposite
                // isDisplay, and a 200 answer reloads the list.
                RequestBody json = RequestBody.create(MediaType.parse("application/json"), getJsonData(itemList.get(position), isActive).toString());
                mPresenter.seller_set_active(json);
            }
        });
        adapter.setOnItemSortClickListener(new SellerManageItemAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int type) {
                String clerkId = itemList.get(position).getClerkId();
                // Top and bottom moves need no neighbour, so the reference id is empty. Moves up
                // or down send the adjacent clerk's id; for example, moving row 3 up sends row 2's
                // clerkId.
                if (type == 1 || type == 4) {//置顶 置底
                    mPresenter.seller_sort(SPHelper.getAppId(), String.valueOf(type), clerkId, "");
                } else if (type == 2) {//前移
                    // Row 0 cannot move up and the last row cannot move down; both cases give a
                    // toast and send nothing.
                    if (position != 0) {
                        mPresenter.seller_sort(SPHelper.getAppId(), String.valueOf(type), clerkId, itemList.get(position - 1).getClerkId());
                    } else {
                        ToastUtils.showShortToast(SellerManageActivity.this, "当前已置顶，无需前移");
                    }
                } else if (type == 3) {//后移
                    if (position == itemList.size() - 1) {
                        ToastUtils.showShortToast(SellerManageActivity.this, "当前已置底，无需后移");
                    } else {
                        mPresenter.seller_sort(SPHelper.getAppId(), String.valueOf(type), clerkId, itemList.get(position + 1).getClerkId());
                    }
                }
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Sends the opposite of the clerk's current display state.
     */
    private JSONObject getJsonData(SellerSelectBean.SellerSelectData sellerData, String isActive) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("clerkId", sellerData.getClerkId());
            if (isActive.equals("1")) {
                data.put("isDisplay", "0");
            } else {
                data.put("isDisplay", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该店员?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // position is read when the delete is confirmed, so the clerk deleted is whichever
                // row holds that position at that moment.
                mPresenter.seller_del(SPHelper.getAppId(), itemList.get(position).getClerkId());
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
        // The text size can only be set after show(), once the dialog has built its message view.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(15);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_seller(View view) {
        Intent intent = new Intent(this, AddSellerActivity.class);
        // flag "1" opens AddSellerActivity for a new clerk; onSellerInfo opens it with "2" and the
        // fetched record.
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    public void seller_clerk(View view) {
        // A renamed post shows in the rows, so the list is read again on return.
        ISUPDATE = true;
        startActivity(new Intent(this, SellerClerkActivity.class));
    }

    @Override
    public void onSellerList(SellerSelectBean bean) {
        if (requests.isStale()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        // On a code other than 200 or null data, only the spinners stop; the list and page count
        // stay.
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
    public void onSellerInfo(SellerDetailBean bean) {
        if (bean.getCode().equals("200")) {
            Intent intent = new Intent(this, AddSellerActivity.class);
            intent.putExtra("flag", "2");
            // Passes the fetched detail rather than the list row.
            intent.putExtra("data", bean.getData());
            startActivity(intent);
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    @Override
    public void onSellerSetActive(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            // Each change to a clerk reloads from page 1, so the order and display state shown
            // match the server.
            reset();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    @Override
    public void onSellerSort(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            reset();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    @Override
    public void onSellerDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "店员已删除");
            reset();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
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
        requests.isStale();
    }

    @Override
    public void onSellerClerkList(SellerClerkBean bean) {

    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean bean) {

    }

    @Override
    public void onSellerClerkAdd(BaseBean bean) {

    }

    @Override
    public void onSellerClerkDel(BaseBean bean) {

    }

    @Override
    public void onSellerAdd(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean bean) {

    }
}
