/*
 * Builds the account-ban notice from an AccountBanInfo. It inflates a layout by name, fills in the
 * ban date with the date part drawn in red, and shows the ban reason as plain text. It also wires
 * a confirm button that closes the dialog and a second button that passes the owner activity to
 * AccountPresenter.connectService. A tap outside the dialog does not close it.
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
import com.lanrato.riversdk.core.login.model.AccountBanInfo
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.presenter.AccountPresenter

/**
 * @description 封停账号提示对话框
 */
class AccountBanDialog(
    context: Context,
    private val banInfo: AccountBanInfo,
    val presenter: AccountPresenter
) : BaseDialog(context) {

    private lateinit var tvContent: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvReason: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var btnConnectService: TextView

    init {
        setBackgroundAlpha(0.4f)
        setCanceledOnTouchOutside(false)

        val view = LayoutInflater.from(context)
            .inflate(ResourceUtils.getLayoutId(context, "a1_sdk_dialog_account_ban"), null)
        setContentView(view)

        tvContent = view.findViewById(ResourceUtils.getResourceId(context, "tv_content"))
        tvDate = view.findViewById(ResourceUtils.getResourceId(context, "tv_date"))
        tvReason = view.findViewById(ResourceUtils.getResourceId(context, "tv_reason"))

        // The text is the label, then a full-width colon, then the date. For example, a
        // 4-character label puts the colon at index 4 and the date at 5, so a 10-character date
        // gets the red span from 5 to 15.
        val dateContentStr =
            ResourceUtils.getString(context, "a1_sdk_account_ban_date") + "\uff1a" + banInfo.date
        val startIndex = dateContentStr.indexOf(banInfo.date)
        val endIndex = startIndex + banInfo.date.length
        val ssb = SpannableString(dateContentStr).apply {
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted later at either edge of the date from
            // turning red.
            setSpan(ForegroundColorSpan(Color.RED), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvDate.text = ssb

        tvReason.text =
            ResourceUtils.getString(context, "a1_sdk_account_ban_reason") + "\uff1a" + banInfo.reason

        // Confirm button
        btnConfirm = view.findViewById(ResourceUtils.getResourceId(context, "btn_confirm"))
        btnConfirm.setOnClickListener { dismiss() }

        // Contact customer service button
        btnConnectService =
            view.findViewById(ResourceUtils.getResourceId(context, "btn_connect_service"))
        // ownerActivity is read when the button is tapped, not when the dialog is built.
        btnConnectService.setOnClickListener { presenter.connectService(ownerActivity) }
    }
}
