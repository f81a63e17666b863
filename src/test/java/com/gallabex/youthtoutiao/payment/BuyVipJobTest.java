/*
 * Tests buying VIP. BuyVipMemberActivity loads its goods from the StandInServer; choosing a row
 * and tapping pay creates an order on the signed-in account. WeChat is not installed, so the flow
 * stops with a toast and does not start WeChat. WXPayEntryActivity is then given a PayResp built
 * by hand, and the test checks that it asks the server about the order and shows the order's
 * details. The last test reaches the buying screen from the study tab's poster. Orders are read
 * from the "orders" array inside the account with userId 1.
 */
package com.gallabex.youthtoutiao.payment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.read.module.student.view.StudyHost;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.gallabex.youthtoutiao.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying VIP (goods, order, WeChat pay) and the pay result. WeChat is not on this device.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipJobTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        // Signs in through the student module's StudyHost, which this class also uses to open the
        // study tab.
        StudyHost.signIn();
    }

    @Test
    public void goodsListShowsTheServersGoodsAndTheUsersState() {
        BuyVipMemberActivity buy = open();
        JsonArray goods = mServer.array("goods");
        // One row per goods entry in server order, which lets row(i) be matched with goods.get(i).
        assertEquals(goods.size(), list(buy).getAdapter().getItemCount());
        for (int i = 0; i < goods.size(); i++) {
            JsonObject item = goods.get(i).getAsJsonObject();
            View row = row(buy, i);
            // continuityStatus picks the label: 0 puts the goods name in tv_vip_member_price, any
            // other value in tv_continuous_one.
            String name = item.get("continuityStatus").getAsInt() == 0
                    ? text(row, R.id.tv_vip_member_price) : text(row, R.id.tv_continuous_one);
            assertEquals(item.get("goodsName").getAsString(), name);
            assertEquals("¥ " + item.get("marketPriceExp").getAsString(), text(row, R.id.tv_payment_money));
            // A retailPrice above zero shows the original price; zero or below hides that label.
            boolean struck = item.get("retailPrice").getAsInt() > 0;
            assertEquals(struck, row.findViewById(R.id.tv_retail_price).getVisibility() == View.VISIBLE);
            if (struck) {
                assertEquals("¥ " + item.get("retailPriceExp").getAsString(), text(row, R.id.tv_retail_price));
            }
        }
        // The name and the not-VIP line reflect the signed-in account, which starts without VIP.
        assertEquals("小雨", ((TextView) buy.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("当前未开通VIP", ((TextView) buy.findViewById(R.id.tv_not_vip_tips)).getText().toString());
    }

    @Test
    public void choosingGoodsAndPayingCreatesAnUnpaidOrderAndEndsWithWeChatNotInstalled() {
        BuyVipMemberActivity buy = open();
        // The second goods entry, matched to the second row that is clicked next.
        JsonObject quarter = mServer.array("goods").get(1).getAsJsonObject();
        row(buy, 1).performClick();
        // Picking a row sets the total to that item's marketPriceExp after the "¥ " prefix.
        assertEquals("¥ " + quarter.get("marketPriceExp").getAsString(), total(buy));

        buy.findViewById(R.id.btn_pay_money).performClick();
        // The toast comes after the order is created, so once it shows, the order is on the
        // server.
        StandIn.waitFor(() -> "请先安装微信应用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(quarter.get("goodsId"), order.get("goodsId"));
        // 101 is the status of an order that was created but not paid; its paymentTime is still an
        // empty string.
        assertEquals(101, order.get("status").getAsInt());
        assertEquals("", order.get("paymentTime").getAsString());
        // Nothing went to WeChat, and the user is still no VIP.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(pupil().get("vip").getAsBoolean());
    }

    @Test
    public void payingWithNothingChosenOrdersNothing() {
        BuyVipMemberActivity buy = open();
        buy.findViewById(R.id.btn_pay_money).performClick();
        // This toast uses its own view, so the test waits for any toast and reads the text from
        // tv_pay_result_toast rather than from getTextOfLatestToast.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请选择购买的Vip商品", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_pay_result_toast)).getText().toString());
        assertEquals(0, orders().size());
    }

    @Test
    public void payResultAsksTheServerWhichKeepsAnUnpaidOrderUnpaid() {
        BuyVipMemberActivity buy = open();
        row(buy, 0).performClick();
        buy.findViewById(R.id.btn_pay_money).performClick();
        StandIn.waitFor(() -> "请先安装微信应用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0).getAsJsonObject();

        // WeChat's answer as the SDK hands it over; the app then reports status 100 to the server.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The paying layout stays visible until the server's answer about the order arrives.
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_layout_paying).getVisibility());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // prepayId is what ties this response to the order just created.
        resp.prepayId = order.get("prepayId").getAsString();
        result.onResp(resp);
        TextView state = result.findViewById(R.id.tv_trade_state);
        // The trade-state text stays empty until the server answers, so its first text is what the
        // test waits on.
        StandIn.waitFor(() -> state.getText().length() > 0);
        // errCode 0 still leads to the "paying" state, because the server keeps the order unpaid.
        assertEquals("支付中...", state.getText().toString());
        assertEquals("订单号：" + order.get("orderNo").getAsString(),
                ((TextView) result.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals(order.get("goodsName").getAsString(),
                ((TextView) result.findViewById(R.id.tv_vip_time_range)).getText().toString());
        int fen = order.get("amountPaid").getAsInt();
        // amountPaid is in fen, so 1800 would show as ¥18.00 after the prefix.
        assertEquals(String.format("总计：¥%d.%02d", fen / 100, fen % 100), ((TextView) result.findViewById(R.id.tv_total_pay_money)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.ll_layout_paying).getVisibility());
        // The app's report of status 100 leaves the server's status at 101 and the account still
        // without VIP.
        assertEquals(101, orders().get(0).getAsJsonObject().get("status").getAsInt());
        assertFalse(pupil().get("vip").getAsBoolean());
    }

    @Test
    public void theStudyPanelsVipPosterOpensBuying() {
        StudyHost host = StudyHost.openStudyTab();
        // Tapping the share layout on the study panel opens the poster popup.
        host.view(com.bralario.read.module.student.R.id.rl_share_bralario_layout).performClick();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = poster.getContentView();
        ViewPager pages = content.findViewById(com.bralario.read.module.student.R.id.rv_recycler_view);
        // Jumping to page 2 without smooth scrolling means no scroll animation has to run before
        // the click.
        pages.setCurrentItem(2, false);
        idle();
        content.findViewById(com.bralario.read.module.student.R.id.iv_share_weixin).performClick();
        idle();
        // The buying screen is started from the host's activity, not from the popup.
        Intent started = shadowOf(host.controller.get()).getNextStartedActivity();
        assertEquals(BuyVipMemberActivity.class.getName(), started.getComponent().getClassName());
    }

    private BuyVipMemberActivity open() {
        BuyVipMemberActivity buy = Robolectric.buildActivity(BuyVipMemberActivity.class).setup().get();
        // The goods come from an asynchronous request, so open returns only after the adapter
        // holds at least one row.
        StandIn.waitFor(() -> list(buy).getAdapter().getItemCount() > 0);
        return buy;
    }

    private JsonObject pupil() {
        // The account with userId 1 is the one that signIn set up for every test here.
        return StandInServer.byId(mServer.array("accounts"), "userId", 1);
    }

    private JsonArray orders() {
        JsonElement orders = pupil().get("orders");
        // An account that has never ordered has no "orders" key, which reads as an empty array.
        return orders == null ? new JsonArray() : orders.getAsJsonArray();
    }

    private static RecyclerView list(BuyVipMemberActivity buy) {
        return buy.findViewById(R.id.vip_recycler_view);
    }

    /** The goods row at this position, scrolled into view. */
    private static View row(BuyVipMemberActivity buy, int position) {
        RecyclerView list = list(buy);
        // A RecyclerView binds only the rows on screen; scrolling and idling first keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String total(BuyVipMemberActivity buy) {
        return ((TextView) buy.findViewById(R.id.tv_total_pay_money)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // 100 ms of main-looper time lets posted layout passes and click handlers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
