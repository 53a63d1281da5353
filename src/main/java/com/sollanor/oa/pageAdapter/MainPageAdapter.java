/*
 * Serves a ViewPager one Fragment per list entry, with each page index equal to its list index.
 */
package com.sollanor.oa.pageAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面ViewPager的适配器：每页一个Fragment，页数即列表长度
 */
public class MainPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MainPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so the caller's later changes to it alter the
        // pages.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
