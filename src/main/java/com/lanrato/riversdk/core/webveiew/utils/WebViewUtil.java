package com.lanrato.riversdk.core.webveiew.utils;

import android.text.TextUtils;

/**
 * Helpers for the SDK's web views.
 */
public class WebViewUtil {
    /** Whether the url is no real page (empty, about:, data: or javascript:), so loads of it go unreported. */
    public static boolean isIgnoredUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:");
    }
}
