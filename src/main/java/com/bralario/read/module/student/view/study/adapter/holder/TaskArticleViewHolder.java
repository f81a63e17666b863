/*
 * Looks up, once per inflated row, the views of a task-article group row, which
 * ClassTaskArticleAdapter then sets through the public fields on every bind.
 */
package com.bralario.read.module.student.view.study.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.widget.richtext.FenJRichTextView;

/**
 * 任务文章行（layout_s_item_group_task）：图片、类目、标题、完成状态、布置时间和"更多"。
 */
public class TaskArticleViewHolder extends RecyclerView.ViewHolder {

    public ImageView pictureView;
    public TextView subjectView;
    public FenJRichTextView titleView;
    public TextView statusView;
    public TextView timeView;
    /**
     * Shown only for unfinished tasks.
     */
    public ImageView imgPromptArticleMore;
    /**
     * Shown only for finished tasks; its rotation shows whether the group is expanded.
     */
    public ImageView expandView;
    /**
     * Visible only when the task has audio or text; tapping it opens the task popup.
     */
    public ImageView imgArticleMore;

    public TaskArticleViewHolder(View itemView) {
        super(itemView);
        pictureView = itemView.findViewById(R.id.iv_task_article_picture);
        subjectView = itemView.findViewById(R.id.tv_task_article_subject);
        titleView = itemView.findViewById(R.id.tv_task_article_title);
        statusView = itemView.findViewById(R.id.tv_task_article_status);
        timeView = itemView.findViewById(R.id.tv_task_article_time);
        imgPromptArticleMore = itemView.findViewById(R.id.iv_task_article_prompt);
        expandView = itemView.findViewById(R.id.iv_task_article_expand);
        imgArticleMore = itemView.findViewById(R.id.iv_task_article_more);
    }
}
