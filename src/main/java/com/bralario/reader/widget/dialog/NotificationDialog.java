/*
 * Shows a dialog with today's and total read word counts, buttons to keep reading or share a
 * report, and a toggle that saves a push timestamp to UserPreferences. Every constructor inflates
 * the layout and wires its listeners at once. Only the varargs constructor fills the two
 * word-count strings, which a posted runnable then writes into the text views. Callers must set an
 * OnDialogClickListener before either button is tapped. They then call isShowNotificationDialog,
 * which shows the dialog when the first-push flag is set, or when the stored timestamps fall
 * outside this week and today.
 */
package com.bralario.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bralario.common.util.DataUtil;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.widget.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 推送系统消息对话框
 */
public class NotificationDialog extends Dialog {

    private AppCompatTextView mReadWrods;
    private AppCompatTextView mTotalReadWrods;
    private AppCompatButton mKeepReadingBtn;
    private AppCompatButton mShareReportBtn;
    private AppCompatImageButton mSelectedStateImage;
    private OnDialogClickListener onDialogClickListener;

    private RelativeLayout mAlarmAgainLayout;

    private Context mContext;

    private String mTodayWords;
    private String mTotalWords;

    /**
     * Flipped by each tap on the alarm-again row and read by isShowNotificationDialog; it starts
     * false for every new instance.
     */
    private boolean isSelected; //checkbox 选中状态标志

    /**
     * Bound to the looper of the thread that builds the dialog, so posted runnables run later on
     * that same thread.
     */
    private Handler mHandler = new Handler();

    public NotificationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initNotificaDialogLayout();
    }

    protected NotificationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initNotificaDialogLayout();
    }

    /**
     * para needs at least two elements: index 0 is today's words and index 1 is the total. Fewer
     * elements throw ArrayIndexOutOfBoundsException, and the other constructors leave both strings
     * null.
     */
    public NotificationDialog(@NonNull Context context, String... para) {
        super(context);
        this.mContext = context;
        mTodayWords = para[0];
        mTotalWords = para[1];
        initNotificaDialogLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the inflated layout's own drawing shows, not
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initNotificaDialogLayout() {
        View rootView = LinearLayout.inflate(mContext, R.layout.layout_compelete_all_task, null);
        mReadWrods = rootView.findViewById(R.id.tv_today_read_wrods);
        mTotalReadWrods = rootView.findViewById(R.id.tv_total_read_words);
        mKeepReadingBtn = rootView.findViewById(R.id.btn_keep_reading);
        mShareReportBtn = rootView.findViewById(R.id.btn_share_report);
        mAlarmAgainLayout = rootView.findViewById(R.id.rl_alarm_again_selector);
        mSelectedStateImage = rootView.findViewById(R.id.iv_selected_state);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // The strings are applied on a later pass of the looper; by then the varargs constructor
        // has already assigned both fields, because it sets them before calling this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReadWrods.setText(mTodayWords);
                mTotalReadWrods.setText(mTotalWords);
            }
        });
        mKeepReadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons delegate to the listener, so setOnDialogClickListener has to be
                // called before the dialog is shown.
                onDialogClickListener.onDismissContinue();
            }
        });
        mShareReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onShareReport();
            }
        });
        mAlarmAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the flag and swaps the icon. Only the select branch records a
                // time; deselecting leaves the saved value in place.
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
                            // Stores the current epoch milliseconds as a string.
                            UserPreferences.saveKeyPushTimer(String.valueOf(System.currentTimeMillis()));
                        }
                    });
                }
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        onDialogClickListener = clickListener;
    }

    /**
     * 根据保存的判断是否显示弹框
     */
    public void isShowNotificationDialog() {
        // On the first push the dialog is shown once and the flag is cleared, so later calls fall
        // through to the time checks.
        if (UserPreferences.getKeyFristPushState()) {  //首次登录，第一次推送
            show();
            UserPreferences.saveKeyFristPushState(false);
            return;
        }
        // An empty stored string leaves 0 (the epoch start), which isToday reports as not today; a
        // non-numeric string makes Long.valueOf throw NumberFormatException.
        Long time = 0L;
        Long daysTime = 0L;
        String currentTime = UserPreferences.getKeyCurrentTime();
        if (!"".equals(currentTime)) {
            time = Long.valueOf(currentTime);
        }
        String pushTime = UserPreferences.getKeyPushTime();
        if (!"".equals(pushTime)) {
            daysTime = Long.valueOf(pushTime);
        }
        LogUtils.e(">>>>>>>>>>>推送判断isThisWeek(time):" + isThisWeek(daysTime) + "isToday(daytime):" + isToday(time));
        //没有选中“不再提醒”checkbox，且本周未见过该弹框、今天未达标
        if (!isSelected && !isThisWeek(daysTime) && !isToday(time)) {
            show();
        }
    }

    /**
     * 判断是否是同一周
     */
    private boolean isThisWeek(long time) {
        // Delegates the week comparison entirely to DataUtil.
        return DataUtil.isThisWeek(time);
    }

    /**
     * 判断是否是同一天
     */
    private boolean isToday(long time) {
        boolean b = false;
        // Reads the current year and day-of-year first, then reuses the same Calendar for the
        // given time, all in the default time zone. A timestamp from the same date last year has
        // the same DAY_OF_YEAR but a different YEAR, so it returns false.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        Date date = new Date(time);
        calendar.setTime(date);
        int paramDay = calendar.get(Calendar.DAY_OF_YEAR);
        if (calendar.get(Calendar.YEAR) == currentYear && paramDay == currentDay) {
            return true;
        }
        return b;
    }

    /**
     * Callbacks for the keep-reading and share-report buttons.
     */
    public interface OnDialogClickListener {
        void onDismissContinue();

        void onShareReport();
    }
}
