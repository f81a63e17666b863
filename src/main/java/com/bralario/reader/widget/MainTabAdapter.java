package com.bralario.reader.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部标签对应的页面。
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public MainTabAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * A tab whose route has no compiled fragment (getFragment gave null) shows an empty page.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
