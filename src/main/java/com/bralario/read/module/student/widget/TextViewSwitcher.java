/*
 * Shows text items built by an adapter one at a time, flipping every three seconds with the
 * rolling in and out animations. setAdapter rebuilds all children and restarts flipping. Each
 * child's click handler reads mListener when clicked, so setOnItemClickListener may be called
 * before or after setAdapter.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.study.adapter.RollingTextAdapter;

/**
 * 滚动文字：每次显示适配器的一项，多于一项时每隔三秒向上滚到下一项；点击回调当前项的位置。
 */
public class TextViewSwitcher extends ViewFlipper {

    /**
     * Milliseconds between flips, passed to setFlipInterval.
     */
    private static final int FLIP_INTERVAL = 3000;

    private RollingTextAdapter mAdapter;
    private OnItemClickListener mListener;

    public TextViewSwitcher(Context context) {
        this(context, null);
    }

    public TextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(context, R.anim.rolling_text_in);
        setOutAnimation(context, R.anim.rolling_text_out);
    }

    /**
     * Builds one child per adapter item, replacing the previous ones.
     */
    public void setAdapter(RollingTextAdapter adapter) {
        mAdapter = adapter;
        // Stopping first means a new adapter with zero or one item leaves the switcher still,
        // because startFlipping below is then skipped.
        stopFlipping();
        removeAllViews();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Effectively final copy of the index, so each click lambda reports its own item.
            final int position = i;
            View child = mAdapter.getView(getContext(), null, position);
            // The listener is looked up at click time, so one set later still applies.
            child.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            });
            addView(child);
        }
        // With a single item there is nothing to flip to, and with none the switcher is empty.
        if (count > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
