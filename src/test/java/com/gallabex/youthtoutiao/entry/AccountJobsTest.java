/*
 * Runs the account flows under Robolectric, against the server from StandIn.connect: password and
 * SMS login, sign-up from the welcome screen, and a forgotten-password reset followed by a change
 * from account info. Each test types into ViewPager pages reached through page and clicks a
 * button. It then polls with StandIn.waitFor for a tip text, a page change or the activity
 * finishing. Finally it checks what the app stored in TokenManager, FJReaderCache and
 * UserRoleManager. SMS codes are read from the server by sendCode, after the send button has
 * disabled itself.
 */
package com.gallabex.youthtoutiao.entry;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.read.module.student.view.setting.InfoManageActivity;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.cache.UserRoleManager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.main.WelcomeActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String PHONE = "13800000001";
    private StandInServer mServer;

    @Before
    public void setUp() {
        // Connected before each test; sendCode reads from it the code the server issued for a
        // phone.
        mServer = StandIn.connect();
    }

    @Test
    public void passwordLoginShowsServerMessageThenSavesSession() {
        // Built without an intent; page 0 of its pager is the password login page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, R.id.vp_login_pager, 0);
        type(page, R.id.edt_phone, PHONE);
        type(page, R.id.edt_password, "wrong123");
        page.findViewById(R.id.btn_login).performClick();
        TextView tip = login.findViewById(R.id.tip_view);
        // The server's error text appears in tip_view, and the screen stays open for another try.
        StandIn.waitFor(() -> "密码错误".equals(tip.getText().toString()));
        assertFalse(login.isFinishing());

        type(page, R.id.edt_password, "read123");
        page.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        // A successful login leaves a non-empty token, the phone's user cached, and only the
        // student role of the two checked.
        assertFalse(TokenManager.getInstance().getToken().isEmpty());
        assertEquals(PHONE, FJReaderCache.getLoginUser().getPhone());
        assertTrue(UserRoleManager.getInstance().isRole("student"));
        assertFalse(UserRoleManager.getInstance().isRole("parent"));
    }

    @Test
    public void smsLoginChecksTheCodeTheServerSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Page 1 of the login pager is the SMS page.
        View page = page(login, R.id.vp_login_pager, 1);
        type(page, R.id.edt_phone, PHONE);
        String code = sendCode(page, PHONE);
        // A wrong code is any six digits that differ from the one sent: 000001 when the real code
        // is 000000, and 000000 otherwise.
        type(page, R.id.edt_sms_code, code.equals("000000") ? "000001" : "000000");
        page.findViewById(R.id.btn_submit).performClick();
        TextView tip = login.findViewById(R.id.tip_view);
        StandIn.waitFor(() -> "验证码错误".equals(tip.getText().toString()));

        type(page, R.id.edt_sms_code, code);
        page.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(login::isFinishing);
        assertEquals(PHONE, FJReaderCache.getLoginUser().getPhone());
    }

    @Test
    public void signUpFromWelcomeMakesAnAccountThatCanLogIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_sign_up).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        String phone = "13900000009";
        // Page 0 takes the phone, the SMS code and the password; a valid submit moves the pager to
        // page 1.
        View sms = page(register, R.id.vp_register_pager, 0);
        type(sms, R.id.edt_phone, phone);
        type(sms, R.id.edt_sms_code, sendCode(sms, phone));
        type(sms, R.id.edt_password, "new123abc");
        sms.findViewById(R.id.btn_submit).performClick();
        ViewPager pager = register.findViewById(R.id.vp_register_pager);
        StandIn.waitFor(() -> pager.getCurrentItem() == 1);

        View nextButton = register.findViewById(R.id.btn_next);
        nextButton.performClick();
        // Pressing next before a name is typed keeps the user on the page and shows the name rule
        // in tip_view.
        assertEquals("姓名须为 2-6 个汉字或字母", ((TextView) register.findViewById(R.id.tip_view)).getText().toString());
        type(page(register, R.id.vp_register_pager, 1), R.id.edt_register_name, "王小明");
        nextButton.performClick();
        nextButton.performClick();
        // The two taps move from page 1 to page 3, the second one with no input typed on page 2.
        assertEquals(3, pager.getCurrentItem());
        page(register, R.id.vp_register_pager, 3).findViewById(R.id.iv_register_man).performClick();
        // Idles the main looper so the iv_register_man choice is handled before the last next.
        shadowOf(Looper.getMainLooper()).idle();
        nextButton.performClick();
        StandIn.waitFor(register::isFinishing);
        // Finishing sign-up starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, R.id.vp_login_pager, 0);
        type(page, R.id.edt_phone, phone);
        type(page, R.id.edt_password, "new123abc");
        page.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        // The new account logs in with its own password, and the name typed on page 1 is cached.
        assertEquals("王小明", FJReaderCache.getLoginUser().getRealName());
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenChangedFromAccountInfoAndOnlyTheNewOneLogsIn() {
        String phone = "13800000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv_forget_pwd on the password page starts ForgetPwdActivity.
        page(login, R.id.vp_login_pager, 0).findViewById(R.id.tv_forget_pwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();

        View sms = page(forget, R.id.vp_forget_pager, 0);
        type(sms, R.id.edt_phone, phone);
        setNewPasswordBySms(forget, phone, "fresh456");
        // After the reset the app holds a token, and the login screen that started the reset
        // finishes.
        StandIn.waitFor(() -> !TokenManager.getInstance().getToken().isEmpty());
        StandIn.waitFor(login::isFinishing);

        // 找回密码后登录的就是这个账号：账号信息里修改密码，验证的是它的手机号
        MineHost mine = MineHost.openPanel();
        // Waits for the nickname to load before the account entry is used.
        StandIn.waitFor(() -> ((TextView) mine.view(R.id.tv_info_nickname)).getText().length() > 0);
        mine.view(R.id.rl_account_manage).performClick();
        // The panel activity's next started intent opens account info.
        InfoManageActivity info = Robolectric.buildActivity(InfoManageActivity.class,
                shadowOf(mine.controller.get()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.ll_change_user_password).performClick();
        ForgetOldPwdActivity change = Robolectric.buildActivity(ForgetOldPwdActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The change screen is prefilled with the phone of the account that the reset logged in.
        assertEquals(phone, ((EditText) page(change, R.id.vp_forget_pager, 0).findViewById(R.id.edt_phone)).getText().toString());
        // The token before the change; a different token afterwards shows that the change went
        // through.
        String before = TokenManager.getInstance().getToken();
        setNewPasswordBySms(change, phone, "newer789");
        // 改好后存下新的 token，提示一会儿再关闭
        StandIn.waitFor(() -> !before.equals(TokenManager.getInstance().getToken()));
        // 1600 ms of virtual time covers the delay between the prompt and the screen closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(change.isFinishing());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(again, R.id.vp_login_pager, 0);
        type(page, R.id.edt_phone, phone);
        type(page, R.id.edt_password, "fresh456");
        page.findViewById(R.id.btn_login).performClick();
        TextView tip = again.findViewById(R.id.tip_view);
        // The password set by the reset is now rejected; only the newer one logs in.
        StandIn.waitFor(() -> "密码错误".equals(tip.getText().toString()));
        type(page, R.id.edt_password, "newer789");
        page.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(again::isFinishing);
    }

    /** On a two-page password screen: the code sent to the phone is checked, then the new password sent. */
    private void setNewPasswordBySms(android.app.Activity screen, String phone, String password) {
        View sms = page(screen, R.id.vp_forget_pager, 0);
        type(sms, R.id.edt_sms_code, sendCode(sms, phone));
        sms.findViewById(R.id.btn_submit).performClick();
        ViewPager pager = screen.findViewById(R.id.vp_forget_pager);
        // A checked code moves the pager to page 1, where the new password is typed.
        StandIn.waitFor(() -> pager.getCurrentItem() == 1);
        View reset = page(screen, R.id.vp_forget_pager, 1);
        type(reset, R.id.edt_new_password, password);
        // Both fields get the same password so the confirmation matches.
        type(reset, R.id.edt_confirm_password, password);
        reset.findViewById(R.id.btn_submit).performClick();
    }

    private static View page(android.app.Activity activity, int pagerId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // A page with no view yet is made current without animation, and its view is awaited
        // before it is returned.
        if (fragment.getView() == null) {
            pager.setCurrentItem(index, false);
            StandIn.waitFor(() -> fragment.getView() != null);
        }
        return fragment.getView();
    }

    /** Asks for a code; once the app starts its resend countdown, the code the phone got. */
    private String sendCode(View page, String phone) {
        View send = page.findViewById(R.id.btn_send_code);
        send.performClick();
        // The button disabling itself, which starts the resend countdown, is the signal that the
        // request went out; only then is the server's code read.
        StandIn.waitFor(() -> !send.isEnabled());
        return mServer.smsCode(phone);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
