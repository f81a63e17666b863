/*
 * Overlay of word bubbles, three per row, each worth some energy; collecting a bubble adds its
 * energy to the shown total and records its word. Single taps and "collect all" both go through
 * collectWord, which removes the bubble. When the grid becomes empty, the overlay hands a copy of
 * the collected words to the listener and asks it to close the overlay.
 * setWordsEnergyAndTotalScore resets the state for a new round, and animateCloseLayout fades and
 * shrinks a layout out, then restores its scale and alpha.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.WordEnergy;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇集词语的浮层：每个读到的词是一个能量泡泡，点一下就把它的能量加进总能量，
 * “全部收集”一次收完。泡泡都收完后，把收到的词交给词云，并请外面收起这一层。
 */
public class CollectWordsLayout extends FrameLayout {

    private static final int COLUMNS = 3;

    private AppCompatTextView mTotalScoreView;
    private GridLayout mWordsGrid;
    private OnAnimationCloseListener mListener;

    /**
     * The running total; it starts from the total passed in, and each collected bubble adds to it.
     */
    private int mTotalScore;
    private final List<String> mCollectedWords = new ArrayList<>();

    public CollectWordsLayout(Context context) {
        super(context);
        initCollectWordsLayout(context);
    }

    public CollectWordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCollectWordsLayout(context);
    }

    public CollectWordsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCollectWordsLayout(context);
    }

    private void initCollectWordsLayout(Context context) {
        setBackgroundColor(Color.parseColor("#cc091546"));
        // 浮层盖住下面的词云，触摸不往下传
        setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        mTotalScoreView = new AppCompatTextView(context);
        mTotalScoreView.setTextColor(Color.WHITE);
        mTotalScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        content.addView(mTotalScoreView);

        mWordsGrid = new GridLayout(context);
        mWordsGrid.setColumnCount(COLUMNS);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = dp(24);
        content.addView(mWordsGrid, gridParams);

        AppCompatButton collectAll = new AppCompatButton(context);
        collectAll.setText(R.string.word_cloud_collect_all);
        collectAll.setTextColor(Color.WHITE);
        collectAll.setBackgroundResource(R.drawable.bg_green_9c_solid_r45);
        collectAll.setOnClickListener(v -> {
            // Each collectWord call removes the child at index 0, so the loop ends once the grid
            // is empty; the listener is called only once, on the last bubble.
            while (mWordsGrid.getChildCount() > 0) {
                collectWord(mWordsGrid.getChildAt(0));
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(160), dp(40));
        buttonParams.topMargin = dp(24);
        content.addView(collectAll, buttonParams);

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 摆出待收集的词和已有的总能量；没有词时这一层不出现。
     */
    public void setWordsEnergyAndTotalScore(ArrayList<WordEnergy> wordEnergies, int totalScore) {
        // Each call starts a new round: the words collected so far and the old bubbles are thrown
        // away.
        mTotalScore = totalScore;
        mCollectedWords.clear();
        mWordsGrid.removeAllViews();
        for (WordEnergy wordEnergy : wordEnergies) {
            AppCompatTextView bubble = new AppCompatTextView(getContext());
            bubble.setText(wordEnergy.getWord() + "\n+" + wordEnergy.getEnergy());
            bubble.setTag(wordEnergy);
            bubble.setGravity(Gravity.CENTER);
            bubble.setTextColor(Color.WHITE);
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            bubble.setBackgroundResource(R.drawable.bg_green_oval);
            bubble.setOnClickListener(this::collectWord);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = dp(76);
            params.height = dp(76);
            params.setMargins(dp(6), dp(6), dp(6), dp(6));
            mWordsGrid.addView(bubble, params);
        }
        showTotalScore();
        // An empty word list hides the overlay; in that case no bubble is ever collected, so the
        // listener is not called.
        setVisibility(wordEnergies.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnAnimationCloseLayout(OnAnimationCloseListener listener) {
        mListener = listener;
    }

    /**
     * 淡出并缩小后隐藏。
     */
    public void animateCloseLayout(CollectWordsLayout layout) {
        // The view is scaled to 0.6 and faded out over 300 ms. The end action then hides it and
        // restores alpha and scale, so it appears at full size the next time it is made visible.
        layout.animate().alpha(0f).scaleX(0.6f).scaleY(0.6f).setDuration(300)
                .withEndAction(() -> {
                    layout.setVisibility(GONE);
                    layout.setAlpha(1f);
                    layout.setScaleX(1f);
                    layout.setScaleY(1f);
                })
                .start();
    }

    /** 收下一个泡泡：能量加进总数，词记下来；最后一个收完时通知外面。 */
    private void collectWord(View bubble) {
        WordEnergy wordEnergy = (WordEnergy) bubble.getTag();
        mTotalScore += wordEnergy.getEnergy();
        mCollectedWords.add(wordEnergy.getWord());
        mWordsGrid.removeView(bubble);
        showTotalScore();
        // Given a starting total of 10, a +3 bubble makes it 13; if that bubble was the last one,
        // the listener is notified right here.
        if (mWordsGrid.getChildCount() == 0 && mListener != null) {
            // The listener receives a copy, so later rounds clearing mCollectedWords do not change
            // the list it holds.
            mListener.onAddCollectWordsToTagCloud(new ArrayList<>(mCollectedWords));
            mListener.onAnimationClose();
        }
    }

    private void showTotalScore() {
        mTotalScoreView.setText(getResources().getString(R.string.word_cloud_energy, mTotalScore));
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnAnimationCloseListener {
        void onAnimationClose();

        void onAddCollectWordsToTagCloud(List<String> tagsCloud);
    }
}
