/*
 * Shows a reminder dialog, inflated from a layout looked up by name, with a confirm button and a
 * dismiss button, and reports the user's choice to an optional TipsListener. Each button closes
 * the dialog before it notifies the listener, so anything the listener opens appears after this
 * dialog is gone.
 */
package com.lanrato.riversdk.gm99.floatview.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.listener.TipsListener

class TipsDialog(var mContext: Context, var mListener: TipsListener?) :
    BaseDialog(mContext) {
    private lateinit var btnConfirm: Button
    private lateinit var btnDismiss: Button

    init {

        val layoutId = ResourceUtils.getLayoutId(mContext, "a1_sdk_floatview_remind_dialog")
        val view = LayoutInflater.from(mContext).inflate(layoutId, null)
        val confirmId = ResourceUtils.getResourceId(mContext, "btn_comfirm")
        setContentView(view)
        btnConfirm = view.findViewById(confirmId)
        // Confirm gets a state drawable built from a normal image and a pressed image, so the
        // button changes look while it is held down.
        btnConfirm.setBackgroundDrawable(
            ResourceUtils.addStateDrawable(
                mContext,
                "a1_sdk_floatview_bt",
                "a1_sdk_floatview_bt_press"
            )
        )
        btnConfirm.setOnClickListener {
            dismiss()
            mListener?.onConfirm()
        }
        val dismissId = ResourceUtils.getResourceId(mContext, "btn_dismiss")
        btnDismiss = view.findViewById(dismissId)
        btnDismiss.setOnClickListener {
            dismiss()
            mListener?.onCancel()
        }


    }
}
