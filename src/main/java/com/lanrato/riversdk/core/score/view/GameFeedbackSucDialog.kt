/*
 * Shows a short success message over the given Activity and closes itself two seconds later. The
 * init block inflates the layout by resource name and keeps its container and message view, so
 * callers can restyle or retext them before calling showDialog. showDialog shows the dialog only
 * when ActivityUtils reports the Activity available, then posts a delayed dismiss.
 */
package com.lanrato.riversdk.core.score.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.util.ActivityUtils

/**
 * 追分投诉提交成功弹窗
 */

class GameFeedbackSucDialog(val mActivity: Activity) : BaseDialog(mActivity) {
    companion object {
        /**
         * 2 * 1000L is 2000 milliseconds, the auto-close delay passed to postDelayed.
         */
        private const val DELAY_TIME = 2 * 1000L
    }

    private var mContainLayout: ViewGroup? = null
    private var mMsgTv: TextView? = null

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called showDialog.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        setBackgroundAlpha(0.8F)
        setCancelable(true)

        val view = LayoutInflater.from(mActivity).inflate(
            ResourceUtils.getLayoutId(mActivity, "r1_sdk_feedback_success_layout"),
            null
        )
        setContentView(view)
        mContainLayout =
            view.findViewById(ResourceUtils.getResourceId(mActivity, "complain_success_layout"))
        mMsgTv =
            view.findViewById(ResourceUtils.getResourceId(mActivity, "tv_success_tip"))

    }

    fun setBackgroundResource(resid: Int) {
        // findViewById returns null when the id is absent from the layout, so this setter and the
        // two below then do nothing.
        mContainLayout?.setBackgroundResource(resid)
    }

    fun setMsg(msg: String) {
        mMsgTv?.text = msg
    }

    fun setMsgColor(color: Int) {
        mMsgTv?.setTextColor(color)
    }

    fun showDialog() {
        if (ActivityUtils.isActivityAlive(mActivity)) {
            super.show()
            // 显示后延时自动关闭
            handler.postDelayed(
                {
                    dismiss()
                },
                DELAY_TIME
            )
        }
    }
}
