package com.bralario.read.module.student.view.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The tests' part for the mine tab: signs in through the real login screen and hosts the panel
 * that the route "/student/mine/panel" gives in an activity, as the home's third tab does.
 */
public final class MineHost {

    public final ActivityController<FragmentActivity> controller;
    public final Fragment panel;

    private MineHost(ActivityController<FragmentActivity> controller, Fragment panel) {
        this.controller = controller;
        this.panel = panel;
    }

    /** Logs in with the password of the data file's accounts; the login screen has finished. */
    public static LoginActivity signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = login.findViewById(R.id.vp_login_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        StandIn.waitFor(() -> page.getView() != null);
        View view = page.getView();
        ((EditText) view.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) view.findViewById(R.id.edt_password)).setText("read123");
        view.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        return login;
    }

    public static MineHost openPanel() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment panel = (Fragment) ARouter.getInstance().build("/student/mine/panel").navigation();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return new MineHost(controller, panel);
    }

    public View view(int id) {
        return panel.getView().findViewById(id);
    }

    /** The tab is left and shown again. */
    public void reshow() {
        controller.pause().resume();
    }
}
