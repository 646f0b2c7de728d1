/*
 * Shows three CouponManageFragment pages in a NoScrollViewPager with a TabLayout over it. Each
 * page is paired by index with an entry in titles, for all coupons, coupons with no minimum spend
 * and coupons that take money off above a spend. If ISUPDATE is true when the screen resumes, the
 * flag is cleared, the old fragments are removed, and the pager is built again with new fragments.
 * A popup menu opens the add-coupon screen, a preview page, recent contacts or a P2P chat session.
 * None of the appointment presenter callbacks act on their results.
 */
package com.zc.yunchuangya;

import android.content.Context;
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
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.contract.AppointOptContract;
import com.zc.yunchuangya.fragment.CouponManageFragment;
import com.zc.yunchuangya.model.AppointOptModel;
import com.zc.yunchuangya.persenter.AppointOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponManageActivity2 extends BaseActivity<AppointOptPersenter, AppointOptModel> implements AppointOptContract.View, View.OnClickListener {
    public TabLayout indicator;
    public NoScrollViewPager vp_content;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private RelativeLayout rl_coupon_top;
    private View fromView;
    private PopupWindow formWindow;
    /**
     * onResume reads this and clears it; nothing in this class sets it to true.
     */
    public static boolean ISUPDATE = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_manage2;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        rl_coupon_top = (RelativeLayout) findViewById(R.id.rl_coupon_top);
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);

        // The count 3 must match the length of titles; i is both the fragment's index and the
        // title index. For example, i = 1 pairs fragment 1 with titles[1].
        for (int i = 0; i < 3; i++) {
            CouponManageFragment questionFragment = CouponManageFragment.newInstance(i);
            fragmentList.add(questionFragment);
            titleList.add(titles[i]);
        }

        ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(this, getSupportFragmentManager(), fragmentList, titleList);
        vp_content.setAdapter(itemTitlePagerAdapter);
        // Sets the opposite of the current fill-width setting, so each call flips it; the rebuild
        // in onResume flips it again.
        indicator.setTabFillWidth(!indicator.IsTabFillWidth());
        indicator.setTabMode(0);
        indicator.setupWithViewPager(vp_content);

        indicator.setVisibility(View.VISIBLE);
        vp_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ISUPDATE) {
            // Cleared before the rebuild, so one setting of the flag gives one rebuild.
            ISUPDATE = false;
            FragmentManager fm = getSupportFragmentManager();
            if (fragmentList.size() > 0) {
                // Removes the old fragments from the FragmentManager. executePendingTransactions
                // makes the removal happen now, before the new adapter is attached.
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fragmentList)
                    ft.remove(f);
                ft.commit();
                fm.executePendingTransactions();
            }
            // Both lists are emptied and filled again in the same index order as in initView.
            titleList.clear();
            fragmentList.clear();
            for (int i = 0; i < 3; i++) {
                CouponManageFragment questionFragment = CouponManageFragment.newInstance(i);
                fragmentList.add(questionFragment);
                titleList.add(titles[i]);
            }

            ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(this, getSupportFragmentManager(), fragmentList, titleList);
            vp_content.setAdapter(itemTitlePagerAdapter);
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            indicator.setupWithViewPager(vp_content);

            indicator.setVisibility(View.VISIBLE);
            vp_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: entry i titles the page from CouponManageFragment.newInstance(i).
     */
    public static final String[] titles = {"全部", "无门槛优惠券", "满减优惠券"};

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void coupon_opt(View view) {
        coupon_pop(rl_coupon_top);
    }

    /**
     * 优惠券相关
     */
    private void coupon_pop(View coupon_top) {
        // The popup is built once and reused. It is 130 x 136 dp, converted to pixels.
        if (null == formWindow) {
            LayoutInflater flater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = flater.inflate(R.layout.popup_form_vip_card, null);
            int w = DensityUtil.dip2px(this, 130);
            int h = DensityUtil.dip2px(this, 136);
            formWindow = new PopupWindow(fromView, w, h);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen to 40% while the popup shows; onDismiss sets alpha back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        formWindow.showAsDropDown(coupon_top, 0, 10);
        // Button listeners are set again on every open, on the same reused view.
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
                // Each menu button acts only while the popup is showing, and closes it before
                // opening the next screen.
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(CouponManageActivity2.this, AddCouponActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            }
        });

        // Opens ReviewActivity with the stored H5 URL and the title "预览".
        LinearLayout layout_appoint_filter = (LinearLayout) view.findViewById(R.id.layout_appoint_filter);
        layout_appoint_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(CouponManageActivity2.this, ReviewActivity.class);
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
                    Intent intent = new Intent(CouponManageActivity2.this, RecentContactsActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens a P2P chat session with the account that SPHelper.getAccPlatform() returns.
        LinearLayout layout_opt3 = (LinearLayout) view.findViewById(R.id.layout_opt3);
        layout_opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    NimUIKit.startP2PSession(CouponManageActivity2.this, SPHelper.getAccPlatform());
                }
            }
        });
    }

    /**********************
     * P层数据
     *************************/

    @Override
    public void onAppointAdd(BaseBean baseBean) {

    }

    /**
     * Like onAppointAdd above, these callbacks do nothing with their results.
     */
    @Override
    public void onAppointCateList(AppointCateBean appointCateBean) {

    }


    @Override
    public void onAppointList(AppointSelectBean appointSelectBean) {

    }

    @Override
    public void onAppointCancel(BaseBean baseBean) {

    }

    @Override
    public void onAppointInfo(AppointDetailBean appointDetailBean) {

    }

    @Override
    public void onAppointStart(BaseBean baseBean) {

    }

    @Override
    public void onAppointFinish(BaseBean baseBean) {

    }

    @Override
    public void onAppointCuList(AppointSelectBean appointSelectBean) {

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
