/*
 * Shows the questions of one level, passed in the arguments under the key "Level". When the level
 * is not completed, the user picks one option per question and the picks go to the host activity
 * through LevelQuestionsListener. showQuestions builds one row per question, each with its own
 * option list. Every pick goes through choose, which keeps the OptionItem flags, mAnswers and
 * mAnswerIds in step. submitAnswer forwards only once every question has a pick, and the host
 * drives the header arrow through collapsed and expanded, which may arrive before the views exist.
 */
package com.gallabex.youthtoutiao.article.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.model.entity.req.articlebean.OptionItem;
import com.bralario.reader.model.entity.req.articlebean.QuestionItem;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.adapter.OptionDoneAdapter;
import com.gallabex.youthtoutiao.article.adapter.OptionUnDoneAdapter;
import com.gallabex.youthtoutiao.article.impl.LevelQuestionsListener;

import java.util.HashMap;
import java.util.List;

/**
 * 文章详情上滑面板中的答题页：参数 "Level"（LevelItem）。未答过的级别可逐题选择后提交，
 * 已答过的级别显示所选与正确答案。面板收起、展开时切换头部的箭头。
 */
@Route(path = "/app/article/detail/level/question")
public class QuestionsLevelFragment extends AbsFenJFragment {

    private LevelItem mLevelItem;
    private LevelQuestionsListener mListener;

    private AppCompatTextView mHeadTitleView;
    private AppCompatImageView mArrowView;
    private LinearLayout mQuestionContainer;
    private AppCompatButton mSubmitBtn;

    /** 题目 id → 所选选项的序号 */
    private final HashMap<String, String> mAnswerIds = new HashMap<>();
    /** 题目位置 → 所选选项位置 */
    private final SparseIntArray mAnswers = new SparseIntArray();
    private boolean mExpanded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LevelQuestionsListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mListener = (LevelQuestionsListener) context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_level_questions;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mHeadTitleView = findView(R.id.tv_question_head);
        mArrowView = findView(R.id.img_question_arrow);
        mQuestionContainer = findView(R.id.ll_question_container);
        mSubmitBtn = findView(R.id.btn_submit_answer);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLevelItem = (LevelItem) getArguments().getSerializable("Level");
        showQuestions();
        // Applies any expanded state that collapsed or expanded set before initViews ran, when
        // resetArrow had no view to update.
        resetArrow();
    }

    @Override
    public void initListeners() {
        findView(R.id.ibtn_question_cancel).setOnClickListener(v -> mListener.onLevelCancel());
        mSubmitBtn.setOnClickListener(v -> submitAnswer());
    }

    private void showQuestions() {
        boolean isCompleted = mLevelItem.isCompleted();
        mHeadTitleView.setText(isCompleted ? R.string.question_review : R.string.question_answer);
        mSubmitBtn.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
        // Clearing the rows and both maps lets the method rebuild from scratch, with no rows or
        // picks left over from an earlier build.
        mQuestionContainer.removeAllViews();
        mAnswerIds.clear();
        mAnswers.clear();
        List<QuestionItem> questions = mLevelItem.getQuestionItems();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < questions.size(); i++) {
            final int questionPosition = i;
            final QuestionItem question = questions.get(i);
            View row = inflater.inflate(R.layout.item_level_question, mQuestionContainer, false);
            AppCompatTextView titleView = row.findViewById(R.id.tv_question_title);
            // Numbers the questions from one, so the first reads "1. " followed by its title.
            titleView.setText(String.format("%d. %s", i + 1, question.getQuestionTitle()));
            RecyclerView optionsView = row.findViewById(R.id.rv_question_options);
            optionsView.setLayoutManager(new LinearLayoutManager(getContext()));
            if (isCompleted) {
                optionsView.setAdapter(new OptionDoneAdapter(R.layout.item_question_option, question.getOptionItems()));
            } else {
                final OptionUnDoneAdapter adapter = new OptionUnDoneAdapter(R.layout.item_question_option, question.getOptionItems());
                adapter.setOnItemClickListener((a, view, position) -> {
                    choose(questionPosition, question, position);
                    // Redraws every option of this question, because choose also cleared the flag
                    // on the option chosen before.
                    adapter.notifyDataSetChanged();
                });
                optionsView.setAdapter(adapter);
                // 面板重新打开时保留之前的选择
                List<OptionItem> options = question.getOptionItems();
                // Options already flagged as chosen are replayed through choose so the maps match
                // what is shown. If several are flagged, the last one wins.
                for (int j = 0; j < options.size(); j++) {
                    if (options.get(j).isChosen()) {
                        choose(questionPosition, question, j);
                    }
                }
            }
            mQuestionContainer.addView(row);
        }
    }

    /**
     * 单选：选中一项，同题的其他选项取消
     */
    private void choose(int questionPosition, QuestionItem question, int optionPosition) {
        // Sets the chosen flag on the option at optionPosition only. It records the pick under
        // both the question position and the question id, and a new pick for the same question
        // overwrites both entries.
        List<OptionItem> options = question.getOptionItems();
        for (int j = 0; j < options.size(); j++) {
            options.get(j).setChosen(j == optionPosition);
        }
        mAnswers.put(questionPosition, optionPosition);
        mAnswerIds.put(String.valueOf(question.getQuestionId()), String.valueOf(options.get(optionPosition).getIndex()));
    }

    private void submitAnswer() {
        // Counts answered question positions. With three questions and picks for two, 2 < 3 shows
        // the toast and nothing is sent.
        if (mAnswers.size() < mLevelItem.getQuestionItems().size()) {
            ToastUtils.showShort(R.string.question_not_finished);
            return;
        }
        // Passes copies, so later picks in this fragment do not change the maps the listener
        // received.
        mListener.onLevelSubmitAnswer(mLevelItem, new HashMap<>(mAnswerIds), mAnswers.clone());
    }

    /**
     * 面板收起
     */
    public void collapsed() {
        mExpanded = false;
        resetArrow();
    }

    /**
     * 面板展开
     */
    public void expanded() {
        mExpanded = true;
        resetArrow();
    }

    private void resetArrow() {
        // The view is null until initViews runs. The flag is kept and applied later from initData.
        if (mArrowView != null) {
            mArrowView.setImageResource(mExpanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
        }
    }
}
