package com.lanrato.riversdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time as fixed-width UTC text ("yyyy-MM-dd HH:mm:ss.SSS"), so texts sort as their times do.
 */
public class TimeFormatter {

    public static String format(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }
}
