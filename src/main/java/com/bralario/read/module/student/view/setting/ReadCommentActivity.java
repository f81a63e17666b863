/*
 * Shows the member comments screen, which the VIP screen's comment entry opens. It sets only the
 * layout, a transparent immersive bar and the title. It returns 0 and null for the title bar's
 * right image and text, and enables swipe-back.
 */
package com.bralario.read.module.student.view.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;

@Route(path = "/student/mine/member/comment")
public class ReadCommentActivity extends AbsTitleBralaRioActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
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
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    protected String getTitleString() {
        return "会员评论";
    }
}
