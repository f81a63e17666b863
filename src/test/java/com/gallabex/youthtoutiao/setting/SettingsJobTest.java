/*
 * Tests the settings screen, which is opened from the Mine panel. Logging out clears the
 * TokenManager token and leads to LoginActivity. The cache row shows the size of the cache
 * directory and clears it. The eye-rest reminder set on its own screen shows in settings after a
 * resume. A parent who switches to parent mode and logs out does not change where a later pupil
 * sign-in and cold start land. Each test connects a new StandInServer, and all but the eye-rest
 * test sign in first.
 */
package com.gallabex.youthtoutiao.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralario.read.module.parent.view.MainActivity;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.reader.model.cache.TokenManager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.main.SplashActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        // No sign-in here; each test that needs an account signs in itself.
        mServer = StandIn.connect();
    }

    @Test
    public void logOutClearsTheTokenAndReturnsToLogIn() {
        MineHost.signIn("13800000001");
        ReadSettingActivity settings = openSettings().get();
        // A signed-in account has a token, so the empty token after logout shows the logout
        // cleared it.
        assertFalse(TokenManager.getInstance().getToken().isEmpty());

        settings.findViewById(R.id.ll_exit_app_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.tv_tip_dialog_title)).getText().toString());
        confirm.findViewById(R.id.btn_tip_dialog_positive).performClick();
        // The token is cleared as soon as the dialog is confirmed, before the delayed finish
        // below.
        assertTrue(TokenManager.getInstance().getToken().isEmpty());
        // 600 ms lets the delayed finish and the start of the login screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cacheSizeIsShownAndClearedByItsRow() throws IOException {
        MineHost.signIn("13800000001");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 = 3145728 zero bytes, which the row shows in megabytes to two
            // decimals, hence the 3.xx pattern.
            out.write(new byte[3 * 1024 * 1024]);
        }
        ReadSettingActivity settings = openSettings().get();
        TextView size = settings.findViewById(R.id.rl_cache_size_tv);
        assertTrue(size.getText().toString(), size.getText().toString().matches("3\\.\\d\\dMB"));

        settings.findViewById(R.id.clear_app_cache_rl).performClick();
        // 3100 ms covers the delayed clearing started by the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(cached.exists());
        // A new settings screen measures again, and an empty cache reads as 0K.
        assertEquals("0K", ((TextView) openSettings().get().findViewById(R.id.rl_cache_size_tv)).getText().toString());
    }

    @Test
    public void eyeRestReminderSetOnItsScreenIsShownInSettings() {
        ActivityController<ReadSettingActivity> controller = openSettings();
        ReadSettingActivity settings = controller.get();
        TextView eyeTime = settings.findViewById(R.id.tv_protect_eye_time);
        // With no reminder set, the time label starts empty.
        assertEquals("", eyeTime.getText().toString());

        settings.findViewById(R.id.rl_eye_protect_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(EyeModeSettingActivity.class.getName(), next.getComponent().getClassName());
        EyeModeSettingActivity eyeMode = Robolectric.buildActivity(EyeModeSettingActivity.class, next).setup().get();
        // The switch turns protection on before the 45-minute interval is picked.
        eyeMode.findViewById(R.id.switch_eye_protect).performClick();
        eyeMode.findViewById(R.id.rb_eye_timer_45).performClick();

        // The settings screen stays behind the eye-mode screen, so only pausing and resuming it
        // makes it read the new setting.
        controller.pause().resume();
        assertEquals("每45分钟提醒", eyeTime.getText().toString());
    }

    @Test
    public void aParentLoggedOutInParentModeLeavesTheNextPupilOnTheStudentHome() {
        LoginActivity parent = MineHost.signIn("13800000002");
        // Account 13800000002 still lands on the student home after login, before parent mode is
        // turned on.
        assertEquals(StudentMainTabActivity.class.getName(), shadowOf(parent).getNextStartedActivity().getComponent().getClassName());
        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class).setup().get();
        // Switching to parent mode starts the parent module's MainActivity.
        settings.findViewById(R.id.switch_parent_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A new settings screen shows the label for switching back to student mode, which shows
        // that parent mode was kept.
        settings = Robolectric.buildActivity(ReadSettingActivity.class).setup().get();
        assertEquals("切换为学生模式", ((TextView) settings.findViewById(R.id.switch_parent_btn)).getText().toString());
        settings.findViewById(R.id.ll_exit_app_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_dialog_positive).performClick();
        assertTrue(TokenManager.getInstance().getToken().isEmpty());

        // 同一台手机上学生登录：登录后和下次启动都进学生首页
        LoginActivity login = MineHost.signIn("13800000001");
        assertEquals(StudentMainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A cold start from the launch intent after the pupil's login shows which home the stored
        // state now picks.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(StudentMainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens settings from the Mine panel and returns the controller, so a test can pause and
     * resume the screen later.
     */
    private static ActivityController<ReadSettingActivity> openSettings() {
        MineHost mine = MineHost.openPanel();
        mine.view(com.bralario.read.module.student.R.id.bralario_setting_rl).performClick();
        Intent next = shadowOf(mine.controller.get()).getNextStartedActivity();
        assertEquals(ReadSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ReadSettingActivity.class, next).setup();
    }
}
