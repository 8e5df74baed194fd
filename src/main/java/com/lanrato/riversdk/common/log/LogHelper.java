package com.lanrato.riversdk.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: each line goes to logcat and, once {@link #init} has named the app's files
 * folder, to the SDK's log file there (the file the log upload sends).
 */
public class LogHelper {
    private static final String FILE_NAME = "riversdk.log";
    private static String tag = "RiverSDK";
    private static boolean debug = true;
    private static File logFile;

    /** Turns logging on or off under the given tag and keeps the log file in the app's files folder. */
    public static synchronized void init(Context context, String logTag, boolean isDebug) {
        tag = logTag;
        debug = isDebug;
        logFile = new File(context.getFilesDir(), FILE_NAME);
    }

    public static synchronized File getLogFile() {
        return logFile;
    }

    public static void d(String tag, Object... msg) {
        write(Log.DEBUG, tag, join(msg), null);
    }

    public static void i(String tag, Object... msg) {
        write(Log.INFO, tag, join(msg), null);
    }

    public static void w(String tag, Object... msg) {
        write(Log.WARN, tag, join(msg), null);
    }

    public static void e(String tag, Object... msg) {
        write(Log.ERROR, tag, join(msg), null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    private static String join(Object[] msg) {
        StringBuilder builder = new StringBuilder();
        for (Object part : msg) {
            builder.append(part);
        }
        return builder.toString();
    }

    private static synchronized void write(int priority, String from, String msg, Throwable throwable) {
        if (!debug) {
            return;
        }
        String line = from + ": " + msg + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable));
        Log.println(priority, tag, line);
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.w(tag, "log file not written", e);
        }
    }
}
