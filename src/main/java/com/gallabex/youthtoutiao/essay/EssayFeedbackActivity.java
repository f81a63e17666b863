/*
 * Reuses the problem feedback screen for an essay comment report: it reads the report text from
 * the bundle and passes it to setFeedbackDes after the parent's listeners are set up.
 */
package com.gallabex.youthtoutiao.essay;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallabex.youthtoutiao.article.ProblemFeedbackActivity;

@Route(path = "/app/article/detail/level/essay/feedback")
public class EssayFeedbackActivity extends ProblemFeedbackActivity {

    private String mRsp;

    @Override
    protected void handlerBundle(Bundle bundle) {
        mRsp = bundle.getString("essay_comment_report_info");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Runs after super.initListeners, so the parent's listener setup is already done when the
        // text is set.
        setFeedbackDes(mRsp);
    }
}
