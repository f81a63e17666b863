/*
 * Builds the sign-in screen from activity_day_register and wires its custom title bar by hand,
 * without a title base class. initViews looks up the title views and the DayRegisterLayout.
 * initData then sets the title and shows a share icon on the right. initListeners relies on both
 * having run, since its click handlers use those fields. Tapping the back button finishes the
 * activity. Tapping the right-hand area renders the sign-in layout to an image and shares it.
 */
package com.bralario.read.module.student.view.setting;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.widget.DayRegisterLayout;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.util.ViewClickUtils;

@Route(path = "/student/mine/day/register")
public class DayRegisterActivity extends AbsFenJActivity {
    private AppCompatImageButton mBtnHeadBack;
    private AppCompatTextView mHeadTitle;
    private AppCompatImageView mRightImage;
    private RelativeLayout mTitleRightLayout;
    private DayRegisterLayout mRegisterLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_register;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // These casts must match the view types in activity_day_register, or a ClassCastException
        // is thrown here.
        mBtnHeadBack = (AppCompatImageButton) findView(R.id.ibtn_head_back);
        mHeadTitle = (AppCompatTextView) findView(R.id.tv_head_title);
        mRightImage = (AppCompatImageView) findView(R.id.img_title_right);
        mTitleRightLayout = (RelativeLayout) findView(R.id.img_title_right_layout);
        mRegisterLayout = (DayRegisterLayout) findView(R.id.drl_day_register_layout);
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        mHeadTitle.setText("签到");
        // The right-hand area has to be made visible here before it can receive the share tap
        // wired in initListeners.
        mTitleRightLayout.setVisibility(View.VISIBLE);
        mRightImage.setImageResource(R.drawable.ic_share_white);
    }

    @Override
    public void initListeners() {
        mBtnHeadBack.setOnClickListener(v -> finish());
        mTitleRightLayout.setOnClickListener(v -> {
            // The delay of 2000 is applied to the tapped area before the share work starts on this
            // tap.
            ViewClickUtils.setViewDelaySecondsClickAble(mTitleRightLayout, 2000);
            ShareUtils utils = ShareUtils.getShareInstance(getContext());
            // The image is made from mRegisterLayout as it is shown at tap time, and the returned
            // path is handed straight to the share call.
            String pathCircle = utils.getShareImagePath(mRegisterLayout);
            utils.shareImageNotDarkWindows(getActivity(), pathCircle, true);
        });
    }
}
