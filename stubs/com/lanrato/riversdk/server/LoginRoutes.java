package com.lanrato.riversdk.server;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's sign-in endpoints, in place of the SDK's sign-in service: register, log
 * in with a password, log in with a saved account's token. It keeps each account as an
 * "accounts" record {account, password, userId} and each login's token as a "tokens" record
 * {account, token}. A "marks" record {account, state, ...} marks an account: state "ban" (with
 * date and reason) refuses its logins with the ban; "warning" (with date) and "safety" (with url,
 * or the stand-in's own page) answer the login with that state; pre_role_type and pre_role_name
 * go into the login's remark. The latest mark of an account counts.
 */
class LoginRoutes {
    private static final Object LOCK = new Object();

    static void register(RiverServer server) {
        server.route("account/register", LoginRoutes::register);
        server.route("account/login", (body, s) -> {
            Map<String, Object> account = latest(s, "accounts", text(body, "account"));
            if (account == null) {
                return RiverServer.Answer.refuse("account not found");
            }
            if (!text(account, "password").equals(text(body, "password"))) {
                return RiverServer.Answer.refuse("wrong password");
            }
            return signIn(s, account, body);
        });
        server.route("account/token_login", (body, s) -> {
            Map<String, Object> account = latest(s, "accounts", text(body, "account"));
            Map<String, Object> token = latest(s, "tokens", text(body, "account"));
            if (account == null || token == null || !text(token, "token").equals(text(body, "token"))) {
                return RiverServer.Answer.refuse("login expired, please log in again");
            }
            return signIn(s, account, body);
        });
    }

    private static RiverServer.Answer register(Map<String, Object> body, RiverServer server) {
        String name = text(body, "account");
        String password = text(body, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return RiverServer.Answer.refuse("account and password are required");
        }
        Map<String, Object> account = new HashMap<>();
        synchronized (LOCK) {
            if (latest(server, "accounts", name) != null) {
                return RiverServer.Answer.refuse("account already exists");
            }
            account.put("account", name);
            account.put("password", password);
            account.put("userId", String.valueOf(100001 + server.records("accounts").size()));
            server.keep("accounts", account);
        }
        return signIn(server, account, body);
    }

    private static RiverServer.Answer signIn(RiverServer server, Map<String, Object> account, Map<String, Object> body) {
        String name = text(account, "account");
        Map<String, Object> mark = latest(server, "marks", name);
        String state = mark == null ? "" : text(mark, "state");
        Map<String, Object> data = new HashMap<>();
        if (state.equals("ban")) {
            data.put("state", state);
            data.put("date", text(mark, "date"));
            data.put("reason", text(mark, "reason"));
            data.put("msg", "account banned");
            return RiverServer.Answer.ok(data);
        }
        String userId = text(account, "userId");
        String token = UUID.randomUUID().toString();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> tokenRecord = new HashMap<>();
        tokenRecord.put("account", name);
        tokenRecord.put("token", token);
        server.keep("tokens", tokenRecord);
        data.put("userId", userId);
        data.put("token", token);
        data.put("timeStamp", timeStamp);
        data.put("sign", md5(userId + "_" + timeStamp + "_" + text(body, "gid")));
        data.put("userType", "NORMAL_TYPE");
        data.put("gameCode", text(body, "gid"));
        data.put("channelId", text(body, "pid"));
        Map<String, Object> remark = new HashMap<>();
        if (mark != null && mark.containsKey("pre_role_type")) {
            remark.put("pre_role_type", text(mark, "pre_role_type"));
            remark.put("pre_role_name", text(mark, "pre_role_name"));
        }
        data.put("remark", remark);
        if (state.equals("warning")) {
            data.put("state", state);
            data.put("date", text(mark, "date"));
        } else if (state.equals("safety")) {
            data.put("state", state);
            String url = text(mark, "url");
            data.put("url", url.isEmpty() ? server.url() + "page/safety?account=" + encode(name) : url);
        }
        return RiverServer.Answer.ok(data);
    }

    /** The latest record of the kind for the account, or null. */
    private static Map<String, Object> latest(RiverServer server, String kind, String account) {
        List<Map<String, Object>> records = server.records(kind);
        for (int i = records.size() - 1; i >= 0; i--) {
            if (text(records.get(i), "account").equals(account)) {
                return records.get(i);
            }
        }
        return null;
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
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
