/*
 * Shows card categories as tabs, one VipCardManageFragment per category, with a popup menu of
 * actions anchored under the top bar. initView asks the presenter for the category list and the
 * per-category counts. onCardCateList rebuilds the tabs and pager from the list, and
 * onCardCateListCount stores the counts for the add-card dialog. The static ISUPDATE flag makes
 * onResume reload the categories, and the static selPosition picks the tab shown after each
 * rebuild.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.contract.CardOptContract;
import com.zc.yunchuangya.fragment.VipCardManageFragment;
import com.zc.yunchuangya.model.CardOptModel;
import com.zc.yunchuangya.persenter.CardOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.VipCardTypeDialog;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class VipCardMangeActivity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View,View.OnClickListener {

    /**
     * Kept parallel with titleList, so index i holds the page for the tab titled titleList[i].
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Handed to VipCardTypeDialog by reference and refilled in place, so the dialog sees whatever
     * counts have arrived, or an empty list if none have yet.
     */
    private List<CardCateAccountBean.CardCateAccountData> cardCountList = new ArrayList<>();
    public TabLayout indicator;
    public NoScrollViewPager vp_content;

    private RelativeLayout rl_vip_card_top;
    private PopupWindow formWindow;
    private View fromView;
    /**
     * Static, so it is shared by every instance; this class only clears it, after a successful
     * category load, and onResume reloads while it is true.
     */
    public static boolean ISUPDATE = false;
    /**
     * Static tab index applied with setCurrentItem after every rebuild; nothing in this class
     * changes it.
     */
    public static int selPosition = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_card_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        rl_vip_card_top = (RelativeLayout) findViewById(R.id.rl_vip_card_top);

        // The two requests are independent; their replies arrive in onCardCateList and
        // onCardCateListCount in either order.
        mPresenter.card_cate_list(SPHelper.getAppId());
        mPresenter.card_cate_list_count(SPHelper.getAppId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when flagged, so an ordinary return to this screen keeps the current tabs.
        if (ISUPDATE) {
            mPresenter.card_cate_list(SPHelper.getAppId());
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Always anchors the popup to the top bar, whatever view was tapped.
     */
    public void vip_card_opt(View view) {
        vip_card_pop(rl_vip_card_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void vip_card_pop(View view) {

        // The popup and its content view are built once and reused on later opens; 130 by 170 dp
        // are converted to pixels for its size.
        if (formWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            fromView = layoutInflater.inflate(R.layout.popup_form_vip_card, null);

            int width = (int) DensityUtil.dip2px(this, 130);
            int height = (int) DensityUtil.dip2px(this, 170);
            formWindow = new PopupWindow(fromView, width, height);

        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener below sets alpha
        // back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup, or the back key, dismiss it.
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops the popup below the anchor, offset 10 pixels down.
        formWindow.showAsDropDown(view, 0, 10);
        // Listeners are set again on each open, replacing the previous ones on the same inflated
        // views rather than adding more.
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

        LinearLayout layout_add_vip_card = (LinearLayout) view.findViewById(R.id.layout_add_vip_card);
        layout_add_vip_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action runs only while the popup is showing, and dismisses it first so the
                // dismiss listener restores the window's alpha before the next screen or dialog
                // appears.
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    VipCardTypeDialog dialog = new VipCardTypeDialog(VipCardMangeActivity.this, cardCountList, R.style.CustomDialog);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });

        LinearLayout layout_appoint_filter = (LinearLayout) view.findViewById(R.id.layout_appoint_filter);
        layout_appoint_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(VipCardMangeActivity.this, ReviewActivity.class);
                    // The preview screen receives the page URL stored in SPHelper.
                    intent.putExtra("h5url", SPHelper.getH5url());
                    intent.putExtra("title", "预览");
                    startActivity(intent);
                }
            }
        });

        LinearLayout layout_opt2 = (LinearLayout) view.findViewById(R.id.layout_opt2);
        layout_opt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(VipCardMangeActivity.this, RecentContactsActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout layout_opt3 = (LinearLayout) view.findViewById(R.id.layout_opt3);
        layout_opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    // Opens a one-to-one chat through the NIM UI kit with the account returned by
                    // SPHelper.getAccPlatform().
                    NimUIKit.startP2PSession(VipCardMangeActivity.this, SPHelper.getAccPlatform());
                }
            }
        });
    }

    @Override
    public void onCardCateList(CardCateBean bean) {
        // Any code other than "200" leaves the current tabs and ISUPDATE untouched.
        if (bean.getCode().equals("200")) {
            ISUPDATE = false;

            FragmentManager fm = getSupportFragmentManager();
            // Skipped on the first load; on a reload the old pages are removed from the fragment
            // manager, and executePendingTransactions applies that at once, before the new adapter
            // is attached.
            if (fragmentList.size() > 0) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fragmentList) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }

            List<CardCateBean.CardCateData> dataList = bean.getData();

            titleList.clear();
            fragmentList.clear();
            // One fragment and one title per category, in response order; three categories give
            // three tabs.
            for (int i = 0; i < dataList.size(); i++) {
                CardCateBean.CardCateData data = dataList.get(i);
                VipCardManageFragment fragment = VipCardManageFragment.newInstance(data);
                fragmentList.add(fragment);
                titleList.add(data.getName());
            }
            ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(VipCardMangeActivity.this, getSupportFragmentManager(), fragmentList, titleList);
            vp_content.setAdapter(itemTitlePagerAdapter);

            // Inverts the indicator's current fill-width setting each time the tabs are built.
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            indicator.setupWithViewPager(vp_content);
            indicator.setVisibility(View.VISIBLE);
            vp_content.setVisibility(View.VISIBLE);
            vp_content.setCurrentItem(selPosition);

        }
    }

    @Override
    public void onCardCateListCount(CardCateAccountBean bean) {
        // Replaces the stored counts only on code "200"; any other code keeps the previous ones.
        if (bean.getCode().equals("200")) {
            List<CardCateAccountBean.CardCateAccountData> dataList = bean.getData();
            cardCountList.clear();
            cardCountList.addAll(dataList);
        }
    }

    /**
     * The remaining contract callbacks do nothing on this screen; it reacts only to category and
     * count results.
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
