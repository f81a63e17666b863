/*
 * Shows the student's "我的关注" (my follows) page, with a fixed title and no right-side title button
 * or image; it loads no data and doesn't allow swipe-back.
 */
package com.bralario.read.module.student.view.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;

/**
 * 我的关注
 */
@Route(path = "/student/mine/my/attention")
public class MyAttentionActivity extends AbsTitleBralaRioActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    protected String getTitleString() {
        return "我的关注";
    }

    @Override
    public boolean isSwipeBackAble() {
        // Swipe-back is off here, so the screen is closed only through the title bar or the system
        // back action.
        return false;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
