// Stand-in server: VIP goods, orders and payment records.
package com.gallabex.youthtoutiao.standin;

import com.gallabex.youthtoutiao.standin.StandInServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * State (stubs/server/vip.json): "goods" {goodsId, goodsName, goodsTitle, goodsDesc, continuityStatus (0 one-off),
 * retailPrice and marketPrice in fen with their display strings retailPriceExp and marketPriceExp};
 * "wxPay" {appId, mchId, key}: the merchant that signs the prepay orders.
 * A user's VIP state is "vip" and "vipExpireTime" (ms) on the account, and the user's orders are "orders" on it:
 * {orderNo, prepayId, goodsId, goodsName, amountPaid (fen), amountPaidExp, retailPrice, retailPriceExp,
 * createdTime (ms), paymentTime (ms, "" while unpaid), status (100 paid, 101 unpaid, 102 closed)}.
 * The app sends its JSON requests (the order and the pay callback) without the token, so the order goes to the
 * account of the last goods list request ("vipCaller"), the screen it is made on, and the pay callback finds the
 * order by its prepay id.
 * Nothing here pays an order: WeChat Pay's notice would, and it never comes.
 */
final class VipEndpoints {

    private static final int UNPAID = 101;

    static void install(StandInServer s) {
        s.route("GET", "ecs/v1/goods/list", c -> {
            JsonObject account = c.user();
            s.data().add("vipCaller", account.get("userId"));
            JsonObject data = new JsonObject();
            data.add("headPortraitUrl", account.get("headPortraitUrl"));
            data.add("nickname", account.get("nickname"));
            boolean vip = account.get("vip").getAsBoolean();
            data.addProperty("vipFlag", vip);
            data.addProperty("expireTime", vip ? account.get("vipExpireTime").getAsString() : "");
            JsonArray goods = new JsonArray();
            for (JsonElement item : page(s.array("goods"), c.param("pageNum"), c.param("pageSize"))) {
                JsonObject one = item.getAsJsonObject();
                JsonObject dto = new JsonObject();
                for (String key : new String[]{"goodsId", "goodsName", "goodsTitle", "goodsDesc", "continuityStatus",
                        "retailPrice", "retailPriceExp", "marketPriceExp"}) {
                    dto.add(key, one.get(key));
                }
                goods.add(dto);
            }
            data.add("ecsGoodsDtoList", goods);
            return data;
        });
        s.route("POST", "ecs/v1/app/order", c -> {
            JsonObject account = caller(s);
            JsonObject goods = goods(s, c.body().get("goodsId"));
            JsonObject order = new JsonObject();
            JsonArray orders = orders(account);
            long now = System.currentTimeMillis();
            order.addProperty("orderNo", String.format(Locale.ROOT, "%d%04d%04d", now, account.get("userId").getAsInt(),
                    orders.size() + 1));
            order.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.add("goodsId", goods.get("goodsId"));
            order.add("goodsName", goods.get("goodsName"));
            order.add("amountPaid", goods.get("marketPrice"));
            order.add("amountPaidExp", goods.get("marketPriceExp"));
            order.add("retailPrice", goods.get("retailPrice"));
            order.add("retailPriceExp", goods.get("retailPriceExp"));
            order.add("spbillCreateIp", c.body().get("spbillCreateIp"));
            order.addProperty("createdTime", String.valueOf(now));
            order.addProperty("paymentTime", "");
            order.addProperty("status", UNPAID);
            orders.add(order);
            return prepay(s, order, now);
        });
        s.route("POST", "ecs/v1/pay/app/callback", c -> {
            // The app reports the status WeChat gave it; the order's own state answers.
            JsonObject order = null;
            JsonElement prepayId = c.body().get("prepayId");
            for (JsonElement account : s.array("accounts")) {
                if (!account.getAsJsonObject().has("orders")) {
                    continue;
                }
                for (JsonElement item : account.getAsJsonObject().getAsJsonArray("orders")) {
                    if (item.getAsJsonObject().get("prepayId").equals(prepayId)) {
                        order = item.getAsJsonObject();
                    }
                }
            }
            if (order == null) {
                throw new ApiError(2002, "订单不存在");
            }
            JsonObject state = new JsonObject();
            state.add("goodsName", order.get("goodsName"));
            state.add("outTradeNo", order.get("orderNo"));
            state.addProperty("amount", yuan(order.get("amountPaid").getAsInt()));
            state.add("orderCreatedTime", order.get("createdTime"));
            state.add("paymentTime", order.get("paymentTime"));
            state.add("tradeStatus", order.get("status"));
            return state;
        });
        s.route("GET", "ecs/v1/order/list", c -> {
            JsonArray newestFirst = new JsonArray();
            JsonArray orders = orders(c.user());
            for (int i = orders.size() - 1; i >= 0; i--) {
                newestFirst.add(orders.get(i));
            }
            JsonArray records = new JsonArray();
            for (JsonElement item : page(newestFirst, c.param("pageNum"), c.param("pageSize"))) {
                JsonObject order = item.getAsJsonObject();
                JsonObject record = new JsonObject();
                for (String key : new String[]{"goodsName", "orderNo", "amountPaidExp", "createdTime", "retailPrice",
                        "retailPriceExp", "status"}) {
                    record.add(key, order.get(key));
                }
                records.add(record);
            }
            return records;
        });
    }

    /** The account of the last goods list request. */
    private static JsonObject caller(StandInServer s) throws ApiError {
        JsonElement caller = s.data().get("vipCaller");
        JsonObject account = caller == null ? null : StandInServer.byId(s.array("accounts"), "userId", caller.getAsInt());
        if (account == null) {
            throw new ApiError(91000, "请先登录");
        }
        return account;
    }

    private static JsonObject goods(StandInServer s, JsonElement goodsId) throws ApiError {
        for (JsonElement item : s.array("goods")) {
            if (item.getAsJsonObject().get("goodsId").equals(goodsId)) {
                return item.getAsJsonObject();
            }
        }
        throw new ApiError(2001, "商品不存在");
    }

    private static JsonArray orders(JsonObject account) {
        if (!account.has("orders")) {
            account.add("orders", new JsonArray());
        }
        return account.getAsJsonArray("orders");
    }

    /** The order as WeChat Pay's unified order gives it to the app, signed with the merchant's key. */
    private static JsonObject prepay(StandInServer s, JsonObject order, long now) {
        JsonObject merchant = s.data().getAsJsonObject("wxPay");
        JsonObject info = new JsonObject();
        info.add("appId", merchant.get("appId"));
        info.add("mchId", merchant.get("mchId"));
        info.add("prepayId", order.get("prepayId"));
        info.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        info.addProperty("signType", "MD5");
        info.addProperty("timeStamp", String.valueOf(now / 1000));
        String signed = "appid=" + info.get("appId").getAsString()
                + "&noncestr=" + info.get("nonceStr").getAsString()
                + "&package=Sign=" + info.get("prepayId").getAsString()
                + "&partnerid=" + info.get("mchId").getAsString()
                + "&prepayid=" + info.get("prepayId").getAsString()
                + "&timestamp=" + info.get("timeStamp").getAsString()
                + "&key=" + merchant.get("key").getAsString();
        info.addProperty("sign", md5(signed).toUpperCase(Locale.ROOT));
        return info;
    }

    private static JsonArray page(JsonArray items, String pageNum, String pageSize) {
        int size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        int from = ((pageNum == null ? 1 : Integer.parseInt(pageNum)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
