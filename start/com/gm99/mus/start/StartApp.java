package com.gm99.mus.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the game under Robolectric, its Android host, as the Unity engine drives
 * it (see StartSession), reading the engine's calls from standard input.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
