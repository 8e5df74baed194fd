package com.gm99.mus.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalderio.mus.newplugin.UnityInterface;
import com.jalderio.mus.unityactivity.UnityActivity;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.demo.config.ParamsConfigActivity;
import com.lanrato.riversdk.demo.config.ShareParamsDialog;
import com.lanrato.riversdk.server.RiverServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.robolectric.Shadows.shadowOf;

/**
 * One session of the game under Robolectric, run by StartApp: starts the SDK server stand-in on
 * the port the manifest names, launches UnityActivity as the engine does, then reads commands
 * from standard input, one a line:
 *   MethodName [argument]   calls that static method of UnityInterface on the main thread
 *   :screen                 prints the top screen's texts, view id names (the app's id-less
 *                           views by class) and the address of each page
 *   :click idname|text      clicks the top screen's view with that id name or text; one in a
 *                           list's row clicks that row through the list
 *   :tap idname|text|class  touches the view's centre: a finger's down and up through the window
 *   :drag idname|class x y  touches the view's centre, moves to that point of the screen, lifts
 *   :type idname text       types the text into the top screen's field with that id name
 *   :open uri               hands the running game a VIEW intent with that link, as a deep link
 *   :demo params|share      opens the SDK demo's ParamsConfigActivity or ShareParamsDialog and
 *                           prints what it gives back
 *   :js method [arguments]  calls the bridge method of the page on screen as its script does
 *                           (off the main thread); one argument is the rest of the line (JSON),
 *                           several are split at spaces; what the SDK runs on the page is printed
 * Messages to Unity are printed by the Unity stand-in as they come, toasts and notifications as
 * they show. Activities the game starts in its own package are launched; others (browser,
 * installer, settings) are printed. A permission request shows as the system's prompt, answered by
 * clicking Allow or Deny. The device's clock runs with the real one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    private static final String ALLOW = "Allow";
    private static final String DENY = "Deny";

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<String> deniedBefore = new HashSet<>();
    private ShadowActivity.PermissionsRequest seenRequest;
    private ShadowActivity.PermissionsRequest openRequest;
    private boolean relaunched;
    private long clock = System.nanoTime();
    private int toastsSeen;
    private int notificationsSeen;

    @Test
    public void run() throws Exception {
        RiverServer server = RiverServer.start(18099);
        // The device's data partition is this machine's.
        File data = new File(System.getProperty("user.dir"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (data.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (data.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (data.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        // A device has brightness settings from the start: manual, half way.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // An Android ID, new with each install.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new SecureRandom().nextLong()));
        // As on a fresh install, the runtime permissions the game asks for are not granted yet.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            Device.setGranted(permission, false);
        }
        launch(new Intent(RuntimeEnvironment.getApplication(), UnityActivity.class));
        // A battery three quarters full, told by the system's sticky broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 75).putExtra(BatteryManager.EXTRA_SCALE, 100));
        settle();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        System.out.println("started; SDK server stand-in at " + server.url() + "; the app's files at "
                + RuntimeEnvironment.getApplication().getFilesDir() + "; the screen is " + screen.widthPixels
                + "x" + screen.heightPixels + " pixels");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            relaunched = false;
            runClock();
            try {
                command(line);
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            if (ShadowProcess.wasKilled(Process.myPid())) {
                if (!relaunched) {
                    System.out.println("the game ended its process");
                    break;
                }
                System.out.println("the game ended its process and was launched again");
                ShadowProcess.clearKilledProcesses();
            }
        }
        server.stop();
    }

    private void command(String line) throws Exception {
        if (line.startsWith(":screen")) {
            printScreen();
        } else if (line.startsWith(":click ")) {
            click(line.substring(7).trim());
        } else if (line.startsWith(":tap ")) {
            touch(line.substring(5).trim(), null);
        } else if (line.startsWith(":drag ")) {
            String[] parts = line.substring(6).trim().split(" +");
            touch(parts[0], new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2])});
        } else if (line.startsWith(":open ")) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(line.substring(6).trim()));
            for (ActivityController<? extends Activity> controller : activities) {
                if (controller.get() instanceof UnityActivity) {
                    controller.newIntent(link);
                }
            }
        } else if (line.equals(":demo params")) {
            launch(new Intent(RuntimeEnvironment.getApplication(), ParamsConfigActivity.class));
        } else if (line.equals(":demo share")) {
            new ShareParamsDialog(activities.get(activities.size() - 1).get(), new ShareParamsDialog.ParmasCallback() {
                @Override
                public void onConfirm(Bundle params) {
                    StringBuilder text = new StringBuilder("share params confirmed:");
                    for (String key : new TreeSet<>(params.keySet())) {
                        text.append(' ').append(key).append('=').append(params.get(key));
                    }
                    System.out.println(text);
                }

                @Override
                public void onCancel() {
                    System.out.println("share params cancelled");
                }
            }).show();
        } else if (line.startsWith(":js ")) {
            callPage(line.substring(4).trim());
        } else if (line.startsWith(":type ")) {
            String[] parts = line.substring(6).trim().split(" ", 2);
            View view = find(top(), parts[0]);
            if (!(view instanceof EditText)) {
                System.out.println("no field " + parts[0]);
                return;
            }
            ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
        } else {
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? null : line.substring(space + 1);
            call(name, argument);
        }
    }

    private void call(String name, String argument) throws Exception {
        int arity = argument == null ? 0 : 1;
        for (Method method : UnityInterface.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == arity) {
                Object[] args = new Object[arity];
                if (arity == 1) {
                    Class<?> type = method.getParameterTypes()[0];
                    args[0] = type == int.class ? (Object) Integer.parseInt(argument.trim()) : argument;
                }
                Object result = method.invoke(null, args);
                System.out.println(method.getReturnType() == void.class ? "done" : "returned " + result);
                return;
            }
        }
        System.out.println("UnityInterface has no " + name + " taking " + arity + " argument(s)");
    }

    /** Calls the bridge method of the page on screen on another thread, as the page's script does. */
    private void callPage(String line) throws Exception {
        WebView webView = findWebView(top());
        Object bridge = webView == null ? null : shadowOf(webView).getJavascriptInterface(SDKWebView.JS_INTERFACE_NAME);
        if (bridge == null) {
            System.out.println("no page with the SDK's bridge on screen");
            return;
        }
        String[] parts = line.split(" ", 2);
        for (final Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(parts[0]) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            int arity = method.getParameterTypes().length;
            final Object[] args = arity == 0 ? new Object[0]
                    : arity == 1 ? new Object[]{parts.length > 1 ? parts[1] : null}
                    : (parts.length > 1 ? parts[1] : "").split(" +", arity);
            if (args.length != arity) {
                System.out.println(parts[0] + " takes " + arity + " arguments");
                return;
            }
            final Object target = bridge;
            final Exception[] thrown = new Exception[1];
            Thread script = new Thread(() -> {
                try {
                    method.invoke(target, args);
                } catch (Exception e) {
                    thrown[0] = e;
                }
            });
            String before = shadowOf(webView).getLastEvaluatedJavascript();
            script.start();
            script.join();
            if (thrown[0] != null) {
                throw thrown[0];
            }
            settle();
            String after = shadowOf(webView).getLastEvaluatedJavascript();
            System.out.println("done" + (after != null && !after.equals(before) ? "; the page ran " + after : ""));
            return;
        }
        System.out.println("the page's bridge has no " + parts[0]);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main thread and what other threads post to it, then follows what the game started. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            runClock();
            printShown();
            closeFinished();
            launchStarted();
            noticePermissionRequest();
            Thread.sleep(25);
        }
    }

    /** Moves the device's clock on by the real time passed, running what falls due on the main thread. */
    private void runClock() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
        clock = now;
    }

    /** Prints the toasts and notifications shown since the last look. */
    private void printShown() {
        Application app = RuntimeEnvironment.getApplication();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        for (; notificationsSeen < notifications.size(); notificationsSeen++) {
            Bundle extras = notifications.get(notificationsSeen).extras;
            System.out.println("notification " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private void launch(Intent intent) {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    private Class<?> classOf(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        try {
            return Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void launchStarted() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue;
            }
            System.out.println("started activity " + intent + (intent.getData() != null ? " data " + intent.getData() : ""));
            if (classOf(intent) != null) {
                launch(intent);
                relaunched = true;
            }
        }
    }

    private void closeFinished() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                if (controller.get() instanceof ParamsConfigActivity) {
                    ShadowActivity closed = shadowOf(controller.get());
                    Intent result = closed.getResultIntent();
                    System.out.println("ParamsConfigActivity closed with result code " + closed.getResultCode()
                            + (result != null ? ", SDKParams " + new Gson().toJson(result.getSerializableExtra(ParamsConfigActivity.EXTRA_SDKPARAMS)) : ""));
                }
                boolean wasTop = i == activities.size() - 1;
                if (wasTop) {
                    controller.pause().stop();
                }
                controller.destroy();
                activities.remove(i);
                if (wasTop && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().start().resume();
                }
            }
        }
    }

    private void noticePermissionRequest() {
        if (activities.isEmpty()) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activities.get(activities.size() - 1).get()).getLastRequestedPermission();
        if (request != null && request != seenRequest) {
            seenRequest = request;
            openRequest = request;
            System.out.println("the system asks for " + String.join(", ", request.requestedPermissions)
                    + " (:click " + ALLOW + " or :click " + DENY + ")");
        }
    }

    /** Answers the open permission prompt as the system does; a second denial stops the asking. */
    private void answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = openRequest;
        openRequest = null;
        boolean explainNext = false;
        for (String permission : request.requestedPermissions) {
            explainNext = !allow && deniedBefore.add(permission);
        }
        Device.answerPermissions(activities.get(activities.size() - 1).get(), allow, explainNext);
    }

    /** The last shown dialog that is still showing, or null. */
    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The top screen's views: a showing dialog's, else the top activity's. */
    private View top() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get().getWindow().getDecorView();
    }

    private void printScreen() {
        if (openRequest != null) {
            System.out.println("system permission prompt: " + String.join(", ", openRequest.requestedPermissions)
                    + "\n  \"" + ALLOW + "\"\n  \"" + DENY + "\"");
            return;
        }
        System.out.println(topDialog() != null ? "dialog" : "activity " + activities.get(activities.size() - 1).get().getClass().getName());
        print(top(), "  ");
    }

    private void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (id == null && appClass(view)) {
            id = view.getClass().getSimpleName();
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + (id != null ? "[" + id + "] " : "") + (text.isEmpty() ? "" : "\"" + text + "\""));
        }
        if (view instanceof WebView) {
            System.out.println(indent + "page " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private void click(String target) {
        if (openRequest != null && (ALLOW.equals(target) || DENY.equals(target))) {
            answerPermission(ALLOW.equals(target));
            return;
        }
        View view = find(top(), target);
        if (view == null) {
            System.out.println("nothing to click named " + target);
            return;
        }
        for (View row = view; !view.hasOnClickListeners() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /**
     * A finger on the view's centre, sent through its window's root: down and up there, or down,
     * moves and up at the given point of the screen.
     */
    private void touch(String target, float[] to) {
        View view = find(top(), target);
        if (view == null) {
            System.out.println("nothing to touch named " + target);
            return;
        }
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (to != null) {
            root.getLocationOnScreen(at);
            for (int step = 1; step <= 10; step++) {
                x += (to[0] - at[0] - x) / (11 - step);
                y += (to[1] - at[1] - y) / (11 - step);
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View find(View view, String target) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (target.equals(idName(view)) || (appClass(view) && target.equals(view.getClass().getSimpleName()))
                || (view instanceof TextView && target.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view is one of the app's own classes rather than the platform's. */
    private static boolean appClass(View view) {
        String name = view.getClass().getName();
        return name.startsWith("com.lanrato.") || name.startsWith("com.jalderio.") || name.startsWith("com.gm99.");
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
