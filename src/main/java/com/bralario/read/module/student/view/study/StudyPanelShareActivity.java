/*
 * Builds a reading-report card and hands an image of it to the share helper. initData reads the
 * day and word totals from the intent extras and the user's names from preferences, then fills the
 * views found in initViews. initListeners schedules the share half a second later, so the card
 * must already hold its text when it is captured.
 */
package com.bralario.read.module.student.view.study;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.util.ShareUtils;

/**
 * @Description 学情面板分享
 */
@Route(path = "/student/study/share")
public class StudyPanelShareActivity extends AbsFenJActivity {

    /**
     * Root of the card; the share image is taken from this view.
     */
    private RelativeLayout mShareRootView;
    private AppCompatTextView mSharedUserName;
    private AppCompatTextView mTodayReadDays;
    private AppCompatTextView mReadTotalWords;
    private AppCompatTextView mTotalWordsUnit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_share_one;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, false, true);
        mSharedUserName = findView(R.id.tv_shared_user_name);
        mTodayReadDays = findView(R.id.tv_today_read_days);
        mReadTotalWords = findView(R.id.tv_read_total_words);
        mTotalWordsUnit = findView(R.id.tv_total_words_unit);
        mShareRootView = findView(R.id.rl_share_report_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        int totalDays = 0;
        int totalWords = 0;
        // With no extras, or with a missing key, both totals stay 0, so the card shows 0 days and
        // 0 words.
        if (ObjectUtils.isNotEmpty(extras)) {
            totalDays = extras.getInt("key_study_total_days");//阅读天数
            totalWords = extras.getInt("key_study_total_words");//阅读字数
        }
        String userNickname = UserPreferences.getKeyUserNickname();
        String username = UserPreferences.getKeyUserName();
        initLayoutDataToShow(totalDays, totalWords, userNickname, username);
    }

    /**
     * Words of 10000 or more are shown in tens of thousands with one decimal: 12345 gives 1.2345,
     * shown as 1.2 with the 万字 unit, while 9999 is shown as 9999 with the 字 unit.
     */
    private void initLayoutDataToShow(int totalDays, int totalWords, String userNickname, String username) {
        //设定总字数,及其单位
        if (totalWords >= 10000) {
            mTotalWordsUnit.setText("万字");
            mReadTotalWords.setText(String.format("%.1f", totalWords / 10000.0f));
        } else {
            mTotalWordsUnit.setText("字");
            mReadTotalWords.setText(String.valueOf(totalWords));
        }

        // A non-empty nickname wins; otherwise the login name is shown, even if it is empty too.
        if (ObjectUtils.isNotEmpty(userNickname)) {
            mSharedUserName.setText(userNickname);
        } else {
            mSharedUserName.setText(username);
        }
        mTodayReadDays.setText(String.valueOf(totalDays));
    }

    @Override
    public void initListeners() {
        // The 500 ms delay gives the filled card time to be laid out before it is captured.
        HandlerManager.getHandlerInstance().postDelayed(() -> shareImageByOneKeyShare(), 500L);
    }

    /**
     * 独立分享内容
     */
    private void shareImageByOneKeyShare() {
        ShareUtils shareInstance = ShareUtils.getShareInstance(getContext());
        // The helper's image path for the root layout is passed on, together with this activity,
        // to the sharing call.
        String cachePath = shareInstance.getShareImagePath(mShareRootView);
        shareInstance.shareImageNotDarkWindows(getActivity(), cachePath, true);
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
