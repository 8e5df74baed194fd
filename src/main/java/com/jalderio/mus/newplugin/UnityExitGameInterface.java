package com.jalderio.mus.newplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Ends the game: closes the current activity and the process.
 */
public class UnityExitGameInterface {
    public static void ExitGame() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
