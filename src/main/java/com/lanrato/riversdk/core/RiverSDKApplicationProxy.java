/*
 * Runs as the app's Application. onCreate first saves the application context and registers
 * ActivityTracker, which points a static weak reference at the front activity. It then looks up
 * the manifest's platform code in PLATFORM_APPLICATIONS and, when a class is mapped, creates that
 * class by reflection and hands it this Application. getContext and getCurrentActivity read this
 * shared static state, so both return null before onCreate has run.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.application.BaseApplication;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.tools.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: at start it runs the start-up work of the platform named by the
 * manifest's RiverSDK.PtCode, and it keeps the app's context and the activity in front.
 */
public class RiverSDKApplicationProxy extends Application {
    private static final String TAG = "RiverSDKApplicationProxy";
    /** Each platform's BaseApplication. */
    private static final Map<String, String> PLATFORM_APPLICATIONS = new HashMap<>();

    static {
        // The key is the manifest's platform code and the value is a fully qualified class name;
        // the class is created by reflection in onCreate, so this file never refers to it
        // directly.
        PLATFORM_APPLICATIONS.put("gm99", "com.lanrato.riversdk.gm99.GM99Application");
    }

    /**
     * Null until onCreate runs.
     */
    private static Context context;
    /**
     * Weak, so this static field does not keep a finished activity from being collected; it starts
     * as an empty reference, so get() returns null and the field itself is never null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // When the code is missing or unmapped, get returns null (a HashMap accepts a null key)
        // and start-up stops after the warning; for example "gm99" maps to GM99Application.
        String platform = RiverSDKApi.getMetaData(this, RiverSDKApi.META_PT_CODE);
        String className = PLATFORM_APPLICATIONS.get(platform);
        if (className == null) {
            LogHelper.w(TAG, "no start-up work for platform ", platform);
            return;
        }
        // Built with the no-argument constructor, and the cast requires the mapped class to extend
        // BaseApplication; a null result skips start-up without logging.
        BaseApplication application = (BaseApplication) ReflectionUtils.newInstance(className, new Class[0], new Object[0]);
        if (application != null) {
            application.onCreate(this);
        }
    }

    public static Context getContext() {
        return context;
    }

    /** The activity last created or resumed that has not been destroyed since; null when there is none. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both creation and resume replace the reference, so an earlier activity becomes
            // current again when the player returns to it.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // An identity check, so destroying a background activity leaves the front one in
            // place.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
