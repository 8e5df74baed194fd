package com.lanrato.riversdk.core.login;

import com.lanrato.riversdk.core.login.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one logged-in session of the SDK: who is logged in.
 * AccountPresenter starts it on a successful login; RiverSDKApi ends it on a logout. Other parts
 * of the SDK read it here and may listen for logins and logouts (heard on the main thread).
 */
public final class LoginSession {

    /** Hears the session start and end. */
    public interface Listener {
        void onLogin(UserInfo user, Map<String, String> result);

        void onLogout(UserInfo user);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static UserInfo user;

    private LoginSession() {
    }

    public static synchronized boolean isLoggedIn() {
        return user != null;
    }

    /** The logged-in user's id, or null. */
    public static synchronized String getUserId() {
        return user == null ? null : user.getUserId();
    }

    public static void addListener(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Starts the session of the account; a session before it ends without a logout notice. */
    public static void start(UserInfo loggedIn, Map<String, String> loginResult) {
        synchronized (LoginSession.class) {
            user = loggedIn;
        }
        for (Listener listener : LISTENERS) {
            listener.onLogin(loggedIn, new HashMap<>(loginResult));
        }
    }

    /** Ends the session; the listeners hear it only when someone was logged in. */
    public static void end() {
        UserInfo ended;
        synchronized (LoginSession.class) {
            ended = user;
            user = null;
        }
        if (ended != null) {
            for (Listener listener : LISTENERS) {
                listener.onLogout(ended);
            }
        }
    }
}
