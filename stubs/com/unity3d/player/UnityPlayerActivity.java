package com.unity3d.player;

import android.os.Bundle;
import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity base: its onCreate makes this activity the current one,
 * as the engine's player does. It draws nothing.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
