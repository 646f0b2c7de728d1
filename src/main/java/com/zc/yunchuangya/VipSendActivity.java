/*
 * Lists, adds, reorders and removes the member-card gifts of one marketing grouping. initView
 * builds the list and calls reload, which requests marketing_list. onMarketingList refills
 * itemList in place and refreshes the adapter. Adding goes through the card picker and
 * onActivityResult, deleting through a confirm dialog, and moving through sort. Each action sends
 * one request, and on success its callback calls reload, so rows and positions come from the
 * server again. itemList is shared with the adapter, so it is cleared and refilled, never
 * replaced.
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

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.VipSendItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.contract.MarketingOptContract;
import com.zc.yunchuangya.model.MarketingOptModel;
import com.zc.yunchuangya.persenter.MarketingOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新会员赠送 (MarketingToolActivity's first entry): the cards the shop sends to every new member
 * (the marketing goods of grouping "1", which AddVipActivity shows and hands to the member it
 * adds). A card is picked in VipCardSelectActivity (flag "7", result 105 with "selData"); each
 * row can be opened, sorted and deleted.
 */
public class VipSendActivity extends BaseActivity<MarketingOptPersenter, MarketingOptModel> implements MarketingOptContract.View {

    /** The marketing grouping of the gifts to new members. */
    private static final String GROUPING = "1";

    private RecyclerView recyclerview;
    private VipSendItemAdapter adapter;
    /**
     * The adapter holds this same list object; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<MarketingBean.MarketingData> itemList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_send;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        reload();
    }

    private void reload() {
        // Asks for GROUPING, the same grouping onActivityResult adds to, so a new gift appears
        // after reload.
        mPresenter.marketing_list(SPHelper.getAppId(), GROUPING, "1");
    }

    /**
     * Row callbacks report adapter positions, which sort and delete read against itemList.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<MarketingBean.MarketingData> itemList) {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new VipSendItemAdapter(this, itemList);
        adapter.setOnItemDelClickListener(new VipSendItemAdapter.OnItemDelClickListener() {
            @Override
            public void onItemDelClick(int position) {
                delete(position);
            }
        });
        adapter.setOnItemSortClickListener(new VipSendItemAdapter.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(int position, int sort) {
                sort(position, sort);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Type 1 puts the gift first and 4 last; 2 and 3 swap it with the row above or below, which the
     * first and the last row have not.
     */
    private void sort(int position, int type) {
        // Neighbour ids come from itemList: with rows A, B, C, moving B up (type 2, position 1)
        // sends B's and A's goods ids.
        String goodsId = itemList.get(position).getGoodsId();
        if (type == 1 || type == 4) {
            // Moving to top or bottom needs no neighbour, so an empty string goes in its place.
            mPresenter.marketing_sort(SPHelper.getAppId(), String.valueOf(type), goodsId, "");
        } else if (type == 2) {
            if (position == 0) {
                ToastUtils.showShortToast(this, "当前已置顶，无需前移");
            } else {
                mPresenter.marketing_sort(SPHelper.getAppId(), String.valueOf(type), goodsId, itemList.get(position - 1).getGoodsId());
            }
        } else if (type == 3) {
            if (position == itemList.size() - 1) {
                ToastUtils.showShortToast(this, "当前已置底，无需后移");
            } else {
                mPresenter.marketing_sort(SPHelper.getAppId(), String.valueOf(type), goodsId, itemList.get(position + 1).getGoodsId());
            }
        }
    }

    /**
     * The position is kept until the user confirms; the row is read at that moment, not when the
     * dialog opens.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("新会员将不再获赠该卡，是否删除?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes by goods id; the list refreshes only when onMarketingDel reports
                // success.
                mPresenter.marketing_del(SPHelper.getAppId(), itemList.get(position).getGoodsId());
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

    public void back(View view) {
        onBackPressed();
    }

    /**
     * 添加赠送的会员卡: one card at a time.
     */
    public void add_card(View view) {
        Intent intent = new Intent(this, VipCardSelectActivity.class);
        intent.putExtra("flag", "7");
        startActivityForResult(intent, 105);
        // Limits the picker to one card; being static, the flag is set on the picker class, not on
        // this one launch.
        VipCardSelectActivity.isCanMultiSelect = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the picker's 105 answer carries the chosen card as
        // "selData", and a cancelled picker adds nothing.
        if (resultCode == 105) {
            CardSelectBean.CardSelectData card = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
            JSONObject body = new JSONObject();
            try {
                body.put("appId", SPHelper.getAppId());
                body.put("grouping", GROUPING);
                body.put("type", "1");//会员卡
                body.put("goodsId", card.getCardId());
                // The remark stores the card's price as text after "售价￥": price 200 gives
                // "售价￥200".
                body.put("remark", "售价￥" + card.getPrice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The fields go to the server as one JSON request body with media type
            // application/json.
            mPresenter.marketing_add(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
    }

    @Override
    public void onMarketingList(MarketingBean bean) {
        // A non-200 answer leaves the current rows untouched.
        if (bean.getCode().equals("200")) {
            itemList.clear();
            // A null data list leaves the list empty rather than failing.
            if (bean.getData() != null) {
                itemList.addAll(bean.getData());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMarketingAdd(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "添加成功");
            reload();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    @Override
    public void onMarketingDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "删除成功");
            reload();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    @Override
    public void onMarketingSort(BaseBean bean) {
        // A successful move shows no toast; the reload alone shows the new order.
        if (bean.getCode().equals("200")) {
            reload();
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

    }
}
