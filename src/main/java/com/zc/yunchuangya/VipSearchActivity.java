/*
 * Searches members by keyword and shows the matches in a RecyclerView. A search starts from the
 * keyboard's search action, the Enter key or the search(View) click handler, and asks
 * mPresenter.vip_list for page 1 with the typed keyword and every other criterion empty. The
 * answer arrives in onVipList, which replaces the whole of itemList, the list the adapter holds,
 * so each search shows only its own results; there is no paging or load-more. Of the view
 * callbacks, onVipList is the only one with a body.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.VipSearchItemAdapter;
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
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员管理-会员管理-搜索
 *
 */
public class VipSearchActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View {

    private EditText edit_search_key;
    private RecyclerView recyclerview;

    private VipSearchItemAdapter adapter;

    /**
     * Same instance the adapter holds; it is cleared and refilled in place and then notified.
     */
    private List<VipSelectBean.VipSelectData> itemList = new ArrayList<VipSelectBean.VipSelectData>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_search;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        edit_search_key = (EditText) findViewById(R.id.edit_search_key);
        edit_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for editor actions that do not come from a key press, hence the
                // null check; returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(v);
                    return true;
                }
                return false;
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);

    }

    private void setRecyclerView(RecyclerView recycler_view, List<VipSelectBean.VipSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new VipSearchItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter);
    }

    public void search(View view) {
        // The keyword is sent exactly as typed, including an empty string.
        String keyword = edit_search_key.getText().toString();
        // The second argument carries the keyword; the page is always "1" and the remaining
        // criteria are empty.
        mPresenter.vip_list(SPHelper.getAppId(), keyword, "", "", "", "", "", "", "1");
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onVipCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onMarketingList(MarketingBean bean) {

    }

    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onVipList(VipSelectBean bean) {
        // On code "200", the previous results are dropped before the new ones are added; any other
        // code keeps the last results on screen.
        if (bean.getCode().equals("200")) {
            itemList.clear();
            itemList.addAll(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVipSearchList(VipSelectBean bean) {

    }

    @Override
    public void onVipAdd(BaseBean bean) {

    }

    @Override
    public void onVipInfo(VipDetailBean bean) {

    }

    @Override
    public void onVipDel(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Errors leave the previous results on screen and show no message.
     */
    @Override
    public void showErrorTip(String msg) {

    }

}
