/*
 * Drives the essay screens end to end under Robolectric against a local server whose records are
 * JSON arrays that the tests seed and read directly. Before each test, setUp connects to that
 * server and signs in. A test then seeds essays through EssayScreens, opens the article and its
 * essay list through the EssayList helper, and taps views. It waits with StandIn.waitFor for
 * answers that arrive later, then checks both the screen and the server's arrays. Screens the app
 * starts are taken from the shadow's queue of started intents and built by hand, and results go
 * back through receiveResult. So write() must come before receive(), and forgetProfile() before
 * any screen whose profile check is then awaited.
 */
package com.gallabex.youthtoutiao.essay;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.article.ReadNotesShareActivity;
import com.gallabex.youthtoutiao.article.ReportCommentActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.marker.PublishMarkerPenActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.gallabex.youthtoutiao.essay.EssayScreens.MOON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EssayJobsTest {

    /**
     * Handle on the server's JSON arrays, replaced in setUp before every test.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        // Every test runs as the signed-in pupil, whose userId the later asserts expect to be 1.
        EssayScreens.signIn();
    }

    @Test
    public void anEssayWrittenOnAnArticleAppearsInItsList() {
        EssayScreens.completeProfile(mServer);
        EssayScreens.addOthersEssay(mServer, MOON, "月亮的光是太阳给的", 1765000000000L);
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        // The count passed is how many rows the list must show before the test goes on.
        EssayList list = EssayList.open(article, 1);

        PublishEssayCommentActivity publish = list.write();
        // The extra carries the article id MOON (101); the -1 default makes a missing extra fail
        // the assert.
        assertEquals(MOON, publish.getIntent().getIntExtra("Article_Essay_Id", -1));
        ((EditText) publish.findViewById(R.id.edt_article_informal_essay)).setText("今晚的月亮是弯的");
        publish.findViewById(R.id.btn_save).performClick();
        // The server's array is read only after the publish screen has started finishing.
        StandIn.waitFor(publish::isFinishing);

        // Index 1, because the essay seeded above sits at index 0 and the published one follows
        // it.
        JsonObject essay = mServer.array("essays").get(1).getAsJsonObject();
        assertEquals("今晚的月亮是弯的", essay.get("essayDesc").getAsString());
        assertEquals(1, essay.get("userId").getAsInt());
        // 1011 equals the level id addEssay derives for MOON: 101 * 10 + 1.
        assertEquals(1011, essay.get("levelId").getAsInt());
        Intent share = shadowOf(publish).getNextStartedActivity();
        assertEquals(ReadNotesShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen must receive the id the server gave the new essay, not the article id.
        assertEquals(essay.get("essayId").getAsInt(), share.getIntExtra("Article_Essay_Id", -1));
        // The card offers itself for sharing as a picture once the article's picture is in.
        Robolectric.buildActivity(ReadNotesShareActivity.class, share).setup();
        // The dialog is checked for null first, since no dialog exists until the share screen
        // shows one.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixinhaoyou));

        // The new essay comes back to the list that asked for it, above the others'.
        list.receive(publish);
        // Two rows: the pupil's new essay and the seeded one.
        list.waitForRows(2);
        assertEquals("今晚的月亮是弯的", list.desc(0));
        assertEquals("小雨", list.text(0, R.id.tv_name));
        assertEquals("月亮的光是太阳给的", list.desc(1));
        // The title carries the count of essays, here 2.
        assertEquals("随笔（2）", list.title());
    }

    @Test
    public void anEmptyEssayIsRefused() {
        EssayScreens.completeProfile(mServer);
        EssayList list = EssayList.open(EssayScreens.openArticle(MOON), 0);
        PublishEssayCommentActivity publish = list.write();
        ((EditText) publish.findViewById(R.id.edt_article_informal_essay)).setText("  ");
        publish.findViewById(R.id.btn_save).performClick();
        // Text of only spaces counts as empty: the toast appears, nothing is stored and the screen
        // stays open.
        StandIn.waitFor(() -> "随笔内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mServer.array("essays").size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void anotherPupilsEssayIsLikedOnceAndCopied() {
        JsonObject others = EssayScreens.addOthersEssay(mServer, MOON, "月亮的光是太阳给的", 1765000000000L);
        EssayList list = EssayList.open(EssayScreens.openArticle(MOON), 1);
        // Before any like the button shows its invitation text rather than a count.
        assertEquals("赞一下", list.text(0, R.id.tv_appreciate_essay));

        list.row(0).findViewById(R.id.tv_appreciate_essay).performClick();
        StandIn.waitFor(() -> "1赞".equals(list.text(0, R.id.tv_appreciate_essay)));
        // others is the seeded object itself, which addEssay put into the server's array, so the
        // like is read from it; the entry is the signed-in pupil's id 1.
        assertEquals(1, others.getAsJsonArray("appreciators").get(0).getAsInt());

        // A second like is refused and counts nothing.
        list.row(0).findViewById(R.id.tv_appreciate_essay).performClick();
        StandIn.waitFor(() -> "你已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, others.getAsJsonArray("appreciators").size());
        assertEquals("1赞", list.text(0, R.id.tv_appreciate_essay));

        View menu = list.menu(0);
        menu.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("月亮的光是太阳给的", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the menu.
        assertFalse(menu.isShown());
    }

    @Test
    public void severalOwnEssaysShowTheNewestUntilExpanded() {
        // Timestamps rise from line to line, so the second own essay is newer than the first and
        // the others' essay is the newest of all.
        EssayScreens.addEssay(mServer, 1, MOON, "第一次读", 1765000000000L);
        EssayScreens.addEssay(mServer, 1, MOON, "第二次读", 1765100000000L);
        EssayScreens.addOthersEssay(mServer, MOON, "月亮的光是太阳给的", 1765200000000L);
        EssayList list = EssayList.open(EssayScreens.openArticle(MOON), 2);
        // The pupil's newest essay comes first even though the others' essay is newer, and the
        // older own essay stays folded away.
        assertEquals("第二次读", list.desc(0));
        assertEquals("月亮的光是太阳给的", list.desc(1));
        assertEquals(View.VISIBLE, list.row(0).findViewById(R.id.img_add_more).getVisibility());

        list.row(0).findViewById(R.id.img_add_more).performClick();
        // Expanding inserts the older own essay, making three rows.
        list.waitForRows(3);
        assertEquals("第一次读", list.desc(1));
        assertEquals(View.GONE, list.row(0).findViewById(R.id.img_add_more).getVisibility());
        // The expand toggle moves to the last own row, and tapping it there folds the list back to
        // two rows.
        assertEquals(View.VISIBLE, list.row(1).findViewById(R.id.img_add_more).getVisibility());
        assertEquals("随笔（3）", list.title());

        list.row(1).findViewById(R.id.img_add_more).performClick();
        list.waitForRows(2);
        assertEquals("月亮的光是太阳给的", list.desc(1));
    }

    @Test
    public void anOwnEssayIsEditedAndDeletedFromItsMenu() {
        EssayScreens.completeProfile(mServer);
        EssayList list = EssayList.open(EssayScreens.openArticle(MOON), 0);
        PublishEssayCommentActivity publish = list.write();
        ((EditText) publish.findViewById(R.id.edt_article_informal_essay)).setText("今晚的月亮是弯的");
        publish.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(publish::isFinishing);
        list.receive(publish);
        list.waitForRows(1);

        View menu = list.menu(0);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_tip_offs).getVisibility());
        menu.findViewById(R.id.tv_edit).performClick();
        EditEssayCommentActivity edit = list.edit();
        EditText text = edit.findViewById(R.id.edt_article_informal_essay);
        assertEquals("今晚的月亮是弯的", text.getText().toString());
        text.setText("今晚的月亮像小船");
        edit.findViewById(R.id.btn_save).performClick();
        // waitForPrompt also lets the prompt's half second pass before the server is checked.
        EssayScreens.waitForPrompt("编辑成功！");
        assertEquals("今晚的月亮像小船", mServer.array("essays").get(0).getAsJsonObject().get("essayDesc").getAsString());
        assertTrue(edit.isFinishing());
        // Resumes the list after the edit screen, and the test then waits for the edited text to
        // show.
        list.back();
        StandIn.waitFor(() -> "今晚的月亮像小船".equals(list.desc(0)));

        list.menu(0).findViewById(R.id.tv_delete).performClick();
        // The latest dialog is the delete confirmation opened by the tap above.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_tip_dialog_positive).performClick();
        list.waitForRows(0);
        assertEquals(0, mServer.array("essays").size());
    }

    @Test
    public void aReportReachesTheServerOnlyWithAReason() {
        JsonObject others = EssayScreens.addOthersEssay(mServer, MOON, "不好看", 1765000000000L);
        EssayList list = EssayList.open(EssayScreens.openArticle(MOON), 1);
        View menu = list.menu(0);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_edit).getVisibility());
        menu.findViewById(R.id.tv_tip_offs).performClick();
        ReportCommentActivity report = list.next(ReportCommentActivity.class);

        // Without a reason the server turns the report down and the screen stays.
        report.findViewById(R.id.ll_btn_report_commit).performClick();
        ViewGroup reasons = report.findViewById(R.id.ll_report_reason_picker);
        // The picker holds eight reasons.
        assertEquals(8, reasons.getChildCount());
        reasons.getChildAt(6).performClick();
        ((EditText) report.findViewById(R.id.ll_report_reason_et)).setText("只有三个字");
        report.findViewById(R.id.ll_btn_report_commit).performClick();
        // The confirmation stays up a moment; the screen closes when it goes.
        StandIn.waitFor(() -> EssayScreens.showsText(report.getString(R.string.report_success)));
        assertFalse(report.isFinishing());
        // Advancing the main looper by 1600 ms lets the delayed close run, and the screen is
        // finishing only afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(report.isFinishing());

        JsonArray reports = mServer.array("essayReports");
        assertEquals(1, reports.size());
        JsonObject sent = reports.get(0).getAsJsonObject();
        // Compares the JSON elements themselves, so the ids must match in value.
        assertEquals(others.get("essayId"), sent.get("essayId"));
        assertEquals(7, sent.get("informType").getAsInt());
        assertEquals("只有三个字", sent.get("informDesc").getAsString());
        assertEquals(1, sent.get("reporterId").getAsInt());
        // 3 is the userId that addOthersEssay gives the seeded essay; 1 is the reporter's own.
        assertEquals(3, sent.get("essayMakerId").getAsInt());
    }

    @Test
    public void feedbackOnAnEssayStartsFromItsTextAndReachesTheServer() {
        EssayScreens.addOthersEssay(mServer, MOON, "月亮的光是太阳给的", 1765000000000L);
        EssayList list = EssayList.open(EssayScreens.openArticle(MOON), 1);
        list.menu(0).findViewById(R.id.tv_feed_back).performClick();
        EssayFeedbackActivity feedback = list.next(EssayFeedbackActivity.class);
        EditText des = feedback.findViewById(R.id.edt_feedback_des);
        assertEquals("月亮的光是太阳给的", des.getText().toString());
        des.append("：这里的句子不通顺");
        feedback.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> EssayScreens.showsText(feedback.getString(R.string.feedback_thanks)));
        assertEquals(1, mServer.array("feedbacks").size());
        JsonObject sent = mServer.array("feedbacks").get(0).getAsJsonObject();
        assertEquals("月亮的光是太阳给的：这里的句子不通顺", sent.get("feedbackDesc").getAsString());
        assertEquals(1, sent.get("userId").getAsInt());
        // As on the report screen, the feedback screen closes only after the looper is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(feedback.isFinishing());
    }

    /** The whole path: a mark published from the article is seen, edited and shared in its essay list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMarkPublishedFromTheArticleIsSeenEditedAndSharedInItsEssayList() {
        EssayScreens.completeProfile(mServer);
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        TextView content = article.findViewById(R.id.nwv_article_content);
        // A long press on the article text opens the popup that offers marking.
        content.performLongClick();
        EssayScreens.popupWith(R.id.tv_select_mark).findViewById(R.id.tv_select_mark).performClick();
        ShadowActivity.IntentForResult marking = shadowOf(article).getNextStartedActivityForResult();
        // Cleared before the marker screen is built, so waitForProfile sees that screen's own
        // profile answer.
        EssayScreens.forgetProfile();
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, marking.intent).setup().get();
        EssayScreens.waitForProfile();
        ((EditText) marker.findViewById(R.id.edt_article_marker)).setText("月亮像一面镜子");
        marker.findViewById(R.id.tv_publish).performClick();
        StandIn.waitFor(marker::isFinishing);
        shadowOf(article).receiveResult(marking.intent, shadowOf(marker).getResultCode(), shadowOf(marker).getResultIntent());

        EssayList list = EssayList.open(article, 1);
        // The row shows the marked article sentence alongside the pupil's note.
        assertEquals("月亮自己不会发光。", list.text(0, R.id.tv_maker_pen_content));
        assertEquals("月亮像一面镜子", list.desc(0));
        assertEquals("随笔（1）", list.title());

        list.menu(0).findViewById(R.id.tv_edit).performClick();
        EditEssayCommentActivity edit = list.edit();
        // The edit screen shows the marked sentence as well as the editable note.
        assertEquals("月亮自己不会发光。", ((TextView) edit.findViewById(R.id.tv_marker_pen_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_article_informal_essay)).setText("月亮像一面借光的镜子");
        edit.findViewById(R.id.btn_save).performClick();
        EssayScreens.waitForPrompt("编辑成功！");
        assertEquals("月亮像一面借光的镜子", mServer.array("essays").get(0).getAsJsonObject().get("essayDesc").getAsString());
        list.back();
        StandIn.waitFor(() -> "月亮像一面借光的镜子".equals(list.desc(0)));

        list.menu(0).findViewById(R.id.tv_share).performClick();
        ReadNotesShareActivity share = list.next(ReadNotesShareActivity.class);
        TextView desc = share.findViewById(R.id.ll_slogen_context_tv);
        // The share text is filled in after the screen starts, so the test waits for it before
        // reading it.
        StandIn.waitFor(() -> desc.getText().length() > 0);
        assertEquals("月亮像一面借光的镜子", desc.getText().toString());
        assertEquals("月亮自己不会发光。", ((TextView) share.findViewById(R.id.ll_share_context_tv)).getText().toString());
        // The author line is built from the profile's nickname.
        assertEquals("--来自 小雨 的随笔评论", ((TextView) share.findViewById(R.id.ll_share_author_tv)).getText().toString());
        assertEquals("月亮为什么会变形", ((TextView) share.findViewById(R.id.ll_explain_tv)).getText().toString());
    }

    /** The article's essay list, opened from the article's essay button. */
    private static final class EssayList {
        /**
         * Kept so back() can pause and resume the list.
         */
        final ActivityController<EssayCommentListActivity> controller;
        final EssayCommentListActivity activity;
        final RecyclerView rows;

        private EssayList(ActivityController<EssayCommentListActivity> controller) {
            this.controller = controller;
            this.activity = controller.get();
            this.rows = activity.findViewById(R.id.recycler_view);
        }

        /**
         * Taps the article's essay button, checks that the list screen is the one started, then
         * builds it from that intent.
         */
        static EssayList open(ArticleDetailActivity article, int rows) {
            article.findViewById(R.id.ibtn_article_informal_essay).performClick();
            Intent intent = shadowOf(article).getNextStartedActivity();
            assertEquals(EssayCommentListActivity.class.getName(), intent.getComponent().getClassName());
            EssayList list = new EssayList(Robolectric.buildActivity(EssayCommentListActivity.class, intent).setup());
            // With zero expected rows the count condition may hold before loading ends, so the
            // empty-data text is awaited first.
            if (rows == 0) {
                StandIn.waitFor(() -> EssayScreens.showsText("暂无数据"));
            }
            list.waitForRows(rows);
            return list;
        }

        void waitForRows(int count) {
            // Both counts must match, so each row the adapter reports is also a laid-out child
            // that row() can return.
            StandIn.waitFor(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        }

        /**
         * The index is a RecyclerView child index, valid once waitForRows has matched children to
         * items.
         */
        View row(int index) {
            return rows.getChildAt(index);
        }

        String text(int index, int id) {
            return ((TextView) row(index).findViewById(id)).getText().toString();
        }

        String desc(int index) {
            return text(index, R.id.tv_maker_pen_des);
        }

        String title() {
            return ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString();
        }

        /** Taps the essay's text (its marked text when it has one) for its menu. */
        View menu(int index) {
            View marked = row(index).findViewById(R.id.rl_marker_pen_content);
            // Essays with a marked sentence show its box, and the tap goes there; otherwise the
            // description takes it.
            int tapped = marked.getVisibility() == View.VISIBLE ? R.id.tv_maker_pen_content : R.id.tv_maker_pen_des;
            row(index).findViewById(tapped).performClick();
            // The popup is found by its feedback item, which own and others' menus both show, as
            // both kinds are opened through here.
            return EssayScreens.popupWith(R.id.tv_feed_back);
        }

        PublishEssayCommentActivity write() {
            activity.findViewById(R.id.img_title_right_layout).performClick();
            ShadowActivity.IntentForResult writing = shadowOf(activity).getNextStartedActivityForResult();
            // The list starts the writing screen with request code 10000, which the test checks.
            assertEquals(10000, writing.requestCode);
            EssayScreens.forgetProfile();
            PublishEssayCommentActivity publish = Robolectric.buildActivity(PublishEssayCommentActivity.class, writing.intent).setup().get();
            EssayScreens.waitForProfile();
            // Saved so receive() can return the result against the same request; receive() fails
            // if write() was not called first.
            mWriting = writing;
            return publish;
        }

        private ShadowActivity.IntentForResult mWriting;

        void receive(PublishEssayCommentActivity publish) {
            // The publish screen must have set result code 10005 before the list is given that
            // result.
            assertEquals(10005, shadowOf(publish).getResultCode());
            shadowOf(activity).receiveResult(mWriting.intent, 10005, shadowOf(publish).getResultIntent());
        }

        /** The edit screen opened from the menu, once its profile check has the server's answer. */
        EditEssayCommentActivity edit() {
            EssayScreens.forgetProfile();
            // The edit screen's profile check runs while next() builds it, between forgetting the
            // nickname and waiting for it.
            EditEssayCommentActivity edit = next(EditEssayCommentActivity.class);
            EssayScreens.waitForProfile();
            return edit;
        }

        <T extends android.app.Activity> T next(Class<T> screen) {
            // Takes the next intent from the shadow's queue of started activities, so each call
            // takes one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        }

        /** The screen opened from the list was left; the list shows again. */
        void back() {
            // Pausing and resuming the list controller brings the list back to the front after the
            // screen opened from it.
            controller.pause().resume();
        }
    }
}
