/*
 * Converts dp to pixels using the display density and rounds to nearest: 10dp at density 2.75
 * gives 27.5, then 28.
 */
package com.bralario.reader.util;

import android.content.Context;

/**
 * 尺寸换算。
 */
public class SystemUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
