/*
 * Adds sentence selection to a TextView. A long press picks the sentence under the last touch-down
 * point, highlights it with a BackgroundColorSpan, and shows two draggable CursorHandle popups and
 * a menu popup placed in window coordinates. select is the one place that moves mStart, mEnd and
 * the highlight, and it repositions the handles each time; showMenu reads the same range.
 * resetSelection clears the span, sets the range back to -1 and dismisses every popup. It runs on
 * a single tap, a double tap, any vertical move of the text view in its window, and after each
 * menu action.
 */
package com.gallabex.youthtoutiao.article.marker;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.youthtoutiao.R;

/**
 * 文字选择：长按文字选中所在的一句，两端各有一个可拖动的游标调整范围，选区上方弹出菜单（标记、复制、朗读）；
 * 单击或滚动取消选择，双击文字回调 onDoubleClick。
 */
public class SelectableTextHelper {

    /**
     * Characters that end a sentence for selectSentenceAt. A newline ends one too, but unlike the
     * punctuation it is never taken into the selection.
     */
    private static final String SENTENCE_ENDS = "。！？；!?;.\n";

    private final TextView mTextView;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    private final int mCursorHandleSize;
    /** 菜单的顶边不高于窗口中的这个位置（标题栏的底边），放不下时改放到选区下方 */
    private final int mMenuTopLimit;
    private OnSelectListener mSelectListener;

    /**
     * Selected range in the TextView text, start inclusive and end exclusive. Both are -1 while
     * nothing is selected.
     */
    private int mStart = -1;
    private int mEnd = -1;
    private BackgroundColorSpan mSelectionSpan;
    private PopupWindow mMenuWindow;
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    /**
     * Coordinates of the last ACTION_DOWN, kept because the long-click callback carries no
     * position.
     */
    private float mTouchX;
    private float mTouchY;

    /**
     * Collects the colors and the handle size in dp. The helper attaches its listeners to the
     * TextView as soon as build runs.
     */
    public static class Builder {
        private final TextView mTextView;
        private int mSelectedColor = 0xFFAFE1F4;
        private int mCursorHandleColor = 0xFF1379D6;
        private int mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setSelectedColor(int selectedColor) {
            mSelectedColor = selectedColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(int cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        /**
         * @param menuTopLimit 菜单顶边在窗口中的最高位置（像素）
         */
        public SelectableTextHelper build(int menuTopLimit) {
            return new SelectableTextHelper(this, menuTopLimit);
        }
    }

    private SelectableTextHelper(Builder builder, int menuTopLimit) {
        mTextView = builder.mTextView;
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        // Converts the dp size to pixels once. The result is the width and height of each handle
        // popup, and also the extra gap used when the menu moves below the selection.
        mCursorHandleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                builder.mCursorHandleSizeInDp, mTextView.getResources().getDisplayMetrics());
        mMenuTopLimit = menuTopLimit;
        init();
    }

