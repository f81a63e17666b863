/*
 * A ViewPager page transformer that shrinks pages linearly as they move away from the centre. The
 * centred page is drawn at MAX_SCALE, and any page one full width or more away is drawn at
 * MIN_SCALE.
 */
package com.bralario.read.module.student.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private boolean isFill;

    public ScalePageTransformer(boolean fill){
        this.isFill = fill;
    }

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {

        // Positions beyond one page width are clamped, so the scale never drops below MIN_SCALE.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // tempScale is 1 at the centre and 0 at ±1. For example, position -0.5 gives 0.5, so
        // scaleValue = 0.9 + 0.5 × 0.1 = 0.95.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        // 越靠近中间位置缩放越接近 MAX_SCALE
        float scaleValue = MIN_SCALE + tempScale * slope;
        // Height is always scaled, but width only when true was passed to the constructor.
        if(isFill){
            view.setScaleX(scaleValue);
        }
        view.setScaleY(scaleValue);
    }
}
