/*
 * Checks the reading-report push. click builds a UMessage with the given custom JSON and passes it
 * to the notification click handler that the app registered with PushAgent, as a tapped
 * notification would. With a signed-in user the handler starts NotificationActivity; its share
 * button finishes that screen and starts StudyPanelShareActivity. Without a session, or for a
 * second report after one was shown, nothing starts. setUp clears UserPreferences so that report
 * state left by earlier tests does not block the first report.
 */
package com.bralario.reader.event;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.read.module.student.view.study.StudyPanelShareActivity;
import com.bralario.reader.model.prefs.UserPreferences;
import com.gallabex.youthtoutiao.host.StandIn;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reading-report push opens the report, whose share opens the report card. */
@RunWith(RobolectricTestRunner.class)
public class ReadingReportJobTest {

    /**
     * Type 1003 with 12 days, 34567 words in total and 890 words today. The card shows the total
     * as 34567 / 10000 = 3.4567, rounded to 3.5, with unit 万字.
     */
    private static final String REPORT = "{\"type\":1003,\"readTotalDays\":12,\"readTotalWords\":34567,\"todayReadWords\":890}";
    private Application mApp;

    @Before
    public void setUp() {
        // Connects before sign-in so both the login and the report reach the server state.
        StandIn.connect();
        mApp = RuntimeEnvironment.getApplication();
        // A fresh install: no report has been shown yet.
        UserPreferences.clear();
    }

    @Test
    public void aReportPushOpensTheReportWithThePushedWordsAndItsShareOpensTheCard() {
        MineHost.signIn("13800000001");
        // The home that the login opened is not followed here.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
        }
        // The loop above drained every activity that sign-in started, so the next one read is the
        // report's.
        click(REPORT);
        Intent report = shadowOf(mApp).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), report.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, report).setup().get();
        assertEquals("890", text(screen.findViewById(R.id.tv_today_read_wrods)));
        assertEquals("34567", text(screen.findViewById(R.id.tv_total_read_words)));

        screen.findViewById(R.id.btn_share_report).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudyPanelShareActivity.class.getName(), share.getComponent().getClassName());
        // Sharing finishes the report screen as it starts the card.
        assertTrue(screen.isFinishing());
        StudyPanelShareActivity card = Robolectric.buildActivity(StudyPanelShareActivity.class, share).setup().get();
        assertEquals("12", text(card.findViewById(R.id.tv_today_read_days)));
        assertEquals("3.5", text(card.findViewById(R.id.tv_read_total_words)));
        assertEquals("万字", text(card.findViewById(R.id.tv_total_words_unit)));

        // A second report on the same day is not shown again.
        click(REPORT);
        // The handler ignores the second click, so no activity starts.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void aReportPushWithoutASessionOpensNothing() {
        // No signIn here, so the handler has no session and starts nothing.
        click(REPORT);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /** The push service delivers a clicked notification to the handler the app registered. */
    private void click(String custom) {
        UMessage message = new UMessage();
        message.custom = custom;
        // The handler is read from the PushAgent singleton, so it is whatever the app set on it
        // during startup.
        PushAgent.getInstance(mApp).getNotificationClickHandler().handleMessage(mApp, message);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
