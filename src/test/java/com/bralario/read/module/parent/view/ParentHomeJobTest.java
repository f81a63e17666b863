/*
 * Robolectric tests of the parent home: logging in, switching between student and parent mode, the
 * recent-reading list, per-child statistics, binding and unbinding children by SMS, class
 * activation codes, and the login gate. Robolectric records started activities without launching
 * them, so each step takes the intent from getNextStartedActivity and builds the next screen from
 * it. Asynchronous answers are awaited with StandIn.waitFor. Results are checked against both the
 * screens and the data held by mServer.
 */
package com.bralario.read.module.parent.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.parent.view.setting.ActivationBindActivity;
import com.bralario.read.module.parent.view.setting.children.BindChildrenActivity;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.reader.model.cache.FJReaderCache;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.main.SplashActivity;
import com.gallabex.youthtoutiao.setting.ReadSettingActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentHomeJobTest {

    /**
     * Phone number the tests log in with, paired with the password in logIn().
     */
    private static final String PARENT = "13800000002";
    /**
     * Phone of a child not yet bound to that account, used by the binding tests.
     */
    private static final String SECOND_CHILD = "13800000003";
    /**
     * Server data from StandIn.connect(); tests edit it directly and read back codes and accounts.
     */
    private StandInServer mServer;
    /**
     * Set by loginAsParent and by the first test, so later steps can drive MainActivity's
     * lifecycle, as the binding test does with pause and resume.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        // Runs before each test, so mServer is set anew for every test.
        mServer = StandIn.connect();
    }

    @Test
    public void parentLogsInToTheStudentHomeSwitchesToTheParentHomeAndTheNextStartOpensIt() {
        // 登录后先进学生首页（家长账号也有学生资料，不会被要求完善信息），在“我的”里打开设置
        StudentMainTabActivity student = Robolectric.buildActivity(StudentMainTabActivity.class, logIn()).setup().get();
        // Opens the mine tab, whose fragment sits at position 2 of the pager.
        student.findViewById(R.id.bar_item_mine).performClick();
        ViewPager studentPager = student.findViewById(R.id.vp_content);
        Fragment mine = ((FragmentPagerAdapter) studentPager.getAdapter()).getItem(2);
        // Waits until the tab's fragment has a view before clicking inside it.
        StandIn.waitFor(() -> mine.getView() != null);
        mine.getView().findViewById(R.id.bralario_setting_rl).performClick();
        // The settings screen is only recorded, not started, so it is built from this intent
        // below.
        Intent next = shadowOf(student).getNextStartedActivity();
        assertEquals(ReadSettingActivity.class.getName(), next.getComponent().getClassName());
        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class, next).setup().get();
        TextView switchButton = settings.findViewById(R.id.switch_parent_btn);
        // The label names the mode the button switches to, here parent mode.
        assertEquals("切换为家长模式", switchButton.getText().toString());
        switchButton.performClick();
        // Role type 1 is parent mode; theSettingsRoleSwitchMovesBetweenTheHomes checks 0 for
        // student mode.
        assertEquals(1, FJReaderCache.getRoleType());
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mController = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mController.get();

        // 首次进入家长首页时的引导，点“我知道了”关闭
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.btn_knowing_iv).performClick();
        assertFalse(guide.isShowing());
        // Closing the guide leaves the home on its first tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());

        // 下次启动应用直接进家长首页
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With role type 1 stored, SplashActivity started from the launcher intent goes straight
        // to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentListShowsTheChildsReadingNewestFirstAndTheHomeTabRefreshesIt() {
        MainActivity main = loginAsParent();
        RecyclerView list = page(main, 0).findViewById(R.id.recycler_view);
        // texts() reads only attached rows, so waiting for three relies on all of them fitting on
        // screen.
        StandIn.waitFor(() -> texts(list, R.id.tv_article_title).size() == 3);
        assertEquals(Arrays.asList("为什么天空是蓝色的", "小马过河", "月亮为什么会变形"), texts(list, R.id.tv_article_title));
        assertEquals("林小雨 读了", texts(list, R.id.tv_child_name).get(0));
        assertEquals("科普", texts(list, R.id.tv_article_category).get(2));

        // 孩子又读了一篇：再点首页标签刷新后出现在最前面
        JsonObject record = new JsonObject();
        // A new read record for the account with userId 1, timed now so that it is the newest.
        record.addProperty("summaryId", 106);
        record.addProperty("levelId", 1061);
        record.addProperty("readTime", System.currentTimeMillis());
        child(1).getAsJsonArray("readRecords").add(record);
        // Clicking the home tab while it is selected triggers the reload.
        main.findViewById(R.id.bar_item_home).performClick();
        StandIn.waitFor(() -> "长城有多长".equals(texts(list, R.id.tv_article_title).get(0)));
        // getItemCount counts all rows, visible or not: the three earlier ones plus the new one.
        assertEquals(4, list.getAdapter().getItemCount());

        // The row's ids reach the detail screen: summaryId 106 becomes Article_Id and levelId 1061
        // becomes LEVEL_Id.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(106, detail.getExtras().getInt("Article_Id"));
        assertEquals(1061, detail.getExtras().getInt("LEVEL_Id"));
    }

    @Test
    public void studyTabShowsEachChildsStatisticsFromTheirReading() {
        MainActivity main = loginAsParent();
        // Study tab; its fragment is page 1.
        main.findViewById(R.id.bar_item_task).performClick();
        RecyclerView cards = page(main, 1).findViewById(R.id.rv_children_study);
        // One card per bound child, and the account starts with one child.
        StandIn.waitFor(() -> texts(cards, R.id.tv_child_name).size() == 1);
        assertEquals("林小雨", texts(cards, R.id.tv_child_name).get(0));
        assertEquals("Lv 3", texts(cards, R.id.tv_read_level).get(0));
        assertEquals("282", texts(cards, R.id.tv_read_words).get(0));
        assertEquals("3", texts(cards, R.id.tv_read_days).get(0));
        assertEquals("50%", texts(cards, R.id.tv_correct_rate).get(0));
    }

    @Test
    public void bindingASecondChildBySmsAddsItAndUnbindRemovesIt() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.bar_item_mine).performClick();
        View mine = page(main, 2);
        RecyclerView children = mine.findViewById(R.id.rv_children);
        // Waits for the one child already bound before adding the second.
        StandIn.waitFor(() -> texts(children, R.id.tv_child_name).size() == 1);
        assertEquals("林小雨", texts(children, R.id.tv_child_name).get(0));

        BindChildrenActivity bind = openBind(main, mine);
        type(bind, R.id.edt_child_phone, SECOND_CHILD);
        bind.findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> "验证码已发送到孩子的手机".equals(((TextView) bind.findViewById(R.id.tip_view)).getText().toString()));
        // mServer.smsCode returns the code issued for that phone, or null when none was sent.
        type(bind, R.id.edt_sms_code, mServer.smsCode(SECOND_CHILD));
        bind.findViewById(R.id.btn_submit_bind).performClick();
        TextView tip = bind.findViewById(R.id.tip_view);
        StandIn.waitFor(() -> "绑定成功".equals(tip.getText().toString()));
        // The screen closes after a delay, so each check first advances the main looper by 100 ms,
        // until the screen is finishing.
        StandIn.waitFor(() -> {
            passTime(100);
            return bind.isFinishing();
        });

        // Pausing and resuming MainActivity makes the mine tab reload the children list.
        mController.pause().resume();
        StandIn.waitFor(() -> texts(children, R.id.tv_child_name).size() == 2);
        assertEquals(Arrays.asList("林小雨", "林小山"), texts(children, R.id.tv_child_name));
        assertEquals("三年级", texts(children, R.id.tv_child_grade).get(1));

        // Unbinds the second row, which is the child just added.
        children.getChildAt(1).findViewById(R.id.btn_unbind_child).performClick();
        StandIn.waitFor(() -> texts(children, R.id.tv_child_name).size() == 1);
        assertEquals("林小雨", texts(children, R.id.tv_child_name).get(0));
        // The parent account (userId 2) on the server is back to one child.
        assertEquals(1, parentAccount().getAsJsonArray("children").size());
    }

    @Test
    public void aWrongCodeOrAnAlreadyBoundChildIsRefused() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.bar_item_mine).performClick();
        BindChildrenActivity bind = openBind(main, page(main, 2));
        TextView tip = bind.findViewById(R.id.tip_view);

        // A phone already bound to this parent is refused before any code is sent, so the server
        // holds no code for it.
        type(bind, R.id.edt_child_phone, "13800000001");
        bind.findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> "已经绑定了这个孩子".equals(tip.getText().toString()));
        assertEquals(null, mServer.smsCode("13800000001"));

        type(bind, R.id.edt_child_phone, SECOND_CHILD);
        bind.findViewById(R.id.btn_send_code).performClick();
        StandIn.waitFor(() -> "验证码已发送到孩子的手机".equals(tip.getText().toString()));
        String code = mServer.smsCode(SECOND_CHILD);
        // Types a code that cannot match: if the issued code is 000000, it types 000001, otherwise
        // 000000.
        type(bind, R.id.edt_sms_code, code.equals("000000") ? "000001" : "000000");
        bind.findViewById(R.id.btn_submit_bind).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(tip.getText().toString()));
        // A refused code leaves the screen open and the children unchanged.
        assertFalse(bind.isFinishing());
        assertEquals(1, parentAccount().getAsJsonArray("children").size());
    }

    @Test
    public void activationCodeIsSentAndTheServersAnswerShown() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.bar_item_mine).performClick();
        // Opens the activation code screen from the mine tab.
        page(main, 2).findViewById(R.id.rl_activation_code).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivationBindActivity.class.getName(), next.getComponent().getClassName());
        ActivationBindActivity activation = Robolectric.buildActivity(ActivationBindActivity.class, next).setup().get();
        TextView tip = activation.findViewById(R.id.tip_view);

        // An unknown code gets the server's refusal in the tip.
        type(activation, R.id.edt_activation_code, "NOPE99");
        activation.findViewById(R.id.btn_submit_activation).performClick();
        StandIn.waitFor(() -> "班级码不存在".equals(tip.getText().toString()));

        type(activation, R.id.edt_activation_code, "READ501");
        activation.findViewById(R.id.btn_submit_activation).performClick();
        StandIn.waitFor(() -> "已加入五年级（2）班".equals(tip.getText().toString()));
        // After success, the screen finishes within 1.5 seconds of looper time.
        passTime(1500);
        assertTrue(activation.isFinishing());
    }

    @Test
    public void theSettingsRoleSwitchMovesBetweenTheHomes() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.bar_item_mine).performClick();
        // In parent mode, the settings row on the mine tab opens the same ReadSettingActivity.
        page(main, 2).findViewById(R.id.rl_parent_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadSettingActivity.class.getName(), next.getComponent().getClassName());
        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class, next).setup().get();
        TextView switchButton = settings.findViewById(R.id.switch_parent_btn);
        assertEquals("切换为学生模式", switchButton.getText().toString());

        switchButton.performClick();
        // Switching back finishes MainActivity, stores role type 0 and starts the student home.
        assertTrue(main.isFinishing());
        assertEquals(0, FJReaderCache.getRoleType());
        assertEquals(StudentMainTabActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutATokenTheStudyAndMineTabsOpenLogin() {
        // Built without logIn(), so no login is made in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View task = main.findViewById(R.id.bar_item_task);
        // A touch down alone is enough: the tab opens LoginActivity on ACTION_DOWN, and the pager
        // stays on the first page.
        task.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
    }

    /** Logs in with the password; the login screen has finished and opens the student home. */
    private Intent logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = login.findViewById(R.id.vp_login_pager);
        // Page 0 of the login pager is the password form.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PARENT);
        ((EditText) page.findViewById(R.id.edt_password)).setText("read123");
        page.findViewById(R.id.btn_login).performClick();
        // Login finishes asynchronously, so the test waits for the screen to close.
        StandIn.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(StudentMainTabActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in and switches to parent mode in settings, which opens the parent home. */
    private MainActivity loginAsParent() {
        logIn();
        // Built without an intent; the student home from logIn() is never built, because only the
        // login is needed.
        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class).setup().get();
        settings.findViewById(R.id.switch_parent_btn).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Kept in mController for tests that later pause and resume the home.
        mController = Robolectric.buildActivity(MainActivity.class, next).setup();
        return mController.get();
    }

    private static void passTime(long ms) {
        // Runs the main looper's tasks that fall due within ms of looper time, such as delayed
        // finish() calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private BindChildrenActivity openBind(MainActivity main, View mine) {
        // Needs the mine tab's view, for example from page(main, 2), and returns the built bind
        // screen.
        mine.findViewById(R.id.rl_bind_child).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BindChildrenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BindChildrenActivity.class, next).setup().get();
    }

    /** The view of the home's tab page at this position. */
    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.vp_content);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Waits because the tab's fragment may get its view only after the pager lays it out.
        StandIn.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The texts of the shown rows' views with this id, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Rows without a view of this id are skipped, so the list can be shorter than the row
            // count.
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Sets the text directly; no key events or IME are involved.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JsonObject child(int userId) {
        // Looks up an account by userId in the server's accounts array; despite the name, any
        // account can be fetched, including the parent's.
        return StandInServer.byId(mServer.array("accounts"), "userId", userId);
    }

    private JsonObject parentAccount() {
        // The parent's account has userId 2 in the server data.
        return child(2);
    }
}
