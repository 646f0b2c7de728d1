/*
 * Lists one category's cards for picking and loads further pages when the user reaches the end.
 * Each tick is forwarded to the host VipCardSelectActivity. Page 1 is requested once in initView
 * while the list is empty, and each 200 reply is appended in the order it arrives; no path here
 * clears the list. The tick flag lives on the card objects in itemList, the list the adapter was
 * built with, so toggling a flag and calling notifyDataSetChanged redraws the row.
 */
package com.zc.yunchuangya.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.VipCardSelectActivity;
import com.zc.yunchuangya.adapter.VipCardItemAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.contract.CardOptContract;
import com.zc.yunchuangya.model.CardOptModel;
import com.zc.yunchuangya.persenter.CardOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one category in VipCardSelectActivity, page by page: a tap ticks or unticks a card
 * and tells the screen (deal_select_item), which keeps the picks; the screen unticks a card here
 * through onItemUnselOpt when a pick is dropped there.
 */
public class VipCardSelectFragment extends BaseFragment<CardOptPersenter, CardOptModel> implements CardOptContract.View {

    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private VipCardItemAdapter adapter;
    private List<CardSelectBean.CardSelectData> itemList = new ArrayList<>();
    private CardCateBean.CardCateData data;
    /**
     * Pages received so far. initView sets it to 0 before asking for page 1, and each 200 reply
     * adds one, so after the first reply load-more asks for "2".
     */
    private int currentPage = 1;
    /**
     * Becomes true on the first empty page and is never reset here, so later load-more attempts
     * only show the toast.
     */
    private boolean isHasLoad = false;

    public static VipCardSelectFragment newInstance(CardCateBean.CardCateData data) {
        VipCardSelectFragment fragment = new VipCardSelectFragment();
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
        return R.layout.fragment_vip_card_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Needs the arguments that newInstance sets.
        data = (CardCateBean.CardCateData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.recycler_swipe);
        // A refresh would drop the ticks the screen keeps by position; later pages are added below.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasLoad) {
                    swipeRefreshLayout.setLoadMore(false);
                    ToastUtils.showShortToast(getActivity(), "已加载全部数据");
                } else {
                    mPresenter.card_list(SPHelper.getAppId(), data.getCardCateId(), String.valueOf(currentPage + 1));
                }
            }
        });
        // If initView runs again while cards are already held, page 1 is not fetched and appended
        // a second time.
        if (itemList.isEmpty()) {
            currentPage = 0;
            mPresenter.card_list(SPHelper.getAppId(), data.getCardCateId(), "1");
        }
    }

    private void setRecyclerView(RecyclerView recycler_view, final List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new VipCardItemAdapter(getActivity(), itemList);
        adapter.setOnItemSelectListener(new VipCardItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                CardSelectBean.CardSelectData card = itemList.get(position);
                // The flag is changed on the list's own object, so the screen receives the card
                // already in its new state.
                card.setSelect(!card.isSelect());
                adapter.notifyDataSetChanged();
                ((VipCardSelectActivity) getActivity()).deal_select_item(VipCardSelectFragment.this, card, position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /** Unticks the card at the position, whose pick the screen has dropped. */
    public void onItemUnselOpt(int position) {
        // A position at or past the end of this list does nothing.
        if (position < itemList.size()) {
            itemList.get(position).setSelect(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCardList(CardSelectBean bean) {
        // Only the load-more spinner can be running, since refresh is disabled.
        swipeRefreshLayout.setLoadMore(false);
        if (bean.getCode().equals("200")) {
            List<CardSelectBean.CardSelectData> dataList = bean.getData();
            // Empty replies are counted too; one such reply sets isHasLoad.
            currentPage++;
            if (dataList == null || dataList.size() == 0) {
                isHasLoad = true;
            } else {
                itemList.addAll(dataList);
                // The list is redrawn only when cards were added.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This screen sends only card_list, so the other callbacks of the contract are left empty.
     */
    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onCardCateListCount(CardCateAccountBean bean) {

    }

    @Override
    public void onCardAdd(BaseBean bean) {

    }

    @Override
    public void onCardSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onCuCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onCardDel(BaseBean bean) {

    }

    @Override
    public void onCardSort(BaseBean bean) {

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
