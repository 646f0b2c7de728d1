/*
 * Lets the user pick cards from tabbed category pages and returns the pick to the screen that
 * opened it. Each toggle reaches deal_select_item with its fragment, the card and its row
 * position. That method keeps three parallel lists (picked cards, the fragment of each, its row),
 * so a later removal can tell the right fragment to unmark the row. Picked cards are listed in a
 * RecyclerView sized at 30 dp per row, whose delete action goes through del_select_item. The
 * static isCanMultiSelect switch makes a new pick replace the old one. finish(View) builds the
 * result chosen by the "flag" intent extra.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.CardSelectItemAdapter;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.contract.CardOptContract;
import com.zc.yunchuangya.fragment.VipCardSelectFragment;
import com.zc.yunchuangya.model.CardOptModel;
import com.zc.yunchuangya.persenter.CardOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.VipCardTypeDialog;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class VipCardSelectActivity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View, View.OnClickListener {

    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * itemList, selectFragmentList and indexList stay aligned: the same index describes one pick
     * in all three, so every add or remove touches all three at that index.
     */
    private List<CardSelectBean.CardSelectData> itemList = new ArrayList<>();
    private List<VipCardSelectFragment> selectFragmentList = new ArrayList<>();
    private List<Integer> indexList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<CardCateAccountBean.CardCateAccountData> cardCountList = new ArrayList<>();
    private RecyclerView recyclerview;
    private CardSelectItemAdapter adapter;

    public TabLayout indicator;
    public NoScrollViewPager vp_content;
    public LinearLayout rl_sel_info;
    /**
     * Read from the launching intent; finish(View) calls equals on it, so the screen must be
     * started with a "flag" extra.
     */
    private String flag;

    /**
     * Static and shared by all instances; when false, selecting a card first evicts the one
     * already picked.
     */
    public static boolean isCanMultiSelect = true;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_card_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        flag = getIntent().getStringExtra("flag");

        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        rl_sel_info = (LinearLayout) findViewById(R.id.rl_sel_info);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter is given itemList itself, so changes to that list show after
        // notifyDataSetChanged.
        setRecyclerView(recyclerview, itemList);

        mPresenter.card_cate_list(SPHelper.getAppId());
        mPresenter.card_cate_list_count(SPHelper.getAppId());


    }

    private void setRecyclerView(RecyclerView recycler_view, List<CardSelectBean.CardSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CardSelectItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new CardSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The position indexes the same itemList the adapter displays, so the tapped row
                // maps straight to its card.
                del_select_item(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter);

    }

    /**
     * 设置 recyclerview 高度
     */
    private void setRecyclerviewHeight() {
        // The list is made exactly tall enough for its rows: three picks give 3 × 30 dp, converted
        // to pixels.
        int height = DensityUtil.dip2px(this, 30);
        int size = itemList.size();
        recyclerview.getLayoutParams().height = height * size;
    }

    /**
     * Finds the pick by card id and tells its own fragment to unmark the stored row before
     * removing the entry from all three lists at the same index. It then refreshes the list and
     * hides the summary bar once nothing is picked.
     */
    public void del_select_item(CardSelectBean.CardSelectData data) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getCardId().equals(data.getCardId())) {
                selectFragmentList.get(i).onItemUnselOpt(indexList.get(i));
                itemList.remove(i);
                selectFragmentList.remove(i);
                indexList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();
        if (itemList.size() == 0) {
            rl_sel_info.setVisibility(View.GONE);
        }
    }

    public void deal_select_item(VipCardSelectFragment fragment, CardSelectBean.CardSelectData data, int position) {
        // The card's isSelect state says whether this toggle added or removed it.
        if (data.isSelect()) {
            if (!isCanMultiSelect) {
                // In single-select mode: with card A picked, selecting B makes A's fragment unmark
                // A's row, and the lists end as [B] only.
                if (itemList.size()>0) {
                    selectFragmentList.get(0).onItemUnselOpt(indexList.get(0));
                    itemList.remove(0);
                    selectFragmentList.remove(0);
                    indexList.remove(0);
                }
            }
            itemList.add(data);
            selectFragmentList.add(fragment);
            indexList.add(position);
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        } else {
            // Deselection removes the card's pick; the source fragment is not called here
            // because the toggle came from it.
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getCardId().equals(data.getCardId())) {
                    itemList.remove(i);
                    selectFragmentList.remove(i);
                    indexList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }
        // The summary bar is shown exactly while at least one card is picked.
        if (itemList.size() == 0) {
            rl_sel_info.setVisibility(View.GONE);
        } else {
            rl_sel_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the selection to the caller. Flag "5" returns the whole list with code 102; the
     * other flags return only the first item, with code 100 for "6" and 105 for the rest. Any
     * other flag, or an empty selection for any flag but "5", returns nothing and the screen stays
     * open.
     */
    public void finish(View view) {
        if (itemList.isEmpty() && !flag.equals("5")) return;
        if (flag.equals("5")) {
            // Copied into a concrete ArrayList so the Serializable putExtra overload applies to
            // the whole selection.
            ArrayList<CardSelectBean.CardSelectData> list = new ArrayList<CardSelectBean.CardSelectData>();
            list.addAll(itemList);

            // The class named in a result intent does not route it; setResult returns the intent
            // to whichever activity started this one for a result.
            Intent intent = new Intent(this, AddCouponActivity.class);
            intent.putExtra("selList", list);
            setResult(102, intent);
            finish();
        } else if (flag.equals("6")) {
            // For single-result flags only the first pick is returned, even if more cards are
            // selected.
            CardSelectBean.CardSelectData data = itemList.get(0);
            Intent intent = new Intent(this, LinkTypeActivity.class);
            intent.putExtra("selData", data);
            setResult(100, intent);
            finish();
        } else if (flag.equals("2")) {
            CardSelectBean.CardSelectData data = itemList.get(0);
            Intent intent = new Intent(this, OpenOrderCardActivity.class);
            intent.putExtra("selData", data);
            setResult(105, intent);
            finish();
        } else if (flag.equals("1")) {
            CardSelectBean.CardSelectData data = itemList.get(0);
            Intent intent = new Intent(this, OpenOrderServiceActivity.class);
            intent.putExtra("selData", data);
            setResult(105, intent);
            finish();
        } else if (flag.equals("7")) {
            CardSelectBean.CardSelectData data = itemList.get(0);
            Intent intent = new Intent(this, VipSendActivity.class);
            intent.putExtra("selData", data);
            setResult(105, intent);
            finish();
        } else if (flag.equals("8")) {
            // Flags "7" and "8" produce the same result.
            CardSelectBean.CardSelectData data = itemList.get(0);
            Intent intent = new Intent(this, VipSendActivity.class);
            intent.putExtra("selData", data);
            setResult(105, intent);
            finish();
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_vip_card(View view) {
        // Uses the counts stored by onCardCateListCount; before they arrive the dialog receives an
        // empty list.
        VipCardTypeDialog dialog = new VipCardTypeDialog(this, cardCountList, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCardCateList(CardCateBean bean) {
        // Appends to fragmentList and titleList without clearing them; initView requests the
        // categories once, so each tab is built a single time.
        if (bean.getCode().equals("200")) {
            List<CardCateBean.CardCateData> dataList = bean.getData();
            String[] ss = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                CardCateBean.CardCateData data = dataList.get(i);
                VipCardSelectFragment fragment = VipCardSelectFragment.newInstance(data);
                fragmentList.add(fragment);
                titleList.add(data.getName());
            }
            ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(VipCardSelectActivity.this, getSupportFragmentManager(), fragmentList, titleList);
            vp_content.setAdapter(itemTitlePagerAdapter);

            // Inverts the indicator's current fill-width setting, as the management screen does.
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            indicator.setupWithViewPager(vp_content);
            indicator.setVisibility(View.VISIBLE);
            vp_content.setVisibility(View.VISIBLE);

        }
    }

    @Override

    public void onCardCateListCount(CardCateAccountBean bean) {
        // Replaces the stored counts in place so an open dialog holding this list sees the new
        // values.
        if (bean.getCode().equals("200")) {
            List<CardCateAccountBean.CardCateAccountData> dataList = bean.getData();
            cardCountList.clear();
            cardCountList.addAll(dataList);
        }
    }

    /**
     * The remaining contract callbacks are empty; this screen acts only on category and count
     * results.
     */
    @Override
    public void onCardList(CardSelectBean bean) {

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
