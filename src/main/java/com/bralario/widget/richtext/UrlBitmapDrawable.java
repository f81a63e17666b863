/*
 * Holds a bitmap that may arrive after the drawable is placed. setBitmap stores it and asks for a
 * redraw through invalidateSelf, and draw scales it to the current bounds.
 */
package com.bralario.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 富文本中网络图片的占位：图片下载完成前不画任何东西，setBitmap 之后按 bounds 画出图片。
 */
public class UrlBitmapDrawable extends Drawable {

    /**
     * Public and also assigned by setBitmap; assigning it directly skips invalidateSelf, so no
     * redraw is requested.
     */
    public Bitmap bitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap is skipped, because drawing a recycled bitmap on a Canvas
        // throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            // A null source rect scales the whole bitmap into the bounds, stretching it if the
            // aspect ratios differ.
            canvas.drawBitmap(bitmap, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
