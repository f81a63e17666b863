/*
 * Base activity that reports app start to the push service in onCreate and offers shared helpers
 * for status bar styling, window dimming, analytics page tracking and toasts. The dim and light
 * helpers each set a fixed window alpha, 0.3 and 1, so calling the light helper after the dim one
 * always brings the window back to full opacity.
 */
package com.bralario.reader.abs.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.abs.activity.AbsActivity;
import com.bralario.reader.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yanzhenjie.sofia.Bar;
import com.yanzhenjie.sofia.Sofia;

public abstract class AbsFenJActivity extends AbsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    protected void setImmersionBar(int barColor, boolean DarkFont, boolean InvasionStatusBar) {
        if (getActivity() != null) {
            // barColor is a color resource id and is resolved to a color before use. Dark font
            // gives dark status bar icons for light backgrounds, and invasion lets the content
            // draw under the status bar.
            Bar bar = Sofia.with(getActivity()).statusBarBackground(ContextCompat.getColor(getActivity(), barColor));
            if (DarkFont) {
                bar.statusBarDarkFont();
            } else {
                bar.statusBarLightFont();
            }

            if (InvasionStatusBar) {
                bar.invasionStatusBar();
            }
        }
    }


    /**
     * 背景变暗
     */
    public void setWindowsAlphaDark() {
        // Returning early keeps the window of an activity that has already been destroyed from
        // being changed.
        if (isDestroyed()) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 背景变亮
     */
    public void setWindowsAlphaLight() {
        if (isDestroyed()) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    protected void mobclickAgentOnPageStart(String MainDisplay) {
        MobclickAgent.onPageStart(MainDisplay);
        // Unlike the fragment helper, this also calls the session onResume, and the end helper
        // calls onPause, so start and end calls should be paired.
        MobclickAgent.onResume(this);
    }

    protected void mobclickAgentOnPageEnd(String MainDisplay) {
        MobclickAgent.onPageEnd(MainDisplay);
        MobclickAgent.onPause(this);
    }

    protected void showCentreToastByText(String text) {
        // The gravity is set before the custom toast is shown so that this toast appears centred.
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

        View view = ToastUtils.showCustomLong(R.layout.toast_pay_cancle);
        AppCompatTextView mTvContent = view.findViewById(R.id.tv_pay_result_toast);
        mTvContent.setText(text);
    }

    protected void promptNoMoreData() {
        ToastUtils.showShort(R.string.prompt_no_more_data);
    }
}
