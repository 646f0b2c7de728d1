/*
 * Loads the shop's members a page at a time through the presenter's vip_list call and lets the
 * user pick from them. reset clears the list and asks for page 1 with the current keyword,
 * load-more asks for currentPage, and onVipList appends each answered page. The picks live in
 * selList, which the upper list shows, while each tick lives on the objects in itemList, so select
 * and unselect keep the two in step by cuInfoId. A PageRequests counter drops answers to requests
 * sent before the last reset.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.VipItemAdapter;
import com.zc.yunchuangya.adapter.VipSelectItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.VipOptContract;
import com.zc.yunchuangya.model.VipOptModel;
import com.zc.yunchuangya.persenter.VipOptPersenter;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择会员: the shop's members in pages, searched by name or phone; the picked one shows above the
 * list and finish(View) hands it back under "selData" with result code 102.
 */
public class VipSelectActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View {

    /**
     * Static, set by the opening screen right after starting this one; false keeps one member picked
     * at a time.
     */
    public static boolean isCanMultiSelect = false;

    private EditText edit_search_key;
    private LinearLayout rl_sel_info;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private VipItemAdapter adapter;
    private VipSelectItemAdapter selAdapter;
    private List<VipSelectBean.VipSelectData> itemList = new ArrayList<>();
    /**
     * The picks, handed to VipSelectItemAdapter; in single-select it holds at most one. Its rows
     * are matched to itemList rows by cuInfoId, not by object.
     */
    protected List<VipSelectBean.VipSelectData> selList = new ArrayList<>();

    /**
     * Sent with every page request and changed only by search, so load-more keeps paging the last
     * searched term even after the box is edited.
     */
    private String keyword = "";
    /**
     * The next page to ask for: 1 after reset, moved on only by a non-empty answer, so a failed
     * page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Set when a page after the first comes back empty; from then on load-more only shows a toast,
     * until reset clears it.
     */
    private boolean isHasLoad = false;
    private final PageRequests requests = new PageRequests();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_search_key = findViewById(R.id.edit_search_key);
        edit_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search key and a hardware Enter search. The null check is
                // needed because an editor action can come without a KeyEvent; returning true
                // consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(v);
                    return true;
                }
                return false;
            }
        });
        rl_sel_info = findViewById(R.id.rl_sel_info);

        RecyclerView recyclerview_sel = findViewById(R.id.recyclerview_sel);
        recyclerview_sel.setLayoutManager(new LinearLayoutManager(this));
        selAdapter = new VipSelectItemAdapter(this, selList);
        selAdapter.setOnItemDeleteListener(new VipSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The member is unpicked by id, which also clears its tick in the main list;
                // updateSelect then redraws both lists.
                unselect(selList.get(position));
                updateSelect();
            }
        });
        recyclerview_sel.setAdapter(selAdapter);

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new VipItemAdapter(this, itemList);
        adapter.setOnItemSelectListener(new VipItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                select(itemList.get(position));
            }
        });
        recyclerview.setAdapter(adapter);

        swipeRefreshLayout = findViewById(R.id.recycler_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Nothing more to load: no request goes out, so the spinner is stopped here, since
                // no answer will stop it.
                if (isHasLoad) {
                    ToastUtils.showShortToast(VipSelectActivity.this, "已加载全部数据");
                    swipeRefreshLayout.setLoadMore(false);
                } else {
                    loadPage();
                }
            }
        });

        reset();
    }

    /**
     * restart must come before loadPage's sent. With page 2 still due (pending 1), restart makes
     * stale 1 and sent makes pending 2; page 2's answer then counts as stale and is dropped, and
     * page 1's answer after it is kept.
     */
    private void reset() {
        isHasLoad = false;
        itemList.clear();
        // The adapter is told at once, so it draws no rows from a list that is now empty.
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        loadPage();
    }

    private void loadPage() {
        requests.sent();
        mPresenter.vip_list(SPHelper.getAppId(), keyword, "", "", "", "", "", "", String.valueOf(currentPage));
    }

    public void search(View view) {
        keyword = edit_search_key.getText().toString();
        reset();
    }

    /** A tap on a member picks it, or unpicks it if it was picked. */
    private void select(VipSelectBean.VipSelectData item) {
        if (item.isSelect()) {
            unselect(item);
        } else {
            // Single-select drops every earlier pick first. A copy is walked because unselect
            // removes from selList, which would break an iterator over selList itself.
            if (!isCanMultiSelect) {
                for (VipSelectBean.VipSelectData sel : new ArrayList<>(selList)) {
                    unselect(sel);
                }
            }
            // The same object goes into selList, so the tick in the main list and the row in the
            // upper list belong to one member.
            item.setSelect(true);
            selList.add(item);
        }
        updateSelect();
    }

    /** Unpicks a member: its tick goes, also from the list's copy of it (the list may have been reloaded). */
    private void unselect(VipSelectBean.VipSelectData item) {
        // Matched by cuInfoId, not by object: after a search or a refresh the main list holds new
        // objects for a member picked earlier.
        String id = item.getCuInfoId();
        for (VipSelectBean.VipSelectData data : itemList) {
            if (id.equals(data.getCuInfoId())) {
                data.setSelect(false);
            }
        }
        // Walked from the end so that a removal does not shift the rows still to be checked; every
        // entry with the id goes.
        for (int i = selList.size() - 1; i >= 0; i--) {
            if (id.equals(selList.get(i).getCuInfoId())) {
                selList.remove(i);
            }
        }
    }

    private void updateSelect() {
        // A pick changes both the ticks in the main list and the rows of the picked list, so both
        // adapters are told; the panel is hidden when nothing is picked.
        selAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        rl_sel_info.setVisibility(selList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    public void finish(View view) {
        // With no pick, a toast asks for one and the screen stays open. Only selList's first entry
        // is sent back, even when several are picked.
        if (selList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择会员");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selData", selList.get(0));
        setResult(102, intent);
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onVipList(VipSelectBean bean) {
        // A stale answer is dropped before anything changes, spinners included; the answer to the
        // newer request stops them.
        if (requests.isStale()) {
            return;
        }
        if (bean.getCode().equals("200")) {
            List<VipSelectBean.VipSelectData> dataList = bean.getData();
            // An empty first page leaves isHasLoad false, so load-more asks for page 1 again. With
            // currentPage 3, an empty answer sets isHasLoad and page 3 is not asked for again
            // until reset.
            if (dataList != null && dataList.size() > 0) {
                // A member picked earlier keeps its tick when it comes again (after a search).
                for (VipSelectBean.VipSelectData data : dataList) {
                    for (VipSelectBean.VipSelectData sel : selList) {
                        if (sel.getCuInfoId().equals(data.getCuInfoId())) {
                            data.setSelect(true);
                        }
                    }
                }
                itemList.addAll(dataList);
                currentPage++;
            } else if (currentPage > 1) {
                isHasLoad = true;
            }
            adapter.notifyDataSetChanged();
        }
        // The spinners stop whatever the code was.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
    }

    /**
     * The contract's other callbacks are left empty: this screen only calls vip_list.
     */
    @Override
    public void onVipAdd(BaseBean bean) {

    }

    @Override
    public void onVipInfo(VipDetailBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onVipCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipDel(BaseBean bean) {

    }

    @Override
    public void onVipSearchList(VipSelectBean bean) {

    }

    @Override
    public void onMarketingList(MarketingBean bean) {

    }

    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // A failure also answers one request, so it goes through isStale to keep the counts right.
        // currentPage stays, so the next load-more retries the same page.
        if (requests.isStale()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
    }
}
