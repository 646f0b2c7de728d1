/*
 * Lists the cards of one category in pages and carries out the row actions as requests through
 * CardOptPersenter, whose replies come back to the matching on... callback. reload() asks for page
 * 1 with currentPage set to 0, and onCardList clears the list only for that reply, so replies to
 * load-more are appended. onResume calls reload, so the first fetch and the fetch after returning
 * from the detail screen both take this path. itemList is the list handed to the adapter, so every
 * change to it is followed by notifyDataSetChanged.
 */
package com.zc.yunchuangya.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xusangbo.basemoudle.base.BaseFragment;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.ActiveNoticeDialog;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.VipCardDetailActivity;
import com.zc.yunchuangya.adapter.VipCardManageItemAdapter;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cards of one category (VipCardMangeActivity's tab), page by page, with the row actions of
 * VipCardManageItemAdapter: detail, edit (the detail screen loads the card and opens its form),
 * show or hide, sort and delete. Every change the server accepts reloads the list from page 1, so
 * it shows the server's order and state.
 */
public class VipCardManageFragment extends BaseFragment<CardOptPersenter, CardOptModel> implements CardOptContract.View {

    private RecyclerView recyclerview;
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private VipCardManageItemAdapter adapter;
    private List<CardSelectBean.CardSelectData> itemList = new ArrayList<>();
    /**
     * The category, read from the arguments in initView; its id goes with every card_list request.
     */
    private CardCateBean.CardCateData data;
    /** The page asked for last; a page that comes back short is the last one. */
    private int currentPage = 1;
    /**
     * Set when a 200 reply brings an empty page; load-more then only shows the toast until reload
     * clears it.
     */
    private boolean isHasLoad = false;

    /**
     * The category is stored in the arguments as a Serializable under "data", the key initView
     * reads it back from.
     */
    public static VipCardManageFragment newInstance(CardCateBean.CardCateData data) {
        VipCardManageFragment fragment = new VipCardManageFragment();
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
        return R.layout.fragment_vip_card_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Needs the arguments set by newInstance; a fragment built another way has none, and this
        // line throws.
        data = (CardCateBean.CardCateData) getArguments().getSerializable("data");
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.recycler_swipe);
        // Pull-to-refresh starts over at page 1 through the same path as onResume.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasLoad) {
                    swipeRefreshLayout.setLoadMore(false);
                    ToastUtils.showShortToast(getActivity(), "已加载全部数据");
                } else {
                    // Asks for the page after the last one received. After reload's first reply
                    // currentPage is 1, so this sends "2".
                    mPresenter.card_list(SPHelper.getAppId(), data.getCardCateId(), String.valueOf(currentPage + 1));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after an edit, which the detail screen opens.
        reload();
    }

    private void reload() {
        // 0 marks the next card_list reply as the first page: onCardList clears the list for it
        // and then counts up to 1.
        currentPage = 0;
        // Lets load-more ask the server again after a reload, even if an earlier empty page had
        // stopped it.
        isHasLoad = false;
        mPresenter.card_list(SPHelper.getAppId(), data.getCardCateId(), "1");
    }

    private void setRecyclerView(RecyclerView recycler_view, final List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new VipCardManageItemAdapter(getActivity(), itemList);
        // The tapped card goes to the detail screen as "cardSelectData", taken from the list at
        // that position, and isEdit goes with it as "isOpt".
        adapter.setOnItemClickListener(new VipCardManageItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isEdit) {
                Intent intent = new Intent(getActivity(), VipCardDetailActivity.class);
                intent.putExtra("cardSelectData", itemList.get(position));
                intent.putExtra("isOpt", isEdit);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new VipCardManageItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                delete(position);
            }
        });
        adapter.setOnItemShowClickListener(new VipCardManageItemAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int position, String isActive) {
                // Sends the card's current isActive value; getJsonData flips it, so the request
                // asks for the other state.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        getJsonData(itemList.get(position), isActive).toString());
                mPresenter.card_set_active(body);
            }
        });
        adapter.setOnItemSortClickListener(new VipCardManageItemAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int status) {
                sort(position, status);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Type 1 puts the card first and 4 last; 2 and 3 swap it with the row above or below, which the
     * first and the last row have not.
     */
    private void sort(int position, int type) {
        // type comes from the adapter's sort control. A value outside 1 to 4 sends nothing.
        String cardId = itemList.get(position).getCardId();
        if (type == 1 || type == 4) {
            // Moves to the first or last place need no neighbour, so the second id is empty.
            mPresenter.card_sort(SPHelper.getAppId(), String.valueOf(type), cardId, "");
        } else if (type == 2) {
            if (position == 0) {
                ToastUtils.showShortToast(getActivity(), "当前已置顶，无需前移");
            } else {
                // Example: moving the row at position 2 forward sends its id with the id of the
                // row at position 1.
                mPresenter.card_sort(SPHelper.getAppId(), String.valueOf(type), cardId, itemList.get(position - 1).getCardId());
            }
        } else if (type == 3) {
            if (position == itemList.size() - 1) {
                ToastUtils.showShortToast(getActivity(), "当前已置底，无需后移");
            } else {
                mPresenter.card_sort(SPHelper.getAppId(), String.valueOf(type), cardId, itemList.get(position + 1).getCardId());
            }
        }
    }

    /** The body turns the card's state over: shown ("1") becomes hidden ("0"), anything else shown. */
    private JSONObject getJsonData(CardSelectBean.CardSelectData cardData, String isActive) {
        // This local shadows the category field, and the body uses the card's own cardCateId.
        JSONObject data = new JSONObject();
        try {
            data.put("cardId", cardData.getCardId());
            data.put("appId", SPHelper.getAppId());
            data.put("cardCateId", cardData.getCardCateId());
            data.put("isActive", "1".equals(isActive) ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Nothing is sent unless the dialog's delete button is pressed. At that moment the card id is
     * read from itemList at the position saved from the long press.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该会员卡?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.card_del(SPHelper.getAppId(), itemList.get(position).getCardId());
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
    }

    @Override
    public void onCardList(CardSelectBean bean) {
        // Both spinners stop on every reply. A non-200 reply leaves the list as it was and shows
        // no message.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        if (bean.getCode().equals("200")) {
            List<CardSelectBean.CardSelectData> dataList = bean.getData();
            // Only the reply that follows reload clears the list, so load-more pages are appended.
            if (currentPage == 0) {
                itemList.clear();
            }
            // Counts every 200 reply, empty ones too. After page 2, an empty reply for "3" still
            // moves currentPage to 3 and sets isHasLoad.
            currentPage++;
            if (dataList == null || dataList.size() == 0) {
                isHasLoad = true;
            } else {
                itemList.addAll(dataList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** "513": the shop may show no more cards; the dialog says what its version allows. */
    @Override
    public void onCardSetActive(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            reload();
        } else if (bean.getCode().equals("513")) {
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(getActivity(), bean.getBaseData(), R.style.CustomDialog);
            dialog.show();
        } else {
            // Any code other than 200 or 513 shows the server's message.
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onCardDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(getActivity(), "删除成功");
            reload();
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    @Override
    public void onCardSort(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            reload();
        } else {
            ToastUtils.showShortToast(getActivity(), bean.getMsg());
        }
    }

    /**
     * This screen sends only card_list, card_set_active, card_sort and card_del, so the other
     * callbacks of the shared contract are left empty.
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
    public void onCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onCuCardInfo(CardDetailBean bean) {

    }

    /**
     * Empty, so loading and error notices that reach this view show nothing.
     */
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
