/*
 * Shows an account warning whose message embeds a given date in red. It uses the caller's layout
 * name when one is given and the built-in layout otherwise. Confirm closes the dialog, and the
 * other button passes the owner activity to AccountPresenter.connectService. Back presses and
 * outside taps are turned off, so only these two buttons close it.
 */
package com.lanrato.riversdk.gm99.login.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.util.StringUtils
import com.lanrato.riversdk.presenter.AccountPresenter

/**
 * @description Account warning dialog that highlights the given date
 */
class AccountWarnDialog(
    context: Context,
    date: String,
    gameResLayout: String?,
    private val presenter: AccountPresenter
) : BaseDialog(context) {
    private var layoutRes = "a1_sdk_dialog_account_warn"

    private lateinit var tvContent: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var btnConnectService: TextView

    init {
        // A replacement layout must still contain views with the ids tv_content, btn_confirm and
        // btn_connect_service, because all three are looked up and used below.
        layoutRes = if(StringUtils.isEmpty(gameResLayout)) layoutRes else gameResLayout!!
        setBackgroundAlpha(0.4f)

        val view = LayoutInflater.from(context)
            .inflate(ResourceUtils.getLayoutId(context, layoutRes), null)
        setContentView(view)

        tvContent = view.findViewById(ResourceUtils.getResourceId(context, "tv_content"))
        btnConfirm = view.findViewById(ResourceUtils.getResourceId(context, "btn_confirm"))
        btnConnectService =
            view.findViewById(ResourceUtils.getResourceId(context, "btn_connect_service"))

        val contentStr =
            ResourceUtils.getString(this.context, "a1_sdk_account_warn_content", date)
        val startIndex = contentStr.indexOf(date)
        val endIndex = startIndex + date.length
        val ssb = SpannableString(contentStr).apply {
            setSpan(ForegroundColorSpan(Color.RED), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent.text = ssb

        // Confirm button
        btnConfirm.setOnClickListener { dismiss() }

        // Contact customer service button
        btnConnectService.setOnClickListener { presenter.connectService(ownerActivity) }

        fullScreen()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
