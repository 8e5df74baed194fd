package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging (its server can't be had here). The token is made once for
 * this install, from a random UUID, and kept in the app's preferences, so later calls get it back.
 */
public class FirebaseMessaging {
    private static final String PREFS = "fcm_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS, 0);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return new Task<>(token);
    }
}
