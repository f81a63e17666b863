/*
 * Robolectric tests that drive the student home end to end against the StandInServer data: they
 * log the data file's pupil in through the login screen, open the splash or home with the intent
 * that login started, and then check tabs, article lists, popups, the channel picker and task
 * counts. Each test can edit the server's JSON before it opens the home, and the assertions
 * recompute their expectations from that same JSON. Every activity is opened through open(), which
 * records its controller so that tearDown destroys it. Helpers walk view trees to find tab titles,
 * grid cells and row texts. They advance the main looper with layout() before reading laid-out
 * rows.
 */
package com.bralario.read.module.student.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.ChannelDialogFragmentNew;
import com.bralario.read.module.student.view.main.FeedArticleFragment;
import com.bralario.read.module.student.view.main.FeedRecommendFragment;
import com.bralario.read.module.student.view.main.FeedTopicFragmentNew;
import com.bralario.read.module.student.view.main.HomeFeedFragment;
import com.bralario.read.module.student.widget.DayRegisterPop;
import com.bralario.reader.event.BehaviorData;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.main.SplashActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Activities run on Robolectric's main looper, so the tests idle it themselves (layout(), idle())
 * before they read anything that is laid out or posted.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeJobsTest {

    /**
     * It must match the "phone" of an entry in the server's "accounts" array; account() throws an
     * AssertionError if no entry matches.
     */
    private static final String PHONE = "13800000001";
    private StandInServer mServer;
    /**
     * Every controller created by open(), including home screens that a test finished itself, so
     * tearDown can take each one through its lifecycle.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void setUp() {
        // Tests edit this server's arrays before calling openHome, and they rely on the home's
        // first requests reading the edited data.
        mServer = StandIn.connect();
    }

    /** Screens left open would stay subscribed to the app's events in the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : mScreens) {
            // The calls follow the lifecycle order from resumed down to destroyed; setup() left
            // each screen resumed.
            screen.pause().stop().destroy();
        }
    }

    private StudentMainTabActivity openHome(Intent intent) {
        return open(StudentMainTabActivity.class, intent);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // The controller is registered before setup() runs, so a screen is torn down even when the
        // test fails later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        mScreens.add(controller);
        return controller.setup().get();
    }

    @Test
    public void signedInLauncherOpensHomeWithTheUsersChannelsAndPagedArticles() {
        // The intent is one that login started but did not launch, so its class can be checked
        // before any home opens.
        Intent fromLogin = logIn();
        assertEquals(StudentMainTabActivity.class.getName(), fromLogin.getComponent().getClassName());

        // The package's launch intent resolves to the launcher activity in the manifest, so the
        // splash runs as if the user had tapped the app icon.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        // Robolectric records the started intent without launching it; the test opens the home
        // from it on the next step.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StudentMainTabActivity.class.getName(), next.getComponent().getClassName());

        StudentMainTabActivity home = openHome(next);
        HomeFeedFragment feed = homeFeed(home);
        StandIn.waitFor(() -> tabTitles(feed).size() == 5);
        assertEquals(Arrays.asList("推荐", "科普", "故事", "问答", "专题"), tabTitles(feed));

        // The first channel lists the articles it recommends, newest first, ten to a page; the rest
        // come with load more.
        List<JsonObject> articles = recommended(1);
        // It waits until the recommend page is the visible pager page and has a view, because rows
        // cannot be read before that.
        FeedRecommendFragment recommend = visiblePage(feed, FeedRecommendFragment.class);
        RecyclerView list = recommend.getView().findViewById(R.id.rv_recent_article);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Without a layout pass the RecyclerView has no attached children yet, and getChildAt(0)
        // would be null.
        layout();
        assertEquals(title(articles.get(0)), rowTitle(list, 0));
        // Scrolling by a huge offset reaches the bottom, which triggers load more; the next wait
        // expects the count to grow to every recommended article, for example from 10 to 14 if
        // channel 1 recommends fourteen.
        list.scrollBy(0, 100000);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == articles.size());
        layout();
        // A second scroll is needed because the appended rows lengthen the list; after it the last
        // attached child is the last adapter item.
        list.scrollBy(0, 100000);
        layout();
        assertEquals(title(articles.get(list.getAdapter().getItemCount() - 1)), rowTitle(list, list.getChildCount() - 1));

        // A normal channel lists its own articles.
        List<JsonObject> science = articlesNewestFirst(3);
        // Tab indexes follow the tab order asserted above, so index 1 is the second channel.
        titleView(feed, 1).performClick();
        FeedArticleFragment sciencePage = visiblePage(feed, FeedArticleFragment.class);
        RecyclerView scienceList = sciencePage.getView().findViewById(R.id.rv_recent_article);
        // A channel with fewer than ten articles shows them all on its first page; for example,
        // seven articles give Math.min(10, 7) = 7 rows.
        StandIn.waitFor(() -> scienceList.getAdapter().getItemCount() == Math.min(10, science.size()));
        layout();
        assertEquals(title(science.get(0)), rowTitle(scienceList, 0));
        // Rows of a normal channel carry the channel's name as their category label.
        assertEquals("科普", ((TextView) scienceList.getChildAt(0).findViewById(R.id.tv_item_article_category)).getText().toString());
    }

    @Test
    public void theCheckInPopupShowsTheFirstTimeTheHomeFeedShowsAndNotOnTheNextStart() {
        Intent intent = logIn();
        StudentMainTabActivity home = openHome(intent);
        // The application shadow keeps the most recently shown popup, so this waits until that
        // popup is the check-in one.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof DayRegisterPop);
        PopupWindow checkIn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(checkIn.isShowing());
        checkIn.getContentView().findViewById(R.id.rl_register_close).performClick();
        assertFalse(checkIn.isShowing());
        // The finished home stays in mScreens, so tearDown still destroys it.
        home.finish();

        // The same login intent is reused, so the second start is for the same user without a
        // second login.
        HomeFeedFragment feed = homeFeed(openHome(intent));
        StandIn.waitFor(() -> tabTitles(feed).size() == 5);
        // No new popup was shown on the second start, because the latest popup is still the very
        // object from the first start.
        assertSame(checkIn, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void topicChannelShowsDailyNewsOftenReadTopicsAndTopicStrips() {
        StudentMainTabActivity home = openHome(logIn());
        HomeFeedFragment feed = homeFeed(home);
        StandIn.waitFor(() -> tabTitles(feed).size() == 5);
        // Index 4 is the last of the five tabs, the topic channel.
        titleView(feed, 4).performClick();
        FeedTopicFragmentNew topics = visiblePage(feed, FeedTopicFragmentNew.class);
        RecyclerView list = topics.getView().findViewById(R.id.rv_recent_article);
        // The expected count is one header row, one often-read row, and then one strip for each
        // entry in the server's "topics" array.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 + mServer.array("topics").size());
        layout();

        // The header rolls through the three newest articles, one line each.
        List<JsonObject> newest = articlesNewestFirst(0);
        // Child 0 is the header row; each child of its rolling view holds one news line.
        ViewGroup rolling = list.getChildAt(0).findViewById(R.id.roll_text);
        List<String> news = new ArrayList<>();
        for (int i = 0; i < rolling.getChildCount(); i++) {
            news.add(((TextView) rolling.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        // The header must hold exactly three lines, taken from all categories (0) in newest-first
        // order.
        assertEquals(Arrays.asList(title(newest.get(0)), title(newest.get(1)), title(newest.get(2))), news);

        // The pupil has read two articles of one topic and one of another: most read first.
        RecyclerView often = list.getChildAt(1).findViewById(R.id.recycler_view_special_column);
        // The often-read row holds its own RecyclerView, which needs a layout pass of its own
        // before its children exist.
        layout();
        assertEquals("自然的奥秘", ((TextView) often.getChildAt(0).findViewById(R.id.tv_special_column_title)).getText().toString());
        assertEquals("寓言故事会", ((TextView) often.getChildAt(1).findViewById(R.id.tv_special_column_title)).getText().toString());

        // Then one strip per topic, the topic with the newest article first.
        assertEquals("历史小课堂", ((TextView) list.getChildAt(2).findViewById(R.id.tv_special_column_title)).getText().toString());
    }

    @Test
    public void channelPickerNeedsFourChannelsAndASavedChoiceChangesTabsAndServer() {
        StudentMainTabActivity home = openHome(logIn());
        HomeFeedFragment feed = homeFeed(home);
        StandIn.waitFor(() -> tabTitles(feed).size() == 5);

        // The picker is added to the feed's child fragment manager under the tag "CHANNEL", which
        // the later lookups use.
        feed.getView().findViewById(R.id.ibtn_head_modify).performClick();
        StandIn.waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("CHANNEL") != null);
        ChannelDialogFragmentNew picker = (ChannelDialogFragmentNew) feed.getChildFragmentManager().findFragmentByTag("CHANNEL");
        TextView submit = picker.getView().findViewById(R.id.btn_submit);
        // Submit becomes visible once the picker has loaded the channels; with the five saved
        // channels it is enabled.
        StandIn.waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertTrue(submit.isEnabled());

        ViewGroup grid = picker.getView().findViewById(R.id.channelView);
        // Tapping a selected cell deselects it, so two taps leave three of the five channels, one
        // below the minimum of four.
        cell(grid, "故事").performClick();
        cell(grid, "问答").performClick();
        assertFalse(submit.isEnabled());
        assertEquals("再选 1 个频道", submit.getText().toString());
        // With three channels the close button does not let the dialog go either.
        picker.getView().findViewById(R.id.ibtn_head_close).performClick();
        // Idling runs any dismissal that the close tap posted, so isAdded() reflects what the
        // close did.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isAdded());

        // A fourth channel brings the count back to the minimum and enables submit again.
        cell(grid, "历史").performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        StandIn.waitFor(() -> !picker.isAdded());
        // The channels that remain keep their order and the newly picked one comes last; the
        // server's list 1, 3, 20, 21 follows the same order.
        assertEquals(Arrays.asList("推荐", "科普", "专题", "历史"), tabTitles(feed));
        // The app shows nothing when the server has saved the choice: the server's record is the sign.
        StandIn.waitFor(() -> channels(account()).equals(Arrays.asList(1, 3, 20, 21)));
    }

    @Test
    public void aChannelOfAnUnknownTypeGetsNeitherTabNorPage() {
        // It adds category 30 with categoryType 103, a type for which the app has no page.
        mServer.array("categories").add(JsonParser.parseString(
                "{\"categoryId\":30,\"categoryName\":\"动画\",\"categoryType\":103,\"categoryDesc\":\"\",\"vipFlag\":0}"));
        // Gson's add replaces the existing "channels" member, so the account saves five channels,
        // and 30 is the second of them.
        account().add("channels", JsonParser.parseString("[1,30,3,6,20]"));
        HomeFeedFragment feed = homeFeed(openHome(logIn()));
        StandIn.waitFor(() -> !tabTitles(feed).isEmpty());
        assertEquals(Arrays.asList("推荐", "科普", "故事", "专题"), tabTitles(feed));
        // With channel 30 skipped, index 3 must still open the topic page, so tabs and pager pages
        // stay aligned; visiblePage fails if they do not.
        titleView(feed, 3).performClick();
        visiblePage(feed, FeedTopicFragmentNew.class);
    }

    @Test
    public void withNoNetworkAndNoSavedChannelsThePickerSaysSoAndCloses() {
        Intent intent = logIn();
        // The server goes offline only after login, so login still succeeds and only the home's
        // requests fail.
        mServer.setOffline(true);
        HomeFeedFragment feed = homeFeed(openHome(intent));
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Idling lets the picker's pending dismissal run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(feed.getChildFragmentManager().findFragmentByTag("CHANNEL"));
    }

    @Test
    public void tappingTheHomeTabAgainRefreshesTheShownChannel() {
        StudentMainTabActivity home = openHome(logIn());
        HomeFeedFragment feed = homeFeed(home);
        StandIn.waitFor(() -> tabTitles(feed).size() == 5);
        FeedRecommendFragment recommend = visiblePage(feed, FeedRecommendFragment.class);
        RecyclerView list = recommend.getView().findViewById(R.id.rv_recent_article);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Article 120 must be newer than every article in the data file, because the test later
        // expects it at row 0.
        mServer.array("articles").add(JsonParser.parseString("{\"summaryId\":120,\"summaryTitle\":\"今天的新文章\","
                + "\"pictureUrl\":\"\",\"categoryId\":6,\"topicId\":0,\"vipFlag\":100,\"updatedTime\":1766000000000,"
                + "\"audioUrl\":\"\",\"levels\":[{\"levelId\":1201,\"levelGrades\":\"1-6年级\",\"questionItems\":[]}]}"));
        // Adding its id to channel 1's summaryIds makes the recommend channel include it.
        StandInServer.byId(mServer.array("categories"), "categoryId", 1).getAsJsonArray("summaryIds").add(120);
        SmartRefreshLayout refresh = recommend.getView().findViewById(R.id.srl_refresh_layout);
        // Tapping the home tab while the home is already shown starts the refresh at once, so
        // isRefreshing() is true right after the click.
        home.findViewById(R.id.bar_item_home).performClick();
        assertTrue(refresh.isRefreshing());
        StandIn.waitFor(() -> !refresh.isRefreshing());
        layout();
        assertEquals("今天的新文章", rowTitle(list, 0));
        // There are eleven items, one more than the ten before, so the refresh added the new
        // article instead of replacing the page with ten rows.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecommendedArticleUpdatedAnHourAgoShowsOneHourAgo() {
        // 60.5 minutes old: 60 whole minutes, 1 whole hour.
        long updated = System.currentTimeMillis() - 3630000;
        // The age is measured from the current clock, so it stays between one and two hours while
        // the test runs and the label shows one hour.
        mServer.array("articles").add(JsonParser.parseString("{\"summaryId\":120,\"summaryTitle\":\"一小时前的文章\","
                + "\"pictureUrl\":\"\",\"categoryId\":6,\"topicId\":0,\"vipFlag\":100,\"updatedTime\":" + updated + ","
                + "\"audioUrl\":\"\",\"levels\":[{\"levelId\":1201,\"levelGrades\":\"1-6年级\",\"questionItems\":[]}]}"));
        // The article joins the recommend channel, and being the newest it becomes row 0.
        StandInServer.byId(mServer.array("categories"), "categoryId", 1).getAsJsonArray("summaryIds").add(120);
        HomeFeedFragment feed = homeFeed(openHome(logIn()));
        StandIn.waitFor(() -> tabTitles(feed).size() == 5);
        RecyclerView list = visiblePage(feed, FeedRecommendFragment.class).getView().findViewById(R.id.rv_recent_article);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
        layout();
        assertEquals("一小时前的文章", rowTitle(list, 0));
        assertEquals("1小时前", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_article_time)).getText().toString());
    }

    @Test
    public void fewerThanFourSavedChannelsOpenThePickerAtStart() {
        Intent intent = logIn();
        JsonArray two = new JsonArray();
        two.add(1);
        two.add(3);
        // Two saved channels are fewer than the four the picker requires; the account is edited
        // after login and before the home opens.
        account().add("channels", two);
        StudentMainTabActivity home = openHome(intent);
        HomeFeedFragment feed = homeFeed(home);
        StandIn.waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("CHANNEL") != null);
        // While the picker is open, the tabs show only the two saved channels.
        assertEquals(Arrays.asList("推荐", "科普"), tabTitles(feed));
    }

    @Test
    public void homeUploadsReadingAndShowsTheUnreadTaskCount() {
        Intent intent = logIn();
        JsonObject account = account();
        // Class 7 has a task from before the pupil last looked and one after; the pupil's club has a
        // new one; class 8 is not the pupil's.
        mServer.data().add("classes", JsonParser.parseString("[{\"classId\":7,\"members\":[1]},{\"classId\":8,\"members\":[]}]"));
        mServer.data().add("classTasks", JsonParser.parseString("[{\"taskId\":1,\"classId\":7,\"createdTime\":100},"
                + "{\"taskId\":2,\"classId\":7,\"createdTime\":300},{\"taskId\":3,\"classId\":8,\"createdTime\":300}]"));
        mServer.data().add("clubs", JsonParser.parseString("[{\"clubId\":5,\"members\":[1]}]"));
        mServer.data().add("clubTasks", JsonParser.parseString("[{\"taskId\":1,\"clubId\":5,\"createdTime\":400}]"));
        account.add("taskSeen", JsonParser.parseString("{\"classTasks/7\":200}"));
        StudentMainTabActivity home = openHome(intent);
        ViewGroup taskTab = home.findViewById(R.id.bar_item_task);
        // Only visible texts are collected, so a hidden badge does not satisfy the wait.
        StandIn.waitFor(() -> texts(taskTab).contains("2"));

        // The count before the post tells the new record apart from any records already in the
        // data.
        int before = readRecords(account).size();
        // What the reading screen posts when the pupil leaves an article. The app ignores the answer,
        // so the server's record is the sign (read through the server, which answers one request at a
        // time, so the record is whole).
        home.onMsgBehavior(new BehaviorData(102, 1022, 45));
        // account() is looked up again on each poll so that the live server data is read.
        StandIn.waitFor(() -> readRecords(account()).size() == before + 1);
        JsonObject record = readRecords(account()).get(before).getAsJsonObject();
        assertEquals(102, record.get("summaryId").getAsInt());
        assertEquals(45, record.get("usedTime").getAsLong());
    }

    @Test
    public void homeWithoutSessionSendsToLogin() {
        // An empty intent carries no session, so the home redirects to login and finishes itself.
        StudentMainTabActivity home = openHome(new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** Logs the data file's pupil in through the login screen; returns what it opens next. */
    private Intent logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ViewPager pager = login.findViewById(com.gallabex.youthtoutiao.R.id.vp_login_pager);
        // Item 0 of the login pager is the phone-and-password page.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View page = fragment.getView();
        ((EditText) page.findViewById(com.gallabex.youthtoutiao.R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(com.gallabex.youthtoutiao.R.id.edt_password)).setText("read123");
        page.findViewById(com.gallabex.youthtoutiao.R.id.btn_login).performClick();
        // Login finishing is the sign that it accepted the credentials and started the next
        // screen.
        StandIn.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * It returns the server's own object, not a copy, so edits made to it change what the app will
     * read.
     */
    private JsonObject account() {
        for (JsonElement item : mServer.array("accounts")) {
            if (PHONE.equals(item.getAsJsonObject().get("phone").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        // The message names the phone so that a mismatch with the data file is easy to spot.
        throw new AssertionError("no account " + PHONE);
    }

    /** The data file's articles of a category (0: all), newest first. */
    private List<JsonObject> articlesNewestFirst(int categoryId) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement item : mServer.array("articles")) {
            JsonObject article = item.getAsJsonObject();
            // A categoryId of 0 keeps every article.
            if (categoryId == 0 || article.get("categoryId").getAsInt() == categoryId) {
                articles.add(article);
            }
        }
        // Descending by updatedTime; List.sort is stable, so articles with equal times keep their
        // order from the data file.
        articles.sort((a, b) -> Long.compare(b.get("updatedTime").getAsLong(), a.get("updatedTime").getAsLong()));
        return articles;
    }

    /** The data file's articles that a channel recommends, newest first. */
    private List<JsonObject> recommended(int channel) {
        JsonArray ids = StandInServer.byId(mServer.array("categories"), "categoryId", channel).getAsJsonArray("summaryIds");
        List<JsonObject> articles = articlesNewestFirst(0);
        // Gson compares numeric primitives by value, so an id added with add(120) matches a
        // summaryId parsed from JSON.
        articles.removeIf(article -> !ids.contains(article.get("summaryId")));
        return articles;
    }

    private static String title(JsonObject article) {
        return article.get("summaryTitle").getAsString();
    }

    private static JsonArray readRecords(JsonObject account) {
        // An account without the member counts as having no records, so before starts at 0.
        return account.has("readRecords") ? account.getAsJsonArray("readRecords") : new JsonArray();
    }

    private static List<Integer> channels(JsonObject account) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : account.getAsJsonArray("channels")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private static HomeFeedFragment homeFeed(StudentMainTabActivity home) {
        // It returns the first HomeFeedFragment attached to the activity's fragment manager.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFeedFragment) {
                return (HomeFeedFragment) fragment;
            }
        }
        throw new AssertionError("no home feed");
    }

    /** The channel page the user sees, once it has its view. */
    private static <T extends Fragment> T visiblePage(HomeFeedFragment feed, Class<T> type) {
        // A lambda cannot assign a local variable, so the match is passed out through this list.
        List<T> found = new ArrayList<>();
        StandIn.waitFor(() -> {
            for (Fragment fragment : feed.getChildFragmentManager().getFragments()) {
                // The pager marks only its current page with the user-visible hint; the view check
                // skips pages that are not yet created.
                if (type.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The titles of the channel tabs; the selected icon tab has none. */
    private static List<String> tabTitles(HomeFeedFragment feed) {
        List<String> titles = new ArrayList<>();
        for (View title : titleViews(feed.getView().findViewById(R.id.magic_indicator))) {
            // Each title view found here is treated as a TextView.
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    private static View titleView(HomeFeedFragment feed, int index) {
        return titleViews(feed.getView().findViewById(R.id.magic_indicator)).get(index);
    }

    private static List<View> titleViews(MagicIndicator indicator) {
        List<View> views = new ArrayList<>();
        collect(indicator, views);
        return views;
    }

    /**
     * The walk is depth-first, so the list is in view-tree order, which is the order of the tab
     * indexes.
     */
    private static void collect(View view, List<View> into) {
        if (view instanceof IPagerTitleView) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static View cell(ViewGroup grid, String text) {
        List<View> found = new ArrayList<>();
        findText(grid, text, found);
        // Exactly one match is required, so a name that appears twice in the grid fails the test.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void findText(View view, String text, List<View> into) {
        // The walk stops descending at a matching TextView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findText(((ViewGroup) view).getChildAt(i), text, into);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextViews are checked for visibility; ViewGroups are walked whatever their
        // visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String rowTitle(RecyclerView list, int index) {
        // The index is a child position on screen, not an adapter position.
        return ((TextView) list.getChildAt(index).findViewById(R.id.tv_item_article_title)).getText().toString();
    }

    /** Lets the pending layout passes run. */
    private static void layout() {
        // It runs the tasks that are queued or due within 100 ms of Robolectric's clock, which
        // includes posted layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
