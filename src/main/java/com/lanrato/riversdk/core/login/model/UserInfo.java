package com.lanrato.riversdk.core.login.model;

import org.json.JSONObject;

/**
 * A login account the SDK keeps in its saved list: what the list shows (the username) and what
 * logging in again without a password needs (the user id and the server's token).
 */
public class UserInfo {
    private String username;
    private String userId;
    private String token;
    private String userType;

    public UserInfo(String username, String userId, String token, String userType) {
        this.username = username;
        this.userId = userId;
        this.token = token;
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("userId", userId);
            json.put("token", token);
            json.put("userType", userType);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static UserInfo fromJson(JSONObject json) {
        return new UserInfo(json.optString("username"), json.optString("userId"),
                json.optString("token"), json.optString("userType"));
    }
}
