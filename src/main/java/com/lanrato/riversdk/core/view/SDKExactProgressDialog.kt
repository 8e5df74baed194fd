/*
 * Shows a determinate progress bar over the given Activity that the user cannot cancel, so the
 * caller must close it with hideDialog. The init block inflates the layout by name and starts the
 * bar at 0. updateProgress and setProgressColor forward to the kept SDKProgressBar, and do nothing
 * if it was not found.
 */
package com.lanrato.riversdk.core.view

import android.app.Activity
import android.view.LayoutInflater
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.util.ActivityUtils

class SDKExactProgressDialog(val mActivity: Activity) : BaseDialog(mActivity) {
    private val TAG = "SDKExactProgressDialog"
    private var mProgressBar: SDKProgressBar? = null
    val activity: Activity
        get() = mActivity

    init {
        setBackgroundAlpha(0.4f)
        setCancelable(false)
        val view = LayoutInflater.from(mActivity).inflate(
            ResourceUtils.getLayoutId(mActivity, "r1_sdk_dialog_exact_progress"),
            null
        )
        setContentView(view)
        mProgressBar =
            view.findViewById(ResourceUtils.getResourceId(mActivity, "r1_sdk_progress_bar"))
        mProgressBar?.setProgress(0)
    }

    fun showDialog() {
        if (ActivityUtils.isActivityAlive(mActivity)) {
            super.show()
        }
    }

    fun updateProgress(progress: Int) {
        mProgressBar?.setProgress(progress)
    }

    fun hideDialog() {
        // Checking isShowing skips the dismiss when the dialog never appeared, for example when
        // showDialog found the Activity unavailable.
        if (isShowing) {
            super.dismiss()
        }
    }

    fun setProgressColor(color: String) {
        mProgressBar?.setProgressLoadingColor(color)
    }
}
