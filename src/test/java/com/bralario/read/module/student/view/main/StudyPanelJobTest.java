/*
 * Checks the study tab's panel through StudyHost. The figures it shows are recomputed here from
 * the account and article JSON in mServer. Its rows and buttons are checked by the activities they
 * start, and its share popup by the intents its buttons send. Started intents are consumed in
 * order from the host activity's shadow, so each click's intent is taken before the next click.
 */
package com.bralario.read.module.student.view.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.JoinClassActivity;
import com.bralario.read.module.student.view.StudyHost;
import com.bralario.read.module.student.view.club.ReadClubListActivity;
import com.bralario.read.module.student.view.study.HistoryArticleActivity;
import com.bralario.read.module.student.view.study.mode.StudentClassTaskActivity;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study tab's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPanelJobTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
    }

    @Test
    public void studyTabShowsTheUsersAbilityReadingAndClassesAndItsButtonsOpenTheirScreens() {
        StudyHost host = StudyHost.openStudyTab();
        // Every expected figure below is derived from this account's JSON.
        JsonObject pupil = StandInServer.byId(mServer.array("accounts"), "userId", 1);

        // Ability from the account's level, statistics from its reading records.
        assertEquals("Lv " + pupil.get("userLevel").getAsInt(), host.text(R.id.tv_read_level));
        // Only the format is fixed: digits out of 100.
        assertTrue(host.text(R.id.tv_read_ability).matches("阅读力: \\d+/100"));
        assertEquals("适读范围: 300FR-500FR", host.text(R.id.tv_read_range));
        int words = 0;
        int total = 0;
        int correct = 0;
        Set<String> days = new HashSet<>();
        // For each read record: words come from the record's level within its article, found by
        // summaryId then levelId; answers come from its counts; days come from the local date of
        // readTime.
        for (JsonElement element : pupil.getAsJsonArray("readRecords")) {
            JsonObject record = element.getAsJsonObject();
            JsonObject article = StandInServer.byId(mServer.array("articles"), "summaryId", record.get("summaryId").getAsInt());
            words += StandInServer.byId(article.getAsJsonArray("levels"), "levelId", record.get("levelId").getAsInt())
                    .get("levelTotalWords").getAsInt();
            total += record.get("totalAnswers").getAsInt();
            correct += record.get("correctAnswers").getAsInt();
            // The default zone decides the day, and the set counts each date once; for example,
            // three records on two local dates give 2.
            days.add(Instant.ofEpochMilli(record.get("readTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        }
        assertEquals(String.valueOf(words), host.text(R.id.tv_already_read_words));
        assertEquals("字", host.text(R.id.tv_already_words_unit));
        assertEquals(String.valueOf(days.size()), host.text(R.id.tv_already_read_days));
        // The integer percent is truncated: 7 correct of 9 gives 700 / 9 = 77.
        assertEquals(String.valueOf(correct * 100 / total), host.text(R.id.read_correct_tv));

        // The pupil's one class, with its undone tasks; no club yet.
        assertEquals(Collections.singletonList("五年级（2）班"), host.rowNames());
        // Index 1 of the row's texts holds the undone-task count.
        assertEquals("未完成任务 2 篇", StudyHost.texts(host.row("五年级（2）班")).get(1));

        host.row("五年级（2）班").performClick();
        Intent classTasks = shadowOf(host.controller.get()).getNextStartedActivity();
        assertEquals(StudentClassTaskActivity.class.getName(), classTasks.getComponent().getClassName());
        // The class row passes its StudyClassItem as a Serializable extra under key_Class; id 1 is
        // the pupil's class.
        assertEquals(1, ((StudyClassItem) classTasks.getSerializableExtra("key_Class")).getClassId());

        host.view(R.id.rl_join_class_layout).performClick();
        // Each started() call consumes one intent, so the three clicks are checked in order.
        assertEquals(JoinClassActivity.class.getName(), started(host));
        host.view(R.id.btn_join_club).performClick();
        assertEquals(ReadClubListActivity.class.getName(), started(host));
        host.view(R.id.rl_already_done_layout).performClick();
        assertEquals(HistoryArticleActivity.class.getName(), started(host));
    }

    @Test
    public void vipPostersAreNotSharedForANonVipButTheFreeOnesAre() {
        // WeChat is on this device for this test, so a share reaches it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package of this name in the shadow package manager lets the share path find
        // the target app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        StudyHost host = StudyHost.openStudyTab();

        host.view(R.id.rl_share_bralario_layout).performClick();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(poster.isShowing());
        View content = poster.getContentView();
        ViewPager pages = content.findViewById(R.id.rv_recycler_view);
        assertEquals(5, pages.getAdapter().getCount());

        // Page 2 is a VIP poster for this non-VIP pupil, so sharing it must send nothing; page 0
        // below is free and must be sent.
        pages.setCurrentItem(2, false);
        // Idling the looper lets the page change and the click's work finish before the intents
        // are read.
        StudyHost.layout();
        content.findViewById(R.id.iv_share_weixin).performClick();
        StudyHost.layout();
        assertSharedToWeChat(host, false);

        pages.setCurrentItem(0, false);
        StudyHost.layout();
        content.findViewById(R.id.iv_share_weixin).performClick();
        StudyHost.layout();
        assertSharedToWeChat(host, true);
    }

    @Test
    public void thePosterRemarksOnTheReadingTimeItShows() {
        // An hour and a half of reading, which the server sends in seconds.
        JsonObject pupil = StandInServer.byId(mServer.array("accounts"), "userId", 1);
        // Every usedTime is zeroed so only the value set below counts: 5400 s / 3600 = 1.5 hours,
        // shown as 1.5.
        for (JsonElement record : pupil.getAsJsonArray("readRecords")) {
            record.getAsJsonObject().addProperty("usedTime", 0);
        }
        pupil.getAsJsonArray("readRecords").get(0).getAsJsonObject().addProperty("usedTime", 5400);
        StudyHost host = StudyHost.openStudyTab();

        host.view(R.id.rl_share_bralario_layout).performClick();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("1.5", ((TextView) content.findViewById(R.id.share_reading_time)).getText().toString());
        assertEquals("看一次电影", ((TextView) content.findViewById(R.id.reading_time_des)).getText().toString());
    }

    /**
     * Drains every started intent, so none carries over into the next check; found is true when
     * any of them is an ACTION_SEND aimed at the installed package.
     */
    private static void assertSharedToWeChat(StudyHost host, boolean shared) {
        boolean found = false;
        for (Intent intent; (intent = shadowOf(host.controller.get()).getNextStartedActivity()) != null; ) {
            found |= Intent.ACTION_SEND.equals(intent.getAction()) && "com.tencent.mm".equals(intent.getPackage());
        }
        assertEquals(shared, found);
    }

    /**
     * Fails when the click started nothing; otherwise it returns the started class name.
     */
    private static String started(StudyHost host) {
        Intent intent = shadowOf(host.controller.get()).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }
}
