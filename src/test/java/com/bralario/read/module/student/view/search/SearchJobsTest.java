/*
 * Checks the search screen end to end. A test signs in through the login screen, opens
 * SearchArticleActivity, types a word and presses search, then reads the article and topic tabs
 * once its StandIn.waitFor conditions hold. Every activity is built through open, which records
 * its controller in mScreens so tearDown can end it. Tabs are found with page, word lists are read
 * with texts and the empty-state layer with stateView. layout idles the main looper 100 ms so rows
 * are attached before they are read.
 */
package com.bralario.read.module.student.view.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralario.common.abs.application.AbsApplication;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.HomeFeedFragment;
import com.bralario.read.module.student.view.search.fragment.SearchFragment;
import com.bralario.read.module.student.view.search.fragment.SearchTopicFragment;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.article.TopicArticleActivity;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private StandInServer mServer;
    /**
     * Filled by open in build order and walked by tearDown after each test.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void setUp() {
        mServer = StandIn.connect();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : mScreens) {
            // Winds each screen down in lifecycle order, starting from the resumed state that
            // setup() left it in.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void homeSearchBoxFindsArticlesAndTopicsOpensThemAndKeepsTheWord() {
        // logIn returns the intent the login screen started next, and the home screen is built
        // from it.
        StudentMainTabActivity home = open(StudentMainTabActivity.class, logIn());
        // The feed is found by type among the home's fragments; get() throws if none is attached.
        HomeFeedFragment feed = (HomeFeedFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFeedFragment).findFirst().get();
        StandIn.waitFor(() -> feed.getView() != null);
        feed.getView().findViewById(R.id.edt_search).performClick();
        // Clicking the search box starts the search screen; its intent is kept so the screen can
        // be opened twice.
        Intent toSearch = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchArticleActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchArticleActivity search = open(SearchArticleActivity.class, toSearch);
        SearchFragment articles = page(search, SearchFragment.class);
        SearchTopicFragment topics = page(search, SearchTopicFragment.class);
        // Before any word: the recommended words the server gives, and no history yet.
        StandIn.waitFor(() -> texts(articles, R.id.recycler_view_recommend).equals(
                Arrays.asList("月亮", "寓言", "历史", "为什么")) && !texts(topics, R.id.recycler_view_recommend).isEmpty());
        assertEquals(View.GONE, articles.getView().findViewById(R.id.tv_history_prompt).getVisibility());

        type(search, "月亮");
        RecyclerView articleList = articles.getView().findViewById(R.id.recycler_view);
        RecyclerView topicList = topics.getView().findViewById(R.id.recycler_view);
        // One press searches both tabs, and each must hold one match.
        StandIn.waitFor(() -> articleList.getAdapter().getItemCount() == 1 && topicList.getAdapter().getItemCount() == 1);
        layout();
        // The word is in one article's title and in one topic's description.
        assertEquals("月亮为什么会变形", rowText(articleList, R.id.tv_item_article_title));
        assertEquals("自然的奥秘", rowText(topicList, R.id.tv_item_article_title));

        // An article opens at the pupil's level (grade 5: the 4-6 level).
        articleList.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("Article_Id", -1));
        // Level 1012 is the article's level for grade 5, the pupil's grade.
        assertEquals(1012, detail.getIntExtra("LEVEL_Id", -1));
        topicList.getChildAt(0).performClick();
        Intent topic = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicArticleActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(301, topic.getIntExtra("Topic_Id", -1));

        // Opened again, the search screen offers the word from its history.
        SearchArticleActivity again = open(SearchArticleActivity.class, toSearch);
        SearchFragment againArticles = page(again, SearchFragment.class);
        StandIn.waitFor(() -> texts(againArticles, R.id.recycler_view_history).equals(Collections.singletonList("月亮")));
    }

    @Test
    public void aWordWithNoMatchReplacesTheResultsWithTheEmptyState() {
        SearchArticleActivity search = open(SearchArticleActivity.class, loggedInSearch());
        SearchFragment articles = page(search, SearchFragment.class);
        SearchTopicFragment topics = page(search, SearchTopicFragment.class);
        RecyclerView articleList = articles.getView().findViewById(R.id.recycler_view);
        RecyclerView topicList = topics.getView().findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> !texts(articles, R.id.recycler_view_recommend).isEmpty());

        type(search, "为什么");
        // 为什么 matches four articles in the data file, so the empty state stays hidden.
        StandIn.waitFor(() -> articleList.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, stateView(articles).getVisibility());

        type(search, "恐龙");
        // With no match in either tab, both lists empty and both empty states show.
        StandIn.waitFor(() -> articleList.getAdapter().getItemCount() == 0
                && stateView(articles).getVisibility() == View.VISIBLE
                && stateView(topics).getVisibility() == View.VISIBLE);
        assertEquals(0, topicList.getAdapter().getItemCount());
        // The empty state offers both searched words again, newest last as kept.
        StandIn.waitFor(() -> texts(articles, R.id.recycler_view_history).equals(Arrays.asList("为什么", "恐龙")));
        assertEquals(View.VISIBLE, articles.getView().findViewById(R.id.cons_layout_).getVisibility());
    }

    @Test
    public void manyMatchesComeTenToAPageAndLoadMoreAddsTheRest() {
        // Seven more articles with the word, older than the data file's: eleven matches in all.
        for (int i = 0; i < 7; i++) {
            // Each added updatedTime is one less than the one before it; the final assertion
            // expects 为什么第6问 as the last row.
            mServer.array("articles").add(JsonParser.parseString("{\"summaryId\":" + (130 + i)
                    + ",\"summaryTitle\":\"为什么第" + i + "问\",\"pictureUrl\":\"\",\"categoryId\":3,\"topicId\":0,"
                    + "\"vipFlag\":100,\"updatedTime\":" + (1764000000000L - i) + ",\"audioUrl\":\"\","
                    + "\"levels\":[{\"levelId\":" + (1300 + i) + ",\"levelGrades\":\"1-6年级\",\"questionItems\":[]}]}"));
        }
        SearchArticleActivity search = open(SearchArticleActivity.class, loggedInSearch());
        SearchFragment articles = page(search, SearchFragment.class);
        RecyclerView articleList = articles.getView().findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> !texts(articles, R.id.recycler_view_recommend).isEmpty());

        type(search, "为什么");
        // The first page holds ten of the eleven matches.
        StandIn.waitFor(() -> articleList.getAdapter().getItemCount() == 10);
        layout();
        // Scrolling far past the end asks for more, and the second page brings the eleventh.
        articleList.scrollBy(0, 100000);
        StandIn.waitFor(() -> articleList.getAdapter().getItemCount() == 11);
        layout();
        articleList.scrollBy(0, 100000);
        layout();
        // A second scroll attaches the last row, which must be the oldest added article.
        assertEquals("为什么第6问", ((TextView) articleList.getChildAt(articleList.getChildCount() - 1)
                .findViewById(R.id.tv_item_article_title)).getText().toString());
    }

    @Test
    public void clearingTheHistoryEmptiesItAndTappingARecommendedWordSearches() {
        // An empty recommendSearch array makes the screen offer the app's own words.
        mServer.data().add("recommendSearch", new JsonArray());
        SearchArticleActivity search = open(SearchArticleActivity.class, loggedInSearch());
        SearchFragment articles = page(search, SearchFragment.class);
        RecyclerView articleList = articles.getView().findViewById(R.id.recycler_view);
        // With no words from the server the app's own four are offered.
        StandIn.waitFor(() -> texts(articles, R.id.recycler_view_recommend).size() == 4);
        assertEquals(Arrays.asList("纷极七点半", "历史上的今天", "纷极点兵", "纷极豆科普"),
                texts(articles, R.id.recycler_view_recommend));

        type(search, "恐龙");
        StandIn.waitFor(() -> texts(articles, R.id.recycler_view_history).equals(Collections.singletonList("恐龙")));
        // Clearing takes effect without waiting: the history list and its prompt hide, and the
        // stored search history is emptied.
        articles.getView().findViewById(R.id.img_clear_history).performClick();
        assertEquals(View.GONE, articles.getView().findViewById(R.id.recycler_view_history).getVisibility());
        assertEquals(View.GONE, articles.getView().findViewById(R.id.tv_history_prompt).getVisibility());
        // The stored list is checked through the app's DAO under the key search, not only through
        // the views.
        assertTrue(AbsApplication.getInstance().getDaoManager().getHistoryDao().getListValue("search").isEmpty());

        // A recommended word fills the box and searches this tab; nothing matches it here.
        RecyclerView recommend = articles.getView().findViewById(R.id.recycler_view_recommend);
        layout();
        // Child 1 is the second fallback word, and its tv_title view takes the click.
        recommend.getChildAt(1).findViewById(R.id.tv_title).performClick();
        assertEquals("历史上的今天", ((EditText) search.findViewById(R.id.edt_search)).getText().toString());
        // Nothing matches that word, so the list stays empty and the empty state shows.
        StandIn.waitFor(() -> articleList.getAdapter().getItemCount() == 0
                && stateView(articles).getVisibility() == View.VISIBLE);
    }

    /** Signs in and returns an intent for the search screen. */
    private Intent loggedInSearch() {
        // The login is done only for its effect; a plain intent for the search screen is built and
        // returned instead.
        logIn();
        return new Intent(RuntimeEnvironment.getApplication(), SearchArticleActivity.class);
    }

    private static void type(SearchArticleActivity search, String word) {
        ((EditText) search.findViewById(R.id.edt_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup() so tearDown can wind it down.
        mScreens.add(controller);
        return controller.setup().get();
    }

    /** Logs the data file's pupil in through the login screen; returns what it opens next. */
    private Intent logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The login screen's views come from the youthtoutiao module, hence that module's R.
        ViewPager pager = login.findViewById(com.gallabex.youthtoutiao.R.id.vp_login_pager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View page = fragment.getView();
        ((EditText) page.findViewById(com.gallabex.youthtoutiao.R.id.edt_phone)).setText("13800000001");
        ((EditText) page.findViewById(com.gallabex.youthtoutiao.R.id.edt_password)).setText("read123");
        page.findViewById(com.gallabex.youthtoutiao.R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        // The intent the login screen started, or null if it started none.
        return shadowOf(login).getNextStartedActivity();
    }

    /** The search tab of the type, once it has its view. */
    private static <T extends Fragment> T page(SearchArticleActivity search, Class<T> type) {
        // The list carries the match out of the lambda, which cannot assign a local; the first
        // fragment of the type that has a view is taken.
        List<T> found = new ArrayList<>();
        StandIn.waitFor(() -> {
            for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The layer that shows a tab's empty state over its results. */
    private static View stateView(Fragment tab) {
        // The state layer is the grandparent of cons_layout_, so changing that nesting changes
        // which view is checked.
        return (View) tab.getView().findViewById(R.id.cons_layout_).getParent().getParent();
    }

    /** The words a shown word list of a tab's empty state holds. */
    private static List<String> texts(Fragment tab, int listId) {
        List<String> words = new ArrayList<>();
        View view = tab.getView().findViewById(listId);
        // A missing or hidden list gives an empty result, so a wait for a word list keeps failing
        // until the list shows.
        if (view == null || !view.isShown()) {
            return words;
        }
        layout();
        RecyclerView list = (RecyclerView) view;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is itself a TextView.
            words.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return words;
    }

    private static String rowText(RecyclerView list, int id) {
        // Only row 0 is read; the list must have a row attached.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void layout() {
        // Advances the main looper's clock by 100 ms and runs the posted work due in that time, so
        // layout and adapter updates land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
