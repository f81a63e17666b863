/*
 * Base activity with a shared title bar. initViews finds the back button, the title, the right
 * text button and the right image, then shows either text or an image on the right, depending on
 * what the subclass returns. Subclasses supply the title and the right-side content through the
 * abstract getters, and they may override the text color, the back button visibility and an icon.
 * initListeners makes the back button finish the activity.
 */
package com.bralario.reader.abs.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.R;

public abstract class AbsTitleBralaRioActivity extends AbsFenJActivity {

    protected AppCompatImageButton mHeadBackBtn;
    protected AppCompatTextView mHeadTitleView;
    protected AppCompatButton mHeadSaveBtn;
    protected AppCompatImageView mImgRight;

    protected RelativeLayout mBtnTextLayout;
    protected RelativeLayout mBtnImageLayout;


    @Override
    public void initViews(Bundle savedInstanceState) {
        mHeadBackBtn = findView(R.id.ibtn_head_back);
        mHeadTitleView = findView(R.id.tv_head_title);
        mImgRight = findView(R.id.img_title_right);

        mHeadSaveBtn = findView(R.id.btn_save);

        mBtnTextLayout = findView(R.id.btn_save_layout);
        mBtnImageLayout = findView(R.id.img_title_right_layout);

        // The image layout is made visible first, and each branch below then decides which
        // right-side layout stays shown.
        mBtnImageLayout.setVisibility(View.VISIBLE);
        mHeadTitleView.setText(getTitleString());

        mHeadSaveBtn.setTextColor(getRightTextColor());
        mHeadBackBtn.setVisibility(getBackViewVisibility());
        // An icon above zero wins. Otherwise an empty right string with an image above zero shows
        // the image, and anything else shows the text. For example, a right string of "" with
        // image 0 falls to the last branch and shows an empty text button.
        if (getTitleRightIcon() > 0) {
            mBtnTextLayout.setVisibility(View.GONE);
            mBtnImageLayout.setVisibility(View.VISIBLE);

            mImgRight.setImageResource(getTitleRightIcon());
        } else if (ObjectUtils.isEmpty(getTitleRightString()) && getTitleRightImageView() > 0) {
            // This branch hides only the button itself, not the text layout that holds it.
            mHeadSaveBtn.setVisibility(View.GONE);
            mBtnImageLayout.setVisibility(View.VISIBLE);

            mImgRight.setImageResource(getTitleRightImageView());
        } else {
            mBtnTextLayout.setVisibility(View.VISIBLE);
            mBtnImageLayout.setVisibility(View.GONE);
            mHeadSaveBtn.setText(getTitleRightString());
        }
    }

    @Override
    public void initListeners() {
        mHeadBackBtn.setOnClickListener(v -> finish());
    }

    protected void resetTitle(String title) {
        mHeadTitleView.setText(title);
    }

    protected int getRightTextColor() {
        return getColor_(R.color.black);
    }

    protected int getBackViewVisibility() {
        return View.VISIBLE;
    }

    protected abstract String getTitleString();

    protected abstract String getTitleRightString();

    protected abstract int getTitleRightImageView();

    protected int getTitleRightIcon() {
        return -1;
    }

}
