package com.gallabex.youthtoutiao.essay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralario.reader.model.prefs.UserPreferences;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' part for marks and essays: signs in through the real login screen, opens an article
 * by its route, and finds the server's records.
 */
public final class EssayScreens {

    public static final String PHONE = "13800000001";
    public static final int MOON = 101;

    private EssayScreens() {
    }

    /** Logs in as the data file's pupil; the login screen has finished. */
    public static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = login.findViewById(R.id.vp_login_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        StandIn.waitFor(() -> page.getView() != null);
        View view = page.getView();
        ((EditText) view.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) view.findViewById(R.id.edt_password)).setText("read123");
        view.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
    }

    public static ArticleDetailActivity openArticle(int id) {
        ARouter.getInstance().build("/app/article/detail").withInt("Article_Id", id)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> article.getDataLevel() != null
                && ((TextView) article.findViewById(R.id.nwv_article_content)).getText().length() > 0);
        return article;
    }

    public static JsonObject account(StandInServer server) {
        for (JsonElement item : server.array("accounts")) {
            if (PHONE.equals(item.getAsJsonObject().get("phone").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + PHONE);
    }

    /** The pupil has a head picture, so the profile check before publishing lets them through. */
    public static void completeProfile(StandInServer server) {
        account(server).addProperty("headPortraitUrl", storePicture(server, "avatar/u-0001.png"));
    }

    /** A small picture stored on the server as an uploaded file under this key; its address. */
    private static String storePicture(StandInServer server, String key) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject file = new JsonObject();
        file.addProperty("key", key);
        file.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
        server.array("uploads").add(file);
        return server.apiUrl() + "qiniu/" + key;
    }

    /** Forgets the nickname that a screen's profile check loads, so its arrival can be awaited. */
    public static void forgetProfile() {
        UserPreferences.saveKeyUserNickname("");
    }

    /** The screen's profile check has the server's answer. */
    public static void waitForProfile() {
        StandIn.waitFor(() -> "小雨".equals(UserPreferences.getKeyUserNickname()));
    }

    /** The root of the shown window (a popup's) that shows a view of this id. */
    public static View popupWith(int id) {
        StandIn.waitFor(() -> shownView(id) != null);
        return shownView(id).getRootView();
    }

    /** A shown view of this id in any window, or null. */
    public static View shownView(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Some window shows a text view with this text. */
    public static boolean showsText(String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (showsText(root, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits for a screen's PopupPublishPrompt with this text (an earlier screen's prompt may still be
     * up), then for the half second it stays up.
     */
    public static void waitForPrompt(String text) {
        StandIn.waitFor(() -> showsText(text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** An essay that another pupil (林小山, userId 3) wrote on the article. */
    public static JsonObject addOthersEssay(StandInServer server, int summaryId, String desc, long createdTime) {
        return addEssay(server, 3, summaryId, desc, createdTime);
    }

    /** An essay that this account wrote on the article earlier. */
    public static JsonObject addEssay(StandInServer server, int userId, int summaryId, String desc, long createdTime) {
        JsonObject essay = new JsonObject();
        essay.addProperty("essayId", server.nextId(server.array("essays"), "essayId"));
        essay.addProperty("userId", userId);
        essay.addProperty("summaryId", summaryId);
        essay.addProperty("levelId", summaryId * 10 + 1);
        essay.addProperty("essayDesc", desc);
        essay.addProperty("markId", 0);
        essay.add("appreciators", new JsonArray());
        essay.addProperty("createdTime", createdTime);
        essay.addProperty("updatedTime", createdTime);
        server.array("essays").add(essay);
        return essay;
    }
}
