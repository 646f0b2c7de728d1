package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each with the title shown on its tab.
 */
public class ItemTitlePagerAdapter3 extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    /**
     * Holds the caller's lists, not copies; they must be the same length and in the same order.
     * The context is taken for the screens' calls but not needed here.
     */
    public ItemTitlePagerAdapter3(Context context, FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager holds no fragment for this position yet. Otherwise the held
        // fragment is shown, not this entry.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Counted from fragmentList only, so a shorter titleList throws in getPageTitle.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
