/*
 * Builds a tabbed screen of services, with a leading "全部" tab followed by one tab per service
 * category, and offers a popup menu of related screens. initView requests the category list.
 * onServiceCateList removes any fragments from the previous load before building new
 * ServiceManageFragment pages and attaching them to the pager and TabLayout. The public static
 * ISUPDATE flag decides whether onResume reloads, and a successful load clears it. The popup is
 * created once and reused; it dims the activity window while open and restores it on dismiss.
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

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceCateBean.ServiceCateData;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.fragment.ServiceManageFragment;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：服务管理Activity
 */

public class ServiceManageActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel>
        implements ServiceOptContract.View, View.OnClickListener {

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    public TabLayout indicator;
    public NoScrollViewPager vp_content;
    /**
     * Created lazily on the first service_pop and reused afterwards; fromView is the layout it
     * shows.
     */
    private PopupWindow formWindow;
    private View fromView;
    private RelativeLayout rl_service_top;
    /**
     * Static and public, so one value is shared by every instance and can be set from outside this
     * class. onResume reloads the tabs only while it is true, and a "200" in onServiceCateList
     * resets it to false.
     */
    public static boolean ISUPDATE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        rl_service_top = (RelativeLayout) findViewById(R.id.rl_service_top);
        // The first load happens here unconditionally; later loads in onResume depend on ISUPDATE.
        mPresenter.service_cate_list(SPHelper.getAppId());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while ISUPDATE is false, so an ordinary return to this screen keeps the existing
        // tabs and fragments.
        if (ISUPDATE) {
            mPresenter.service_cate_list(SPHelper.getAppId());
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    public void add_service(View view) {
        Intent intent = new Intent(ServiceManageActivity.this, AddServiceActivity.class);
        // flag "1" is the same extra that the popup's add-service entry sends.
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    /**
     * 服务操作
     *
     * @param view
     */
    public void service_opt(View view) {
        // The popup is anchored below rl_service_top, not below the tapped view.
        service_pop(rl_service_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_group:
                break;
        }
    }

    /**
     * 表单pop
     */
    private void service_pop(View view) {
        // Only the first call inflates and sizes the popup, at 130 by 170 dp turned into pixels by
        // DensityUtil.dip2px. Later calls reuse formWindow and fromView.
        if (formWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = mLayoutInflater.inflate(R.layout.popup_form_service, null);
            int width = DensityUtil.dip2px(this, 130);
            int height = DensityUtil.dip2px(this, 170);
            formWindow = new PopupWindow(fromView, width, height);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha 0.4 makes the whole activity window translucent while the popup shows; the dismiss
        // listener sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //设置pop聚焦
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);//点击外部让其消失
        // Outside touches dismiss a PopupWindow only when it has a background, hence the empty
        // BitmapDrawable alongside setOutsideTouchable.
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // The 10 offset is raw pixels, unlike the dp-based size above.
        formWindow.showAsDropDown(view, 0, 10);//y向下偏移10
        // Runs on every show, reattaching the same listeners to the reused fromView.
        setButtonListeners(fromView);
        //设置pop关闭监听，用于改变背景透明度
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity. This runs for any dismiss, including the ones the menu
                // entries trigger before starting an activity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = (float) 1;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 根据传入的view设置监听
     *
     * @param view
     */
    private void setButtonListeners(View view) {
        LinearLayout layout_add_service = (LinearLayout) view.findViewById(R.id.layout_add_service);
        layout_add_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry first checks that the popup is showing and dismisses it, which also
                // restores the window alpha, then opens its screen. A tap while the popup is
                // hidden does nothing.
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(ServiceManageActivity.this, AddServiceActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            }
        });
        LinearLayout layout_classify = (LinearLayout) view.findViewById(R.id.layout_classify);
        layout_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(ServiceManageActivity.this, ServiceClassifyActivity.class);
                    startActivity(intent);
                }
            }
        });
        LinearLayout layout_opt1 = (LinearLayout) view.findViewById(R.id.layout_opt1);
        layout_opt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                    Intent intent = new Intent(ServiceManageActivity.this, ReviewActivity.class);
                    // The preview screen gets the URL stored by SPHelper.getH5url and the fixed
                    // title "预览".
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
                    Intent intent = new Intent(ServiceManageActivity.this, RecentContactsActivity.class);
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
                    // Opens a one-to-one NIM chat with the account returned by
                    // SPHelper.getAccPlatform.
                    NimUIKit.startP2PSession(ServiceManageActivity.this, SPHelper.getAccPlatform());
                }
            }
        });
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

    @Override
    public void onServiceCateAdd(BaseBean bean) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {
        if (bean.getCode().equals("200")) {
            // Cleared only on a "200" response, so a failed load leaves ISUPDATE set and the next
            // onResume tries again.
            ISUPDATE = false;
            FragmentManager fm = getSupportFragmentManager();
            // Old fragments are removed and the transaction executed at once, so the
            // FragmentManager no longer holds them when the new adapter is set on the same pager.
            if (fragmentList.size() > 0) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fragmentList) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            List<ServiceCateData> dataList = bean.getData();
            titleList.clear();
            fragmentList.clear();
            //全部的
            ServiceCateData all_data = new ServiceCateData();
            // An empty category id marks the "全部" tab, which sits at index 0. For example, three
            // categories from the server give four tabs, with category i at tab i + 1.
            all_data.setServiceCateId("");//all
            ServiceManageFragment all_fragment = ServiceManageFragment.newInstance(all_data);
            fragmentList.add(all_fragment);
            titleList.add("全部");
            for (int i = 0; i < dataList.size(); i++) {
                ServiceCateData data = dataList.get(i);
                ServiceManageFragment fragment = ServiceManageFragment.newInstance(data);
                fragmentList.add(fragment);
                // Tab titles come from each category's name, in server order.
                titleList.add(data.getName());
            }
            // A new adapter is built on every load rather than updating the old one.
            ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(this, getSupportFragmentManager(), fragmentList, titleList);
            vp_content.setAdapter(itemTitlePagerAdapter);

            // Inverts the indicator's current fill-width setting each time this runs.
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            //利用vp初始化
            indicator.setupWithViewPager(vp_content);
            //指定配置
            indicator.setVisibility(View.VISIBLE);
            // The indicator and pager are made visible only after a successful load.
            vp_content.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {

    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {

    }

    @Override
    public void onServiceAdd(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceCateDel(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onServiceInfo(ServiceDetailBean bean) {

    }

    @Override
    public void onServiceDel(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSort(BaseBean bean) {

    }
}
