/*
 * Popup window that shows a day-register card with a close control and a share button. The
 * constructor inflates the content, wires the listeners and dims the host activity's window
 * straight away. Dismissing restores the brightness through the dismiss listener. Sharing turns
 * the embedded DayRegisterLayout into an image path via ShareUtils and hands it to a one-key share
 * for the given activity.
 */
package com.bralario.read.module.student.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bralario.read.module.student.R;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.widget.pop.GuideParentPopWindow;

public class DayRegisterPop extends GuideParentPopWindow {

    private Activity                    mActivity;
    private Context                     mContext;
    private View                        mRootView;

    private AppCompatButton             mBtnShareRegister;
    private RelativeLayout              mImageClose;
    private DayRegisterLayout           mScreenShoot;

    public DayRegisterPop(Context context, Activity activity, View view) {
        super(context, null);
        mContext = context;
        mActivity = activity;
        mRootView = view;
        initDayRegisterLayout();
    }

    private void initDayRegisterLayout() {
        View view = View.inflate(mContext, R.layout.layout_day_register_pop, null);
        mImageClose = view.findViewById(R.id.rl_register_close);
        mScreenShoot = view.findViewById(R.id.pop_day_rigister_layout);
        mBtnShareRegister = view.findViewById(R.id.btn_share_register);
        initPopListener();
        setContentView(view);
        // The window is dimmed here, and only the dismiss listener set in initPopListener
        // brightens it again, so the two must stay paired.
        setWindowsAlphaDark(mActivity);
    }

    private void initPopListener() {
        mImageClose.setOnClickListener(view -> dismiss());
        mBtnShareRegister.setOnClickListener(view -> {
            // Makes the share button unclickable for 2000 ms so that repeated taps do not start
            // overlapping shares.
            ViewClickUtils.setViewDelaySecondsClickAble(mBtnShareRegister, 2000);
            ShareUtils shareInstance = ShareUtils.getShareInstance(mContext);
            // mScreenShoot is the DayRegisterLayout from the popup layout, and its rendered
            // content is what gets shared.
            String picPath = shareInstance.getShareImagePath(mScreenShoot);
            shareInstance.shareImageByOneKeyShare(mActivity, picPath);
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowsAlphaLight(mActivity);
            }
        });
    }
}
