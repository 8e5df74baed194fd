/*
 * Wraps an inflated layout whose rl_content view is the hidden area; callers switch that area's
 * background between a drawable and transparent and read its size. The height comes from the bar
 * itself and the width from the inner area, and both are 0 until measured.
 */
package com.lanrato.riversdk.gm99.floatview.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.lanrato.riversdk.common.utils.ResourceUtils

class HiddenBar(context: Context) : FrameLayout(context) {
    private var mHiddenArea: View

    init {
        val view = inflate(context, ResourceUtils.getLayoutId(context, "a1_sdk_floatview_hidden_bar"), null)
        mHiddenArea = view.findViewById(ResourceUtils.getResourceId(context, "rl_content"))
        addView(view)
    }

    fun getHiddenAreaHeight() = measuredHeight

    fun getHiddenAreaWidth() = mHiddenArea.measuredWidth


    fun hideBackground() {
        mHiddenArea.setBackgroundColor(Color.TRANSPARENT)
    }

    fun showBackground() {
        mHiddenArea.setBackgroundResource(ResourceUtils.getDrawableId(context, "a1_sdk_floatview_hidden_area_bg"))
    }

    fun getHideView(): View = mHiddenArea
}
