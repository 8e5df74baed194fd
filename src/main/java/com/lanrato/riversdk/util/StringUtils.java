package com.lanrato.riversdk.util;

/**
 * Null-safe string checks shared by the SDK.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The text of any value, "" for null. */
    public static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
