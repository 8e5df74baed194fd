/*
 * Shows a message with a single confirm button over the given Activity. The init block inflates
 * the layout by resource name, keeps the message text and button, and makes the button dismiss the
 * dialog. Callers set text with setMsg and setConfirmBtnText, then call showDialog, which shows
 * only if ActivityUtils reports the Activity available. Being cancelable, it also closes on back
 * press.
 */
package com.lanrato.riversdk.core.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.util.ActivityUtils

/**
 * 消息提示弹窗
 */

class MsgTipDialog(val mActivity: Activity) : BaseDialog(mActivity) {
    private val TAG = "MsgTipDialog"
    private var mMsgTv: TextView? = null
    private var mConfirmBtn: Button? = null

    init {
        setBackgroundAlpha(0.4F)
        setCancelable(true)
        val view: View = LayoutInflater.from(mActivity).inflate(
            ResourceUtils.getLayoutId(mActivity, "r1_sdk_dialog_msg_tip"),
            null
        )
        setContentView(view)
        mMsgTv = view.findViewById<TextView>(ResourceUtils.getResourceId(mActivity, "tv_sdk_dialog_msg_content"))
        mConfirmBtn = view.findViewById<Button>(ResourceUtils.getResourceId(mActivity, "btn_dialog_confirm"))
        mConfirmBtn?.setOnClickListener { dismiss() }
    }

    fun setConfirmBtnText(text: String) {
        mConfirmBtn?.text = text
    }

    fun setMsg(msg: String) {
        mMsgTv?.text = msg
    }

    fun showDialog() {
        if (ActivityUtils.isActivityAlive(mActivity)) {
            super.show()
        }
    }
}
