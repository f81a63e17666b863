/*
 * Generic RecyclerView holder that is built by inflating a layout for a parent, caches child-view
 * lookups by id and can attach an item click callback. Only the three-argument constructor, which
 * both get factories use, sets the root view and the two caches. A holder made with the
 * one-argument constructor has none of them.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * @Description 公用的VH
 */

public class CommonRecycleViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mConvertView;
    private SparseArray<View> mViews;
    private SparseArray<ViewStub> mViewStubs;

    private ViewStub mViewStub;

    public CommonRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public CommonRecycleViewHolder(Context context, View view, ViewGroup parent) {
        super(view);
        mContext = context;
        mConvertView = view;
        mViews = new SparseArray<>();
        mViewStubs = new SparseArray<>();
    }

    public static CommonRecycleViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // Inflating against the parent without attaching gives the item the parent's layout params
        // and leaves adding the view to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonRecycleViewHolder(context, itemView, parent);
    }

    public static CommonRecycleViewHolder get(Activity activity, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new CommonRecycleViewHolder(activity, itemView, parent);
    }

    public void setItemClick(final KItemClickListener listener) {
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it reflects the holder's current
                // place.
                listener.onItemClick(v, getPosition());
            }
        });
    }

    public void setItemLongClick(final KItemClickListener listener) {
        mConvertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    public interface KItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * The first lookup for an id searches the item view and stores the result; later calls return
     * the stored view without searching again.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The stub is found and inflated only on the first request for its id; later calls return the
     * cached stub without inflating it again.
     */
    public <T extends ViewStub> T getViewStub(int viewId) {
        ViewStub viewStub = mViewStubs.get(viewId);
        if (viewStub == null) {
            viewStub = mConvertView.findViewById(viewId);
            viewStub.inflate();
            mViewStubs.put(viewId, viewStub);
        }
        return (T) viewStub;
    }
}
