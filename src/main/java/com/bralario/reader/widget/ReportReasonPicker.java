/*
 * Builds one radio button per reason in a vertical group and maps the checked button back to its
 * 1-based position.
 */
package com.bralario.reader.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralario.reader.R;

import java.util.ArrayList;

/**
 * 举报原因单选：每个原因一行，选中一个；举报类型是所选原因的序号（从 1 开始）。
 */
public class ReportReasonPicker extends RadioGroup {

    public ReportReasonPicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ReportReasonPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 显示这些原因，原先的选项清空
     */
    public void setReportReasonPicker(ArrayList<String> reasons) {
        removeAllViews();
        // 10dp of padding on every side, converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < reasons.size(); i++) {
            RadioButton reason = new RadioButton(getContext());
            // A unique id lets the group track which button is checked, and lets getReportType
            // find that button again by its id.
            reason.setId(generateViewId());
            // Stores the 1-based position as an Integer, so the first reason gets tag 1.
            reason.setTag(i + 1);
            reason.setText(reasons.get(i));
            reason.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            reason.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            reason.setPadding(padding, padding, padding, padding);
            addView(reason, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 所选原因的序号，例如选了第 3 个原因得到 "3"；还没有选时为 null
     */
    public String getReportType() {
        int checkedId = getCheckedRadioButtonId();
        // NO_ID means nothing is checked, for example right after the buttons were built.
        if (checkedId == NO_ID) {
            return null;
        }
        // String.valueOf turns the Integer tag into its decimal text.
        return String.valueOf(findViewById(checkedId).getTag());
    }
}
