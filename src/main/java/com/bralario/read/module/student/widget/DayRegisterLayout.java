/*
 * Custom frame layout that inflates one of two day-register layouts and adds it as a child,
 * choosing the layout from the isDayRegisterPop styled attribute. Tapping the lantern image
 * toggles a lit/gray flag, swaps the lantern drawable to match, and flips the recommend card. The
 * days label is filled with a fixed count enlarged through HTML.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bralario.read.module.student.R;
import com.bralario.reader.event.HandlerManager;

public class DayRegisterLayout extends FrameLayout {

    private Context mContext;

    /**
     * Lantern state shared by every tap. It starts false, so the first tap lights the lantern and
     * the next turns it gray again.
     */
    private boolean isLightLantern;

    public DayRegisterLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        // mContext must be assigned before this call, because initDayRegisterLayout inflates
        // through the field rather than its parameter.
        initDayRegisterLayout(context, null);
    }

    public DayRegisterLayout(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initDayRegisterLayout(context, attrs);
    }

    public DayRegisterLayout(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initDayRegisterLayout(context, attrs);
    }

    private void initDayRegisterLayout(Context context, AttributeSet attrs) {
        // With attrs null, as from the one-argument constructor, no XML value exists. The flag
        // then falls back to false, and the array is recycled as soon as the flag is read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DayRigisterView);
        boolean isDayRegisterPop = ta.getBoolean(R.styleable.DayRigisterView_isDayRegisterPop, false);
        ta.recycle();
        View view;
        // A true flag selects layout_day_register, and false (the default) selects
        // layout_day_pop_register.
        if (isDayRegisterPop) {
            view = View.inflate(mContext, R.layout.layout_day_register, null);
        } else {
            view = View.inflate(mContext, R.layout.layout_day_pop_register, null);
        }
        final AppCompatImageView mRegisterLantern = view.findViewById(R.id.iv_register_lantern);
        final AppCompatTextView tvRegisterDays = view.findViewById(R.id.tv_register_days);
        final DayRecommendLayout mRecommendLayout = view.findViewById(R.id.drl_recommend_layout);

        // The toggle is posted as a Runnable to the shared handler, so it runs later on that
        // handler's looper rather than inside the click callback. The drawable swap and the card
        // flip happen together in that one runnable.
        mRegisterLantern.setOnClickListener(v -> HandlerManager.getHandlerInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isLightLantern) {
                    isLightLantern = false;
                    mRegisterLantern.setBackgroundResource(R.drawable.ic_gray_lantern);
                } else {
                    isLightLantern = true;
                    mRegisterLantern.setBackgroundResource(R.drawable.ic_lantern_light);
                }
                mRecommendLayout.flipCard();
            }
        }));
        // The day count is the constant 10 wrapped in big so it renders larger than the
        // surrounding text.
        tvRegisterDays.setText(Html.fromHtml("第" + "<font'>" + "<big>" + "10" + "</big>" + "</font>" + "天"));
        addView(view);
    }
}
