package com.lanrato.riversdk.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's web endpoints: the SDK's pages (GET "page/usercenter", "page/faq", and the
 * login screens' "page/service", "page/terms", "page/privacy", "page/safety", the chat pages
 * "page/chat", "page/vipchat", which get the game and server ids as query values) and the SDK's log upload. "log/upload/init" keeps the upload it is asked for (kind
 * "log_uploads") and answers whether it is allowed, with the upload's id, token and slice size;
 * "log/upload/chunk" keeps each slice of a known upload (kind "log_chunks", data in Base64).
 */
public class WebRoutes {
    /** The slice size the stand-in asks for, in bytes. */
    public static final int SLICE = 1024;
    private static volatile boolean logUploadAllowed = true;

    /** Whether the stand-in lets the SDK upload its log (it does unless told otherwise). */
    public static void setLogUploadAllowed(boolean allowed) {
        logUploadAllowed = allowed;
    }

    static void register(RiverServer server) {
        server.page("page/usercenter", page("User center", "Your account"));
        server.page("page/faq", page("FAQ", "Questions and answers"));
        server.page("page/service", page("Customer service", "Contact us"));
        server.page("page/terms", page("Terms of service", "The terms"));
        server.page("page/privacy", page("Privacy policy", "The policy"));
        server.page("page/safety", page("Safety check", "Confirm this login"));
        server.page("page/chat", page("Customer service", "Write to us here"));
        server.page("page/vipchat", page("VIP customer service", "Write to us here"));
        server.route("log/upload/init", (body, s) -> {
            Map<String, Object> data = new HashMap<>();
            data.put("uploadType", body.get("uploadType"));
            if (!logUploadAllowed) {
                data.put("isAllowded", 0);
                return RiverServer.Answer.ok(data);
            }
            Map<String, Object> upload = new HashMap<>(body);
            upload.put("uploadId", UUID.randomUUID().toString());
            upload.put("token", UUID.randomUUID().toString());
            s.keep("log_uploads", upload);
            Map<String, Object> config = new HashMap<>();
            config.put("slice", String.valueOf(SLICE));
            data.put("isAllowded", 1);
            data.put("uploadId", upload.get("uploadId"));
            data.put("token", upload.get("token"));
            data.put("uploadConfig", config);
            return RiverServer.Answer.ok(data);
        });
        server.route("log/upload/chunk", (body, s) -> {
            boolean known = false;
            for (Map<String, Object> upload : s.records("log_uploads")) {
                known |= upload.get("uploadId").equals(body.get("uploadId")) && upload.get("token").equals(body.get("token"));
            }
            if (!known) {
                return RiverServer.Answer.refuse("unknown upload");
            }
            s.keep("log_chunks", body);
            return RiverServer.Answer.ok(null);
        });
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }
}
