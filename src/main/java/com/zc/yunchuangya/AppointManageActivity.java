/*
 * Shows appointments grouped into category tabs: initView asks the presenter for the category
 * list, and onAppointCateList rebuilds one AppointFragment per category inside a ViewPager tied to
 * a TabLayout. The same reload runs from onResume when the static ISUPDATE flag is set, from
 * update(), and after the filter dialog is confirmed, so each category response replaces every
 * tab. A single AppointFilterBean holds the filter values and is handed to each new fragment. The
 * options popup is built once and reused. It leads to adding an appointment, the filter dialog,
 * recent contacts or a chat session, and it fades the window while open.
 */
package com.zc.yunchuangya;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointFilterBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.contract.AppointOptContract;
import com.zc.yunchuangya.fragment.AppointFragment;
import com.zc.yunchuangya.model.AppointOptModel;
import com.zc.yunchuangya.persenter.AppointOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.AppointFilterDialog;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for AppointOptPersenter; of the view callbacks, only onAppointCateList does any
 * work here.
 */
public class AppointManageActivity extends BaseActivity<AppointOptPersenter, AppointOptModel> implements AppointOptContract.View, View.OnClickListener {

    /**
     * Anchor view that the options popup drops down below.
     */
    private RelativeLayout rl_appoint_opt;
    public TabLayout indicator;
    /**
     * Hosts one page per category; its adapter is replaced on each category reload.
     */
    public NoScrollViewPager vp_content;
    /**
     * Fragments last handed to the pager adapter, kept so they can be removed from the
     * FragmentManager before the next rebuild.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the last selected tab, updated by the page listener and restored after every
     * rebuild so a reload keeps the user on the same category.
     */
    public int currentPosition;
    /**
     * Static, so it outlives any one instance of the activity; when true, onResume reloads the
     * categories, and onAppointCateList sets it back to false.
     */
    public static boolean ISUPDATE = false;
    /**
     * Created on the first call to appoint_pop and reused afterwards.
     */
    private PopupWindow formWindow;
    private View fromView;
    /**
     * One instance for the activity's life; the filter dialog overwrites its fields, and the same
     * object is passed to every AppointFragment built on the next reload.
     */
    private AppointFilterBean filterBean = new AppointFilterBean();
    /**
     * Tab titles, index-aligned with fragmentList.
     */
    private List<String> titleList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appoint;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        rl_appoint_opt = (RelativeLayout) findViewById(R.id.rl_appoint_opt);
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);

        // First load; the tabs appear only once onAppointCateList receives the response.
        mPresenter.appoint_cate_list(SPHelper.getAppId());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload only when flagged, so returning to this screen does not rebuild the tabs every
        // time.
        if (ISUPDATE) {
            mPresenter.appoint_cate_list(SPHelper.getAppId());
        }
    }

    /**
     * Reloads the categories unconditionally, regardless of ISUPDATE.
     */
    public void update() {
        mPresenter.appoint_cate_list(SPHelper.getAppId());
    }


    public void back(View view) {
        this.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Takes a View so it can act as a click handler; the popup always anchors to rl_appoint_opt,
     * not to the clicked view.
     */
    public void appoint_opt(View view) {
        appoint_pop(rl_appoint_opt);

    }

    private void appoint_pop(View view) {
        // Inflate and wire the popup only once; later calls skip straight to showing it.
        if (formWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = layoutInflater.inflate(R.layout.popup_form_appoint, null);
            // Size is fixed at 115 by 170 dp and converted to pixels for the PopupWindow
            // constructor.
            int windowWidth = DensityUtil.dip2px(this, 115);
            int winHeight = DensityUtil.dip2px(this, 170);
            formWindow = new PopupWindow(fromView, windowWidth, winHeight);
            final LinearLayout layout_add_point = (LinearLayout) fromView.findViewById(R.id.layout_add_point);
            LinearLayout layout_appoint_filter = (LinearLayout) fromView.findViewById(R.id.layout_appoint_filter);
            // Dismisses the popup, then starts AddAppointActivity with the string extra flag set
            // to "1".
            layout_add_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    formWindow.dismiss();
                    Intent intentCon = new Intent(AppointManageActivity.this, AddAppointActivity.class);
                    intentCon.putExtra("flag", "1");
                    startActivity(intentCon);

                }
            });
            layout_appoint_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    formWindow.dismiss();
                    final AppointFilterDialog dialog = new AppointFilterDialog(AppointManageActivity.this, R.style.CustomDialog);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setOnFilterConfirmListener(new AppointFilterDialog.onFilterConfirmListener() {
                        @Override
                        public void onFilterConfirm(String startTime, String endTime, String name, String seller) {
                            filterBean.setStartTime(startTime);
                            filterBean.setEndTime(endTime);
                            filterBean.setName(name);
                            filterBean.setSeller(seller);
                            mPresenter.appoint_cate_list(SPHelper.getAppId());
                        }

                    });
                    dialog.show();

                }
            });
            LinearLayout layout_opt2 = (LinearLayout) fromView.findViewById(R.id.layout_opt2);
            layout_opt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the popup is actually showing.
                    if (formWindow != null && formWindow.isShowing()) {
                        formWindow.dismiss();
                        Intent intentCon = new Intent(AppointManageActivity.this, RecentContactsActivity.class);
                        startActivity(intentCon);

                    }
                }
            });
            LinearLayout layout_opt3 = (LinearLayout) fromView.findViewById(R.id.layout_opt3);
            layout_opt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (formWindow != null && formWindow.isShowing()) {
                        formWindow.dismiss();
                        // Opens a one-to-one chat with the account returned by
                        // SPHelper.getAccPlatform.
                        NimUIKit.startP2PSession(AppointManageActivity.this, SPHelper.getAccPlatform());
                    }
                }
            });

        }
        // Fades the whole activity window to 40% opacity while the popup is open; the dismiss
        // listener below restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//dim默认0.5取值0.0--1.0,1.0的时候背景就是全黑的。
        getWindow().setAttributes(lp);

        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup or the back key dismiss it.
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // Drops the popup 10 pixels below the anchor's lower-left corner.
        formWindow.showAsDropDown(view, 0, 10);

        // Set again on every show, replacing the previous listener.
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//dim默认0.5取值0.0--1.0,1.0的时候背景就是全黑的。
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onAppointAdd(BaseBean bean) {

    }

    @Override
    public void onAppointCateList(AppointCateBean bean) {
        // Clear the reload flag first so onResume does not fetch again.
        ISUPDATE = false;
        //先清空
        FragmentManager fm = getSupportFragmentManager();
        // Skipped on the first load, when no fragments exist yet.
        if (fragmentList.size() > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the queued removal immediately, before the new adapter is set, instead of
            // leaving it pending.
            fm.executePendingTransactions();
        }

        List<AppointCateBean.AppointCateData> dataList = bean.getData();

        // Both lists are cleared and refilled in the same loop, so each title stays at the same
        // index as its fragment.
        titleList.clear();
        fragmentList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            AppointCateBean.AppointCateData data = dataList.get(i);
            AppointFragment fragment = AppointFragment.newInstance(data, filterBean);
            fragmentList.add(fragment);

            // The title shows the name and count; for example, name Visits with count 5 gives
            // Visits(5).
            titleList.add(data.getName() + "(" + data.getCount() + ")");

        }

        // A fresh adapter is built every time over the refilled lists.
        ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(this, getSupportFragmentManager(), fragmentList, titleList);

        vp_content.setAdapter(itemTitlePagerAdapter);

        indicator.setTabFillWidth(!indicator.IsTabFillWidth());

        indicator.setTabMode(0);
        indicator.setupWithViewPager(vp_content);
        indicator.setVisibility(View.VISIBLE);
        vp_content.setVisibility(View.VISIBLE);
        // Restore the previously selected tab after the rebuild.
        vp_content.setCurrentItem(currentPosition);
        indicator.setScrollPosition(currentPosition, 0, true);
        // Record every selection so the next rebuild can restore it.
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onAppointList(AppointSelectBean bean) {

    }

    @Override
    public void onAppointCancel(BaseBean bean) {

    }

    @Override
    public void onAppointInfo(AppointDetailBean bean) {

    }

    @Override
    public void onAppointStart(BaseBean bean) {

    }

    @Override
    public void onAppointFinish(BaseBean bean) {

    }

    @Override
    public void onAppointCuList(AppointSelectBean bean) {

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
