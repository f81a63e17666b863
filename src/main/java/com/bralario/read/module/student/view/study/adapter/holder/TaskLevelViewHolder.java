/*
 * Looks up, once per inflated row, the views of one level's result row, which
 * ClassTaskArticleAdapter fills with the level, correct count, used time, submit date and mark
 * count.
 */
package com.bralario.read.module.student.view.study.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralario.read.module.student.R;

/**
 * 任务文章某一梯度的完成情况（layout_s_item_child_task）：梯度、答对题数、用时、提交时间、划线条数。
 */
public class TaskLevelViewHolder extends RecyclerView.ViewHolder {

    public TextView levelView;
    public TextView correctView;
    public TextView usedTimeView;
    public TextView submitTimeView;
    /**
     * Holds the mark count shown with the 条 suffix.
     */
    public TextView tvArticleMarkPenNum;

    public TaskLevelViewHolder(View itemView) {
        super(itemView);
        levelView = itemView.findViewById(R.id.tv_task_level_fr);
        correctView = itemView.findViewById(R.id.tv_task_level_correct);
        usedTimeView = itemView.findViewById(R.id.tv_task_level_used_time);
        submitTimeView = itemView.findViewById(R.id.tv_task_level_submit_time);
        tvArticleMarkPenNum = itemView.findViewById(R.id.tv_task_level_mark_num);
    }
}
