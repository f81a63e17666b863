// Stand-in for MagicIndicator (not served): a round dot near the bottom under the selected title
// that moves to the next title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class BezierPagerIndicator extends View implements IPagerIndicator {

    private final float mRadius;
    private int[] mColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<Rect> mPositions;
    private int mPosition;
    private float mOffset;

    public BezierPagerIndicator(Context context) {
        super(context);
        mRadius = UIUtil.dip2px(context, 3.5);
    }

    /**
     * One colour per title, used in turn; the dot blends between two while moving.
     */
    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titlePositions) {
        mPositions = titlePositions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPosition < 0 || mPosition >= mPositions.size()) {
            return;
        }
        Rect current = mPositions.get(mPosition);
        Rect next = mPosition + 1 < mPositions.size() ? mPositions.get(mPosition + 1) : current;
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * mOffset;

        if (mColors != null && mColors.length > 0) {
            int currentColor = mColors[mPosition % mColors.length];
            int nextColor = mColors[(mPosition + 1) % mColors.length];
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(mOffset, currentColor, nextColor));
        }
        // Draws one dot of fixed radius that slides and changes colour. The library's
        // BezierPagerIndicator instead draws two circles of changing size, joined by a
        // Bezier-curved shape that stretches between the titles.
        canvas.drawCircle(centerX, getHeight() - mRadius * 2, mRadius, mPaint);
    }
}
