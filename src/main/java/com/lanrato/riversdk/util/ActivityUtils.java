package com.lanrato.riversdk.util;

import android.app.Activity;

/**
 * Checks on an Activity before the SDK shows or closes something on it.
 */
public class ActivityUtils {

    /** True when the activity is there and neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Finishes the activity if it is still alive. */
    public static void finishActivity(Activity activity) {
        if (isActivityAlive(activity)) {
            activity.finish();
        }
    }
}
