package com.gallabex.youthtoutiao.web;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.TokenManager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.RouteProbe;
import com.gallabex.youthtoutiao.entry.LoginActivity;
import com.gallabex.youthtoutiao.host.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    private RouteProbe mRoutes;

    @Before
    public void setUp() {
        // This must run first because it resets the server and clears the token and caches.
        // Signing in afterwards then gets a token from a new session rather than one left by an
        // earlier test.
        StandIn.connect();
        mRoutes = RouteProbe.start();
        signIn();
    }

    @After
    public void tearDown() {
        mRoutes.stop();
    }

    @Test
    public void pageGetsTheTokenAndItsBridgeOpensBuyVipAndCloses() {
        // As the study panel opens the level test.
        String url = ConstantConfig.SEVER_LEVEL_HOST + "HomePage";
        WebActivity web = open(new Intent().putExtra("Web_Url", url).putExtra("userLevel", "3"));
        WebView page = web.findViewById(R.id.wv_web_wrap);
        String token = TokenManager.getInstance().getToken();
        assertFalse(token.isEmpty());
        // The token is added first, with a question mark because the URL has no query yet, and the
        // extra follows. For example, token abc and level 3 give HomePage?token=abc&userLevel=3.
        assertEquals(url + "?token=" + token + "&userLevel=3", shadowOf(page).getLastLoadedUrl());

        Object bridge = shadowOf(page).getJavascriptInterface("android");
        callJs(bridge, "callAndroidBuyVip", "buy");
        assertEquals("/app/pay/vip/member", mRoutes.pathOf(mRoutes.started(web)));
        // Opening the pay route leaves the web screen open; only the close call below finishes it.
        assertFalse(web.isFinishing());

        callJs(bridge, "callAndroid", "close");
        assertTrue(web.isFinishing());
    }

    @Test
    public void appTargetPageGetsNoTokenButItsUuid() {
        String url = ConstantConfig.SHARE_HOST_URL + "report.html?target=app";
        WebActivity web = open(new Intent().putExtra("Web_Url", url).putExtra("uuid", "u-0001"));
        WebView page = web.findViewById(R.id.wv_web_wrap);
        // The URL already has a query, so the uuid is joined with an ampersand. With target=app no
        // token is added, even though a user is signed in.
        assertEquals(url + "&uuid=u-0001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutUrlCloses() {
        WebActivity web = open(new Intent());
        // With no Web_Url extra, the activity finishes itself during setup.
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeShareOpensTheShareSheetWithThePagesLink() {
        WebActivity web = open(new Intent().putExtra("Web_Url", ConstantConfig.SEVER_LEVEL_HOST + "HomePage"));
        WebView page = web.findViewById(R.id.wv_web_wrap);
        String link = ConstantConfig.SHARE_HOST_URL + "level-result.html?uuid=u-0001";
        // The realName field carries the link; the copy action below is expected to put it on the
        // clipboard.
        callJs(shadowOf(page).getJavascriptInterface("android"), "shareAndroid",
                "{\"mainTitle\":\"我的阅读等级\",\"subTitle\":\"来测测你的阅读等级\",\"realName\":\"" + link + "\"}");
        // The share sheet does not show within one idle of the looper, so the test polls for it.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_fuzhiliangjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // That one click both copies the link and dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    private static WebActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** Calls a bridge method as the page's JavaScript would: only methods marked for JavaScript. */
    private static void callJs(Object bridge, String name, String argument) {
        try {
            // getMethod finds only public methods. A missing method gives NoSuchMethodException,
            // which becomes a test failure below.
            Method method = bridge.getClass().getMethod(name, String.class);
            // The assertion message is the method name. A method without the annotation could not
            // be called by page script, so the test fails on it.
            assertTrue(name, method.isAnnotationPresent(JavascriptInterface.class));
            // Without this, invoke is refused when the bridge's class is not public, even though
            // the method itself is.
            method.setAccessible(true);
            method.invoke(bridge, argument);
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside the bridge method arrives as InvocationTargetException
            // and also fails the test here.
            throw new AssertionError(e);
        }
        // The bridge hands its work to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = login.findViewById(R.id.vp_login_pager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The view is checked only after waitFor has run the main looper until the first page has
        // one.
        StandIn.waitFor(() -> fragment.getView() != null);
        View page = fragment.getView();
        ((EditText) page.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) page.findViewById(R.id.edt_password)).setText("read123");
        page.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once sign-in succeeds.
        StandIn.waitFor(login::isFinishing);
        // The home that the login opened is not what the tests look at.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // Each call removes one intent from the queue of started activities, and the loop ends
            // when the queue is empty. This keeps intents queued by the login flow from being
            // taken for ones the web screen starts.
            continue;
        }
    }
}
