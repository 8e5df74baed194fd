package com.gm99.mus;

import android.os.Looper;

import com.jalderio.mus.unityactivity.UnityActivity;
import com.lanrato.riversdk.server.RiverServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in on a free port with the SDK pointed at it, the
 * game's activity started as the engine starts it, and waiting for work on other threads.
 */
public final class TestSupport {
    private static RiverServer server;

    private TestSupport() {
    }

    /** A fresh server stand-in; the SDK's requests go to it. */
    public static synchronized RiverServer startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = RiverServer.start(0);
        System.setProperty("riversdk.server.url", server.url());
        return server;
    }

    /** Starts UnityActivity through create, start and resume. */
    public static ActivityController<UnityActivity> launch() {
        UnityPlayer.messages.clear();
        ActivityController<UnityActivity> controller = Robolectric.buildActivity(UnityActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for up to five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in time");
    }

    /** The reports of the event the server stand-in kept, oldest first. */
    public static List<Map<String, Object>> reports(RiverServer server, String event) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : server.records("reports")) {
            if (event.equals(record.get("event"))) {
                found.add(record);
            }
        }
        return found;
    }

    /** A report's params. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> params(Map<String, Object> report) {
        return (Map<String, Object>) report.get("params");
    }

    /** Whether Unity got the message "PluginCallback.method(message)". */
    public static boolean unityGot(String method, String message) {
        return UnityPlayer.messages.contains("PluginCallback." + method + "(" + message + ")");
    }
}
