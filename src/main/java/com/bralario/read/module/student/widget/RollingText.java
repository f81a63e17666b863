/*
 * Cycles through views built by a RollingTextAdapter with the ViewFlipper's timed flipping and the
 * rolling in and out animations set at construction, one child per adapter item. Both setAdapter
 * and setOnItemClickListener rebuild every child through start, so they may be called in either
 * order and the click listener is attached by whichever call comes last. Each child carries its
 * index as a tag, which the click handler passes back as the position.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.study.adapter.RollingTextAdapter;

public class RollingText extends ViewFlipper{

    /**
     * Source of the children. While it is null, or has no items, start returns without touching
     * the current children.
     */
    private RollingTextAdapter mAdapter;

    /**
     * Milliseconds between flips, applied to the flipper once when init runs at construction.
     */
    private int flipIntervalTime = 2000;

    private int durationTime = 500;

    private RollingText.OnItemClickListener listener;

    public RollingText(Context context) {
        this(context, null);
    }


    public RollingText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public void setFlipIntervalTime(int flipIntervalTime) {
        this.flipIntervalTime = flipIntervalTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    /**
     * 设置滚动的数据
     * @param adapter
     */
    public void setAdapter(RollingTextAdapter adapter) {
        mAdapter = adapter;
        start();
    }

    /**
     * 配置VF
     */
    private void init() {

        setFlipInterval(flipIntervalTime);

        setInAnimation(getContext(), R.anim.rolling_text_in);

        setOutAnimation(getContext(), R.anim.rolling_text_out);
        setAutoStart(false);
    }

    /**
     * 开始滚动
     */
    private void start() {
        if(mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        removeAllViews();

        // Auto-start is only read when the view is attached, so an attached view is started or
        // stopped here.
        if(mAdapter.getCount() > 1) {
            setAutoStart(true);
            startFlipping();
        } else {
            setAutoStart(false);
            stopFlipping();
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(getContext(), getCurrentView(),i);
            addView(child);
            if(listener != null) {
                // The click handler reads this tag back, so the listener receives the adapter
                // index. A child built while no listener is set gets neither a tag nor a handler.
                child.setTag(i);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick((Integer) v.getTag());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        start();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
