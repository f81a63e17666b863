/*
 * Adapts a caller-owned list of task articles into expandable groups, one group per task, with
 * level results as children. The list is read live on every count and lookup, so the owner changes
 * it and calls notify. Group binding switches between finished and unfinished looks using isDone.
 * Child rows format one level's score, time and mark count. A "more" tap is passed on through
 * ListenerMoreView with the task's current index.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.ClassTaskItem;
import com.bralario.read.module.student.model.entity.ClassTaskLevelItem;
import com.bralario.read.module.student.view.study.adapter.holder.TaskArticleViewHolder;
import com.bralario.read.module.student.view.study.adapter.holder.TaskLevelViewHolder;
import com.bralario.widget.expandable.ExpandableRecyclerViewAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 班级、俱乐部的任务文章列表：列表由调用方持有并刷新；已完成的任务可展开看各梯度的成绩。
 */
public class ClassTaskArticleAdapter extends ExpandableRecyclerViewAdapter<ClassTaskItem, ClassTaskLevelItem, TaskArticleViewHolder, TaskLevelViewHolder> {

    private final Context mContext;
    /**
     * The caller's list, not a copy; its size is the group count.
     */
    private final List<ClassTaskItem> mDataList;
    private ListenerMoreView mListenerMoreView;

    public ClassTaskArticleAdapter(Context context, List<ClassTaskItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public ClassTaskItem getGroupItem(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public TaskArticleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new TaskArticleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_s_item_group_task, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(TaskArticleViewHolder holder, ClassTaskItem groupItem, boolean expanded) {
        ImageLoader.newInstance().loadImage(holder.pictureView, groupItem.getPictureUrl(), R.drawable.bg_feed);
        holder.subjectView.setText(groupItem.getCategoryName());
        holder.titleView.setRichContent(groupItem.getArticleTitle());
        // isDone chooses the status text and colour: green for finished, red for unfinished.
        holder.statusView.setText(groupItem.isDone() ? R.string.completion_situation : R.string.uncompleted);
        holder.statusView.setTextColor(ContextCompat.getColor(mContext, groupItem.isDone() ? R.color.green_9c : R.color.red_e3615c));
        String createdTime = DateUtils.longToString(groupItem.getCreatedTime(), "yyyy.MM.dd");
        holder.timeView.setText(String.format(mContext.getString(R.string.assign_time), createdTime));
        // The reading prompt shows only on unfinished tasks; the expand arrow shows only on
        // finished ones.
        holder.imgPromptArticleMore.setVisibility(groupItem.isDone() ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not they
        // can expand.
        holder.expandView.setVisibility(groupItem.isDone() ? View.VISIBLE : View.INVISIBLE);
        // The arrow is turned 180 degrees when the group is expanded.
        holder.expandView.setRotation(expanded ? 180 : 0);
        // The "more" button appears when the task has either an audio URL or task text.
        boolean hasMore = ObjectUtils.isNotEmpty(groupItem.getTaskAudioUrl()) || ObjectUtils.isNotEmpty(groupItem.getTaskInfo());
        holder.imgArticleMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        holder.imgArticleMore.setOnClickListener(v -> {
            if (mListenerMoreView != null) {
                // The index is looked up at tap time, so it follows later changes to the list; it
                // is -1 if the task is no longer in it.
                mListenerMoreView.onClickImgArticleMore(holder.imgArticleMore, mDataList.indexOf(groupItem), groupItem);
            }
        });
    }

    @Override
    public TaskLevelViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new TaskLevelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_s_item_child_task, parent, false));
    }

    @Override
    public void onBindChildViewHolder(TaskLevelViewHolder holder, ClassTaskItem groupItem, ClassTaskLevelItem childItem) {
        // The level number gets an FR suffix, so a level of 5 shows as "5FR".
        holder.levelView.setText(String.format(Locale.CHINA, "%dFR", childItem.getLevelFr()));
        // The string resource formats correct answers against the total.
        holder.correctView.setText(String.format(mContext.getString(R.string.correct_num), childItem.getCorrect(), childItem.getTotal()));
        // Used time is stored in seconds and formatted by secondToTime.
        holder.usedTimeView.setText(DateUtils.secondToTime(childItem.getUsedTime()));
        holder.submitTimeView.setText(DateUtils.longToString(childItem.getSubmitTime(), "yyyy.MM.dd"));
        // The mark count is followed by the 条 counter, so 3 marks show as "3条".
        holder.tvArticleMarkPenNum.setText(childItem.getMarkCount() + "条");
    }

    public void setListenerMoreView(ListenerMoreView listenerMoreView) {
        mListenerMoreView = listenerMoreView;
    }

    public interface ListenerMoreView {
        /**
         * position is the task's index in the adapter's list, or -1 when the task is absent.
         */
        void onClickImgArticleMore(ImageView imgArticleMore, int position, ClassTaskItem groupItem);
    }
}
