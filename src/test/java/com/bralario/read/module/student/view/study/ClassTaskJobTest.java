/*
 * Drives the class page end to end under Robolectric. Each test opens the class "五年级（2）班" from a
 * row on the study tab, then works the page's undone and done tabs, the task popup, the title menu
 * or the quit dialog. It checks what the page shows or starts, and what ends up in the JSON arrays
 * that mServer serves. setUp must run before any helper, because openClass clicks a row of the
 * study tab that setUp opened. openClass keeps the page's controller in mTasks so a test can
 * replay lifecycle steps on that same page. Edits made through byId or members change what the
 * server answers to the page's later requests.
 */
package com.bralario.read.module.student.view.study;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.StudyHost;
import com.bralario.read.module.student.view.study.mode.StudentClassTaskActivity;
import com.bralario.reader.widget.dialog.SharePaltformDialog;
import com.bralario.widget.player.PlaybackService;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A class's tasks (undone and done), its reading plan, task audio and menu; the reading history.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTaskJobTest {

    /**
     * Server state from StandIn.connect; tests edit its accounts and classes arrays to set up
     * cases and read them back to check what the app sent.
     */
    private StandInServer mServer;
    /**
     * Study tab opened in setUp. Its rows start the class page, and reshow plus rowNames tell
     * whether the class is still listed.
     */
    private StudyHost mHost;
    /**
     * Controller of the page that openClass built most recently, kept so a test can pause and
     * resume that same page.
     */
    private ActivityController<StudentClassTaskActivity> mTasks;

    @Before
    public void setUp() {
        // The server is connected before the study tab opens, so the tab's first load already
        // reaches it.
        mServer = StandIn.connect();
        // Android's part: the task page binds the app's playback service.
        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        // Robolectric hands this binder to any bindService call for PlaybackService's component.
        // The class page's playback helper gets its service this way, and the audio test waits for
        // getPlayback to become non-null.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class), service.onBind(new Intent()));
        // Opened last, once the server and the service are ready.
        mHost = StudyHost.openStudyTab();
    }

    @Test
    public void aClassesUndoneTasksOpenTheirArticlesAndDoneOnesShowTheirResults() {
        StudentClassTaskActivity tasks = openClass();
        // The title comes from the class row that was tapped.
        assertEquals("五年级（2）班", text(tasks.findViewById(R.id.tv_head_title)));
        // The plan count arrives by request, so the test polls for it. One read out of three
        // matches the one done task plus the two undone tasks checked below.
        StandIn.waitFor(() -> "已读 1 / 3 篇".equals(text(tasks.findViewById(R.id.tv_read_plan_num))));
        assertEquals("本周阅读计划", text(tasks.findViewById(R.id.tv_read_plan_title)));

        // Tab 0 holds the undone tasks in rv_task_article; the done tab uses recycler_view.
        RecyclerView undone = list(tasks, 0, R.id.rv_task_article);
        StandIn.waitFor(() -> titles(undone).size() == 2);
        assertEquals(Arrays.asList("守株待兔", "蚂蚁怎样找到回家的路"), titles(undone));
        // Tapping the first undone task starts the article page with the task's ids as extras:
        // article 104 at level 1041.
        undone.getChildAt(0).performClick();
        Intent article = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(104, article.getIntExtra("Article_Id", 0));
        assertEquals(1041, article.getIntExtra("LEVEL_Id", 0));

        // Switching tabs builds the done page, and list waits until that page's view exists.
        tasks.findViewById(R.id.tv_tab_task_done).performClick();
        RecyclerView done = list(tasks, 1, R.id.recycler_view);
        StandIn.waitFor(() -> titles(done).equals(Collections.singletonList("月亮为什么会变形")));
        // Tapping the done task adds a second child after layout, so the count goes from 1 to 2.
        // That child carries the result: one of one answered right and level 300FR.
        done.getChildAt(0).performClick();
        StudyHost.layout();
        assertEquals(2, done.getChildCount());
        assertTrue(StudyHost.texts(done.getChildAt(1)).contains("答对 1/1 题"));
        assertTrue(StudyHost.texts(done.getChildAt(1)).contains("300FR"));
    }

    @Test
    public void aTaskReadSinceMovesFromUndoneToDoneWhenThePageShowsAgain() {
        StudentClassTaskActivity tasks = openClass();
        RecyclerView undone = list(tasks, 0, R.id.rv_task_article);
        StandIn.waitFor(() -> titles(undone).size() == 2);

        // The pupil reads the ant article (the reading job keeps a record on the account).
        JsonObject record = new JsonObject();
        // Marks the ant article (summary 102, level 1022) as read, with one question answered
        // right; the record goes into account 1's readRecords.
        record.addProperty("summaryId", 102);
        record.addProperty("levelId", 1022);
        record.addProperty("readTime", System.currentTimeMillis());
        record.addProperty("totalAnswers", 1);
        record.addProperty("correctAnswers", 1);
        StandInServer.byId(mServer.array("accounts"), "userId", 1).getAsJsonArray("readRecords").add(record);

        // Back from the article: the page shows again.
        mTasks.pause().resume();
        // Pausing and resuming the page reloads it: the undone list shrinks to the one unread
        // article and the count goes from 1 to 2 of 3.
        StandIn.waitFor(() -> titles(undone).equals(Collections.singletonList("守株待兔")));
        StandIn.waitFor(() -> "已读 2 / 3 篇".equals(text(tasks.findViewById(R.id.tv_read_plan_num))));
    }

    @Test
    public void theTaskAudioPlaysAndPausesFromTheTasksMorePopup() {
        StudentClassTaskActivity tasks = openClass();
        // The audio sits under the server's API address. MediaInfo(2000, 0) gives it a 2000 ms
        // duration and no preparation delay, so the shadow player accepts this data source.
        String audio = mServer.apiUrl() + "audio/task-102.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        RecyclerView undone = list(tasks, 0, R.id.rv_task_article);
        StandIn.waitFor(() -> titles(undone).size() == 2);
        // Playback comes from the bound service, so the test waits for the helper to hold it
        // before tapping anything.
        StandIn.waitFor(() -> tasks.getHelper().getPlayback() != null);

        View antTask = undone.getChildAt(1);
        // Only the second row, the ant task, shows the more button; the first row's button is
        // GONE.
        assertEquals(View.GONE, undone.getChildAt(0).findViewById(R.id.iv_task_article_more).getVisibility());
        antTask.findViewById(R.id.iv_task_article_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        assertEquals("找一找文中蚂蚁认路的三种办法", text(more.getContentView().findViewById(R.id.tv_class_task_info)));

        // The audio row toggles: the first tap plays the task's audio at that URL, and the second
        // tap pauses it.
        more.getContentView().findViewById(R.id.ll_class_task_audio).performClick();
        assertTrue(tasks.getHelper().getPlayback().isPlaying());
        assertEquals(audio, tasks.getHelper().getPlayback().getPlayingSong().getPath());
        more.getContentView().findViewById(R.id.ll_class_task_audio).performClick();
        assertFalse(tasks.getHelper().getPlayback().isPlaying());
    }

    @Test
    public void theClassMenuInvitesClassmatesAndOpensTheMemberInfo() {
        StudentClassTaskActivity tasks = openClass();
        // The title bar's right button shows the class menu. Choosing invite closes the menu and
        // shows SharePaltformDialog.
        tasks.findViewById(R.id.img_title_right_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ll_class_invite).performClick();
        assertFalse(menu.isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof SharePaltformDialog);
        assertTrue(share.isShowing());
        share.dismiss();

        // The invite closed the menu, so openMenu shows it again before member info is chosen.
        openMenu(tasks).getContentView().findViewById(R.id.ll_class_member_info).performClick();
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheClassAsksThenTakesThePupilOutAndOffTheStudyPanel() {
        StudentClassTaskActivity tasks = openClass();
        // Every quit asks first. The negative button only dismisses the dialog, and the page stays
        // open.
        Dialog ask = askToQuit(tasks);
        assertEquals("确定退出班级 '五年级（2）班'？", text(ask.findViewById(R.id.tv_tip_dialog_title)));
        ask.findViewById(R.id.btn_tip_dialog_negative).performClick();
        assertFalse(ask.isShowing());
        assertFalse(tasks.isFinishing());

        // Confirming takes the pupil out of class 1's members on the server and finishes the page.
        // After reshow, the study tab lists no class row.
        askToQuit(tasks).findViewById(R.id.btn_tip_dialog_positive).performClick();
        StandIn.waitFor(tasks::isFinishing);
        assertTrue(members(1).isEmpty());
        mHost.reshow();
        StandIn.waitFor(() -> mHost.rowNames().isEmpty());
    }

    @Test
    public void leavingAClassThePupilIsNoLongerInStillTakesItOffTheStudyPanel() {
        StudentClassTaskActivity tasks = openClass();
        // The teacher has taken the pupil out meanwhile: the server answers 91003.
        members(1).remove(0);
        askToQuit(tasks).findViewById(R.id.btn_tip_dialog_positive).performClick();
        StandIn.waitFor(tasks::isFinishing);
        mHost.reshow();
        StandIn.waitFor(() -> mHost.rowNames().isEmpty());
    }

    @Test
    public void theHistoryListsTheArticlesReadNewestFirstAndOpensThem() {
        // The history opens from the study tab's rl_already_done_layout. The intent that starts is
        // built into a real activity so its list can be read.
        mHost.view(R.id.rl_already_done_layout).performClick();
        Intent intent = shadowOf(mHost.controller.get()).getNextStartedActivity();
        HistoryArticleActivity history = Robolectric.buildActivity(HistoryArticleActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Three read articles load. The order asserted is newest first, so the first row also
        // carries its category line.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        StudyHost.layout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i).findViewById(R.id.tv_history_article_title)));
        }
        assertEquals(Arrays.asList("为什么天空是蓝色的", "小马过河", "月亮为什么会变形"), titles);
        assertEquals("问答 · 为什么天空是蓝色的", text(list.getChildAt(0).findViewById(R.id.tv_history_article_category)));

        // The second row opens its article with ids 103 and 1032.
        list.getChildAt(1).performClick();
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(103, article.getIntExtra("Article_Id", 0));
        assertEquals(1032, article.getIntExtra("LEVEL_Id", 0));
    }

    private StudentClassTaskActivity openClass() {
        // Taps the class row and builds the started page through the full setup to resume. The
        // controller is stored in mTasks, replacing any earlier page.
        mHost.row("五年级（2）班").performClick();
        Intent intent = shadowOf(mHost.controller.get()).getNextStartedActivity();
        mTasks = Robolectric.buildActivity(StudentClassTaskActivity.class, intent).setup();
        return mTasks.get();
    }

    private static PopupWindow openMenu(StudentClassTaskActivity tasks) {
        tasks.findViewById(R.id.img_title_right_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test at once if the menu did not show, so callers can tap its items directly.
        assertTrue(menu.isShowing());
        return menu;
    }

    /** The confirmation that the menu's "退出班级" asks for. */
    private static Dialog askToQuit(StudentClassTaskActivity tasks) {
        // getLatestDialog returns the dialog shown most recently, so each call yields the dialog
        // raised by this tap.
        openMenu(tasks).getContentView().findViewById(R.id.ll_class_quit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        return ask;
    }

    private JsonArray members(int classId) {
        // The class's live members array on the server; removing an entry changes what the server
        // answers next.
        return StandInServer.byId(mServer.array("classes"), "classId", classId).getAsJsonArray("members");
    }

    /** The list of the class page's tab, once that tab's page is built. */
    private static RecyclerView list(StudentClassTaskActivity tasks, int tab, int listId) {
        ViewPager pager = tasks.findViewById(R.id.vp_class_task);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // Waits because the tab's fragment may not have built its view when the call comes.
        StandIn.waitFor(() -> page.getView() != null);
        return page.getView().findViewById(listId);
    }

    private static List<String> titles(RecyclerView list) {
        // Lays out first so the RecyclerView's children reflect its adapter. Children without
        // tv_task_article_title are skipped, not counted.
        StudyHost.layout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_task_article_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static String text(View view) {
        // A view that is not a TextView throws ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
