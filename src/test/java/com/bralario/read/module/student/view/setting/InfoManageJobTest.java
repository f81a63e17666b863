/*
 * Tests the account-info screen, opened from the mine panel's account entry, against the JSON
 * record of user 1 in StandInServer. Before opening the screen, a test can change the record or
 * the class memberships to shape what the screen shows. After saving, it reads the same object
 * back to see what was sent. Editing happens through the screen's own views and dialogs: the name
 * page is driven as a result-returning activity and its result is passed back by hand, while the
 * birthday, grade and area pickers are dialogs set by wheel index. openInfo waits for the panel's
 * nickname before clicking, so the panel has finished loading.
 */
package com.bralario.read.module.student.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.widget.wheel.WheelView;
import com.gallabex.youthtoutiao.entry.ResetNameActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * mAccount is the same object the server holds, so edits made before opening change what the
 * screen loads, and reads after a save show the stored values.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoManageJobTest {

    private StandInServer mServer;
    private JsonObject mAccount;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        mAccount = StandInServer.byId(mServer.array("accounts"), "userId", 1);
        MineHost.signIn("13800000001");
    }

    @Test
    public void nicknameGenderBirthdayGradeAndAreaAreSavedAndShownOnThePanel() {
        // Out of every class, so the grade can change.
        for (JsonElement grade : mServer.array("classes")) {
            // Removes the value 1 from each class's members array. JsonPrimitive compares by
            // value, so the matching id is found.
            grade.getAsJsonObject().getAsJsonArray("members").remove(new JsonPrimitive(1));
        }
        MineHost mine = MineHost.openPanel();
        InfoManageActivity info = openInfo(mine);
        // Before any edit, the screen shows the stored real name, birthday and area.
        assertEquals("林小雨", text(info, R.id.tv_user_real_name));
        assertEquals("2013.05.01", text(info, R.id.tv_birthday));
        assertEquals("浙江省-杭州市-西湖区", text(info, R.id.tv_area));

        // Nickname: the name page returns it under result 10008.
        info.findViewById(R.id.ll_edit_nick_name).performClick();
        // The name page is started for a result with request code 200.
        ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(200, forResult.requestCode);
        ResetNameActivity reset = Robolectric.buildActivity(ResetNameActivity.class, forResult.intent).setup().get();
        ((EditText) reset.findViewById(R.id.edt_name)).setText("雨点");
        reset.findViewById(R.id.btn_save).performClick();
        assertTrue(reset.isFinishing());
        // The name page's result code and Intent are handed back to the info screen by hand, as
        // onActivityResult would receive them.
        shadowOf(info).receiveResult(forResult.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("雨点", text(info, R.id.tv_user_nick_name));

        // Gender and birthday.
        info.findViewById(R.id.rb_boy).performClick();
        info.findViewById(R.id.ll_user_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_one)).setCurrentItem(2012 - 1918, false);
        ((WheelView) picker.findViewById(R.id.wheel_two)).setCurrentItem(8, false);
        picker.findViewById(R.id.done).performClick();
        assertEquals("2012.09.01", text(info, R.id.tv_birthday));

        // Grade (the pupil is in no class, so it can change) and area.
        info.findViewById(R.id.ll_change_user_grade).performClick();
        picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_one)).setCurrentItem(1, false);
        picker.findViewById(R.id.done).performClick();
        assertEquals("初中初一", text(info, R.id.tv_grade));
        info.findViewById(R.id.fl_location_area).performClick();
        picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_one)).setCurrentItem(0, false);
        ((WheelView) picker.findViewById(R.id.wheel_three)).setCurrentItem(2, false);
        picker.findViewById(R.id.done).performClick();
        assertEquals("北京市-北京市-海淀区", text(info, R.id.tv_area));

        info.findViewById(R.id.btn_save).performClick();
        // The save request is asynchronous, so the test polls until the tip view shows the success
        // text.
        StandIn.waitFor(() -> "成功".equals(text(info, R.id.tip_view)));
        assertEquals("雨点", mAccount.get("nickname").getAsString());
        // Gender 1 comes from the boy button clicked earlier.
        assertEquals(1, mAccount.get("gender").getAsInt());
        assertEquals("2012.09.01", mAccount.get("birthday").getAsString());
        // The real name was never edited, so the stored value is sent back unchanged.
        assertEquals("林小雨", mAccount.get("realName").getAsString());
        assertEquals(7, mAccount.get("gradeCode").getAsInt());
        assertEquals("海淀区", mAccount.get("county").getAsString());
        // 1600 ms after the success tip, the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(info.isFinishing());

        // Showing the panel again makes it reload, and the new nickname appears.
        mine.reshow();
        TextView name = (TextView) mine.view(R.id.tv_info_nickname);
        StandIn.waitFor(() -> "雨点".equals(name.getText().toString()));
    }

    @Test
    public void aPupilInAClassSeesItAndCannotChangeTheGrade() {
        // The class memberships are left untouched here, so the pupil is still in a class.
        InfoManageActivity info = openInfo(MineHost.openPanel());
        assertEquals("五年级（2）班", text(info, R.id.tv_class_name));
        assertEquals("王老师", text(info, R.id.tv_class_teacher));
        info.findViewById(R.id.ll_change_user_grade).performClick();
        assertEquals("加入班级后不可修改年级", ShadowToast.getTextOfLatestToast());
        // The grade click shows only a toast: no picker dialog opens and the grade stays as it
        // was.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("五年级", text(info, R.id.tv_grade));
    }

    @Test
    public void aStoredNameThatBreaksTheRuleIsRefusedAndNothingIsSent() {
        // A stored real name containing a digit breaks the rule stated in the tip.
        mAccount.addProperty("realName", "小雨2");
        MineHost mine = MineHost.openPanel();
        InfoManageActivity info = openInfo(mine);
        info.findViewById(R.id.rb_boy).performClick();
        info.findViewById(R.id.btn_save).performClick();
        // The rule is checked before any request: the tip is shown at once and nothing is sent.
        assertEquals("姓名须为 2-6 个汉字或字母", text(info, R.id.tip_view));
        // Gender stays 2 even though the boy button was clicked, which shows nothing reached the
        // server.
        assertEquals(2, mAccount.get("gender").getAsInt());
        assertFalse(info.isFinishing());
    }

    @Test
    public void withoutAStoredAreaTheLocationIsAskedAndAFailedAnswerLeavesTheAreaEmpty() {
        // With no stored province or city, the screen asks for a location.
        mAccount.remove("province");
        mAccount.remove("city");
        InfoManageActivity info = openInfo(MineHost.openPanel());
        // AMap answers on its own timer (no location permission here): the clock moves on until the screen logs it.
        StandIn.waitFor(() -> {
            // Each poll moves the clock on by one second, until the screen writes a log line under
            // that tag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !ShadowLog.getLogsForTag(">>>>>>>>>>>>").isEmpty();
        });
        assertTrue(ShadowLog.getLogsForTag(">>>>>>>>>>>>").get(0).msg.startsWith("amapLocation:"));
        // After the failed location answer, the area stays empty.
        assertEquals("", text(info, R.id.tv_area));
    }

    private static InfoManageActivity openInfo(MineHost mine) {
        TextView name = (TextView) mine.view(R.id.tv_info_nickname);
        // Waits until the panel's nickname is filled, so the panel's data has arrived before the
        // entry is clicked.
        StandIn.waitFor(() -> name.getText().length() > 0);
        mine.view(R.id.rl_account_manage).performClick();
        Intent next = shadowOf(mine.controller.get()).getNextStartedActivity();
        assertEquals(InfoManageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InfoManageActivity.class, next).setup().get();
    }

    private static String text(InfoManageActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
