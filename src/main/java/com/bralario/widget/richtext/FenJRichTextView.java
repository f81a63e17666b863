/*
 * A TextView that renders HTML with images fetched through a URLImageGetter, then layers
 * marker-pen backgrounds, click targets for marks and images, and movable color, underline and
 * clickable highlights on top. The setRichContent overloads parse HTML into
 * mSpannableStringBuilder, decorate that builder and then pass the parsed Spanned to
 * super.setText. The highlight methods instead work on mSpannable, a Spannable copy of whatever
 * text is currently shown, which is recreated whenever the shown text is replaced. Clicks reach
 * the registered OnRichContentClickListener with the full list built at parse time and the index
 * of the clicked item.
 */
package com.bralario.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import com.bralario.widget.ArticleDetailMarkerPen;

import java.util.ArrayList;
import java.util.List;

public class FenJRichTextView extends AppCompatTextView {

    /**
     * The getter keeps this view so a downloaded image can refresh the text; onDestroy releases
     * its bitmaps and sets this field to null.
     */
    private URLImageGetter mURLImageGetter = new URLImageGetter(this);
    /**
     * Spannable for the currently shown text, used only by the highlight methods; it is compared
     * by identity with getText() to detect that the text was replaced.
     */
    private Spannable mSpannable;
    /**
     * Single shared span from updateUnlineColor, so each call moves it rather than adding another.
     */
    private ClickableSpan clickableSpan;
    private ForegroundColorSpan mFCSpan;
    private ColorUnderlineSpan mUnderlineSpan;
    private OnRichContentClickListener mRichContentClickListener;
    private FenJRichTextViewHelper mFenJRichTextViewHelper;
    /**
     * Builder from the latest setRichContent; backgrounds and click spans go onto it, and
     * clearAllMarkerPen and removeClickableSpan read it, so those need a prior setRichContent.
     */
    private SpannableStringBuilder mSpannableStringBuilder;

    /**
     * Each callback gets the whole list built during setRichContent and the clicked item's index
     * in that list.
     */
    public interface OnRichContentClickListener {

        void onTextClick(List<String> richUrls, int clickIndex);

        void onImageClick(List<String> richUrls, int clickIndex);

        void onTextClickMark(List<ArticleDetailMarkerPen> richUrls, int clickIndex);
    }

    public FenJRichTextView(Context context) {
        this(context, null);
    }

