/*
 * Checks the mine tab's panel against the account data in mServer. setUp signs in through
 * MineHost.signIn before each test, and each test opens the panel with MineHost.openPanel and
 * reads its views. The first test edits the account JSON and reshows the panel to see the new
 * values arrive.
 */
package com.bralario.read.module.student.view.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.reader.model.prefs.UserPreferences;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MinePanelJobTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        // Runs before each test, so every openPanel call starts signed in as 13800000001.
        MineHost.signIn("13800000001");
    }

    @Test
    public void panelShowsNameLevelTagsAndVipStateFromTheServer() {
        MineHost mine = MineHost.openPanel();
        TextView name = (TextView) mine.view(R.id.tv_info_nickname);
        StandIn.waitFor(() -> "小雨".equals(name.getText().toString()));
        assertEquals("Lv 3", ((TextView) mine.view(R.id.tv_read_level)).getText().toString());
        assertEquals("爱阅读", ((TextView) mine.view(R.id.mine_tags_one)).getText().toString());
        assertEquals("小书虫", ((TextView) mine.view(R.id.mine_tags_two)).getText().toString());
        assertTrue(shows(mine, R.drawable.ic_not_vip_state));
        // The stored VIP flag follows the server: false here and true after the reload below.
        assertFalse(UserPreferences.getKeyUserIsVipRole());

        // The server makes the pupil a VIP at level 4; an edit elsewhere flags the tab for reload.
        JsonObject account = StandInServer.byId(mServer.array("accounts"), "userId", 1);
        account.addProperty("vip", true);
        account.addProperty("vipExpireTime", "4102444800000");
        account.addProperty("userLevel", 4);
        // This preference flag asks the panel to reload; reshow then pauses and resumes the host
        // activity so the panel fetches the edited account.
        UserPreferences.saveKeyMineRefreshState(true);
        mine.reshow();
        StandIn.waitFor(() -> shows(mine, R.drawable.ic_vip_state));
        assertEquals("Lv 4", ((TextView) mine.view(R.id.tv_read_level)).getText().toString());
        assertTrue(UserPreferences.getKeyUserIsVipRole());
    }

    @Test
    public void onlyTheFirstEightTagsOfALongerListAreShown() {
        // Nine comma-separated tags: the eighth view gets 小画家, and 运动健将, the ninth, has no view to
        // show it.
        StandInServer.byId(mServer.array("accounts"), "userId", 1)
                .addProperty("label", "爱阅读,小书虫,爱思考,故事迷,小诗人,科学迷,历史迷,小画家,运动健将");
        MineHost mine = MineHost.openPanel();
        TextView eighth = (TextView) mine.view(R.id.mine_tags_eight);
        StandIn.waitFor(() -> "小画家".equals(eighth.getText().toString()));
        assertEquals("爱阅读", ((TextView) mine.view(R.id.mine_tags_one)).getText().toString());
    }

    /**
     * Drawables are compared by ConstantState, because two loads of one resource give different
     * Drawable objects; a missing drawable gives false.
     */
    private static boolean shows(MineHost mine, int drawable) {
        ImageView view = (ImageView) mine.view(R.id.iv_vip_state);
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                .equals(RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState());
    }
}
