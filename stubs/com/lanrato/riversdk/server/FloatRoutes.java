package com.lanrato.riversdk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's float-menu endpoint, in place of the SDK server's menu config: "float/menu"
 * answers a logged-in user (userId) with the float view's config, a FunctionInfo: the logo's icon
 * URL (sdk_icon, "" for the SDK's own logo) and the menu items (function_lists) kept as "float_menu"
 * records whose ANDROID_STATE is "1", in the order kept. It starts with the stand-in's FAQ and user
 * center pages (FORWARD_LINK a path on this server) and the switch-account item; a test may keep
 * more.
 */
class FloatRoutes {
    /** The FUNCTION_TYPE of the item that switches the account; other items open FORWARD_LINK. */
    static final String SWITCH_ACCOUNT = "switch_account";

    static void register(RiverServer server) {
        server.keep("float_menu", item("1", "FAQ", "web", "page/faq", "0"));
        server.keep("float_menu", item("2", "User center", "web", "page/usercenter", "1"));
        server.keep("float_menu", item("3", "Switch account", SWITCH_ACCOUNT, "", "0"));
        server.route("float/menu", (body, s) -> {
            Object userId = body.get("userId");
            if (userId == null || String.valueOf(userId).isEmpty()) {
                return RiverServer.Answer.refuse("not logged in");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> kept : s.records("float_menu")) {
                if ("1".equals(kept.get("ANDROID_STATE"))) {
                    items.add(kept);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("device", body.get("device"));
            data.put("sdk_state", items.isEmpty() ? "0" : "1");
            data.put("sdk_icon", "");
            data.put("function_lists", items);
            return RiverServer.Answer.ok(data);
        });
    }

    private static Map<String, Object> item(String id, String name, String type, String link, String redPoint) {
        Map<String, Object> item = new HashMap<>();
        item.put("ID", id);
        item.put("FUNCTION_NAME", name);
        item.put("FUNCTION_TYPE", type);
        item.put("FORWARD_LINK", link);
        item.put("FUNCTION_ICON", "");
        item.put("ANDROID_STATE", "1");
        item.put("HAS_RED_POINT", redPoint);
        return item;
    }
}
