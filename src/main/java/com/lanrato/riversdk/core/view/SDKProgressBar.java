package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100 whose filled part can take any colour.
 */
public class SDKProgressBar extends ProgressBar {

    public SDKProgressBar(Context context) {
        this(context, null);
    }

    public SDKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    /** Colours the filled part; color is a colour text such as "#RRGGBB". */
    public void setProgressLoadingColor(String color) {
        setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
    }
}
