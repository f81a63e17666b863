/*
 * Selects the child dot at the given index and clears all the others.
 */
package com.bralario.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 引导页指示器：布局里的每个子视图是一个圆点，选中的页对应的圆点处于选中状态。
 */
public class PreviewIndicator extends LinearLayout {

    public PreviewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the children leaves every dot cleared.
            getChildAt(i).setSelected(i == position);
        }
    }
}
