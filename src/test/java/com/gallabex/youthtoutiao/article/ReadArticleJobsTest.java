/*
 * Runs the article page against the server from StandIn.connect, with account 13800000001 signed
 * in through the login page in setUp. Each test opens an article by routing /app/article/detail
 * through ARouter and building the intent that starts, and waits until a level's text is in place.
 * It then works levels, settings, collecting, answering, timed reading, VIP cutting, reading
 * aloud, sharing, selection or audio cleanup. Results are read from the views and from the account
 * JSON that account() finds by phone. Timed steps move the main looper forward with idleFor, so
 * their numbers follow those durations.
 */
package com.gallabex.youthtoutiao.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.essay.EssayScreens;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.player.PlaybackService;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.gallabex.youthtoutiao.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadArticleJobsTest {

    /**
     * Used both to sign in and to find the account again in account().
     */
    private static final String PHONE = "13800000001";
    /**
     * Article 101: its first level is 1011 (3FR), and its second level is labeled 6FR.
     */
    private static final int MOON = 101;
    /**
     * Article 105, shown cut to a reader without vip.
     */
    private static final int VIP_SKY = 105;
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        // Tab 0 of the login page holds the phone and password fields. Waiting for the page to
        // finish makes sure the session exists before any test runs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = login.findViewById(R.id.vp_login_pager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View page = fragment.getView();
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edt_password)).setText("read123");
        page.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
    }

    @Test
    public void articleOpensWithItsLevelTextAndSwitchingLevelShowsTheOther() {
        ArticleDetailActivity article = openArticle(MOON);
        TextView content = article.findViewById(R.id.nwv_article_content);
        TextView switchLevel = article.findViewById(R.id.btn_switch_level);
        assertTrue(content.getText().toString().startsWith("月亮自己不会发光。"));
        assertEquals("月亮为什么会变形", ((TextView) article.findViewById(R.id.tv_article_detail_title)).getText().toString());
        assertEquals("3FR", switchLevel.getText().toString());

        // The level popup lists both levels. Tapping the second swaps the text and the button
        // label, and closes the popup.
        switchLevel.performClick();
        PopupWindow popup = latestPopup();
        RecyclerView levels = popup.getContentView().findViewById(R.id.rv_level_list);
        StandIn.waitFor(() -> levels.getChildCount() == 2);
        assertEquals("6FR", ((TextView) levels.getChildAt(1).findViewById(R.id.tv_level_title)).getText().toString());
        levels.getChildAt(1).performClick();

        assertTrue(content.getText().toString().startsWith("月亮本身不发光，它反射太阳的光。"));
        assertEquals("6FR", switchLevel.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void anEssayCountUnderTenThousandIsShownAsItIs() {
        // Adds 1200 essays by others on article 101, each with a distinct time. 1200 is under ten
        // thousand, so the count shows as plain digits.
        for (int i = 0; i < 1200; i++) {
            EssayScreens.addOthersEssay(mServer, MOON, "月亮的光是太阳给的", 1765000000000L + i);
        }
        ArticleDetailActivity article = openArticle(MOON);
        assertEquals("1200", ((TextView) article.findViewById(R.id.tv_essay_num)).getText().toString());
    }

    @Test
    public void theNightBackgroundChosenInTheSettingsStaysForTheNextArticle() {
        ArticleDetailActivity article = openArticle(MOON);
        article.findViewById(R.id.ibtn_article_setting).performClick();
        PopupWindow settings = latestPopup();
        // rl_black turns the bottom menu color_353b47. The next article opened keeps that choice,
        // with its text in black_99.
        settings.getContentView().findViewById(R.id.rl_black).performClick();
        assertEquals(article.getColor_(R.color.color_353b47), backgroundOf(article.findViewById(R.id.ll_btm_menu_container)));

        ArticleDetailActivity next = openArticle(VIP_SKY);
        assertEquals(next.getColor_(R.color.color_353b47), backgroundOf(next.findViewById(R.id.ll_btm_menu_container)));
        assertEquals(next.getColor_(R.color.black_99), ((TextView) next.findViewById(R.id.nwv_article_content)).getCurrentTextColor());
    }

    @Test
    public void collectingReachesTheServerAndShowsInTheCollectState() {
        ArticleDetailActivity article = openArticle(MOON);
        View follow = article.findViewById(R.id.ibtn_head_follow);
        // Collecting is a server call. The data level's flag turns true once it returns, and the
        // account then holds one collection for summary 101 with the selected icon.
        follow.performClick();
        StandIn.waitFor(() -> article.getDataLevel().isCollectFlag());
        JsonArray collections = account().getAsJsonArray("collections");
        assertEquals(1, collections.size());
        assertEquals(MOON, collections.get(0).getAsJsonObject().get("summaryId").getAsInt());
        assertEquals(R.drawable.nav_icon_shouc_sld, iconOf(follow));

        // Opened again, the article comes collected from the server; a tap takes it out.
        ArticleDetailActivity again = openArticle(MOON);
        assertTrue(again.getDataLevel().isCollectFlag());
        again.findViewById(R.id.ibtn_head_follow).performClick();
        StandIn.waitFor(() -> !again.getDataLevel().isCollectFlag());
        assertEquals(0, account().getAsJsonArray("collections").size());
    }

    @Test
    public void answeringShowsTheServersResultAndAWrongAnswerCountsWrong() {
        ArticleDetailActivity article = openArticle(MOON);
        article.findViewById(R.id.ibtn_answer_question).performClick();
        ViewGroup questions = waitForView(article, R.id.ll_question_container);
        // Questions load after the tap, so the test waits for two questions and three options in
        // the second one.
        StandIn.waitFor(() -> questions.getChildCount() == 2 && optionRows(questions, 1).getChildCount() == 3);
        // 第一题选对（太阳），第二题选错（月亮自己会变大变小）
        optionRows(questions, 0).getChildAt(1).performClick();
        optionRows(questions, 1).getChildAt(1).performClick();
        article.findViewById(R.id.btn_submit_answer).performClick();

        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("答对 1 题", ((TextView) result.findViewById(R.id.tv_answer_correct_num)).getText().toString());
        // The server keeps answered level 1011 with one right answer.
        JsonObject answered = account().getAsJsonArray("answeredLevels").get(0).getAsJsonObject();
        assertEquals(1011, answered.get("levelId").getAsInt());
        assertEquals(1, answered.get("correctNum").getAsInt());

        // 查看答案：答题页换成回顾，不能再提交
        result.findViewById(R.id.btn_answer_review).performClick();
        StandIn.waitFor(() -> "答题回顾".equals(((TextView) article.findViewById(R.id.tv_question_head)).getText().toString()));
        assertEquals(View.GONE, article.findViewById(R.id.btn_submit_answer).getVisibility());
    }

    @Test
    public void everyThirdLevelAnsweredAllRightRaisesTheReadersLevel() {
        JsonArray answered = new JsonArray();
        // Levels 1021 and 1031 are already answered fully right. Answering 1011 fully right makes
        // a third such level, and the account's userLevel becomes 4.
        for (int levelId : new int[]{1021, 1031}) {
            JsonObject record = new JsonObject();
            record.addProperty("levelId", levelId);
            record.addProperty("correctNum", 1);
            record.addProperty("questionNum", 1);
            answered.add(record);
        }
        account().add("answeredLevels", answered);
        ArticleDetailActivity article = openArticle(MOON);
        article.findViewById(R.id.ibtn_answer_question).performClick();
        ViewGroup questions = waitForView(article, R.id.ll_question_container);
        StandIn.waitFor(() -> questions.getChildCount() == 2 && optionRows(questions, 1).getChildCount() == 3);
        optionRows(questions, 0).getChildAt(1).performClick();
        // Option 0 is the right one in the second question, so both answers are right: 答对 2 题.
        optionRows(questions, 1).getChildAt(0).performClick();
        article.findViewById(R.id.btn_submit_answer).performClick();

        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("答对 2 题", ((TextView) result.findViewById(R.id.tv_answer_correct_num)).getText().toString());
        assertEquals(4, account().get("userLevel").getAsInt());
        result.findViewById(R.id.btn_answer_review).performClick();

        // The level-up tip is the latest dialog once review is tapped. Its positive button starts
        // WebActivity with a Web_Url ending in HomePage.
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals(article.getString(R.string.hint_rise_in_rank),
                ((TextView) levelUp.findViewById(R.id.tv_tip_dialog_title)).getText().toString());
        levelUp.findViewById(R.id.btn_tip_dialog_positive).performClick();
        Intent web = shadowOf(article).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("Web_Url").endsWith("HomePage"));
    }

    @Test
    public void anUnfinishedAnswerSheetIsNotSubmitted() {
        ArticleDetailActivity article = openArticle(MOON);
        article.findViewById(R.id.ibtn_answer_question).performClick();
        ViewGroup questions = waitForView(article, R.id.ll_question_container);
        StandIn.waitFor(() -> questions.getChildCount() == 2 && optionRows(questions, 0).getChildCount() == 3);
        optionRows(questions, 0).getChildAt(1).performClick();
        // Only the first of two questions is answered, so submitting shows a toast and the account
        // gets no answeredLevels.
        article.findViewById(R.id.btn_submit_answer).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("还有题目没有作答", ShadowToast.getTextOfLatestToast());
        assertNull(account().get("answeredLevels"));
    }

    @Test
    public void validReadingIsReportedOnlyAfterTheLevelsValidTime() {
        // 文章内容在第一次 onResume 之前就到了，阅读计时也只算一份
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, articleIntent(MOON)).create();
        ArticleDetailActivity article = controller.get();
        waitForContent(article);
        controller.start().postCreate(null).resume().visible();
        NestedScrollView scroll = article.findViewById(R.id.nsv_content_container);
        // Scrolling well past the end sets mIsScrollBottom before any time passes.
        scroll.scrollTo(0, 100000);
        StandIn.waitFor(() -> article.mIsScrollBottom);

        // 有效时长为 20 秒：15 秒时计时为 15 秒，读满 20 秒后记下一次有效阅读
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(15, article.getReadDuration());
        // 15 + 7 = 22 seconds passes the 20-second valid time. The toast shows 78, the server
        // records one valid read for level 1011, and readWords becomes 78.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("78", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_read_ability)).getText().toString());
        JsonArray reads = account().getAsJsonArray("validReads");
        assertEquals(1, reads.size());
        assertEquals(1011, reads.get(0).getAsJsonObject().get("levelId").getAsInt());
        assertEquals(78, account().get("readWords").getAsInt());
    }

    @Test
    public void aNonVipReaderSeesTheVipArticleCutWithTheUnlockButton() {
        ArticleDetailActivity article = openArticle(VIP_SKY);
        String full = level(VIP_SKY, 0).get("levelContent").getAsString();
        TextView content = article.findViewById(R.id.nwv_article_content);
        // The cut keeps the first half of the level text by integer division and then appends "...
        // ...". For example, a 41-character text keeps 20 characters.
        assertEquals(full.substring(0, full.length() / 2) + "... ...", content.getText().toString());
        View unlock = article.findViewById(R.id.bt_bg_unchain_vip);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // Unlocking starts WebActivity.
        unlock.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A VIP article is shared as a picture card, not as a link.
        article.findViewById(R.id.ibtn_head_share).performClick();
        PopupWindow card = latestPopup();
        StandIn.waitFor(card::isShowing);
        assertEquals(level(VIP_SKY, 0).get("levelTitle").getAsString(),
                ((TextView) card.getContentView().findViewById(R.id.tv_article_title)).getText().toString());

        // A VIP reader gets the whole text.
        account().addProperty("vip", true);
        ArticleDetailActivity vip = openArticle(VIP_SKY);
        assertEquals(full, ((TextView) vip.findViewById(R.id.nwv_article_content)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.bt_bg_unchain_vip).getVisibility());
    }

    @Test
    public void readingAloudAdvancesSentenceBySentence() {
        ArticleDetailActivity article = openArticle(MOON);
        TextView content = article.findViewById(R.id.nwv_article_content);
        startReadingAloud(article);
        // highlighted requires exactly one ForegroundColorSpan, which covers the sentence being
        // read.
        assertEquals("月亮自己不会发光。", highlighted(content));

        // 第一句读完（8 个字），接着读第二句
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("我们看到的月光是太阳光照在月亮上反射回来的。", highlighted(content));
        // Six more seconds move the highlight to the third sentence.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("月亮绕着地球转，太阳照亮的那一半朝向我们的部分每天都在变化。", highlighted(content));
    }

    @Test
    public void readingAloudTheOtherLevelAfterTheFirstHighlightsItsSentences() {
        ArticleDetailActivity article = openArticle(MOON);
        TextView content = article.findViewById(R.id.nwv_article_content);
        startReadingAloud(article);
        // 读到最后一句（16 个字）并读完
        for (int i = 0; i < 60 && !"所以月亮看上去一会儿圆，一会儿弯。".equals(highlighted(content)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // 4100 ms more finishes the last sentence, so reading aloud is over before the level
        // switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));

        article.findViewById(R.id.btn_switch_level).performClick();
        RecyclerView levels = latestPopup().getContentView().findViewById(R.id.rv_level_list);
        StandIn.waitFor(() -> levels.getChildCount() == 2);
        levels.getChildAt(1).performClick();
        assertTrue(content.getText().toString().startsWith("月亮本身不发光，它反射太阳的光。"));
        // Starting again on the other level highlights that level's first sentence.
        article.findViewById(R.id.rl_machine_read).performClick();
        assertEquals("月亮本身不发光，它反射太阳的光。", highlighted(content));
    }

    @Test
    public void sharingEndsInTheErrorPathWithoutTheAppAndIsCountedWhenItIsThere() {
        ArticleDetailActivity article = openArticle(MOON);
        article.findViewById(R.id.ibtn_head_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The package behind ll_weixinhaoyou is not installed, so the share fails in the same step
        // that closes the sheet.
        sheet.findViewById(R.id.ll_weixinhaoyou).performClick();
        // The sheet closes as the share starts, and the error comes in the same step: nothing is counted.
        StandIn.waitFor(() -> !sheet.isShowing());
        assertEquals(0, mServer.array("shares").size());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing this package makes the ll_qqhaoyou share go through. The sent text starts
        // with the title and ends with the article link for summaryId 101 and levelId 1011, and
        // the intent targets that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        article.findViewById(R.id.ibtn_head_share).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.ll_qqhaoyou).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("分享成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_pay_result_toast)).getText().toString());
        Intent sent = shadowOf(article).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("月亮为什么会变形"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("article-details.html?summaryId=101&levelId=1011"));
        // The app ignores the count's answer, so the server's record is all there is to wait for.
        StandIn.waitFor(() -> mServer.array("shares").size() == 1);
        // userId 1 is the signed-in account.
        assertEquals(1, mServer.array("shares").get(0).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void aLongPressSelectsTheSentenceAndTheMenuCopiesIt() {
        ArticleDetailActivity article = openArticle(MOON);
        TextView content = article.findViewById(R.id.nwv_article_content);
        // A long press selects the first sentence and shows the selection menu. Copy puts that
        // sentence on the clipboard, shows the copy_success toast and closes the menu.
        content.performLongClick();
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_select_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("月亮自己不会发光。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(article.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
    }

    @Test
    public void leavingAnArticleWithAudioReleasesItsPlaybackService() {
        String audio = mServer.apiUrl() + "audio/task-102.wav";
        // Gives article 101 an audio URL and registers its media info so that the shadow player
        // accepts it.
        StandInServer.byId(mServer.array("articles"), "summaryId", MOON).addProperty("audioUrl", audio);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Android's part: the article binds the app's playback service.
        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class), service.onBind(new Intent()));
        ActivityController<ArticleDetailActivity> screen = Robolectric.buildActivity(ArticleDetailActivity.class, articleIntent(MOON)).setup();
        // tv_audio_name exists once the audio section is built, so the service binding has been
        // made by then.
        StandIn.waitFor(() -> screen.get().findViewById(R.id.tv_audio_name) != null);

        // Running pause, stop and destroy in order must leave no bound connection on the
        // application.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    private ArticleDetailActivity openArticle(int id) {
        // Full setup, then a wait for content, so callers always get a page with a loaded level.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, articleIntent(id)).setup().get();
        waitForContent(article);
        return article;
    }

    private static Intent articleIntent(int id) {
        // Navigating through ARouter checks that the route resolves to ArticleDetailActivity; the
        // started intent and its Article_Id extra are then reused.
        ARouter.getInstance().build("/app/article/detail").withInt("Article_Id", id)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void startReadingAloud(ArticleDetailActivity article) {
        // A confirm prompt may show first; it is accepted only when it is showing.
        article.findViewById(R.id.rl_machine_read).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            // 移动网络下先确认流量播放
            prompt.findViewById(R.id.btn_tip_dialog_positive).performClick();
        }
    }

    private static void waitForContent(ArticleDetailActivity article) {
        // Content counts as loaded once getDataLevel is set and the text is non-empty.
        StandIn.waitFor(() -> article.getDataLevel() != null
                && ((TextView) article.findViewById(R.id.nwv_article_content)).getText().length() > 0);
    }

    private JsonObject account() {
        // Scans the accounts by phone. A missing account throws AssertionError, which fails the
        // test.
        for (JsonElement item : mServer.array("accounts")) {
            if (PHONE.equals(item.getAsJsonObject().get("phone").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + PHONE);
    }

    private JsonObject level(int summaryId, int index) {
        // Entry index of the article's levels array on the server.
        return StandInServer.byId(mServer.array("articles"), "summaryId", summaryId)
                .getAsJsonArray("levels").get(index).getAsJsonObject();
    }

    private static PopupWindow latestPopup() {
        // Waits for any popup and then returns the latest one, so a popup left from an earlier
        // step also ends the wait.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static <T extends View> T waitForView(Activity activity, int id) {
        StandIn.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private static RecyclerView optionRows(ViewGroup questions, int index) {
        return questions.getChildAt(index).findViewById(R.id.rv_question_options);
    }

    private static int iconOf(View imageButton) {
        // The resource id the button's drawable was created from.
        return shadowOf(((ImageView) imageButton).getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(View view) {
        // A background that is not a ColorDrawable throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String highlighted(TextView textView) {
        Spanned text = (Spanned) textView.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one colored span is required; the text between its start and end is returned.
        assertEquals(1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }
}
