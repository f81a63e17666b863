/*
 * Tests marking a sentence in an article and every later change to that mark. A long press on the
 * article text and the popup's mark item start PublishMarkerPenActivity for result. That screen
 * saves, edits, deletes or publishes the mark on the StandInServer. Each test signs in, reads the
 * server's "marks" and "essays" arrays to see what was stored, and hands the marker's result back
 * with receiveResult so the article can redraw its highlights. Request code 10000 opens a new mark
 * and 1000 opens an existing one; result codes 10001 to 10004 mark save, publish, edit and delete.
 */
package com.gallabex.youthtoutiao.marker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.article.ReadNotesShareActivity;
import com.gallabex.youthtoutiao.essay.EssayScreens;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.gallabex.youthtoutiao.essay.EssayScreens.MOON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarkerPenJobTest {

    /**
     * Nine characters including the final full stop, which is why every mark here spans positions
     * 0 to 9.
     */
    private static final String FIRST_SENTENCE = "月亮自己不会发光。";
    /**
     * Reassigned before every test from StandIn.connect; the tests read what the app stored
     * through it.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        // connect runs before signIn so that the sign-in reaches this test's server.
        mServer = StandIn.connect();
        EssayScreens.signIn();
    }

    @Test
    public void aMarkOnSelectedTextIsSavedAndShownInTheArticle() {
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        // 10000 is the request code the article uses when it starts a new mark from a selection.
        ShadowActivity.IntentForResult opened = markFirstSentence(article);
        assertEquals(10000, opened.requestCode);
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, opened.intent).setup().get();
        // The marker screen shows only the selected text, not the whole article.
        assertEquals(FIRST_SENTENCE, ((TextView) marker.findViewById(R.id.nwv_article_content)).getText().toString());

        // The second colour swatch; the stored markColor below shows it gives #fedca6.
        marker.findViewById(R.id.img_marker_pen_color_two).performClick();
        ((EditText) marker.findViewById(R.id.edt_article_marker)).setText("月光是借来的");
        marker.findViewById(R.id.tv_save_mark).performClick();
        // The prompt appears once the save has finished, so reading the server's marks after this
        // wait sees the new entry.
        EssayScreens.waitForPrompt("保存马克笔成功！");
        assertEquals(1, mServer.array("marks").size());
        JsonObject mark = mServer.array("marks").get(0).getAsJsonObject();
        // userId 1 is the signed-in account and 1011 the level of the article opened as MOON.
        assertEquals(1, mark.get("userId").getAsInt());
        assertEquals(1011, mark.get("levelId").getAsInt());
        assertEquals(FIRST_SENTENCE, mark.get("markContent").getAsString());
        assertEquals(0, mark.get("markStartPosition").getAsInt());
        // The end is exclusive: start 0 plus the sentence's nine characters gives 9.
        assertEquals(9, mark.get("markEndPosition").getAsInt());
        assertEquals("#fedca6", mark.get("markColor").getAsString());
        assertEquals("月光是借来的", mark.get("markDesc").getAsString());
        assertTrue(marker.isFinishing());
        // 10001 is the result code for a newly saved mark; the article acts on it only once
        // receiveResult passes it in.
        assertEquals(10001, shadowOf(marker).getResultCode());
        shadowOf(article).receiveResult(opened.intent, 10001, shadowOf(marker).getResultIntent());
        // highlightColor needs a span over exactly 0 to 9, so a highlight with the right colour
        // but the wrong range still fails.
        assertEquals(Color.parseColor("#fedca6"), highlightColor(article, 0, 9));

        // Opened again, the article brings the mark from the server.
        ArticleDetailActivity again = EssayScreens.openArticle(MOON);
        // A second article instance has none of the first one's local state, so this highlight can
        // only come from the marks on the server.
        assertEquals(Color.parseColor("#fedca6"), highlightColor(again, 0, 9));
    }

    @Test
    public void aMarkIsOpenedFromTheTextThenEditedAndDeleted() {
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        // saveMark feeds the result back to the article, which gives its text the clickable mark
        // that tapMark looks for.
        PublishMarkerPenActivity created = saveMark(article, markFirstSentence(article), "月光是借来的");
        assertTrue(created.isFinishing());

        // Tapping the marked text opens the mark to view.
        ShadowActivity.IntentForResult view = tapMark(article);
        // 1000, not 10000, is the request code when the marker screen opens an existing mark.
        assertEquals(1000, view.requestCode);
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, view.intent).setup().get();
        EditText note = marker.findViewById(R.id.edt_article_marker);
        assertEquals("月光是借来的", note.getText().toString());
        // Tapping edit switches the screen from viewing to editing before the note and colour are
        // changed.
        marker.findViewById(R.id.tv_edit_marker).performClick();
        note.setText("月光是太阳借给月亮的");
        // The fourth swatch; the stored markColor shows it gives #eeb1b0.
        marker.findViewById(R.id.img_marker_pen_color_four).performClick();
        marker.findViewById(R.id.tv_save_mark).performClick();
        EssayScreens.waitForPrompt("编辑马克笔成功！");
        // Reads the first stored mark, the one the edit should have changed in place.
        JsonObject mark = mServer.array("marks").get(0).getAsJsonObject();
        assertEquals("月光是太阳借给月亮的", mark.get("markDesc").getAsString());
        assertEquals("#eeb1b0", mark.get("markColor").getAsString());
        // 10003 is the edit result; the article applies it to both the span colour and its level's
        // mark list.
        assertEquals(10003, shadowOf(marker).getResultCode());
        shadowOf(article).receiveResult(view.intent, 10003, shadowOf(marker).getResultIntent());
        assertEquals(Color.parseColor("#eeb1b0"), highlightColor(article, 0, 9));
        // Checks the article's own mark list, not just the server, so a stale local note is
        // caught.
        assertEquals("月光是太阳借给月亮的", article.getDataLevel().getMarkList().get(0).getMarkDesc());

        // Deleting asks first; the mark leaves the server and the text.
        ShadowActivity.IntentForResult again = tapMark(article);
        PublishMarkerPenActivity toDelete = Robolectric.buildActivity(PublishMarkerPenActivity.class, again.intent).setup().get();
        toDelete.findViewById(R.id.tv_delete_marker).performClick();
        // The delete tap only opens this confirmation; nothing is removed until its positive
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(toDelete.getString(R.string.sure_delete_marker_pen_prompt),
                ((TextView) confirm.findViewById(R.id.tv_tip_dialog_title)).getText().toString());
        confirm.findViewById(R.id.btn_tip_dialog_positive).performClick();
        EssayScreens.waitForPrompt("删除马克笔成功！");
        assertEquals(0, mServer.array("marks").size());
        // 10004 is the delete result, after which the article must drop the highlight.
        assertEquals(10004, shadowOf(toDelete).getResultCode());
        shadowOf(article).receiveResult(again.intent, 10004, shadowOf(toDelete).getResultIntent());
        Spanned text = (Spanned) ((TextView) article.findViewById(R.id.nwv_article_content)).getText();
        // Counting background spans over the whole text proves no highlight is left anywhere.
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);

        // A new mark never gets the id of the deleted one.
        saveMark(article, markFirstSentence(article), "月光是借来的");
        // mark still holds the object read before the delete, so its markId is compared with the
        // id of the mark saved just now.
        assertNotEquals(mark.get("markId"), mServer.array("marks").get(0).getAsJsonObject().get("markId"));
    }

    @Test
    public void aMarkWithoutANoteIsNotSaved() {
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        ShadowActivity.IntentForResult opened = markFirstSentence(article);
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, opened.intent).setup().get();
        ((EditText) marker.findViewById(R.id.edt_article_marker)).setText("   ");
        marker.findViewById(R.id.tv_save_mark).performClick();
        EssayScreens.waitForPrompt("保存马克笔失败！");
        assertEquals(0, mServer.array("marks").size());
        assertFalse(marker.isFinishing());
    }

    @Test
    public void aPublishedMarkBecomesAnEssayAndOpensItsShareCard() {
        // Unlike the test without a head picture, the account's profile is completed on the server
        // first, so the publish check passes.
        EssayScreens.completeProfile(mServer);
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        ShadowActivity.IntentForResult opened = markFirstSentence(article);
        // The profile is forgotten before the marker screen is built and waited for afterwards, so
        // that screen works from the profile it loads itself.
        EssayScreens.forgetProfile();
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, opened.intent).setup().get();
        EssayScreens.waitForProfile();
        ((EditText) marker.findViewById(R.id.edt_article_marker)).setText("月亮像一面镜子");
        marker.findViewById(R.id.tv_publish).performClick();
        // Publishing ends with the screen finishing, and that is the only sign the test waits for
        // before reading the server.
        StandIn.waitFor(marker::isFinishing);

        JsonArray essays = mServer.array("essays");
        assertEquals(1, essays.size());
        JsonObject essay = essays.get(0).getAsJsonObject();
        JsonObject mark = mServer.array("marks").get(0).getAsJsonObject();
        assertEquals(FIRST_SENTENCE, essay.get("essayContent").getAsString());
        assertEquals("月亮像一面镜子", essay.get("essayDesc").getAsString());
        // The essay points back to its mark by markId, so publishing also stored a mark.
        assertEquals(mark.get("markId"), essay.get("markId"));

        Intent share = shadowOf(marker).getNextStartedActivity();
        assertEquals(ReadNotesShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the new essay's id as Article_Essay_Id; the default of -1
        // makes a missing extra fail.
        assertEquals(essay.get("essayId").getAsInt(), share.getIntExtra("Article_Essay_Id", -1));
        assertEquals(10002, shadowOf(marker).getResultCode());
        shadowOf(article).receiveResult(opened.intent, 10002, shadowOf(marker).getResultIntent());
        // No swatch was picked, so the published mark is drawn in MARKER_PEN_DEFAULT_COLOR.
        assertEquals(Color.parseColor(PublishMarkerPenActivity.MARKER_PEN_DEFAULT_COLOR), highlightColor(article, 0, 9));
    }

    @Test
    public void publishingWithoutAHeadPictureAsksToCompleteTheProfileFirst() {
        ArticleDetailActivity article = EssayScreens.openArticle(MOON);
        ShadowActivity.IntentForResult opened = markFirstSentence(article);
        EssayScreens.forgetProfile();
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, opened.intent).setup().get();
        EssayScreens.waitForProfile();
        ((EditText) marker.findViewById(R.id.edt_article_marker)).setText("月亮像一面镜子");
        marker.findViewById(R.id.tv_publish).performClick();
        // The popup holding the head-picture view is the prompt to complete the profile.
        View repair = EssayScreens.popupWith(R.id.riv_user_head_picture);
        assertEquals(View.VISIBLE, repair.findViewById(R.id.tv_head_picture_tips).getVisibility());
        // While the head picture is missing, no essay is created and the marker screen stays open.
        assertEquals(0, mServer.array("essays").size());
        assertFalse(marker.isFinishing());
    }

    /** Long-presses the article's text (the first sentence is selected) and chooses "mark". */
    private static ShadowActivity.IntentForResult markFirstSentence(ArticleDetailActivity article) {
        TextView content = article.findViewById(R.id.nwv_article_content);
        // The long click makes the selection; the mark item is in a popup that is found by that
        // item's id.
        content.performLongClick();
        EssayScreens.popupWith(R.id.tv_select_mark).findViewById(R.id.tv_select_mark).performClick();
        // The start-for-result record is returned so callers can check its request code and later
        // pass its intent to receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(PublishMarkerPenActivity.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }

    /**
     * Opens the marker from opened, saves note in the default colour and waits for the success
     * prompt. It then passes whatever result code and intent the marker set back to the article,
     * so the highlight is current when this returns.
     */
    private PublishMarkerPenActivity saveMark(ArticleDetailActivity article, ShadowActivity.IntentForResult opened, String note) {
        PublishMarkerPenActivity marker = Robolectric.buildActivity(PublishMarkerPenActivity.class, opened.intent).setup().get();
        ((EditText) marker.findViewById(R.id.edt_article_marker)).setText(note);
        marker.findViewById(R.id.tv_save_mark).performClick();
        EssayScreens.waitForPrompt("保存马克笔成功！");
        shadowOf(article).receiveResult(opened.intent, shadowOf(marker).getResultCode(), shadowOf(marker).getResultIntent());
        return marker;
    }

    /** Taps the first mark in the article's text. */
    private static ShadowActivity.IntentForResult tapMark(ArticleDetailActivity article) {
        TextView content = article.findViewById(R.id.nwv_article_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] marks = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one mark must be present, so a leftover or duplicate span fails here instead of
        // opening the wrong mark.
        assertEquals(1, marks.length);
        // Calling the span's onClick directly triggers what a tap on the marked text would.
        marks[0].onClick(content);
        ShadowActivity.IntentForResult opened = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(PublishMarkerPenActivity.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }

    /** The background colour of the text's highlight over exactly this range. */
    private static int highlightColor(ArticleDetailActivity article, int start, int end) {
        Spanned text = (Spanned) ((TextView) article.findViewById(R.id.nwv_article_content)).getText();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                return span.getBackgroundColor();
            }
        }
        // If no span has exactly these bounds, the test ends here, even when one only overlaps the
        // range.
        throw new AssertionError("no highlight over " + start + "-" + end);
    }
}
