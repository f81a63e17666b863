/*
 * Tests the reading-notes screen opened from the mine panel: tab 0 lists the pupil's marks grouped
 * by article, and tab 1 lists their essays. setUp signs in and creates one mark and one essay on
 * article 101 through CommonApi, calling blockingFirst so both exist on the server before any
 * screen opens. Each test opens the notes through the panel, moves the pager to the tab it needs,
 * and polls until the list has its rows. The checks then cover the row texts, the Intent a tap
 * starts, and the server's "essays" array after a delete.
 */
package com.bralario.read.module.student.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.widget.CustomPagerAdapter;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reading notes, my marks and my essays, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ReadNotesJobTest {

    /**
     * The article id the mark, the essay and the opened article Intent all refer to.
     */
    private static final int MOON = 101;
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        MineHost.signIn("13800000001");
        // A mark and an essay of the pupil on the moon article, made through the server's routes.
        CommonApi.getService().createMarkerPen("{\"summary_id\":101,\"level_id\":1011,\"mark_start_position\":0,"
                + "\"mark_end_position\":9,\"mark_content\":\"月亮自己不会发光。\",\"mark_color\":\"#fbfab7\","
                + "\"mark_desc\":\"月光是借来的\"}").blockingFirst();
        CommonApi.getService().createEssay("{\"essay\":{\"summary_id\":101,\"level_id\":1011,"
                + "\"essay_desc\":\"月亮像一面镜子\",\"essay_content\":\"月亮自己不会发光。\"}}").blockingFirst();
    }

    @Test
    public void myMarkAndMyEssayOnAnArticleAreInTheNotes() {
        // Another pupil's essay on the same article is not among mine.
        JsonObject other = mServer.array("essays").get(0).getAsJsonObject().deepCopy();
        other.addProperty("essayId", 99);
        other.addProperty("userId", 3);
        other.addProperty("essayDesc", "别人的随笔");
        mServer.array("essays").add(other);

        ReadNotesActivity notes = openNotes();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        RecyclerView marks = list(notes, 0);
        // Two rows: a date header, then the one article holding the mark.
        StandIn.waitFor(() -> marks.getChildCount() == 2);
        assertEquals(today, text(marks.getChildAt(0), R.id.ll_timer_list_tv));
        assertEquals("月亮为什么会变形", text(marks.getChildAt(1), R.id.tv_mark_article_title));
        // The count is 1 because setUp made a single mark.
        assertEquals("共 1 条标记", text(marks.getChildAt(1), R.id.tv_mark_count));
        marks.getChildAt(1).performClick();
        Intent article = shadowOf(notes).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // Tapping the article row opens the article detail with id 101.
        assertEquals(MOON, article.getIntExtra("Article_Id", -1));

        ((ViewPager) notes.findViewById(R.id.vp_read_notes)).setCurrentItem(1);
        RecyclerView essays = list(notes, 1);
        StandIn.waitFor(() -> essays.getChildCount() == 2);
        View essay = essays.getChildAt(1);
        assertEquals(today, text(essays.getChildAt(0), R.id.ll_timer_list_tv));
        assertEquals("月亮像一面镜子", text(essay, R.id.ll_comment_context_tv));
        assertEquals("月亮自己不会发光。", text(essay, R.id.tv_maker_pen_content));
        assertEquals("月亮为什么会变形", text(essay, R.id.rl_article_summary_tv));
        // The author name comes from the signed-in account.
        assertEquals("小雨", text(essay, R.id.tv_user_name));
    }

    @Test
    public void anEssayDeletedFromTheNotesLeavesTheServerAndTheList() {
        ReadNotesActivity notes = openNotes();
        ((ViewPager) notes.findViewById(R.id.vp_read_notes)).setCurrentItem(1);
        RecyclerView essays = list(notes, 1);
        StandIn.waitFor(() -> essays.getChildCount() == 2);
        // The three-dot button opens a confirmation dialog; its positive button deletes the essay.
        essays.getChildAt(1).findViewById(R.id.ll_three_dot_rl).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除随笔", ((TextView) confirm.findViewById(R.id.tv_tip_dialog_title)).getText().toString());
        confirm.findViewById(R.id.btn_tip_dialog_positive).performClick();

        // After the delete, the list holds one row with the empty tip, and the server has no
        // essays left.
        StandIn.waitFor(() -> essays.getChildCount() == 1 && essays.getChildAt(0).findViewById(R.id.tv_collect_empty_tips) != null);
        assertEquals("你还没有写过随笔～", text(essays.getChildAt(0), R.id.tv_collect_empty_tips));
        assertEquals(0, mServer.array("essays").size());
    }

    /** The mine tab's notes entry opens the reading notes. */
    private static ReadNotesActivity openNotes() {
        MineHost mine = MineHost.openPanel();
        mine.view(R.id.rl_read_notes).performClick();
        Intent intent = shadowOf(mine.controller.get()).getNextStartedActivity();
        assertEquals(ReadNotesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadNotesActivity.class, intent).setup().get();
    }

    private static RecyclerView list(ReadNotesActivity notes, int tab) {
        ViewPager pager = notes.findViewById(R.id.vp_read_notes);
        // Waits for the tab's fragment view, since the pager may not have built it yet.
        StandIn.waitFor(() -> ((CustomPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        return ((CustomPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_mark_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
