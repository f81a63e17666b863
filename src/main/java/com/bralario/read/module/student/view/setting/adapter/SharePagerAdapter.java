/*
 * Pages through a fixed list of prepared views. It adds the view at a position when the pager asks
 * for that page and removes it when the page is destroyed, while the list keeps every view for
 * reuse.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SharePagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<View> mViewList;

    public SharePagerAdapter(Context mContext, ArrayList<View> mViewList) {
        this.mContext = mContext;
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,@NonNull  Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 99% of the pager's width, letting a thin edge of the neighbouring page
        // show.
        return 0.99f;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
