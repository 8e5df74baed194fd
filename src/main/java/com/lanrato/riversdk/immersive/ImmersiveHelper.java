package com.lanrato.riversdk.immersive;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Hides the status and navigation bars; a swipe from the edge shows them for a moment
 * (immersive sticky).
 */
public class ImmersiveHelper {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void applyImmersive(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    /** Applies it to the activity's window and to the view shown in it. */
    public static void applyImmersive(Activity activity, View view) {
        if (activity != null) {
            applyImmersive(activity.getWindow());
        }
        if (view != null) {
            view.setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }
}
