/*
 * Flips a card between its first two children, the front and the back, by rotating the whole
 * layout around its vertical axis. isBackShown decides which child is visible. The flip turns the
 * layout to 90 degrees over 150 ms, swaps the faces, then turns it back from -90 to 0 over another
 * 150 ms.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 打卡页的推荐卡片：前两个子视图是卡片的正反两面，flipCard 绕竖轴翻到另一面。
 */
public class DayRecommendLayout extends FrameLayout {

    private static final long HALF_FLIP_TIME = 150;

    private boolean isBackShown;

    public DayRecommendLayout(Context context) {
        super(context);
    }

    public DayRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The front face is shown once the children are inflated; with fewer than two children,
        // showFace leaves visibility alone.
        showFace();
    }

    /**
     * Turns the card edge-on, shows the other face, then turns it back.
     */
    public void flipCard() {
        // Any flip still running is cancelled first, so two flips do not animate rotationY at the
        // same time.
        animate().cancel();
        animate().rotationY(90f).setDuration(HALF_FLIP_TIME).withEndAction(() -> {
            isBackShown = !isBackShown;
            showFace();
            // The faces are swapped while the card is edge-on at 90 degrees, then the card jumps
            // to -90, so the second half turns in from the opposite side and does not show the new
            // face mirrored.
            setRotationY(-90f);
            animate().rotationY(0f).setDuration(HALF_FLIP_TIME).start();
        }).start();
    }

    private void showFace() {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(isBackShown ? View.GONE : View.VISIBLE);
        getChildAt(1).setVisibility(isBackShown ? View.VISIBLE : View.GONE);
    }
}
