/*
 * Bottom popup for one class task: it shows the teacher's notes, or a placeholder when there are
 * none. The play row is shown only when the task has an audio URL and a play listener was given.
 * Tapping the row calls that listener, and the close icon dismisses the popup.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.ClassTaskItem;
import com.bralario.widget.pop.BasePopupWindow;

/**
 * 任务文章的"更多"：老师的任务说明，有任务语音时可播放、暂停。
 */
public class PopupClassTaskMore extends BasePopupWindow {

    private AppCompatTextView mTaskInfoView;
    private View mPlayLayout;
    private ListenerPlay mListenerPlay;

    public interface ListenerPlay {
        void play();
    }

    /**
     * listenerPlay 为 null 时不显示播放按钮。
     */
    public PopupClassTaskMore(Context context, ClassTaskItem taskItem, ListenerPlay listenerPlay) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListenerPlay = listenerPlay;
        // Empty or missing notes fall back to a fixed line saying the teacher left no notes.
        mTaskInfoView.setText(ObjectUtils.isNotEmpty(taskItem.getTaskInfo()) ? taskItem.getTaskInfo() : "老师没有留下任务说明");
        boolean canPlay = listenerPlay != null && ObjectUtils.isNotEmpty(taskItem.getTaskAudioUrl());
        // When there is no listener the play row is hidden, which keeps the unchecked
        // mListenerPlay.play() call below from being reached.
        mPlayLayout.setVisibility(canPlay ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_class_task_more;
    }

    @Override
    public void initView(View view) {
        mTaskInfoView = findView(R.id.tv_class_task_info);
        mPlayLayout = findView(R.id.ll_class_task_audio);
    }

    @Override
    public void initListener() {
        // Each tap calls play() again; whether that pauses or resumes is left to the listener.
        findView(R.id.ll_class_task_audio).setOnClickListener(v -> mListenerPlay.play());
        findView(R.id.iv_class_task_more_close).setOnClickListener(v -> dismiss());
    }
}
