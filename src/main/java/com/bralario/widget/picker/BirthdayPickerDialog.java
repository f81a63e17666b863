/*
 * Dialog anchored at the bottom of the screen, full screen width, wrapping a BirthdayPickerView
 * from its layout. The done button reports the picker's current year, month and day to the
 * listener, then dismisses. The cancel button only dismisses.
 */
package com.bralario.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bralario.widget.R;

/**
 * 底部弹出的生日选择框（BirthdayPickerView）：确定时回传选中的年、月、日，取消只关闭。
 */
public class BirthdayPickerDialog extends Dialog {

    private BirthdayPickerView.OnDatePickedListener mDatePickedListener;
    private BirthdayPickerView mBirthdayPickerView;

    public BirthdayPickerDialog(Activity activity) {
        super(activity);
        if (getWindow() != null) {
            // A window feature must be requested before content is set, so this comes before
            // setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        View customView = getLayoutInflater().inflate(R.layout.dialog_birthday_picker, null);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Sizes the content to the screen width in pixels, so the bottom sheet spans edge to edge.
        super.setContentView(customView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        mBirthdayPickerView = findViewById(R.id.picker_birthday_view);
        findViewById(R.id.done).setOnClickListener(v -> {
            if (mDatePickedListener != null) {
                // Reads the picker at tap time, so the values reflect the last wheel position.
                // With no listener set, done only dismisses.
                mDatePickedListener.onPicked(mBirthdayPickerView.getPickedYear(),
                        mBirthdayPickerView.getPickedMonth(), mBirthdayPickerView.getPickedDay());
            }
            dismiss();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    public void setDatePickedListener(BirthdayPickerView.OnDatePickedListener listener) {
        mDatePickedListener = listener;
    }

    /**
     * @param date   默认日期，如 2000.1.1
     * @param format 日期格式，如 yyyy.MM.dd
     */
    public void setDefaultDate(String date, String format) {
        // Passes the date string and pattern straight to the picker view.
        mBirthdayPickerView.setDefaultDate(date, format);
    }
}
