/*
 * Base adapter for the BaseQuickAdapter list library that fixes the view holder type and adds a
 * helper that turns a color resource id into a color using the adapter's context.
 */
package com.bralario.reader.abs.adpter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRecyclerViewAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    protected int getColor_(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }
}