    public FenJRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenJRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFenJRichTextViewHelper = new FenJRichTextViewHelper();
    }

    /**
     * Removes every span of every type, not only marker backgrounds; the spans are collected
     * before clearSpans because afterwards getSpans finds nothing. Does nothing before the first
     * setRichContent.
     */
    public void clearAllMarkerPen() {
        if (mSpannableStringBuilder != null) {
            removeSpansFromShownText(mSpannableStringBuilder.getSpans(0, mSpannableStringBuilder.length(), Object.class));
            mSpannableStringBuilder.clearSpans();
        }
    }

    /**
     * The shown text may be a separate Spannable copy holding the same span objects, so they are
     * removed there by identity; when the builder itself is shown the caller's clearSpans or
     * removeSpan already covers it.
     */
    private void removeSpansFromShownText(Object[] spans) {
        CharSequence shown = getText();
        if (shown instanceof Spannable && shown != mSpannableStringBuilder) {
            for (Object span : spans) {
                ((Spannable) shown).removeSpan(span);
            }
        }
    }

    /**
     * Steps run in order: parse, mark backgrounds, mark click spans, image click spans, then
     * LinkMovementMethod so ClickableSpans get touches, then the text. markList must not be null,
     * since both mark loops iterate it directly.
     */
    public void setRichContent(String htmlText, List<ArticleDetailMarkerPen> markList) {
        // Each img tag makes the getter's getDrawable run during this call.
        Spanned fromHtml = Html.fromHtml(htmlText, mURLImageGetter, null);

        // The parsed object is kept when it already is a builder; otherwise its text and spans are
        // copied into a new one.
        if (fromHtml instanceof SpannableStringBuilder) {
            mSpannableStringBuilder = (SpannableStringBuilder) fromHtml;
        } else {
            mSpannableStringBuilder = new SpannableStringBuilder(fromHtml);
        }

        handlerMarkPenBg(markList);
        setTextClickable(markList);
        setImageClickable();

        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(fromHtml);

    }


    /**
     * A mark with no color gets the default marker color; Color.parseColor throws
     * IllegalArgumentException on an unrecognised string, stopping the loop.
     */
    private void handlerMarkPenBg(List<ArticleDetailMarkerPen> markList) {
        for (ArticleDetailMarkerPen articleDetailMarkerPen : markList) {
            int BackgroundColor;

            if (TextUtils.isEmpty(articleDetailMarkerPen.getMarkColor())) {
                BackgroundColor = Color.parseColor("#fbfab7");
            } else {
                BackgroundColor = Color.parseColor(articleDetailMarkerPen.getMarkColor());
            }

            int startPosition = articleDetailMarkerPen.getMarkStartPosition();
            int endPosition = articleDetailMarkerPen.getMarkEndPosition();
            int length = mSpannableStringBuilder.length();

            // Only the end is range-checked: with length 100, a mark 10–50 is applied and one
            // 10–120 is skipped.
            if (endPosition > 0 && length >= endPosition) {
                addContentBgColor(BackgroundColor, startPosition, endPosition);
            }

        }
    }


    /**
     * The end is clamped to the builder length but the start is not, so it must lie between 0 and
     * the clamped end or setSpan throws. Example: length 80, range 5–120 becomes 5–80.
     */
    public void addContentBgColor(int BackgroundColor, int startPosition, int endPosition) {
        int length = mSpannableStringBuilder.length();

        int end = endPosition > length ? length : endPosition;
        int start = startPosition;
        mSpannableStringBuilder.setSpan(new BackgroundColorSpan(BackgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * The first call replaces the text with a Spannable copy and caches it, and later calls reuse
     * that copy while it is still the text shown. One ForegroundColorSpan is shared, so setting it
     * again moves it rather than adding a second range. Its color stays the one from creation until
     * removeContentColor clears it.
     */
    public void addContentColor(int color, int startPosition, int endPosition) {

        if (mSpannable == null || mSpannable != getText()) {
            setText(getText(), BufferType.SPANNABLE);
            CharSequence cs = getText();
            if (cs instanceof Spannable) {
                mSpannable = (Spannable) cs;
            }
        }

        if (mFCSpan == null) {
            mFCSpan = new ForegroundColorSpan(color);
        }

        // The end is clamped to the shown text length: with 30 characters, 10–50 becomes 10–30.
        // The start is not checked.
        if (endPosition < getText().toString().length())
            mSpannable.setSpan(mFCSpan, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        else
            mSpannable.setSpan(mFCSpan, startPosition, getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Works like addContentColor: the shown text is copied once into mSpannable and one
     * ColorUnderlineSpan is moved on each call.
     */
    public void addContentUnderline(int color, int startPosition, int endPosition) {
        if (mSpannable == null || mSpannable != getText()) {
            setText(getText(), BufferType.SPANNABLE);
            CharSequence cs = getText();
            if (cs instanceof Spannable) {
                mSpannable = (Spannable) cs;
            }
        }
        if (mUnderlineSpan == null) {
            mUnderlineSpan = new ColorUnderlineSpan(color);
        }

        int length = getText().toString().length();

        // With 30 characters: 10–20 stays, 10–40 becomes 10–30, and 35–40 applies nothing because
        // the start is past the end of the text.
        if (endPosition < length)
            mSpannable.setSpan(mUnderlineSpan, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        else if (length > startPosition) {
            mSpannable.setSpan(mUnderlineSpan, startPosition, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Nulling the field makes the next addContentColor create a fresh span with its new color;
     * removeContentUnLine and removeContentClickableSpan do the same for their spans.
     */
    public void removeContentColor() {
        if (mSpannable != null && mFCSpan != null) {
            mSpannable.removeSpan(mFCSpan);
            mFCSpan = null;
        }
    }

    public void removeContentUnLine() {
        if (mSpannable != null && mUnderlineSpan != null) {
            mSpannable.removeSpan(mUnderlineSpan);
            mUnderlineSpan = null;
        }
    }


    public void removeContentClickableSpan() {
        if (mSpannable != null && clickableSpan != null) {
            mSpannable.removeSpan(clickableSpan);
            clickableSpan = null;
        }
    }

    /**
     * Empty or null HTML leaves the current text unchanged. The whole content gets one background,
     * and only image spans become clickable.
     */
    public void setRichContent(String htmlText, int richColor) {
        if (TextUtils.isEmpty(htmlText)) {
            return;
        }

        Spanned fromHtml = Html.fromHtml(htmlText, mURLImageGetter, null);

        if (fromHtml instanceof SpannableStringBuilder) {
            mSpannableStringBuilder = (SpannableStringBuilder) fromHtml;
        } else {
            mSpannableStringBuilder = new SpannableStringBuilder(fromHtml);
        }

        addContentBgColor(richColor, 0, mSpannableStringBuilder.length());
        setImageClickable();
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(fromHtml);
    }

    /**
     * Only parses and shows; no click spans or movement method are set here.
     */
    public void setRichContent(String htmlText) {
        if (TextUtils.isEmpty(htmlText)) {
            return;
        }

        Spanned fromHtml = Html.fromHtml(htmlText, mURLImageGetter, null);

        if (fromHtml instanceof SpannableStringBuilder) {
            mSpannableStringBuilder = (SpannableStringBuilder) fromHtml;
        } else {
            mSpannableStringBuilder = new SpannableStringBuilder(fromHtml);
        }

        super.setText(fromHtml);
    }

    /**
     * set Html Spanned image can click
     */
    private void setImageClickable() {
        // Each image gets a ClickableSpan over its exact range; all of them share imageUrls, and
        // position is the image's index in that list.
        ImageSpan[] imageSpans = mSpannableStringBuilder.getSpans(0,
                mSpannableStringBuilder.length(), ImageSpan.class);

        final List<String> imageUrls = new ArrayList<>();
        for (int i = 0, len = imageSpans.length; i < len; i++) {

            ImageSpan imageSpan = imageSpans[i];
            final String imageSrc = imageSpan.getSource();

            int start = mSpannableStringBuilder.getSpanStart(imageSpan);

            int end = mSpannableStringBuilder.getSpanEnd(imageSpan);

            imageUrls.add(imageSrc);

            final int position = i;
            ClickableSpan imageClickSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (mRichContentClickListener != null) {
                        mRichContentClickListener.onImageClick(imageUrls, position);
                    }
                }

            };

            mSpannableStringBuilder.setSpan(imageClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * markList1 receives every mark, including those skipped at the range check, so click indices
     * match positions in markList.
     */
    public void setTextClickable(List<ArticleDetailMarkerPen> markList) {
        final List<ArticleDetailMarkerPen> markList1 = new ArrayList<>();

        for (int i = 0, len = markList.size(); i < len; i++) {

            ArticleDetailMarkerPen articleDetailMarkerPen = markList.get(i);
            int start = articleDetailMarkerPen.getMarkStartPosition();
            int end = articleDetailMarkerPen.getMarkEndPosition();

            markList1.add(articleDetailMarkerPen);

            final int position = i;
            ClickableSpan markClickSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (mRichContentClickListener != null) {
                        mRichContentClickListener.onTextClickMark(markList1, position);
                    }
                }

                // Not calling super means the link color and underline of ClickableSpan are not
                // applied, leaving the marker background as the only styling.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // Same bounds rule as handlerMarkPenBg: only the end is checked against the builder
            // length.
            if (end > 0 && mSpannableStringBuilder.length() >= end) {
                mSpannableStringBuilder.setSpan(markClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    private class ColorUnderlineSpan extends UnderlineSpan {
        private int underlineColor;

        public ColorUnderlineSpan(int underlineColor) {
            super();
            this.underlineColor = underlineColor;
        }

        /**
         * Drawing defers to UnderlineSpan, which turns on underlining of the paint.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

        }
    }

    /**
     * The span is created once, so its color comes from the first call until
     * removeContentClickableSpan; onClick does nothing, so the span only restyles the range.
     * Positions are not clamped and must fit the shown text.
     */
    public void updateUnlineColor(final int color, int startPosition, int endPosition) {
        if (clickableSpan == null) {
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // color is a color resource id, resolved on every draw through getColor_.
                    ds.setColor(getColor_(color));
                    ds.setUnderlineText(true);
                }
            };
        }

        if (mSpannable == null || mSpannable != getText()) {
            setText(getText(), BufferType.SPANNABLE);
            CharSequence cs = getText();
            if (cs instanceof Spannable) {
                mSpannable = (Spannable) cs;
            }
        }

        mSpannable.setSpan(clickableSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Looks up ClickableSpans overlapping the range in the builder only, including image and mark
     * click spans, then removes them from the builder and from any separate shown copy. Spans
     * present only in mSpannable, such as the one from updateUnlineColor, are not found here.
     */
    public void removeClickableSpan(int startPosition, int endPosition) {
        ClickableSpan[] clickableSpans = mSpannableStringBuilder.getSpans(startPosition, endPosition, ClickableSpan.class);
        if (clickableSpans == null || clickableSpans.length == 0)
            return;
        for (ClickableSpan span : clickableSpans) {
            mSpannableStringBuilder.removeSpan(span);
        }
        removeSpansFromShownText(clickableSpans);
    }

    /**
     * Releases the loaded images and clears the text.
     */
    public void onDestroy() {
        // The null check lets onDestroy run more than once.
        if (mURLImageGetter != null) {
            mURLImageGetter.clear();
            mURLImageGetter = null;
        }
        setText(null);
    }

    public void setRichContentClickListener(OnRichContentClickListener richContentClickListener) {
        mRichContentClickListener = richContentClickListener;
    }


    /**
     * Both return HTML snippets built by the helper, for composing input to setRichContent.
     */
    public String getImgLabel(String src) {
        return mFenJRichTextViewHelper.getImgLabel(src);
    }

    public String getTextMarker(String color, String text) {
        return mFenJRichTextViewHelper.getTextMarker(color, text);
    }

    /**
     * colorId must be a color resource id; ContextCompat.getColor throws
     * Resources.NotFoundException otherwise.
     */
    public int getColor_(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    /**
     * The four placeholder characters are covered by the image span, so the bitmap is drawn in
     * their place and text follows it. width and height are in dp and converted to pixels before
     * scaling. The text is replaced, so the next highlight call makes a new Spannable copy.
     */
    public void setIconText(String text, int icon, int width, int height) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), icon);
        b = zoomImg(b, dip2px(getContext(), width), dip2px(getContext(), height));
        ImageSpan span = new ImageSpan(getContext(), b, ImageSpan.ALIGN_BASELINE);
        String text1 = "icon";
        SpannableString spannableString = new SpannableString(text1);
        spannableString.setSpan(span, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        append(text);
    }

    public Html.ImageGetter getImageGetterInstance(final CharSequence sequence) {

        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // source must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                Integer integer = Integer.parseInt(source);

                int height = dip2px(getContext(), 19);

                int width = dip2px(getContext(), 42);

                // Every image becomes a 42×19 dp TextDrawable showing the source string.
                TextDrawable textDrawable = new TextDrawable(getContext(), source, height, 10);

                textDrawable.setBounds(0, 0, width, height);
                return textDrawable;

            }
        };
    }

    public void clear() {

    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 42 dp at density 2.75 gives 115.5
     * + 0.5, so 116.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width and height scale independently, so the aspect ratio can change: 100×50 to 200×200
     * scales by 2 and 4. Filtering is on for smoother scaling.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
