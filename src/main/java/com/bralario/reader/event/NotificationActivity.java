/*
 * Shows a completed-task summary screen. initData takes today's and total word counts from the
 * launch extras and displays them, so the views found in initViews must already exist. The
 * alarm-again row toggles a checkbox image and saves the choice and a timestamp in
 * UserPreferences. Keep reading just closes the screen, while share report forwards the totals to
 * the share route and then closes.
 */
package com.bralario.reader.event;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantExtra;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.widget.R;

public class NotificationActivity extends AbsFenJActivity {
    private AppCompatTextView mReadWrods;
    private AppCompatButton mKeepReadingBtn;
    private AppCompatButton mShareReportBtn;
    private AppCompatImageButton mSelectedStateImage;
    private AppCompatTextView mTotalReadWrods;
    private RelativeLayout mAlarmAgainLayout;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, so the
     * posted image updates run on that thread after onClick returns.
     */
    private Handler mHandler = new Handler();

    private WindowManager.LayoutParams layoutParams;
    private int mTotalReadWord;
    private int mTotalReadDays;
    /**
     * Starts false in each new instance and is not loaded from preferences, so the first tap on
     * the row always selects.
     */
    private boolean isSelected;
    private int mTotayReadWord;

    @Override
    public int getLayoutId() {
        return R.layout.layout_compelete_all_task;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The view ids come from com.bralario.reader.R, while the layout and drawables use
        // com.bralario.widget.R. Each id must exist in the inflated layout, or the listeners below
        // fail on null.
        mReadWrods = findViewById(com.bralario.reader.R.id.tv_today_read_wrods);
        mTotalReadWrods = findViewById(com.bralario.reader.R.id.tv_total_read_words);
        mKeepReadingBtn = findViewById(com.bralario.reader.R.id.btn_keep_reading);
        mShareReportBtn = findViewById(com.bralario.reader.R.id.btn_share_report);
        mAlarmAgainLayout = findViewById(com.bralario.reader.R.id.rl_alarm_again_selector);
        mSelectedStateImage = findViewById(com.bralario.reader.R.id.iv_selected_state);
    }

    @Override
    public boolean isSwipeBackAble() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so absent counts display as 0. With no
            // extras at all, the fields also stay 0.
            mTotalReadWord = bundle.getInt(ConstantExtra.KEY_TOTAL_READ_WORD);
            mTotalReadDays = bundle.getInt(ConstantExtra.KEY_TOTAL_READ_DAY);
            mTotayReadWord = bundle.getInt(ConstantExtra.KEY_TODAY_READ_WORD);
        }
        // String.valueOf is required here, because setText with an int would look the number up as
        // a string resource id.
        mReadWrods.setText(String.valueOf(mTotayReadWord));
        mTotalReadWrods.setText(String.valueOf(mTotalReadWord));
    }

    @Override
    public void initListeners() {
        mAlarmAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelected) {
                    isSelected = false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSelectedStateImage.setImageResource(R.drawable.ic_not_check_state);
                        }
                    });
                } else {
                    isSelected = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSelectedStateImage.setImageResource(R.drawable.ic_checked_state);
                            UserPreferences.saveKeyPushTimer(String.valueOf(System.currentTimeMillis()));
                        }
                    });
                    UserPreferences.saveKeyPushTimer(String.valueOf(System.currentTimeMillis()));
                }
                // Runs in both branches with the flipped value, so the stored flag always matches
                // the image being posted.
                UserPreferences.saveKeyIsSelectedState(isSelected);
            }
        });
        mKeepReadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mShareReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Forwards the totals under the study keys rather than the read keys they arrived
                // under, and today's count is not passed on. finish follows the launch so that
                // this screen does not stay behind the share screen.
                bundle.putInt(ConstantExtra.KEY_STUDY_TOTAL_DAYS, mTotalReadDays);
                bundle.putInt(ConstantExtra.KEY_STUDY_TOTAL_WORDS, mTotalReadWord);
                launchActivity("/student/study/share", bundle);
                finish();
            }
        });
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
