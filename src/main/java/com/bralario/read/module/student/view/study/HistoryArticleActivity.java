/*
 * Shows the reading history screen, reached by its ARouter path: a titled page "阅读历史" whose body
 * is HistoryArticleFragment placed in frame_layout_content. initViews sets a transparent immersion
 * bar and adds the fragment. initData does nothing, the screen does not register with EventBus,
 * and it can be closed by swiping back.
 */
package com.bralario.read.module.student.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.study.fragment.HistoryArticleFragment;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;

/**
 * 阅读历史：学习面板底部"已读文章"进入。
 */
@Route(path = "/student/article/history/list")
public class HistoryArticleActivity extends AbsTitleBralaRioActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_article;
    }

    @Override
    protected String getTitleString() {
        return "阅读历史";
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
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setImmersionBar(R.color.trans, true, true);
        // Checking by tag matters because after the activity is recreated the fragment manager
        // restores the earlier fragment itself, so adding unconditionally would stack a second
        // copy.
        if (getSupportFragmentManager().findFragmentByTag(HistoryArticleFragment.class.getName()) == null) {
            // Fragment.instantiate hands mBundle to the new fragment as its arguments.
            Fragment fragment = Fragment.instantiate(this, HistoryArticleFragment.class.getName(), mBundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout_content, fragment, HistoryArticleFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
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
