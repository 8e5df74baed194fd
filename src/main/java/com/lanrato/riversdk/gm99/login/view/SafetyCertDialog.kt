/*
 * Shows a tip dialog whose body is a WebView page and reports the user's choice to a TipsListener.
 * The constructor inflates and wires everything, so show(url) only loads the page and displays the
 * dialog.
 */
package com.lanrato.riversdk.gm99.login.view

import android.content.Context
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.listener.TipsListener
import com.lanrato.riversdk.util.StringUtils

class SafetyCertDialog (
        context: Context,
        private val listener: TipsListener
) : BaseDialog(context) {
    private var wvContent: WebView
    private var btnConfirm: Button
    private var btnCancel: Button

    init {
        val view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "a1_sdk_dialog_tip"), null)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        wvContent = view.findViewById(ResourceUtils.getResourceId(context, "wvContent"))
        btnConfirm = view.findViewById(ResourceUtils.getResourceId(context, "btnConfirm"))
        // Both buttons dismiss before notifying the listener, so the callback runs with the dialog
        // already closing.
        btnConfirm.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        btnCancel = view.findViewById(ResourceUtils.getResourceId(context, "btnCancel"))
        btnCancel.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }


    /**
     * A null or empty url loads nothing and leaves the dialog unshown.
     */
    fun show(url: String?) {
        if (StringUtils.isNotEmpty(url)) {
            wvContent.loadUrl(url as String)
            super.show()
        }
    }

}
