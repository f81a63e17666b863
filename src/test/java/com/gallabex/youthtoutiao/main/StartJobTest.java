/*
 * Follows a cold start from the package's launch intent, with no sign-in step, and checks two
 * screens in turn. The splash screen must start the welcome screen and finish itself. The welcome
 * screen must then show a three-page guide, the chosen page's slogan and dot, and the login and
 * sign-up buttons.
 */
package com.gallabex.youthtoutiao.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.youthtoutiao.APP;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void launcherWithoutTokenOpensWelcomeWithGuideAndButtons() {
        // Connecting before any activity is built means the splash sees only what this connection
        // sets up, since no signIn call follows.
        StandIn.connect();
        assertTrue(RuntimeEnvironment.getApplication() instanceof APP);
        // Using the package manager's launch intent starts the splash the way the launcher would,
        // so this also fails if SplashActivity is not the manifest's launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // getNextStartedActivity pops the intent the splash started during setup; if it started
        // nothing, the getComponent call below fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the welcome screen from next carries over any extras the splash put on the
        // intent.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        WelcomeActivity welcome = controller.get();
        ViewPager guide = welcome.findViewById(R.id.vp_preview_introduce);
        assertEquals(3, guide.getAdapter().getCount());
        // The rotation timer stops on pause; a page picked by hand then shows its slogan and dot.
        controller.pause();
        // Idling after the pause runs whatever was already posted, so a pending page change cannot
        // move the pager after the manual selection.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the last of the three pages, which is why the indicator's third child is
        // expected to be selected.
        guide.setCurrentItem(2);
        // Idling again lets the page-change handling update the slogan and indicator before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("阅读有人带", ((TextView) welcome.findViewById(R.id.tv_guide_logen_title)).getText().toString());
        assertTrue(((ViewGroup) welcome.findViewById(R.id.indicator_preview)).getChildAt(2).isSelected());
        assertEquals("登录", ((TextView) welcome.findViewById(R.id.btn_login)).getText().toString());
        assertEquals("注册", ((TextView) welcome.findViewById(R.id.btn_sign_up)).getText().toString());
        controller.destroy();
    }
}
