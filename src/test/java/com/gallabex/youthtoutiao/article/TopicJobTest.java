/*
 * Drives the topic screen end to end under Robolectric, against the server returned by
 * StandIn.connect. Each test first signs in, then opens TopicArticleActivity, either by topic id
 * or through the home feed. It polls with StandIn.waitFor until the list holds the expected
 * article ids, then checks views, routed intents and the account record on the server. RouteProbe,
 * started before each test and stopped after it, turns a started intent back into the ARouter path
 * it was routed to. Every activity opened through open is kept in mScreens so tearDown can destroy
 * it.
 */
package com.gallabex.youthtoutiao.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.FeedTopicFragmentNew;
import com.bralario.read.module.student.view.main.HomeFeedFragment;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.TopicArticleItem;
import com.bralario.reader.model.entity.rsp.TopicDetailData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.main.SplashActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicJobTest {

    private static final String PHONE = "13800000001";
    private StandInServer mServer;
    private RouteProbe mRoutes;
    /**
     * Controllers for every activity opened through open(Class, Intent), including the login
     * screen from signIn, in the order they were opened.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    /**
     * Counts the TopicDetailData posts seen by onTopicDetailPosted; it changes only while this
     * object is registered on EventBus, which only the end-of-list test does.
     */
    private int mTopicDetailsPosted;

    @Before
    public void setUp() {
        // Connects before signIn, because the login and every later account() and follows() check
        // go to this server.
        mServer = StandIn.connect();
        // The probe has to be running before any click that routes, since it records a lost path
        // only while its logger is installed.
        mRoutes = RouteProbe.start();
        // Each test starts already logged in; signIn also drains the intents the login started, so
        // later started(...) reads see only what the test itself triggered.
        signIn();
    }

    /** Screens left open would stay subscribed to the app's events in the next test. */
    @After
    public void tearDown() {
        // Puts a plain DefaultLogger back so the probe's logger does not outlive this test.
        mRoutes.stop();
        for (ActivityController<?> screen : mScreens) {
            // setup() leaves each controller resumed, so it is paused and stopped before it is
            // destroyed.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aTopicFromTheFeedOpensCanBeFollowedAndOpensItsArticle() {
        // The launcher intent is what an icon tap sends, so the splash starts the way a real
        // launch does.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        // The splash's next started intent opens the home screen, so whatever extras the splash
        // put on it are kept.
        StudentMainTabActivity home = open(StudentMainTabActivity.class, shadowOf(splash).getNextStartedActivity());
        HomeFeedFragment feed = fragment(home, HomeFeedFragment.class);
        // The feed's tab labels arrive after loading, so the tab is awaited before it is clicked.
        StandIn.waitFor(() -> withText(feed.getView(), "专题") != null);
        withText(feed.getView(), "专题").performClick();
        FeedTopicFragmentNew topics = visiblePage(feed, FeedTopicFragmentNew.class);
        RecyclerView rows = topics.getView().findViewById(R.id.rv_recent_article);
        // At least three rows must be in the adapter before the topic name is searched for among
        // them.
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        // Runs main-thread work queued for the next 100 ms of virtual time, so the rows' views are
        // filled before the text search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The topic as the feed lists it (its "often read" strip), opened by a tap on its item.
        View item = withText(rows, "寓言故事会");
        // withText returns the inner label, so the code climbs until the parent is the
        // RecyclerView; the click then lands on the row view itself.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();

        // Read from home, because the row click starts the next screen from the home activity.
        Intent opened = mRoutes.started(home);
        // When no activity started, pathOf returns the path ARouter logged as lost; either way the
        // assertion compares the route that was asked for.
        assertEquals("/app/article/topic/detail", mRoutes.pathOf(opened));
        TopicArticleActivity topic = open(TopicArticleActivity.class, opened);
        // For this topic the server lists articles 103 and 104, in that order.
        StandIn.waitFor(() -> articleIds(topic).equals(Arrays.asList(103, 104)));
        assertEquals("寓言故事会", text(topic, R.id.tv_topic_title));

        topic.findViewById(R.id.ibtn_head_follow).performClick();
        StandIn.waitFor(() -> drawableOf(topic.findViewById(R.id.ibtn_head_follow)) == R.drawable.nav_icon_shouc_sld);
        // follows() reads topicFollows from the account with userId 1, so the follow is checked on
        // the server record and not only on screen.
        assertTrue(follows().contains(new JsonPrimitive(303)));

        // Row 1 is article 104, the second id awaited above.
        row(topic, 1).performClick();
        Intent article = mRoutes.started(topic);
        assertEquals("/app/article/detail", mRoutes.pathOf(article));
        ArticleDetailActivity detail = open(ArticleDetailActivity.class, article);
        // The article id travels as the int extra Article_Id; -1 is only the default used when the
        // extra is missing.
        assertEquals(104, detail.getIntent().getIntExtra("Article_Id", -1));
    }

    @Test
    public void topicShowsItsDetailsAndArticles() {
        TopicArticleActivity topic = open(301);
        // The header assertions below begin only once all four articles are in the adapter.
        StandIn.waitFor(() -> articleIds(topic).size() == 4);

        assertEquals("自然的奥秘", text(topic, R.id.tv_topic_title));
        assertEquals("科普", text(topic, R.id.tv_topic_category));
        // text(topic, id) lays the list out before it searches the whole window.
        assertEquals("最佳阅读等级：1-6", text(topic, R.id.tv_best_level));
        assertEquals("身边的科学", text(topic, R.id.tv_topic_sub_title));
        assertEquals("科普老师,小学科学教师", text(topic, R.id.tv_author_desc));
        assertEquals("共4篇", text(topic, R.id.tv_ta_num));
        assertEquals(Arrays.asList(101, 102, 105, 107), articleIds(topic));
        // A free topic shows no VIP/免费 tags and no open-VIP entry.
        assertEquals(View.GONE, row(topic, 0).findViewById(R.id.tv_free_flag).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.tv_pay_vip).getVisibility());
        // The pupil read 101 and then 105 of this topic: the last one read is flagged.
        assertEquals(View.VISIBLE, row(topic, 2).findViewById(R.id.tv_flag_read).getVisibility());
        assertEquals(View.GONE, row(topic, 0).findViewById(R.id.tv_flag_read).getVisibility());
    }

    @Test
    public void sortButtonFlipsTheListAndBack() {
        TopicArticleActivity topic = open(301);
        StandIn.waitFor(() -> articleIds(topic).size() == 4);

        // The first tap turns the list newest first (107, 105, 102, 101) and sets icon_sort_top.
        topic.findViewById(R.id.img_sort).performClick();
        StandIn.waitFor(() -> articleIds(topic).equals(Arrays.asList(107, 105, 102, 101)));
        assertEquals(R.drawable.icon_sort_top, drawableOf(topic.findViewById(R.id.img_sort)));
        // rowTitle turns non-breaking spaces into plain ones and trims, so the title compares as
        // plain text.
        assertEquals("种子的旅行", rowTitle(row(topic, 0)));

        // The second tap restores the order 101, 102, 105, 107 and sets icon_sort_bottom.
        topic.findViewById(R.id.img_sort).performClick();
        StandIn.waitFor(() -> articleIds(topic).equals(Arrays.asList(101, 102, 105, 107)));
        assertEquals(R.drawable.icon_sort_bottom, drawableOf(topic.findViewById(R.id.img_sort)));
    }

    @Test
    public void reachingTheEndOfTheListKeepsTheChosenOrder() {
        TopicArticleActivity topic = open(301);
        StandIn.waitFor(() -> articleIds(topic).size() == 4);
        // The order is flipped before paging, so the test can show that the load-more keeps it.
        topic.findViewById(R.id.img_sort).performClick();
        StandIn.waitFor(() -> articleIds(topic).equals(Arrays.asList(107, 105, 102, 101)));

        // Scrolling to the last row asks for the next page, which is empty here. A load reloads the
        // topic's details first and posts them once it has asked for the page.
        EventBus.getDefault().register(this);
        // A 600 px tall viewport, unlike the 20000 px one used by laidOut, leaves rows off screen,
        // so scrolling has an end to reach.
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Scrolls far past the content height, which lands on the last row.
        list.scrollBy(0, 100000);
        // One TopicDetailData post marks that the load which asked for the empty next page has
        // run.
        StandIn.waitFor(() -> mTopicDetailsPosted == 1);
        // After that load the list must still be newest first.
        assertEquals(Arrays.asList(107, 105, 102, 101), articleIds(topic));

        // One tap still turns the list back to oldest first.
        topic.findViewById(R.id.img_sort).performClick();
        StandIn.waitFor(() -> articleIds(topic).equals(Arrays.asList(101, 102, 105, 107)));
    }

    @Test
    public void followAndUnfollowReachTheServerAndShow() {
        TopicArticleActivity topic = open(303);
        StandIn.waitFor(() -> articleIds(topic).size() == 2);
        View follow = topic.findViewById(R.id.ibtn_head_follow);
        // Topic 303 starts out not followed, shown by the white default icon.
        assertEquals(R.drawable.nav_icon_shouc_dft_white, drawableOf(follow));

        follow.performClick();
        StandIn.waitFor(() -> drawableOf(follow) == R.drawable.nav_icon_shouc_sld);
        assertTrue(follows().contains(new JsonPrimitive(303)));
        // The toast's text sits in tv_prompt inside its custom view, so it is read from there.
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt)).getText().toString());

        // A new visit shows the followed state kept by the server.
        TopicArticleActivity again = open(303);
        // A fresh activity reloads from the server, so its icon shows the state the server kept.
        StandIn.waitFor(() -> articleIds(again).size() == 2);
        View followAgain = again.findViewById(R.id.ibtn_head_follow);
        assertEquals(R.drawable.nav_icon_shouc_sld, drawableOf(followAgain));

        followAgain.performClick();
        StandIn.waitFor(() -> drawableOf(followAgain) == R.drawable.nav_icon_shouc_dft_white);
        // follows() gives an empty array when topicFollows is absent, so this check holds whether
        // the server empties the field or drops it.
        assertFalse(follows().contains(new JsonPrimitive(303)));
    }

    @Test
    public void shareSheetCarriesTheTopicsLink() {
        TopicArticleActivity topic = open(301);
        StandIn.waitFor(() -> articleIds(topic).size() == 4);
        topic.findViewById(R.id.ibtn_head_share).performClick();
        // getLatestDialog is the most recently shown dialog, which must be the share sheet opened
        // by the tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // ll_fuzhiliangjie puts the topic link on the clipboard: SHARE_HOST_URL followed by
        // special-download.html with topicId=301.
        sheet.findViewById(R.id.ll_fuzhiliangjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ConstantConfig.SHARE_HOST_URL + "special-download.html?topicId=301",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vipTopicTagsItsArticlesAndOffersVipOnlyToNonMembers() {
        TopicArticleActivity topic = open(302);
        StandIn.waitFor(() -> articleIds(topic).size() == 2);
        assertEquals(Arrays.asList(106, 108), articleIds(topic));
        // Article 106 carries the VIP tag and article 108 the 免费 tag.
        assertEquals("VIP", text(row(topic, 0), R.id.tv_free_flag));
        assertEquals("免费", text(row(topic, 1), R.id.tv_free_flag));
        View payVip = topic.findViewById(R.id.tv_pay_vip);
        assertEquals(View.VISIBLE, payVip.getVisibility());

        payVip.performClick();
        // Read from topic, since the click starts the web page from this screen.
        Intent web = mRoutes.started(topic);
        assertEquals("/app/web/page", mRoutes.pathOf(web));
        // The page address is passed as the Web_Url extra and must equal PAY_HOST_URL.
        assertEquals(ConstantConfig.PAY_HOST_URL, web.getStringExtra("Web_Url"));

        // A member sees the same topic without the entry.
        account().addProperty("vip", true);
        // A new activity is opened so the vip flag is read on a fresh load rather than on the
        // screen already open.
        TopicArticleActivity member = open(302);
        StandIn.waitFor(() -> articleIds(member).size() == 2);
        assertEquals(View.GONE, member.findViewById(R.id.tv_pay_vip).getVisibility());
    }

    @Subscribe
    public void onTopicDetailPosted(TopicDetailData detail) {
        mTopicDetailsPosted++;
    }

    private TopicArticleActivity open(int topicId) {
        // The topic id is passed as the int extra Topic_Id, the only input the screen gets here.
        return open(TopicArticleActivity.class, new Intent().putExtra("Topic_Id", topicId));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup() so that tearDown destroys this screen as well.
        mScreens.add(controller);
        return controller.setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only the activity's top-level fragments and returns the first instance of the
        // type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A missing fragment fails the test with the type's simple name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The channel page the user sees, once it has its view. */
    private static <T extends Fragment> T visiblePage(Fragment feed, Class<T> type) {
        // A list is used because the lambda cannot assign a local variable; it collects the page
        // found.
        List<T> found = new ArrayList<>();
        StandIn.waitFor(() -> {
            for (Fragment fragment : feed.getChildFragmentManager().getFragments()) {
                // A page counts only when its user-visible hint is set and its view exists, so
                // another page of the same type that is not in view is skipped.
                if (type.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The first text view under root that shows the text, or null. */
    private static TextView withText(View root, String text) {
        // Depth-first search, each parent before its children, with an exact text match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The article ids in the order the list shows them. */
    private static List<Integer> articleIds(TopicArticleActivity topic) {
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        List<Integer> ids = new ArrayList<>();
        // Reads the adapter's data, not the bound rows, so the ids come in list order even for
        // rows that are off screen.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((TopicArticleItem) item).getSummaryId());
        }
        return ids;
    }

    /** The bound row of the article at the given place, after the header. */
    private static View row(TopicArticleActivity topic, int index) {
        RecyclerView list = laidOut(topic);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Adapter positions count header views first, so index 0 becomes getHeaderLayoutCount(); a
        // holder exists only for a bound row, which is why the list is laid out first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + adapter.getHeaderLayoutCount());
        return holder.itemView;
    }

    /** The list laid out tall enough to bind every row. */
    private static RecyclerView laidOut(TopicArticleActivity topic) {
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        // An exact 20000 px height binds every row of these short lists, so
        // findViewHolderForAdapterPosition can find each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String rowTitle(View row) {
        return text(row, R.id.tv_article_title).replace('\u00a0', ' ').trim();
    }

    private static String text(TopicArticleActivity topic, int id) {
        // Lays out the list before it searches the whole decor view for the id.
        laidOut(topic);
        return text(topic.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View view) {
        // Returns the resource id the drawable was created from, so icons compare as R.drawable
        // ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private JsonObject account() {
        // The server's account with userId 1; the follow and vip checks treat it as the signed-in
        // account.
        return StandInServer.byId(mServer.array("accounts"), "userId", 1);
    }

    private JsonArray follows() {
        JsonArray follows = account().getAsJsonArray("topicFollows");
        // A missing topicFollows field counts as no follows.
        return follows == null ? new JsonArray() : follows;
    }

    private void signIn() {
        // Opened through open so that tearDown destroys the login screen too.
        LoginActivity login = open(LoginActivity.class, new Intent());
        ViewPager pager = login.findViewById(R.id.vp_login_pager);
        // Item 0 is the page with the phone and password fields; its view exists only once the
        // pager has attached it, hence the wait.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        StandIn.waitFor(() -> fragment.getView() != null);
        View page = fragment.getView();
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edt_password)).setText("read123");
        page.findViewById(R.id.btn_login).performClick();
        // Login counts as done when the login activity finishes.
        StandIn.waitFor(login::isFinishing);
        // The home that the login opened is not what the tests look at.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
    }
}
