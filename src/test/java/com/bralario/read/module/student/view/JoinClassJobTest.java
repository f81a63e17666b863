/*
 * Robolectric tests of JoinClassActivity. Each test submits a code through the form and checks the
 * tip, the confirmation dialog, the VIP popups and the class membership stored in mServer. A
 * format problem is reported at once, while server answers are awaited with StandIn.waitFor.
 */
package com.bralario.read.module.student.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.reader.model.prefs.UserPreferences;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a class by its code, with the confirmation and the VIP answers.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinClassJobTest {

    private StandInServer mServer;
    private JoinClassActivity mJoin;

    @Before
    public void setUp() {
        // Each test connects, signs in and then builds a fresh join screen.
        mServer = StandIn.connect();
        StudyHost.signIn();
        mJoin = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
    }

    @Test
    public void aRightCodeJoinsTheClassAfterTheConfirmation() {
        // A lower-case code still reaches the confirmation dialog.
        submit("read502");
        Dialog confirm = waitForDialog();
        assertEquals("确认加入班级 '五年级（3）班'？", text(confirm.findViewById(R.id.tv_tip_dialog_title)));
        assertEquals("年级: 五年级  教师: 陈老师", text(confirm.findViewById(R.id.tv_tip_dialog_message)));
        // Nothing is joined until the dialog is confirmed.
        assertFalse(isMember(2));

        confirm.findViewById(R.id.btn_tip_dialog_positive).performClick();
        StandIn.waitFor(() -> "已加入五年级（3）班".equals(tip()));
        assertTrue(isMember(2));
        // Joining also sets the task refresh flag in UserPreferences.
        assertTrue(UserPreferences.getKeyTaskRefreshState());
        // The screen closes half a second after the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(mJoin.isFinishing());
    }

    @Test
    public void cancellingTheConfirmationJoinsNothing() {
        submit("READ502");
        Dialog confirm = waitForDialog();
        confirm.findViewById(R.id.btn_tip_dialog_negative).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(isMember(2));
        assertFalse(mJoin.isFinishing());
    }

    @Test
    public void anEmptyMalformedOrUnknownCodeIsRefusedWithItsTip() {
        // Blank and malformed codes are checked locally: the tip is set at once, without waiting,
        // and no dialog is opened.
        submit("  ");
        assertEquals("请输入班级邀请码", tip());
        submit("ab-12");
        assertEquals("邀请码只能包含字母和数字", tip());
        assertNull(ShadowDialog.getLatestDialog());

        // An unknown code is refused by the server, also without a dialog.
        submit("NOPE99");
        StandIn.waitFor(() -> "班级码不存在".equals(tip()));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(mJoin.isFinishing());
    }

    @Test
    public void aClassAlreadyJoinedAnswersSoWithoutAConfirmation() {
        // Class 1 already has this user, so the server refuses without a confirmation and the
        // member count stays 1.
        submit("READ501");
        StandIn.waitFor(() -> "你已经在五年级（2）班了".equals(tip()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, members(1).size());
    }

    @Test
    public void aVipOnlyClassShowsTheUnlockPopupToANonVipAndItsButtonLeadsHome() {
        submit("VIP601");
        // Confirming a VIP-only class as a non-VIP opens the unlock popup instead of joining.
        waitForDialog().findViewById(R.id.btn_tip_dialog_positive).performClick();
        PopupWindow unlock = waitForPopup();
        assertEquals("加入这个班级需要少年会员", text(unlock.getContentView().findViewById(R.id.tv_frist_level_title)));
        assertEquals("阅读全部分级文章", text(unlock.getContentView().findViewById(R.id.tv_vip_context_one)));
        assertFalse(isMember(3));

        // The popup's button starts the student home with the user_form_join_class extra and
        // finishes the join screen.
        unlock.getContentView().findViewById(R.id.tv_add_vip).performClick();
        Intent home = shadowOf(mJoin).getNextStartedActivity();
        assertEquals(StudentMainTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("user_form_join_class", home.getStringExtra("user_form_join_class"));
        assertTrue(mJoin.isFinishing());
    }

    @Test
    public void theOtherVipClassesShowTheEnglishAndTheParentPopups() {
        submit("ENG601");
        waitForDialog().findViewById(R.id.btn_tip_dialog_positive).performClick();
        PopupWindow english = waitForPopup();
        assertEquals("加入这个班级需要英语会员", text(english.getContentView().findViewById(R.id.tv_frist_level_title)));
        // Dismissed so that the next wait can tell the new popup from this one.
        english.dismiss();

        submit("FAM301");
        Dialog confirm = waitForDialog();
        confirm.findViewById(R.id.btn_tip_dialog_positive).performClick();
        // getLatestPopupWindow still returns the English popup until a new one is created, so the
        // test waits for it to change.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != english);
        PopupWindow parent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.waitFor(parent::isShowing);
        // The parent popup's title comes from parentVipExplain.vipTitle in the server data.
        assertEquals(mServer.data().getAsJsonObject("parentVipExplain").get("vipTitle").getAsString(),
                text(parent.getContentView().findViewById(R.id.tv_title_unlock_vip_parent)));
        // Neither VIP class gains the user.
        assertFalse(isMember(4));
        assertFalse(isMember(5));
    }

    /**
     * Types the code and presses the save button; every submission goes through here.
     */
    private void submit(String code) {
        ((EditText) mJoin.findViewById(R.id.edt_class_active_code)).setText(code);
        mJoin.findViewById(R.id.btn_save_layout).performClick();
    }

    private String tip() {
        return text(mJoin.findViewById(R.id.tip_view));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private PopupWindow waitForPopup() {
        // Waits for a popup that is showing, not only created.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JsonArray members(int classId) {
        JsonObject grade = StandInServer.byId(mServer.array("classes"), "classId", classId);
        return grade.getAsJsonArray("members");
    }

    private boolean isMember(int classId) {
        // Checks for the number 1 among the class's member ids.
        return members(classId).contains(new JsonPrimitive(1));
    }

    /** The latest dialog once it is showing. */
    private static Dialog waitForDialog() {
        // The latest dialog may exist before it shows, so the test waits for both.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
