package com.lanrato.riversdk.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server stand-in's order endpoints. order/create keeps an account's order ("orders") with a
 * new id and the URL of its third-party payment page, which it serves (GET "pay/<orderId>");
 * order/check accepts a store purchase of a kept order once, keeps it ("payments") and so marks
 * the order paid.
 */
class PurchaseRoutes {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    static void register(RiverServer server) {
        server.route("order/create", (body, s) -> {
            if (isEmpty(body.get("userId")) || isEmpty(body.get("productId")) || isEmpty(body.get("cpOrderId"))) {
                return RiverServer.Answer.refuse("an order needs userId, productId and cpOrderId");
            }
            String orderId = "R" + NEXT_ID.incrementAndGet();
            Map<String, Object> order = new HashMap<>(body);
            order.put("orderId", orderId);
            order.put("payUrl", s.url() + "pay/" + orderId);
            s.keep("orders", order);
            s.page("pay/" + orderId, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head>"
                    + "<body><h1>Order " + orderId + "</h1><p>" + body.get("productName") + " (" + body.get("productId")
                    + "): " + body.get("amount") + "</p></body></html>");
            Map<String, Object> data = new HashMap<>();
            data.put("orderId", orderId);
            data.put("payUrl", order.get("payUrl"));
            return RiverServer.Answer.ok(data);
        });
        server.route("order/check", (body, s) -> {
            Object orderId = body.get("orderId");
            Map<String, Object> order = find(s.records("orders"), orderId);
            if (order == null) {
                return RiverServer.Answer.refuse("no order " + orderId);
            }
            if (!String.valueOf(order.get("productId")).equals(body.get("productId"))) {
                return RiverServer.Answer.refuse("the purchase is not the order's product");
            }
            if (isEmpty(body.get("purchaseToken"))) {
                return RiverServer.Answer.refuse("the purchase has no token");
            }
            if (find(s.records("payments"), orderId) != null) {
                return RiverServer.Answer.refuse("order " + orderId + " is already paid");
            }
            s.keep("payments", body);
            Map<String, Object> data = new HashMap<>();
            data.put("orderId", orderId);
            data.put("productId", order.get("productId"));
            return RiverServer.Answer.ok(data);
        });
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, Object orderId) {
        for (Map<String, Object> record : records) {
            if (record.get("orderId") != null && record.get("orderId").equals(orderId)) {
                return record;
            }
        }
        return null;
    }

    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }
}
