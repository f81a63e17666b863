/*
 * Serves pages from a fixed fragment list by position, with titles taken from the category names
 * of the optional tab list.
 */
package com.bralario.reader.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bralario.reader.model.entity.TabItem;

import java.util.List;

/**
 * 碎片分页适配器，可带每页的标签标题。
 */
public class CustomPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<? extends TabItem> mTabs;

    public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Without tabs, every page title is null.
        this(fm, fragments, null);
    }

    public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<? extends TabItem> tabs) {
        super(fm);
        mFragments = fragments;
        // The lists are kept as passed in, not copied; tabs need at least as many entries as
        // fragments, or a title lookup goes out of range.
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs == null ? null : mTabs.get(position).getCategoryName();
    }
}
