/*
 * A focusable popup, sized to its content, showing the collection rules; its close button or a tap
 * outside dismisses it.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bralario.read.module.student.R;

/**
 * 词云规则弹窗：点“我知道了”或窗外关闭。
 */
public class CollectRulePop extends PopupWindow {

    public CollectRulePop(Context context) {
        super(View.inflate(context, R.layout.layout_collect_rule_pop, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable is what lets a tap outside the
        // content close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.btn_collect_rule_close).setOnClickListener(v -> dismiss());
    }
}
