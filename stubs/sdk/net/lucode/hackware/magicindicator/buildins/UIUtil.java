// Stand-in for MagicIndicator (not served): unit conversion used when styling indicators.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * dp to whole pixels, rounded (20dp is 40px at density 2.0).
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