    public void setSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    private void init() {
        final GestureDetector detector = new GestureDetector(mTextView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                resetSelection();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetSelection();
                if (mSelectListener != null) {
                    mSelectListener.onDoubleClick();
                }
                return true;
            }
        });
        mTextView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mTouchX = event.getX();
                mTouchY = event.getY();
            }
            detector.onTouchEvent(event);
            // Always returns false so the TextView still receives every event. Its own long-click
            // handling then calls the listener below.
            return false;
        });
        mTextView.setOnLongClickListener(v -> {
            // Uses the saved touch-down point to find the character offset that was pressed.
            selectSentenceAt(getOffset(mTouchX, mTouchY));
            return true;
        });
        // The popups sit at fixed window positions and do not follow the text, so any change of
        // the view's y in the window clears the selection. The first callback only records the
        // position; Integer.MIN_VALUE marks that nothing was recorded yet.
        mTextView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int mLastY = Integer.MIN_VALUE;

            @Override
            public void onScrollChanged() {
                int[] location = new int[2];
                mTextView.getLocationInWindow(location);
                if (mLastY != Integer.MIN_VALUE && mLastY != location[1]) {
                    resetSelection();
                }
                mLastY = location[1];
            }
        });
    }

    /**
     * 选中 offset 所在的一句（到句末标点为止，含标点）
     */
    private void selectSentenceAt(int offset) {
        CharSequence text = mTextView.getText();
        if (text.length() == 0) {
            return;
        }
        // getOffsetForHorizontal can return text.length(), which is past the last character, so
        // the offset is clamped to a real character index.
        offset = Math.min(Math.max(offset, 0), text.length() - 1);
        int start = offset;
        // Walks back to just after the previous sentence end. Example with "Hi. Bye." and offset
        // 5: start moves to 4 and stops because index 3 is '.'. End moves to 7, the final '.',
        // then to 8, selecting " Bye." with its leading space.
        while (start > 0 && SENTENCE_ENDS.indexOf(text.charAt(start - 1)) < 0) {
            start--;
        }
        int end = offset;
        while (end < text.length() && SENTENCE_ENDS.indexOf(text.charAt(end)) < 0) {
            end++;
        }
        // Takes the closing punctuation into the selection but leaves a newline out.
        if (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        // Happens when the offset is itself a newline right after another sentence end. In "\n\n"
        // at offset 1, start and end are both 1; selecting one character keeps the range
        // non-empty.
        if (end <= start) {
            end = Math.min(text.length(), start + 1);
        }
        select(start, end);
        showMenu();
    }

    private void select(int start, int end) {
        CharSequence text = mTextView.getText();
        // Spans need a Spannable, so plain text is set again as SPANNABLE and the new text object
        // is read back.
        if (!(text instanceof Spannable)) {
            mTextView.setText(text, TextView.BufferType.SPANNABLE);
            text = mTextView.getText();
        }
        Spannable spannable = (Spannable) text;
        // Only one highlight span exists at a time, so the old one is removed before the new one
        // is added.
        if (mSelectionSpan != null) {
            spannable.removeSpan(mSelectionSpan);
        }
        mStart = start;
        mEnd = end;
        mSelectionSpan = new BackgroundColorSpan(mSelectedColor);
        spannable.setSpan(mSelectionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The handles move on every call, which keeps them on the range ends while one is being
        // dragged.
        showHandles();
    }

    /**
     * 取消选择，收起菜单和游标
     */
    public void resetSelection() {
        // The Spannable check covers text replaced since the span was added. The span is dropped
        // from state either way.
        if (mSelectionSpan != null && mTextView.getText() instanceof Spannable) {
            ((Spannable) mTextView.getText()).removeSpan(mSelectionSpan);
        }
        mSelectionSpan = null;
        mStart = -1;
        mEnd = -1;
        dismiss(mMenuWindow);
        if (mStartHandle != null) {
            dismiss(mStartHandle.mWindow);
            dismiss(mEndHandle.mWindow);
        }
    }

    private static void dismiss(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Valid only while a range is selected. Callers read it before resetSelection sets the indices
     * to -1.
     */
    private CharSequence getSelectedText() {
        return mTextView.getText().subSequence(mStart, mEnd);
    }

    private void showMenu() {
        // The menu view and its click handlers are created once and reused for every later
        // selection.
        if (mMenuWindow == null) {
            View menu = LayoutInflater.from(mTextView.getContext()).inflate(R.layout.layout_text_select_menu, null);
            mMenuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu.findViewById(R.id.tv_select_mark).setOnClickListener(v -> {
                // The range and text are copied before resetSelection clears them, so the listener
                // still gets the marked positions.
                int start = mStart;
                int end = mEnd;
                CharSequence selected = getSelectedText();
                resetSelection();
                if (mSelectListener != null) {
                    mSelectListener.onTextMarkSelected(start, end, selected);
                }
            });
            menu.findViewById(R.id.tv_select_copy).setOnClickListener(v -> {
                CharSequence selected = getSelectedText();
                ClipboardManager clipboard = (ClipboardManager) mTextView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The selected text serves as both the clip label and its content.
                clipboard.setPrimaryClip(ClipData.newPlainText(selected, selected));
                resetSelection();
                if (mSelectListener != null) {
                    mSelectListener.onTextCopySelected(selected);
                }
            });
            menu.findViewById(R.id.tv_select_read).setOnClickListener(v -> {
                CharSequence selected = getSelectedText();
                resetSelection();
                if (mSelectListener != null) {
                    mSelectListener.onTextMachineReadSelected(selected);
                }
            });
        }
        Layout layout = mTextView.getLayout();
        // Without a layout or a window token the popup cannot be placed or shown, so the menu
        // stays hidden. The next showMenu call, for example after a handle drag, tries again.
        if (layout == null || mTextView.getWindowToken() == null) {
            return;
        }
        View content = mMenuWindow.getContentView();
        // Measuring first gives the menu size, which is needed to keep it inside the root view's
        // width and to place it above the line.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        mTextView.getLocationInWindow(location);
        int x = location[0] + mTextView.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(mStart);
        // Clamps x so the whole menu stays between the left and right edges of the root view.
        x = Math.max(0, Math.min(x, mTextView.getRootView().getWidth() - content.getMeasuredWidth()));
        int y = location[1] + mTextView.getTotalPaddingTop() - mTextView.getScrollY()
                + layout.getLineTop(layout.getLineForOffset(mStart)) - content.getMeasuredHeight();
        // Example: text view top 300, padding 10, no scroll, line top 40 and menu height 120 give
        // y = 230. With mMenuTopLimit 250 the menu moves below the end line, to 300 + 10 + that
        // line's bottom + the handle size, so it does not cover the handles.
        if (y < mMenuTopLimit) {
            y = location[1] + mTextView.getTotalPaddingTop() - mTextView.getScrollY()
                    + layout.getLineBottom(layout.getLineForOffset(mEnd)) + mCursorHandleSize;
        }
        if (mMenuWindow.isShowing()) {
            mMenuWindow.update(x, y, -1, -1);
        } else {
            mMenuWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
        }
    }

    private void showHandles() {
        if (mStartHandle == null) {
            mStartHandle = new CursorHandle(true);
            mEndHandle = new CursorHandle(false);
        }
        mStartHandle.show();
        mEndHandle.show();
    }

    /** TextView 内坐标处的文字位置 */
    private int getOffset(float x, float y) {
        // With no layout, no position can be computed, and 0 (the start of the text) is returned.
        Layout layout = mTextView.getLayout();
        if (layout == null) {
            return 0;
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll.
        int line = layout.getLineForVertical((int) y - mTextView.getTotalPaddingTop() + mTextView.getScrollY());
        return layout.getOffsetForHorizontal(line, x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX());
    }

    /**
     * 选区一端的游标：一个圆点挂在该端文字的下方，拖动它改变选区。
     */
    private class CursorHandle extends View {
        /**
         * True for the handle at mStart, which sits left of its character. False for the handle at
         * mEnd, which sits to the right of it.
         */
        private final boolean mIsStart;
        private final PopupWindow mWindow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CursorHandle(boolean isStart) {
            super(mTextView.getContext());
            mIsStart = isStart;
            mPaint.setColor(mCursorHandleColor);
            mWindow = new PopupWindow(this, mCursorHandleSize, mCursorHandleSize);
            // Clipping is off so a handle can be shown partly outside the window, for example at
            // the left edge.
            mWindow.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int r = mCursorHandleSize / 2;
            canvas.drawCircle(r, r, r, mPaint);
            // Fills one top quarter of the circle's square: top right for the start handle and top
            // left for the end handle. This gives a corner that points up at the selection end the
            // handle belongs to.
            canvas.drawRect(mIsStart ? r : 0, 0, mIsStart ? mCursorHandleSize : r, r, mPaint);
        }

        void show() {
            Layout layout = mTextView.getLayout();
            if (layout == null || mTextView.getWindowToken() == null) {
                return;
            }
            int offset = mIsStart ? mStart : mEnd;
            int[] location = new int[2];
            mTextView.getLocationInWindow(location);
            // The start handle is shifted left by its full width so its square corner meets the
            // character position. The end handle begins right at that position.
            int x = location[0] + mTextView.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(offset)
                    - (mIsStart ? mCursorHandleSize : 0);
            // y is the bottom of the line holding the offset, so the handle hangs below the text.
            int y = location[1] + mTextView.getTotalPaddingTop() - mTextView.getScrollY()
                    + layout.getLineBottom(layout.getLineForOffset(offset));
            if (mWindow.isShowing()) {
                mWindow.update(x, y, -1, -1);
            } else {
                mWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hides the menu while dragging. ACTION_UP or ACTION_CANCEL shows it again at
                    // the new range.
                    dismiss(mMenuWindow);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int[] location = new int[2];
                    mTextView.getLocationOnScreen(location);
                    // Converts the raw screen point to text view coordinates and moves it up by
                    // the handle size, since the finger rests on the handle below the text line.
                    int offset = getOffset(event.getRawX() - location[0], event.getRawY() - location[1] - mCursorHandleSize);
                    if (mIsStart) {
                        // Keeps at least one character selected: the start can go no further than
                        // mEnd - 1, and the end no lower than mStart + 1.
                        select(Math.min(offset, mEnd - 1), mEnd);
                    } else {
                        select(mStart, Math.max(offset, mStart + 1));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    showMenu();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
