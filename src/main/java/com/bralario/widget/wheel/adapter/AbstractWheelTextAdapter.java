/*
 * Base adapter for the wheel. Subclasses supply the item count and each row's text. getItem
 * inflates one TextView row per call, or rebinds the convertView it is given, and always sets a
 * text so that a reused row never shows stale text. The wheel registers a DataSetObserver here,
 * and the two notify methods pass content or structural changes on to every registered observer.
 */
package com.bralario.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮文字Adapter：每一行由 item 布局（根节点为 TextView）显示 {@link #getItemText(int)} 的文字
 */
public abstract class AbstractWheelTextAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    // 每一行的布局，根节点必须是 TextView
    protected int mItemResource;

    /**
     * The list is created on the first register. Before that, both notify methods do nothing.
     */
    private List<DataSetObserver> mDataObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.mContext = context;
        this.mItemResource = itemResource;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 第 index 行的文字
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 条目个数
     */
    public abstract int getItemsCount();

    public void setItemResource(int itemResource) {
        this.mItemResource = itemResource;
    }

    /**
     * Returns the row view for index, reusing convertView when given. An index outside the
     * adapter gives an empty row, so the wheel can still size its rows while the adapter is empty.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the root layout params built from
            // its layout_height, without adding the row to the parent.
            convertView = mInflater.inflate(mItemResource, parent, false);
        }
        CharSequence text = null;
        if (index >= 0 && index < getItemsCount()) {
            text = getItemText(index);
        }
        ((TextView) convertView).setText(text == null ? "" : text);
        return convertView;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (mDataObservers == null) {
            mDataObservers = new ArrayList<>();
        }
        mDataObservers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (mDataObservers != null) {
            mDataObservers.remove(observer);
        }
    }

    /**
     * 数据内容变化（条目个数不变），通知滚轮重绘
     */
    public void notifyDataChangedEvent() {
        if (mDataObservers != null) {
            // The loop runs over a copy, so an observer can unregister itself during its callback.
            for (DataSetObserver observer : new ArrayList<>(mDataObservers)) {
                observer.onChanged();
            }
        }
    }

    /**
     * 数据整体失效（条目个数或布局可能变化），通知滚轮重建行视图
     */
    public void notifyDataInvalidatedEvent() {
        if (mDataObservers != null) {
            for (DataSetObserver observer : new ArrayList<>(mDataObservers)) {
                observer.onInvalidated();
            }
        }
    }
}
