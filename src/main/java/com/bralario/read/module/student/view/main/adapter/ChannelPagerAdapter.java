/*
 * Supplies a ViewPager with one fragment per page and its title from a TabItem, pairing the two
 * lists by index. The page count follows the fragment list, and every page is reported as changed
 * so a refresh rebuilds all of them.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.reader.model.entity.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页面的Adapter
 * 用于管理fragment的创建和销毁
 *
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<AbsFenJFragment> mFragments;
    private List<TabItem> mChannels;

    public ChannelPagerAdapter(List<AbsFenJFragment> fragments, FragmentManager fm) {
        this(fragments, null, fm);
    }

    /**
     * 初始化数据
     * @param fragments 碎片Fragment的对象
     * @param channels 频道里面的对象
     * @param fm Fragment的管理者
     */
    public ChannelPagerAdapter(List<AbsFenJFragment> fragments, List<TabItem> channels, FragmentManager fm) {
        super(fm);
        // A null argument is replaced with a new empty list.
        mFragments = fragments == null ? new ArrayList<>() : fragments;
        mChannels = channels == null ? new ArrayList<>() : channels;
    }

    @Override
    public Fragment getItem(int position) {
        // 返回指定元素的fragment
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // 返回fragment的数量
        return mFragments.size();
    }

    /**
     * The title comes from the channel at the same index as the fragment.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // 返回频道的名称
        return mChannels.get(position).getCategoryName();
    }

    /**
     * POSITION_NONE tells the pager that no page keeps its position, so after notifyDataSetChanged
     * each fragment is dropped and requested again from getItem.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // 创建新的viewPage
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
