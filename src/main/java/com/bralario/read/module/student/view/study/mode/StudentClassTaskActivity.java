/*
 * Shows one class's reading tasks: a reading-plan header with a progress bar, and a pager with two
 * tabs holding the undone and done task lists. The class comes in through the bundle and is passed
 * on to both page fragments. The helper owns the top-right menu and the task-audio player, and the
 * music presenter is built around it. Fragments reach that shared player through getHelper. The
 * plan is fetched again on every resume, so the header reflects reading done on other screens.
 */
package com.bralario.read.module.student.view.study.mode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.model.entity.rsp.ReadPlanData;
import com.bralario.read.module.student.view.study.help.StudentClassTaskActivityHelper;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.net.NetController;
import com.bralario.reader.widget.MainTabAdapter;
import com.bralario.widget.player.MusicPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级任务：班级的阅读计划，"未完成 / 已完成"两页任务文章；右上角菜单（成员、邀请、退出）和任务语音由
 * StudentClassTaskActivityHelper 处理。学习面板的班级行进入，带 key_Class。
 */
@Route(path = "/student/article/class/task/activity")
public class StudentClassTaskActivity extends AbsTitleBralaRioActivity {

    private StudyClassItem mStudyClassItem;
    private StudentClassTaskActivityHelper mHelper;
    private MusicPlayerPresenter mPresenter;
    private AppCompatTextView mReadPlanTitle;
    private AppCompatTextView mReadPlanNum;
    private ProgressBar mReadPlanProgress;
    private AppCompatTextView mTabUndone;
    private AppCompatTextView mTabDone;
    private ViewPager mViewPager;

    @Override
    protected void handlerBundle(Bundle bundle) {
        // The title, the plan request and both fragments all read this item without a null check,
        // so the caller must put a StudyClassItem under key_Class.
        mStudyClassItem = (StudyClassItem) bundle.getSerializable("key_Class");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_class_task;
    }

    @Override
    protected String getTitleString() {
        return mStudyClassItem.getClassName();
    }

    @Override
    protected String getTitleRightString() {
        return "";
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    protected int getTitleRightIcon() {
        return R.drawable.ic_class_task_menu;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setImmersionBar(R.color.trans, true, true);
        mReadPlanTitle = findView(R.id.tv_read_plan_title);
        mReadPlanNum = findView(R.id.tv_read_plan_num);
        mReadPlanProgress = findView(R.id.pb_read_plan);
        mTabUndone = findView(R.id.tv_tab_task_undone);
        mTabDone = findView(R.id.tv_tab_task_done);
        mViewPager = findView(R.id.vp_class_task);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The helper is built before the presenter because the presenter takes it as its argument;
        // subscribe here is paired with unSubscribe in onDestroy.
        mHelper = new StudentClassTaskActivityHelper(this, this, getWindow().getDecorView());
        mPresenter = new MusicPlayerPresenter(this, mHelper);
        mPresenter.subscribe();

        // The same item goes under two keys so that a page fragment can read it under either one;
        // TaskUndoneFragment reads key_Class.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_Class", mStudyClassItem);
        bundle.putSerializable("StudyClassItem", mStudyClassItem);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(getFragment("/student/article/class/task/undone", bundle));
        fragments.add(getFragment("/student/article/class/task/done", bundle));
        mViewPager.setAdapter(new MainTabAdapter(fragments, getSupportFragmentManager()));
        // ViewPager does not report its first page through onPageSelected, so the undone tab has
        // to be marked by hand here.
        selectTab(0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // mBtnImageLayout is the base class's right-hand title button, drawn with the icon from
        // getTitleRightIcon; the helper anchors its menu to the clicked view.
        mBtnImageLayout.setOnClickListener(v -> mHelper.showMenuView(v));
        mTabUndone.setOnClickListener(v -> mViewPager.setCurrentItem(0));
        mTabDone.setOnClickListener(v -> mViewPager.setCurrentItem(1));
        // Tab clicks only move the pager, and every page change, from a tab or a swipe, comes back
        // here, so the tab styling is set in one place.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Position 0 selects undone and 1 selects done, with the teal colour for the selected tab and
     * grey for the other; any other position leaves both grey.
     */
    private void selectTab(int position) {
        mTabUndone.setSelected(position == 0);
        mTabDone.setSelected(position == 1);
        mTabUndone.setTextColor(getColor_(position == 0 ? R.color.color_ff00a89c : R.color.black_99));
        mTabDone.setTextColor(getColor_(position == 1 ? R.color.color_ff00a89c : R.color.black_99));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than initData makes the counts current again after the
        // student comes back from reading an article.
        requestReadPlan();
    }

    /**
     * 阅读计划：每周或每月要读的篇数和已读的篇数。
     */
    private void requestReadPlan() {
        new NetController<ReadPlanData>(mDisposable) {
            @Override
            public void success(Response<ReadPlanData> response) {
                handlerResult(() -> showReadPlan(response.getData()));
            }
        }.request(StudentApi.getService().classTaskReadPlanData(mStudyClassItem.getClassId()));
    }

    private void showReadPlan(ReadPlanData plan) {
        // A missing plan and a plan of zero articles are treated alike: a placeholder title, an
        // empty count and an empty bar.
        if (plan == null || plan.getPlanNum() <= 0) {
            mReadPlanTitle.setText("老师还没有布置阅读计划");
            mReadPlanNum.setText("");
            mReadPlanProgress.setProgress(0);
            return;
        }
        // A flag of 2 means a monthly plan; any other value is shown as weekly.
        mReadPlanTitle.setText(plan.getFlag() == 2 ? "本月阅读计划" : "本周阅读计划");
        mReadPlanNum.setText("已读 " + plan.getDoneNum() + " / " + plan.getPlanNum() + " 篇");
        mReadPlanProgress.setMax(plan.getPlanNum());
        // The bar is capped at the plan size, but the text is not: with 7 read of a 5-article plan
        // the text says 7 / 5 while the bar is full at 5 of 5.
        mReadPlanProgress.setProgress(Math.min(plan.getDoneNum(), plan.getPlanNum()));
    }

    public StudyClassItem getStudyClassItem() {
        return mStudyClassItem;
    }

    public StudentClassTaskActivityHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        // The player is released before the presenter is unsubscribed, and both happen before the
        // base class tears down.
        mHelper.releasePlayer();
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
