/*
 * Opens each screen by its ARouter path, checks that the recorded Intent names the expected
 * activity class, then builds that activity with Robolectric and reads its header title. The
 * check-in and word-collection tests then click views and move the main looper's clock so that
 * delayed visibility changes can be checked. The three helpers at the end serve every test: open
 * starts a screen, title reads its header, and withText finds a view by its exact text.
 * StandIn.connect runs before each test, ahead of any screen being built.
 */
package com.bralario.read.module.student.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.study.MemberInfoActivity;
import com.bralario.read.module.student.widget.CollectWordsLayout;
import com.bralario.read.module.student.widget.tagcloudview.TagCloudView;
import com.gallabex.youthtoutiao.host.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily check-in, word collection and the static pages, each opened through its route. */
@RunWith(RobolectricTestRunner.class)
public class CheckInWordsAndPagesJobTest {

    @Before
    public void setUp() {
        // Runs before every test, so the connection is made before any route is followed or screen
        // is created.
        StandIn.connect();
    }

    @Test
    public void theStaticPagesOpenThroughTheirRoutesWithTheirTitles() {
        assertEquals("黑科技实验室", title(open("/student/mine/black/tec", BlackTecActivity.class)));
        assertEquals("热门活动", title(open("/student/mine/hot/activity", GallaBexHotActivity.class)));
        assertEquals("我的关注", title(open("/student/mine/my/attention", MyAttentionActivity.class)));
        assertEquals("会员评论", title(open("/student/mine/member/comment", ReadCommentActivity.class)));
        // The activity is kept, not just its title, because its btn_save label is also checked.
        MemberInfoActivity members = open("/student/study/memberInfo", MemberInfoActivity.class);
        assertEquals("成员信息", title(members));
        assertEquals("周进步榜", ((TextView) members.findViewById(R.id.btn_save)).getText().toString());
    }

    @Test
    public void tappingTheCheckInLanternLightsItAndTurnsTheCard() {
        DayRegisterActivity checkIn = open("/student/mine/day/register", DayRegisterActivity.class);
        assertEquals("签到", title(checkIn));
        View card = checkIn.findViewById(R.id.drl_day_register_layout);
        // The day count and the recommend layout are looked up inside the card view rather than
        // the whole activity.
        assertEquals("第10天", ((TextView) card.findViewById(R.id.tv_register_days)).getText().toString());
        ViewGroup recommend = card.findViewById(R.id.drl_recommend_layout);
        // Before the tap, the recommend layout's first child is the visible one; the tap should
        // swap it for the second.
        assertEquals(View.VISIBLE, recommend.getChildAt(0).getVisibility());

        card.findViewById(R.id.iv_register_lantern).performClick();
        // The assertions below only hold after the main looper has run 400 ms of delayed work
        // queued by the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, recommend.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, recommend.getChildAt(1).getVisibility());
    }

    @Test
    public void collectedWordsAddTheirEnergyAndGrowTheWordCloud() {
        WordCollectActivity words = open("/student/mine/word/collect", WordCollectActivity.class);
        assertEquals("词云养成", title(words));
        CollectWordsLayout collect = words.findViewById(R.id.cwl_collect_words_layout);
        TagCloudView cloud = words.findViewById(R.id.tcv_tag_cloud_view);
        assertEquals(View.VISIBLE, collect.getVisibility());
        // withText searches the whole collect layout by exact text, so this finds the energy label
        // at its starting value of 0.
        assertNotNull(withText(collect, "总能量 0"));
        assertEquals(0, cloud.getChildCount());

        // One bubble by hand, the rest at once.
        withText(collect, "凤毛麟角\n+1").performClick();
        assertNotNull(withText(collect, "总能量 1"));
        withText(collect, "全部收集").performClick();
        // One bubble gave an energy of 1; collecting the rest brings the total to 18, so the other
        // bubbles add 17.
        assertNotNull(withText(collect, "总能量 18"));
        // After everything is collected, the cloud holds one child, and its text is the collected
        // word.
        assertEquals(1, cloud.getChildCount());
        assertEquals("凤毛麟角", ((TextView) cloud.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The collect layout is only gone after a further 400 ms of main-looper time.
        assertEquals(View.GONE, collect.getVisibility());

        // The rules open from the title bar's right button.
        words.findViewById(R.id.btn_save_layout).performClick();
        // The latest popup on the application's shadow is the rules window that the click just
        // showed.
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        rules.getContentView().findViewById(R.id.btn_collect_rule_close).performClick();
        assertFalse(rules.isShowing());
    }

    /**
     * The application is the navigation context, so the started Intent is recorded on the
     * application's shadow. getNextStartedActivity removes it from that record, so each call takes
     * exactly one start. The class-name check fails at once if the route leads somewhere else, and
     * setup() then takes the activity through create, start and resume.
     */
    private static <T extends Activity> T open(String route, Class<T> screen) {
        ARouter.getInstance().build(route).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads tv_head_title, the header id every screen checked here is expected to have.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_head_title)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView in the tree has the text, which is what assertNotNull is checking
        // above.
        return null;
    }
}
