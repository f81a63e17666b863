/*
 * Shows a titled screen whose body comes entirely from activity_read_hot. The class supplies a
 * fixed title and leaves the right-hand image and text empty, using 0 and null. It sets a
 * transparent immersion bar, allows swipe-back and does not register for the event bus.
 */
package com.bralario.read.module.student.view.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;

@Route(path = "/student/mine/hot/activity")
public class GallaBexHotActivity extends AbsTitleBralaRioActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_read_hot;
    }


    @Override
    protected String getTitleString() {
        return "热门活动";
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    protected String getTitleRightString() {
        return  null;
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
}
