/*
 * Dims an ImageView in step with touches: the framework calls setPressed when a press starts and
 * ends.
 */
package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that turns half transparent while it is pressed.
 */
public class ClickEffectedImageView extends ImageView {

    private static final float PRESSED_ALPHA = 0.5f;

    public ClickEffectedImageView(Context context) {
        super(context);
    }

    public ClickEffectedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Release restores a fixed alpha of 1, not any alpha the view had before.
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
