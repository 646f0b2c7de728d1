/*
 * Shows six statistics pages in a pager with a tab strip and lets a filter dialog choose a start
 * and end time. The selected tab index is kept in the static ConfigManager.CALCULATE_SELECT_INDEX,
 * so reopening the screen in the same process returns to the last page. When the filter is
 * confirmed, the times are stored in public fields, the current fragments are removed from the
 * fragment manager, and fresh fragment and title lists get a new adapter, so every page is
 * recreated. initShop and the filter callback fill the shared lists in the same order.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.constant.ConfigManager;
import com.zc.yunchuangya.fragment.DataFragment1;
import com.zc.yunchuangya.fragment.DataFragment2;
import com.zc.yunchuangya.fragment.DataFragment3;
import com.zc.yunchuangya.fragment.DataFragment4;
import com.zc.yunchuangya.fragment.DataFragment5;
import com.zc.yunchuangya.fragment.DataFragment6;
import com.zc.yunchuangya.view.CountFilterDialog;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DataCalculateActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Parallel lists: entry i of fragmentList is shown under tab title i of titleList. The adapter
     * receives these same list objects rather than copies.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Six titles, one per DataFragment1 to DataFragment6 in that order. The count must stay equal
     * to the number of fragments added.
     */
    private String[] titleArray={"概览","服务","会员卡","产品","员工","预约"};

    public TabLayout indicator;
    public NoScrollViewPager vp_content;

    /**
     * Public so code holding this activity can read the chosen range. Both stay null until the
     * first filter confirmation.
     */
    public String startTime;
    public String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_count;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        initShop();
    }

    /**
     * Finds the tab strip and pager, fills both lists, attaches the adapter, links the tabs to the
     * pager and restores the saved page.
     */
    private void initShop() {

        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);

        fragmentList.add(new DataFragment1());
        fragmentList.add(new DataFragment2());
        fragmentList.add(new DataFragment3());
        fragmentList.add(new DataFragment4());
        fragmentList.add(new DataFragment5());
        fragmentList.add(new DataFragment6());

        for(String text:titleArray){
            titleList.add(text);
        }

        ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(DataCalculateActivity.this, getSupportFragmentManager(),fragmentList,titleList);
        vp_content.setAdapter(itemTitlePagerAdapter);
        // Passes the negation of the current flag, so the result depends on the tab strip's state
        // before this call.
        indicator.setTabFillWidth(!indicator.IsTabFillWidth());//设置tab的宽度等于屏幕宽度
        indicator.setTabMode(0);//设置所有tab子项能够显示
        indicator.setupWithViewPager(vp_content);
        indicator.setVisibility(View.VISIBLE);
        vp_content.setVisibility(View.VISIBLE);

        // Restores the page last recorded by onPageSelected below. The listener is attached after
        // this call, so the restore itself does not write the index again.
        vp_content.setCurrentItem(ConfigManager.CALCULATE_SELECT_INDEX);

        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Writes to a static field, so the choice outlives this activity instance and is
                // read by the next one in its setCurrentItem call.
                ConfigManager.CALCULATE_SELECT_INDEX = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }

    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Takes a View so it matches a layout click-handler signature.
     */
    public void filter(View view) {

        CountFilterDialog dialog = new CountFilterDialog(this,R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnFilterConfirmListener(new CountFilterDialog.onFilterConfirmListener() {
            @Override
            public void onFilterConfirm(String startTime, String endTime) {
                DataCalculateActivity.this.startTime = startTime;
                DataCalculateActivity.this.endTime = endTime;
                FragmentManager fm = getSupportFragmentManager();
                // Removes the old fragments and runs the transaction at once, so the removal is
                // finished before the new adapter adds its pages. Without
                // executePendingTransactions, the queued removal could run after the new pages are
                // attached.
                if (fragmentList.size() > 0){
                    FragmentTransaction ft = fm.beginTransaction();
                    for (Fragment f:fragmentList){
                        ft.remove(f);
                    }
                    ft.commit();
                    fm.executePendingTransactions();
                }
                // Both lists are emptied and refilled in the original order, so titles and
                // fragments still line up by index.
                fragmentList.clear();
                titleList.clear();
                fragmentList.add(new DataFragment1());
                fragmentList.add(new DataFragment2());
                fragmentList.add(new DataFragment3());
                fragmentList.add(new DataFragment4());
                fragmentList.add(new DataFragment5());
                fragmentList.add(new DataFragment6());

                for(String text:titleArray){
                    titleList.add(text);
                }

                // A new adapter makes the pager request its pages again, which creates the newly
                // built fragments.
                ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(DataCalculateActivity.this, getSupportFragmentManager(),fragmentList,titleList);
                vp_content.setAdapter(itemTitlePagerAdapter);
                indicator.setTabFillWidth(!indicator.IsTabFillWidth());//设置tab的宽度等于屏幕宽度
                indicator.setTabMode(0);//设置所有tab子项能够显示
                indicator.setupWithViewPager(vp_content);
                indicator.setVisibility(View.VISIBLE);
                vp_content.setVisibility(View.VISIBLE);

            }
        });

        dialog.show();

    }
}
