package com.lanrato.riversdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.lanrato.riversdk.util.ActivityUtils;

/**
 * Acts for an SDK web view on the screen that shows it.
 */
public class WebViewPresenter {

    /** The activity a web view's context leads to (through its wrappers), or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Closes the screen the web view is shown in. */
    public void closePage(Context context) {
        ActivityUtils.finishActivity(findActivity(context));
    }
}
