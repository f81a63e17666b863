/*
 * Tests the collections screen opened from the mine panel for a signed-in account whose data is
 * held in StandInServer's "accounts" array. Each test first sets up state, either through the app
 * (the article detail's collect button, CommonApi.followTopic) or by editing the account JSON
 * directly. It then opens MyCollectActivity through the panel's entry and reads the RecyclerView
 * inside one of the pager's tab fragments. Lists fill asynchronously, so conditions are polled
 * with StandIn.waitFor. After a heart is tapped, the test waits for the heart's gray drawable
 * before reading the server's arrays.
 */
package com.bralario.read.module.student.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.NoteCollectSection;
import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.read.module.student.view.setting.adapter.ArticleCollectAdapter;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.widget.CustomPagerAdapter;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My collections, articles and topics, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {

    /**
     * The article id passed to the detail screen and used as the base summaryId of the generated
     * collections.
     */
    private static final int MOON = 101;
    private StandInServer mServer;

    @Before
    public void setUp() {
        // The server is kept so that account() can read and edit the record of user 1.
        mServer = StandIn.connect();
        MineHost.signIn("13800000001");
    }

    @Test
    public void anArticleCollectedWhileReadingIsInTheCollectionsUntilUncollected() {
        ARouter.getInstance().build("/app/article/detail").withInt("Article_Id", MOON)
                .navigation(RuntimeEnvironment.getApplication());
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        // getDataLevel stays null until the article has loaded, so the collect button is clicked
        // only after that.
        StandIn.waitFor(() -> article.getDataLevel() != null);
        article.findViewById(R.id.ibtn_head_follow).performClick();
        // Waits until the collect flag is set, so the collection already exists when the
        // collections screen opens.
        StandIn.waitFor(() -> article.getDataLevel().isCollectFlag());

        MyCollectActivity collect = openCollections();
        RecyclerView list = list(collect, 0);
        // Two rows: a date header, then the one collected article.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        // The header shows the collect date as yyyy-MM-dd with Locale.CHINA, and that is today
        // because the collect happened just above.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), text(list.getChildAt(0), R.id.ll_timer_list_tv));
        assertEquals("月亮为什么会变形", text(list.getChildAt(1), R.id.tv_collect_title));
        assertEquals("科普", text(list.getChildAt(1), R.id.rl_mark_context_tv));

        // A tap on the row opens the article; a tap on the heart takes it out of the collections.
        list.getChildAt(1).findViewById(R.id.tv_collect_title).performClick();
        // The row click starts the activity from the collections screen, so the Intent is read
        // from that screen's shadow.
        Intent opened = shadowOf(collect).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MOON, opened.getIntExtra("Article_Id", -1));
        list.getChildAt(1).findViewById(R.id.iv_collect_heart).performClick();
        waitForGrayHeart(list);
        // The server is read only after the heart turns gray, and its collections must then be
        // empty.
        assertEquals(0, account().getAsJsonArray("collections").size());

        // The screen is opened again so the list reloads; an empty result shows one row holding
        // the empty-list tip.
        MyCollectActivity again = openCollections();
        RecyclerView emptied = list(again, 0);
        StandIn.waitFor(() -> emptied.getChildCount() == 1 && emptied.getChildAt(0).findViewById(R.id.tv_collect_empty_tips) != null);
        assertEquals("你暂时还没有收藏文章～", text(emptied.getChildAt(0), R.id.tv_collect_empty_tips));
    }

    @Test
    public void collectionsOpenedAgainShowTheFirstPageAndLoadTheRestOnce() {
        // Eleven articles collected today, 101 the newest: ten come on the first page, 111 on the next.
        JsonArray collections = new JsonArray();
        long now = System.currentTimeMillis();
        // For i = 0..10: collectId runs 1..11, summaryId 101..111, and levelId (101+i)*10+1 runs
        // 1011..1111. createdTime falls by 1 ms each step, so 101 is the newest.
        for (int i = 0; i < 11; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("collectId", i + 1);
            item.addProperty("summaryId", MOON + i);
            item.addProperty("levelId", (MOON + i) * 10 + 1);
            item.addProperty("createdTime", now - i);
            collections.add(item);
        }
        // Replaces the account's collections array with the eleven items.
        account().add("collections", collections);
        RecyclerView list = list(openCollections(), 0);
        // Eleven adapter items: one date header, since all eleven share today's date, plus the ten
        // articles of the first page.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11);
        loadMore(list);
        // Twelve after loading more: article 111 is appended under the same date, with no second
        // header.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Opened again at once, the list shows the saved first page, and load more adds 111 once.
        RecyclerView again = list(openCollections(), 0);
        StandIn.waitFor(() -> again.getAdapter().getItemCount() > 0);
        // The count is checked as exactly 11 as soon as it is nonzero, so the reopened list must
        // start from the first page, not from the twelve loaded before.
        assertEquals(11, again.getAdapter().getItemCount());
        // Lets the list lay out its children, so getChildAt(1) is the first article row.
        layout();
        assertEquals("月亮为什么会变形", text(again.getChildAt(1), R.id.tv_collect_title));
        loadMore(again);
        StandIn.waitFor(() -> again.getAdapter().getItemCount() > 11);
        // Exactly 12 shows the next page was added once, not twice.
        assertEquals(12, again.getAdapter().getItemCount());
        NoteCollectSection last = ((ArticleCollectAdapter) again.getAdapter()).getData().get(11);
        // Index 11 is the last item, and its summaryId must be MOON + 10 = 111.
        assertEquals(MOON + 10, last.t.getSummaryId());
    }

    @Test
    public void aFollowedTopicIsInTheTopicTabAndItsHeartUnfollowsIt() {
        // blockingFirst waits for the follow request to finish before the screen opens.
        CommonApi.getService().followTopic(301).blockingFirst();
        MyCollectActivity collect = openCollections();
        ((ViewPager) collect.findViewById(R.id.vp_read_notes)).setCurrentItem(1);
        RecyclerView list = list(collect, 1);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals("自然的奥秘", text(list.getChildAt(1), R.id.tv_collect_title));

        list.getChildAt(1).findViewById(R.id.iv_collect_heart).performClick();
        waitForGrayHeart(list);
        assertEquals(0, account().getAsJsonArray("topicFollows").size());
    }

    /** The mine tab's collect entry opens the collections screen. */
    private static MyCollectActivity openCollections() {
        // Each call opens the mine panel afresh and takes the started Intent from the panel's
        // activity.
        MineHost mine = MineHost.openPanel();
        mine.view(R.id.rl_my_collect).performClick();
        Intent intent = shadowOf(mine.controller.get()).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.vp_read_notes);
        // The pager may not have built the tab's fragment view yet, so this waits for the view
        // before looking up rv_mark_list.
        StandIn.waitFor(() -> ((CustomPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        return ((CustomPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_mark_list);
    }

    /** A scroll to the list's end asks for the next page. */
    private static void loadMore(RecyclerView list) {
        // Lays out first so the list has a size, then scrolls 100000 px, past any end, so the list
        // reaches its bottom.
        layout();
        list.scrollBy(0, 100000);
    }

    private static void layout() {
        // Runs 100 ms of main-looper time so that pending layout passes complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The heart of the list's row turns gray once the server has taken the item out. */
    private static void waitForGrayHeart(RecyclerView list) {
        // Waits for two rows and for the heart's drawable to have been created from the gray
        // resource.
        StandIn.waitFor(() -> list.getChildCount() == 2 && shadowOf(((ImageView) list.getChildAt(1)
                .findViewById(R.id.iv_collect_heart)).getDrawable()).getCreatedFromResId() == R.drawable.nav_icon_shouc_dft_gray);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject account() {
        // Returns the live account JSON of userId 1, the pupil these tests sign in and check.
        return StandInServer.byId(mServer.array("accounts"), "userId", 1);
    }
}
