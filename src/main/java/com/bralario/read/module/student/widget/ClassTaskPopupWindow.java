/*
 * Top-right menu of the class task page, with three entries: member info, invite, and quit class.
 * Each entry dismisses the menu and then calls the matching ClassTask method. Any dismissal is
 * also reported through ClassTask.dismiss.
 */
package com.bralario.read.module.student.widget;

import android.app.Activity;
import android.view.View;

import com.bralario.read.module.student.R;
import com.bralario.widget.pop.BasePopupWindow;

/**
 * 班级任务页右上角的菜单：成员信息、邀请同学、退出班级。点一项先关闭菜单再回调。
 */
public class ClassTaskPopupWindow extends BasePopupWindow {

    private ClassTask mClassTask;

    public interface ClassTask {
        void memberInfo();

        void inviteStudent();

        void quitClass();

        void dismiss();
    }

    public ClassTaskPopupWindow(Activity activity, int width, int height, ClassTask classTask) {
        super(activity, width, height);
        mClassTask = classTask;
        // The callback is called without a null check, so a ClassTask must always be passed in.
        setPopupDismissListener(() -> mClassTask.dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_class_task_menu;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initListener() {
        // The menu is closed before each action, so an action that opens another screen or dialog
        // does not leave the menu showing.
        findView(R.id.ll_class_member_info).setOnClickListener(v -> {
            dismiss();
            mClassTask.memberInfo();
        });
        findView(R.id.ll_class_invite).setOnClickListener(v -> {
            dismiss();
            mClassTask.inviteStudent();
        });
        findView(R.id.ll_class_quit).setOnClickListener(v -> {
            dismiss();
            mClassTask.quitClass();
        });
    }
}
