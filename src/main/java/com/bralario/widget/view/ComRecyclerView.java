package com.bralario.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表：告知一屏能显示几行，滑过第一屏（scrollBottom）或回到第一屏（scrollTop）时回调一次。
 * 行是否越过第一屏由适配器在行出现时写入 {@link #mOnLastItem}。
 */
public class ComRecyclerView extends RecyclerView {

    public interface ListenerScroll {
        /**
         * Once, after the first layout with rows: how many rows fit on one screen.
         */
        void once(int rowNumWholeScreen);

        void scrollBottom();

        void scrollTop();
    }

    /**
     * Set by the adapter as rows appear: a row past the first screen, or one within it.
     */
    public static class OnLastItem {
        public boolean isBottom;
        public boolean isTop;
    }

    /**
     * Hands each row that is attached to the window to {@link #showItemView}.
     */
    public abstract class ChildAttachListener implements OnChildAttachStateChangeListener {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            showItemView(view);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            hideItemView(view);
        }

        public abstract void showItemView(View item);

        public abstract void hideItemView(View item);
    }

    public final OnLastItem mOnLastItem = new OnLastItem();
    private ListenerScroll mListenerScroll;
    private boolean isOnceDone;

    public ComRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenerScroll(ListenerScroll listenerScroll) {
        mListenerScroll = listenerScroll;
    }

    /**
     * Reports scrolling down past the first screen and back up into it, each once per crossing.
     */
    public void addOnScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mListenerScroll == null) {
                    return;
                }
                if (dy > 0 && mOnLastItem.isBottom) {
                    mOnLastItem.isBottom = false;
                    mListenerScroll.scrollBottom();
                } else if (dy < 0 && mOnLastItem.isTop) {
                    mOnLastItem.isTop = false;
                    mListenerScroll.scrollTop();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isOnceDone && mListenerScroll != null && getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            isOnceDone = true;
            mListenerScroll.once((int) Math.ceil((double) getHeight() / getChildAt(0).getHeight()));
        }
    }
}
