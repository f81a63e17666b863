package com.bralario.read.module.student.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralario.common.abs.application.AbsApplication;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.StudyPanelFragment;
import com.bralario.reader.model.prefs.UserGuideConstant;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' part for the study jobs: signs the data file's pupil in through the real login screen,
 * opens the home that login leads to and its study tab.
 */
public final class StudyHost {

    public static final String PHONE = "13800000001";

    public final ActivityController<StudentMainTabActivity> controller;
    public final StudyPanelFragment panel;

    private StudyHost(ActivityController<StudentMainTabActivity> controller, StudyPanelFragment panel) {
        this.controller = controller;
        this.panel = panel;
    }

    /** Logs in by password; returns the home intent that login started. */
    public static Intent signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = login.findViewById(com.gallabex.youthtoutiao.R.id.vp_login_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        StandIn.waitFor(() -> page.getView() != null);
        View view = page.getView();
        ((EditText) view.findViewById(com.gallabex.youthtoutiao.R.id.edt_phone)).setText(PHONE);
        ((EditText) view.findViewById(com.gallabex.youthtoutiao.R.id.edt_password)).setText("read123");
        view.findViewById(com.gallabex.youthtoutiao.R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in, opens the home and taps its study tab; the panel has its first answer. */
    public static StudyHost openStudyTab() {
        Intent home = signIn();
        // The pupil has seen the home's check-in popup before (it shows once per user).
        AbsApplication.getInstance().getDaoManager().getUserProfileDao().insertKey(UserGuideConstant.getGuideKey(UserGuideConstant.DAY_REGISTER_GUIDE), "1");
        ActivityController<StudentMainTabActivity> controller = Robolectric.buildActivity(StudentMainTabActivity.class, home).setup();
        controller.get().findViewById(R.id.bar_item_task).performClick();
        ViewPager pager = controller.get().findViewById(R.id.vp_content);
        StudyPanelFragment panel = (StudyPanelFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        StudyHost host = new StudyHost(controller, panel);
        StandIn.waitFor(() -> host.text(R.id.tv_read_level).startsWith("Lv ") && !host.text(R.id.tv_read_ability).isEmpty());
        return host;
    }

    /** A view of the panel; the list's header and footer are scrolled into view when needed. */
    public View view(int id) {
        View view = panel.getView().findViewById(id);
        RecyclerView list = panel.getView().findViewById(R.id.rv_study_class);
        if (view == null) {
            list.scrollToPosition(0);
            layout();
            view = panel.getView().findViewById(id);
        }
        if (view == null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout();
            view = panel.getView().findViewById(id);
        }
        return view;
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Lets the main looper run its frames (layout of changed lists, delayed posts). */
    public static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the panel list's class and club rows, in order. */
    public List<String> rowNames() {
        List<String> names = new ArrayList<>();
        RecyclerView list = panel.getView().findViewById(R.id.rv_study_class);
        layout();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            TextView name = rowAt(list, position);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The panel list's row that shows this class or club name, scrolled into view. */
    public View row(String name) {
        RecyclerView list = panel.getView().findViewById(R.id.rv_study_class);
        layout();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            TextView nameView = rowAt(list, position);
            if (nameView != null && name.equals(nameView.getText().toString())) {
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + name + " in " + rowNames());
    }

    /** The name view of the row at this position once scrolled into view, or null for other rows. */
    private static TextView rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.tv_study_class_name);
    }

    /** The home is left for another screen and shown again. */
    public void reshow() {
        controller.pause().resume();
    }

    /** All texts under a view, for finding rows of other lists. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
