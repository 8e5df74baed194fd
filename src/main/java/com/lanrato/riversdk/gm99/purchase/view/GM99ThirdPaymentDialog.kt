/*
 * Asks the user to choose between store payment and third-party payment, or to cancel, and passes
 * the choice to a PurchaseAction. The init block inflates the layout. It wires the close icon
 * straight to onClick, and sends the two payment rows through a fast-click guard built with this
 * dialog. Back press and outside touches cannot cancel the dialog, so one of the three views has
 * to be tapped to leave it.
 */
package com.lanrato.riversdk.gm99.purchase.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.core.view.OnAbortFastClickListener
import com.lanrato.riversdk.purchase.PurchaseAction

class GM99ThirdPaymentDialog(context: Context, private val purchaseAction: PurchaseAction?) : BaseDialog(context),
    View.OnClickListener {
    private val ivClose: ImageView
    private val layoutGp: View
    private val layoutPlat: View
    /**
     * Declared before init, so it already exists when init attaches it to the payment rows; clicks
     * it rejects as too fast are only logged.
     */
    private val abortFastClickListener = object : OnAbortFastClickListener(1000, this) {
        override fun onClickTooFast(v: View) {
            LogHelper.d("GM99ThirdPaymentDialog", "$v click too fast!")
        }
    }

    override fun onClick(v: View) {
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        // The dialog closes before the choice is sent. It also closes when purchaseAction is null
        // or the clicked id matches none of the three views.
        dismiss()
        purchaseAction?.let {
            when (v.id) {
                ivClose.id -> it.onCancel()
                layoutGp.id -> it.onStorePayment()
                layoutPlat.id -> it.onThirdPayment()
            }
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "a1_sdk_dialog_payment"), null)
        setContentView(rootView)
        ivClose = rootView.findViewById(ResourceUtils.getResourceId(context, "ivClose"))
        layoutGp = rootView.findViewById(ResourceUtils.getResourceId(context, "layout_google_play"))
        layoutPlat = rootView.findViewById(ResourceUtils.getResourceId(context, "layout_third_payment"))
        ivClose.setOnClickListener(this)
        layoutGp.setOnClickListener(abortFastClickListener)
        layoutPlat.setOnClickListener(abortFastClickListener)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

}
