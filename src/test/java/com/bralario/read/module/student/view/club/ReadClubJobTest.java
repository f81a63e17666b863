/*
 * Drives the reading-club screens from the study tab: each test opens the tab through StudyHost,
 * opens the club list by clicking the panel's join-club button, and reads results off live views
 * through conditions handed to StandIn.waitFor. The tests share mServer, the JSON data returned by
 * StandIn.connect(). They read it to check whether user id 1 is a member, and edit it to mimic a
 * change made on another device. The row helpers call StudyHost.layout() before reading children,
 * so rows are attached when getChildAt runs.
 */
package com.bralario.read.module.student.view.club;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.StudyHost;
import com.bralario.read.module.student.view.study.ClubTaskArticleActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading clubs: the list, joining and leaving, and the club's tasks from the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadClubJobTest {

    /**
     * Title of row 0's club; the first test treats it as clubId 1 when checking membership and
     * matches panel rows by this text.
     */
    private static final String CLUB = "科学探索俱乐部";
    private StandInServer mServer;

    @Before
    public void setUp() {
        // Reassigned before every test, so each test reads and edits server data through the
        // handle this call returns.
        mServer = StandIn.connect();
    }

    @Test
    public void aClubJoinedAppearsOnThePanelOpensItsTasksAndCanBeLeft() {
        StudyHost host = StudyHost.openStudyTab();
        // Before any join the panel lists only the pupil's class, so the club row checked later
        // can only come from the join.
        assertEquals(Collections.singletonList("五年级（2）班"), host.rowNames());

        ReadClubListActivity clubs = openClubs(host);
        assertEquals(Arrays.asList(CLUB, "成语故事会", "AI 伴读小组"), clubTitles(clubs));
        // Row 0 starts as 加入 (join) because user id 1 is not yet in that club's members.
        TextView join = clubRow(clubs, 0).findViewById(R.id.tv_join_read_club);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        // The label flip to 退出 (leave) is polled, and the row is fetched again on every check,
        // because clubRow lays out first and the adapter may rebind the row.
        StandIn.waitFor(() -> "退出".equals(((TextView) clubRow(clubs, 0).findViewById(R.id.tv_join_read_club)).getText().toString()));
        // The membership is checked in the server data too, not only in the label.
        assertTrue(isMember(1));
        clubs.findViewById(R.id.btn_save).performClick();
        assertTrue(clubs.isFinishing());

        // Back on the panel, the club has its own row.
        host.reshow();
        // reshow pauses and resumes the tab; the club row appears only once the reloaded rows
        // arrive.
        StandIn.waitFor(() -> host.rowNames().contains(CLUB));
        assertEquals(Arrays.asList("五年级（2）班", CLUB), host.rowNames());

        host.row(CLUB).performClick();
        // The row click starts a new activity, so its intent is taken from the host activity's
        // shadow and the activity is built from it below.
        Intent tasks = shadowOf(host.controller.get()).getNextStartedActivity();
        assertEquals(ClubTaskArticleActivity.class.getName(), tasks.getComponent().getClassName());
        ClubTaskArticleActivity clubTasks = Robolectric.buildActivity(ClubTaskArticleActivity.class, tasks).setup().get();
        assertEquals(CLUB, ((TextView) clubTasks.findViewById(R.id.tv_head_title)).getText().toString());
        // The undone tab shows one task first; taskTitles skips rows without a title view.
        StandIn.waitFor(() -> taskTitles(clubTasks).equals(Collections.singletonList("种子的旅行")));
        // The done-tab control is found inside the task list itself, and clicking it swaps the
        // list to the finished task.
        taskList(clubTasks).findViewById(R.id.tv_tab_task_done).performClick();
        StandIn.waitFor(() -> taskTitles(clubTasks).equals(Collections.singletonList("为什么天空是蓝色的")));

        // Leaving: the row turns back to "join" and the panel loses the club.
        ReadClubListActivity again = openClubs(host);
        // A new list screen built from the same host must show 退出, so the joined state comes from
        // the server rather than from the earlier screen.
        TextView leave = clubRow(again, 0).findViewById(R.id.tv_join_read_club);
        assertEquals("退出", leave.getText().toString());
        leave.performClick();
        StandIn.waitFor(() -> "加入".equals(((TextView) clubRow(again, 0).findViewById(R.id.tv_join_read_club)).getText().toString()));
        assertFalse(isMember(1));
        host.reshow();
        // After another reshow the club row must be gone, so the panel rebuilds its rows instead
        // of only adding to them.
        StandIn.waitFor(() -> !host.rowNames().contains(CLUB));
    }

    @Test
    public void aClubLeftElsewhereIsRefusedWithTheServersTipAndTheRowStays() {
        StudyHost host = StudyHost.openStudyTab();
        ReadClubListActivity clubs = openClubs(host);
        clubRow(clubs, 1).findViewById(R.id.tv_join_read_club).performClick();
        StandIn.waitFor(() -> "退出".equals(((TextView) clubRow(clubs, 1).findViewById(R.id.tv_join_read_club)).getText().toString()));
        assertTrue(isMember(2));

        // Another device leaves the club; this list still shows it joined.
        StandInServer.byId(mServer.array("clubs"), "clubId", 2).getAsJsonArray("members").remove(new JsonPrimitive(1));
        clubRow(clubs, 1).findViewById(R.id.tv_join_read_club).performClick();
        // The refused leave shows the server's message in the tip view.
        StandIn.waitFor(() -> "你不在这个俱乐部里".equals(((TextView) clubs.findViewById(R.id.tip_view)).getText().toString()));
        // The row keeps 退出 because the refused leave did not change its state.
        assertEquals("退出", ((TextView) clubRow(clubs, 1).findViewById(R.id.tv_join_read_club)).getText().toString());
    }

    @Test
    public void theLeadersNameShowsTheLeader() {
        ReadClubListActivity clubs = openClubs(StudyHost.openStudyTab());
        clubRow(clubs, 0).findViewById(R.id.tv_lead_reading_name).performClick();
        // The latest PopupWindow is read from the application's shadow; it holds row 0's leader
        // name and description.
        PopupWindow leader = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(leader.isShowing());
        assertEquals("张博士", ((TextView) leader.getContentView().findViewById(R.id.tv_club_leader_name)).getText().toString());
        assertEquals("天文馆科普讲解员，带大家看懂身边的科学",
                ((TextView) leader.getContentView().findViewById(R.id.tv_club_leader_desc)).getText().toString());
    }

    @Test
    public void aRecreatedClubListShowsOneList() {
        StudyHost host = StudyHost.openStudyTab();
        host.view(R.id.btn_join_club).performClick();
        Intent intent = shadowOf(host.controller.get()).getNextStartedActivity();
        // The controller is kept, unlike in openClubs, because recreate() needs it.
        ActivityController<ReadClubListActivity> controller = Robolectric.buildActivity(ReadClubListActivity.class, intent).setup();
        StandIn.waitFor(() -> clubList(controller.get()).getAdapter().getItemCount() == 3);

        // Rotating the screen rebuilds the activity from its saved state.
        controller.recreate();
        // get() is called again after recreate because the controller now holds a new activity
        // instance.
        ReadClubListActivity clubs = controller.get();
        StandIn.waitFor(() -> clubList(clubs).getAdapter().getItemCount() == 3);
        // Exactly one child in the content frame; a list re-added on top of the restored one would
        // make it two.
        assertEquals(1, ((ViewGroup) clubs.findViewById(R.id.frame_layout_content)).getChildCount());
    }

    /**
     * Clicks the join-club button, builds the list activity from the started intent, waits for all
     * three clubs, then lays out so rows are attached.
     */
    private ReadClubListActivity openClubs(StudyHost host) {
        host.view(R.id.btn_join_club).performClick();
        Intent intent = shadowOf(host.controller.get()).getNextStartedActivity();
        ReadClubListActivity clubs = Robolectric.buildActivity(ReadClubListActivity.class, intent).setup().get();
        StandIn.waitFor(() -> clubList(clubs).getAdapter().getItemCount() == 3);
        StudyHost.layout();
        return clubs;
    }

    private static RecyclerView clubList(ReadClubListActivity clubs) {
        return clubs.findViewById(R.id.recycler_view);
    }

    /**
     * getChildAt counts attached views only, so the index is a position among the rows on screen.
     */
    private static View clubRow(ReadClubListActivity clubs, int index) {
        StudyHost.layout();
        return clubList(clubs).getChildAt(index);
    }

    private static List<String> clubTitles(ReadClubListActivity clubs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < clubList(clubs).getChildCount(); i++) {
            titles.add(((TextView) clubRow(clubs, i).findViewById(R.id.tv_read_club_title)).getText().toString());
        }
        return titles;
    }

    private static RecyclerView taskList(ClubTaskArticleActivity activity) {
        return activity.findViewById(R.id.rv_task_article);
    }

    private static List<String> taskTitles(ClubTaskArticleActivity activity) {
        StudyHost.layout();
        List<String> titles = new ArrayList<>();
        RecyclerView list = taskList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_task_article_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * True when the club with this clubId has user id 1 in its members array.
     */
    private boolean isMember(int clubId) {
        return StandInServer.byId(mServer.array("clubs"), "clubId", clubId).getAsJsonArray("members").contains(new JsonPrimitive(1));
    }
}
