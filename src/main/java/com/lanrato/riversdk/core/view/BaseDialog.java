package com.lanrato.riversdk.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.immersive.ImmersiveHelper;

/**
 * Base of the SDK's dialogs: a floating window with no title and a transparent background, so
 * each dialog's own layout gives its look. Subclasses set their content themselves.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "r1_sdk_base_dialog"));
    }

    /** How dark the screen behind the dialog turns, from 0 (not at all) to 1 (black). */
    public void setBackgroundAlpha(float alpha) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(alpha);
    }

    /** Spreads the dialog over the whole screen with the system bars hidden. */
    public void fullScreen() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImmersiveHelper.applyImmersive(window);
    }
}
