package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class DisPlayUtil {

    /** The number of pixels for dp density-independent pixels on this screen. */
    public static int toDp(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
