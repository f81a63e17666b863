package com.bralario.read.module.student.view.study.mode.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.view.study.fragment.ClassTaskListFragment;

/**
 * 班级已完成的任务：ClassTaskListFragment 的列表，每篇可展开看各梯度的成绩。
 */
@Route(path = "/student/article/class/task/done")
public class TaskDoneFragment extends ClassTaskListFragment {
}
