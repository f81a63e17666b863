// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): draws the rows of one view type for
// a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /**
     * Set by the adapter before each convert call.
     */
    public Context mContext;

    /**
     * The view type (from the adapter's getViewType) whose rows this provider draws.
     */
    public abstract int viewType();

    public abstract int layout();

    /**
     * position is the index in the adapter's data list.
     */
    public abstract void convert(V helper, T data, int position);
}
