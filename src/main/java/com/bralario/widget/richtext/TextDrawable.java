/*
 * Draws a text label as a drawable: a rounded outline inset by half its stroke inside the bounds,
 * with the text centred both ways within it. Text and border share one colour, and alpha and
 * colour filter are applied to both paints. The intrinsic height comes from the constructor, but
 * no intrinsic width is given, so the caller must set the bounds' width.
 */
package com.bralario.widget.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 富文本中的文字标签：在 bounds 内画一个圆角描边框，文字居中。
 */
public class TextDrawable extends Drawable {

    private final String mText;
    private final int mHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * @param text     标签文字
     * @param height   标签高度（px）
     * @param textSize 文字大小（sp）
     */
    public TextDrawable(Context context, String text, int height, int textSize) {
        mText = text;
        mHeight = height;
        mTextPaint.setColor(Color.parseColor("#01AAA0"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Converts the sp size to pixels with the display metrics, so the text scales with the
        // user's font-size setting.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#01AAA0"));
        // A border width of 1 dp, expressed in pixels.
        mBorderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the outline fully inside the bounds instead of
        // half-clipped at the edges.
        mRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        // The corner radius is a quarter of the box height, so a 40 px box gets 10 px corners.
        float radius = mRect.height() / 4;
        canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average from the centre
        // puts the glyphs' vertical middle at the box centre; ascent -30 and descent 10 give a
        // baseline of centreY + 10.
        float baseline = mRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mText, mRect.centerX(), baseline, mTextPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
        mBorderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because everything outside the thin outline and the text is left
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
