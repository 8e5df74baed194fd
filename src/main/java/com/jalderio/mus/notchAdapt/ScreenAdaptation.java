package com.jalderio.mus.notchAdapt;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * Lets the game draw into the display cutout (notch) and tells it how tall the cutout is.
 */
public class ScreenAdaptation {

    /** On Android P and later, lays the current activity's window out into the short edges' cutout. */
    public static void SetAndroidPCutoutMode() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    /** The cutout's top inset in pixels; 0 without a cutout. */
    public static int GetScreenAdapationHeight(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
