/*
 * Shows a loading screen for a purchase and starts the purchase as soon as the view is created:
 * onCreate runs the base setup, inflates the layout with an animated loading image, then calls
 * purchase.
 */
package com.lanrato.riversdk.gm99.purchase.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.purchase.view.PurchaseView

class GM99PurchaseView(activity: Activity, bundle: Bundle) : PurchaseView(activity, bundle) {

    private val TAG = "GM99PurchaseView"

    private fun initView(activity: Activity) {
        View.inflate(activity,ResourceUtils.getLayoutId(activity, "a1_sdk_activity_googlepay"), this)
        val ivLogLoading: ImageView = findViewById(ResourceUtils.getResourceId(activity, "pay_loading_image"))
        showAnim(ivLogLoading)
    }

    override fun onCreate(activity: Activity) {
        super.onCreate(activity)
        initView(activity)
        // Runs only after the layout is inflated, so the loading image is already animating when
        // the purchase begins.
        purchase(activity)
    }

}
