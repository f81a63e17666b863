/*
 * Expandable list adapter in which each group row is an assigned article task and each child row
 * is one submitted level result for it. A group row shows the picture, category, title and
 * assignment date, plus a done or not-done state that also decides which indicator views appear.
 * Clicks on its more icon go to ListenerMoreView with the task's current index. A non-empty list
 * passed in is held by reference, so items appended with addDataList also land in the caller's
 * list.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassTaskListAdapter extends ExpandableRecyclerViewAdapter<ClassTaskItem, ClassTaskLevelItem, TaskArticleViewHolder, TaskLevelViewHolder> {
    private List<ClassTaskItem> mDataList;
    private Context mContext;
    private ListenerMoreView mListenerMoreView;

    public ClassTaskListAdapter(Context context, ListenerOnClick listenerOnClick) {
        this(context, null, listenerOnClick);
    }

    public ClassTaskListAdapter(Context context, List<ClassTaskItem> dataList, ListenerOnClick listenerOnClick) {
        this(context, dataList);
        this.setListenerOnClick(listenerOnClick);
    }

    /**
     * A null or empty list is replaced by a new ArrayList, so the group count is never read from
     * null; a non-empty list is kept as given, not copied.
     */
    public ClassTaskListAdapter(Context context, List<ClassTaskItem> dataList) {
        this.mContext = context;
        if (ObjectUtils.isNotEmpty(dataList))
            this.mDataList = dataList;
        else
            this.mDataList = new ArrayList<>();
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
        // Done tasks show the completion text in green; others show the not-completed text in red.
        holder.statusView.setText(groupItem.isDone() ? R.string.completion_situation : R.string.uncompleted);
        holder.statusView.setTextColor(getColor_(groupItem.isDone() ? R.color.green_9c : R.color.red_e3615c));
        String createdTime = DateUtils.longToString(groupItem.getCreatedTime(), "yyyy.MM.dd");
        holder.timeView.setText(String.format(mContext.getString(R.string.assign_time), createdTime));
        // Done tasks hide the prompt icon and show the expand indicator; unfinished ones show the
        // prompt and make the expand indicator INVISIBLE, which keeps its space in the row.
        holder.imgPromptArticleMore.setVisibility(groupItem.isDone() ? View.GONE : View.VISIBLE);
        holder.expandView.setVisibility(groupItem.isDone() ? View.VISIBLE : View.INVISIBLE);
        // The more icon appears only when the task has an audio URL or task info.
        holder.imgArticleMore.setVisibility(isMore(groupItem) ? View.VISIBLE : View.GONE);
        holder.imgArticleMore.setOnClickListener(v -> {
            if (ObjectUtils.isNotEmpty(mListenerMoreView)) {
                // The index is looked up at click time rather than at bind time, so it follows
                // later list changes; indexOf returns the first equal item, or -1 if the task is
                // no longer in the list.
                int indexOf = mDataList.indexOf(groupItem);
                mListenerMoreView.onClickImgArticleMore(holder.imgArticleMore, indexOf, groupItem);
            }
        });
    }

    /**
     * 判断是否有音频或任务信息
     */
    private boolean isMore(ClassTaskItem groupItem) {
        boolean isHasAudio = ObjectUtils.isNotEmpty(groupItem.getTaskAudioUrl());
        boolean isHasInfo = ObjectUtils.isNotEmpty(groupItem.getTaskInfo());
        return isHasAudio || isHasInfo;
    }

    @Override
    public TaskLevelViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new TaskLevelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_s_item_child_task, parent, false));
    }

    @Override
    public void onBindChildViewHolder(TaskLevelViewHolder holder, ClassTaskItem groupItem, ClassTaskLevelItem childItem) {
        // Locale.CHINA keeps the digit format independent of the device locale; a level of 5 gives
        // 5FR.
        holder.levelView.setText(String.format(Locale.CHINA, "%dFR", childItem.getLevelFr()));
        // The correct_num format string receives the correct count first and the total second.
        holder.correctView.setText(String.format(mContext.getString(R.string.correct_num), childItem.getCorrect(), childItem.getTotal()));
        holder.usedTimeView.setText(DateUtils.secondToTime(childItem.getUsedTime()));
        holder.submitTimeView.setText(DateUtils.longToString(childItem.getSubmitTime(), "yyyy.MM.dd"));
        holder.tvArticleMarkPenNum.setText(childItem.getMarkCount() + "条");
    }

    public void setListenerMoreView(ListenerMoreView listenerMoreView) {
        this.mListenerMoreView = listenerMoreView;
    }

    public interface ListenerMoreView {
        void onClickImgArticleMore(ImageView imgArticleMore, int position, ClassTaskItem groupItem);
    }

    /**
     * Resolves a color resource against the adapter's context.
     */
    public int getColor_(int color_id) {
        return ContextCompat.getColor(mContext, color_id);
    }

    /**
     * Appends to the backing list without copying; no view refresh is triggered here.
     */
    public void addDataList(List<ClassTaskItem> dataList) {
        this.mDataList.addAll(dataList);
    }
}
