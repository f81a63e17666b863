/*
 * Routed member-info screen that shows a fixed layout with fixed left and right title strings and
 * passes 0 as the right-hand image resource. It sets a transparent immersion bar only after the
 * base class has run its own view setup, loads no data, does not bind to the event bus and cannot
 * be closed by swiping back.
 */
package com.bralario.read.module.student.view.study;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;

@Route(path = "/student/study/memberInfo")
public class MemberInfoActivity extends AbsTitleBralaRioActivity {
    @Override
    public int getLayoutId() {
        return R.layout.layout_member_info_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setImmersionBar(R.color.trans,true,true);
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
        return false;
    }

    @Override
    protected String getTitleString() {
        return "成员信息";
    }

    @Override
    protected String getTitleRightString() {
        return "周进步榜";
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }
}
