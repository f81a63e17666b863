/*
 * Tests the membership screen and the payment records for the user signed in by StudyHost.
 * openMembership waits until the join button shows the expected text, which tells whether the
 * server answered as a non-member or a member. Orders are made by driving BuyVipMemberActivity
 * until paying stops because WeChat is not installed, and the test then reads the order from the
 * account's "orders" array in StandInServer. To reach the paid state, the test writes the payment
 * and VIP fields straight into the server JSON. It then checks the membership screen,
 * UserPreferences and the records list against them.
 */
package com.bralario.read.module.student.view.setting;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.StudyHost;
import com.bralario.reader.model.prefs.UserPreferences;
import com.gallabex.youthtoutiao.article.TopicArticleActivity;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.payment.BuyVipMemberActivity;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My membership and the payment records, with the user's state from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VipMemberJobTest {

    /**
     * The server is kept so tests can read and edit the account's orders, the topics and the VIP
     * fields.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        StudyHost.signIn();
    }

    @Test
    public void aNonVipIsOfferedJoiningAndTheEntriesOpenBuyingRecordsAndComments() {
        // The "立即加入" label shows that the server answered for a non-member.
        ActivityController<MyVipMemberActivity> controller = openMembership("立即加入");
        MyVipMemberActivity member = controller.get();
        assertEquals(View.VISIBLE, member.findViewById(R.id.layout_vip_card).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.layout_vip_member_state).getVisibility());
        assertFalse(UserPreferences.getKeyUserIsVipRole());

        // The member picks: the topics of the member category alone.
        ViewPager picks = member.findViewById(R.id.vp_vip_selected);
        // Waits until the adapter has pages and the pager has created at least one child view.
        StandIn.waitFor(() -> picks.getAdapter().getCount() > 0 && picks.getChildCount() > 0);
        // Exactly one pick, since only the topics of the member category are listed.
        assertEquals(1, picks.getAdapter().getCount());
        assertEquals("历史小课堂", text(picks.getChildAt(0), R.id.tv_selected_title));

        // Each of the three entries must open the buy screen. started() takes one Intent per
        // click, so each check sees only that click's start.
        for (int entry : new int[]{R.id.btn_join_vip_member, R.id.layout_vip_card, R.id.iv_vip_state_image}) {
            member.findViewById(entry).performClick();
            assertEquals(BuyVipMemberActivity.class.getName(), started(member));
        }
        member.findViewById(R.id.layout_comment_list).performClick();
        assertEquals(ReadCommentActivity.class.getName(), started(member));

        // The title bar's right button shows a popup menu, and its payment-record entry also
        // closes the menu.
        member.findViewById(R.id.img_title_right_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.layout_pay_record).performClick();
        assertEquals(PaymentRecordActivity.class.getName(), started(member));
        assertFalse(menu.isShowing());

        // 会员精选：打开时就显示的第一张卡片也打开它的专题
        ViewPager selected = member.findViewById(R.id.vp_vip_selected);
        StandIn.waitFor(() -> selected.getChildCount() > 0);
        View first = selected.getChildAt(0);
        String title = text(first, R.id.tv_selected_title);
        first.performClick();
        Intent topic = shadowOf(member).getNextStartedActivity();
        assertEquals(TopicArticleActivity.class.getName(), topic.getComponent().getClassName());
        // Looks up the shown title in the server's topics; if several match, the last one wins.
        // topicId stays 0 when nothing matches, which the next assertion catches.
        int topicId = 0;
        for (JsonElement item : mServer.array("topics")) {
            if (title.equals(item.getAsJsonObject().get("topicTitle").getAsString())) {
                topicId = item.getAsJsonObject().get("topicId").getAsInt();
            }
        }
        assertTrue(topicId > 0);
        assertEquals(topicId, topic.getIntExtra("Topic_Id", 0));
        // Takes the membership screen down before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void recordsListTheUsersUnpaidOrder() {
        // Buys the goods at position 2 and leaves the order unpaid.
        JsonObject order = orderThroughBuyScreen(2);
        PaymentRecordActivity records = Robolectric.buildActivity(PaymentRecordActivity.class).setup().get();
        View row = firstRecord(records);
        assertEquals(order.get("goodsName").getAsString(), text(row, R.id.tv_vip_time_range));
        assertEquals("订单号：" + order.get("orderNo").getAsString(), text(row, R.id.tv_order_number));
        assertEquals("总计：\u00a5 " + order.get("amountPaidExp").getAsString(), text(row, R.id.tv_total_pay_money));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(order.get("createdTime").getAsLong())),
                text(row, R.id.tv_trade_time));
        // An unpaid order shows the "pending confirmation" state text.
        assertEquals("支付确认中", text(row, R.id.tv_pay_order_state));
    }

    @Test
    public void whenTheStandInHasThePaymentTheMembershipShowsTheVipCardWithItsExpiry() {
        JsonObject order = orderThroughBuyScreen(0);
        // WeChat Pay's notice, which this device never gets: the order is paid and the user a VIP.
        long expire = System.currentTimeMillis() + 31L * 24 * 3600 * 1000;
        // Setting these order and account fields makes the records show "交易成功" and the membership
        // screen show the VIP card.
        order.addProperty("status", 100);
        order.addProperty("paymentTime", String.valueOf(System.currentTimeMillis()));
        JsonObject pupil = StandInServer.byId(mServer.array("accounts"), "userId", 1);
        pupil.addProperty("vip", true);
        pupil.addProperty("vipExpireTime", String.valueOf(expire));

        // The "续费" label shows the server answered for a member.
        ActivityController<MyVipMemberActivity> controller = openMembership("续费");
        MyVipMemberActivity member = controller.get();
        assertEquals(View.VISIBLE, member.findViewById(R.id.layout_vip_member_state).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.layout_vip_card).getVisibility());
        assertEquals("小雨", ((TextView) member.findViewById(R.id.tv_user_vip_name)).getText().toString());
        // The deadline is the expiry date formatted as yyyy-MM-dd in the default locale, followed
        // by " 到期".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire)) + " 到期",
                ((TextView) member.findViewById(R.id.tv_vip_deadline)).getText().toString());
        assertTrue(UserPreferences.getKeyUserIsVipRole());
        controller.pause().stop().destroy();

        PaymentRecordActivity records = Robolectric.buildActivity(PaymentRecordActivity.class).setup().get();
        assertEquals("交易成功", text(firstRecord(records), R.id.tv_pay_order_state));
    }

    /** Membership opened; its request has answered once the join button shows this text. */
    private static ActivityController<MyVipMemberActivity> openMembership(String button) {
        ActivityController<MyVipMemberActivity> controller = Robolectric.buildActivity(MyVipMemberActivity.class).setup();
        TextView join = controller.get().findViewById(R.id.btn_join_vip_member);
        StandIn.waitFor(() -> button.equals(join.getText().toString()));
        return controller;
    }

    /** Chooses the goods at this position on the buy screen and pays; returns the server's order. */
    private JsonObject orderThroughBuyScreen(int position) {
        BuyVipMemberActivity buy = Robolectric.buildActivity(BuyVipMemberActivity.class).setup().get();
        RecyclerView goods = buy.findViewById(com.gallabex.youthtoutiao.R.id.vip_recycler_view);
        StandIn.waitFor(() -> goods.getAdapter().getItemCount() > position);
        goods.scrollToPosition(position);
        idle();
        goods.findViewHolderForAdapterPosition(position).itemView.performClick();
        buy.findViewById(com.gallabex.youthtoutiao.R.id.btn_pay_money).performClick();
        // The order is made; paying then ends where WeChat is not installed.
        StandIn.waitFor(() -> "请先安装微信应用".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject pupil = StandInServer.byId(mServer.array("accounts"), "userId", 1);
        assertEquals(1, pupil.getAsJsonArray("orders").size());
        return pupil.getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    private static View firstRecord(PaymentRecordActivity records) {
        RecyclerView list = records.findViewById(R.id.record_recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Idles so the first holder is laid out before findViewHolderForAdapterPosition is called.
        idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String started(MyVipMemberActivity member) {
        Intent intent = shadowOf(member).getNextStartedActivity();
        // Null when nothing was started, so the caller's assertEquals fails instead of throwing a
        // NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs 100 ms of main-looper time so that pending layout passes complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
