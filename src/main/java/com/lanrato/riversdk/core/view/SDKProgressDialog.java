/*
 * A modal dialog that cannot be cancelled and shows an indeterminate circular progress bar, tinted
 * with a color shared by every instance. showDialog and hideDialog guard show and dismiss against
 * a dead activity or a dialog that is already hidden.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.util.ActivityUtils;

/**
 * 仅用于使用SDK弹窗，开发者无需理会
 *
 */
public class SDKProgressDialog extends BaseDialog {

    private static final String TAG = "SDKProgressDialog";
    private ProgressBarCircularIndeterminate mProgressBar;
    private Activity mActivity;
    /**
     * Static, so setThemeColor affects every dialog. The color is read only in onCreate, so
     * dialogs already created keep their old color.
     */
    private static int mThemeColor;

    public SDKProgressDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close it; only hideDialog or dismiss can.
        setCancelable(false);

        View view = LayoutInflater.from(mActivity).inflate(ResourceUtils.getLayoutId(mActivity, "r1_sdk_dialog_progress"), null);

        setContentView(view);
        mProgressBar = (ProgressBarCircularIndeterminate) view.findViewById(ResourceUtils.getResourceId(mActivity, "progressBarCircularIndetermininate"));

        setProgressBarColor();
    }

    private void setProgressBarColor() {
        // Zero means unset and keeps the layout's background, so fully transparent black can never
        // be chosen.
        if (0 != mThemeColor) {
            mProgressBar.setBackgroundColor(mThemeColor);
        }
    }

    public static void setThemeColor(int themeColor) {
        mThemeColor = themeColor;
    }


    /**
     * 显示进度窗口
     */
    public void showDialog() {
        if (ActivityUtils.isActivityAlive(mActivity)) {
            show();
        }
    }

    /**
     * 隐藏进度窗口
     */
    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public Activity getActivity() {
        return mActivity;
    }
}
