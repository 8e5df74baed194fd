/*
 * One sector of CircleMenu: a pie slice of the menu's radius around its center, from startAngle
 * for sweepAngle degrees (clockwise from +x, 270 pointing up, angles may pass 360). A real item
 * shows its icon and name at the middle of the slice with a red point tagged RED_POINT, and the
 * view is tagged with the item's FUNCTION_NAME so CircleMenu can find it; a filler slice (no info)
 * only draws the background. Touches pass through to CircleMenu, which picks the sector.
 */
package com.lanrato.riversdk.gm99.floatview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo
import kotlin.math.cos
import kotlin.math.sin

class MenuItemView(
    context: Context,
    private val mRadius: Float,
    private var mCenterX: Float,
    private var mCenterY: Float,
    var startAngle: Float,
    var sweepAngle: Float,
    val menuFunctionInfo: MenuFunctionInfo?
) : FrameLayout(context) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mContent: LinearLayout? = null

    init {
        setWillNotDraw(false)
        if (menuFunctionInfo != null) {
            tag = menuFunctionInfo.FUNCTION_NAME
            mContent = buildContent(menuFunctionInfo)
            addView(mContent)
        }
    }

    private fun buildContent(info: MenuFunctionInfo): LinearLayout {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        val iconFrame = FrameLayout(context)
        val iconSize = DisPlayUtil.toDp(context, 28)
        val icon = ImageView(context)
        icon.layoutParams = LayoutParams(iconSize, iconSize)
        val placeholder = ResourceUtils.getDrawableId(context, "a1_sdk_floatview_item")
        Glide.with(context.applicationContext).load(info.getFUNCTION_ICON())
            .apply(RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
            .into(icon)
        iconFrame.addView(icon)

        val redPointSize = DisPlayUtil.toDp(context, 8)
        val redPoint = ImageView(context)
        redPoint.layoutParams = LayoutParams(redPointSize, redPointSize, Gravity.TOP or Gravity.END)
        redPoint.setImageResource(ResourceUtils.getDrawableId(context, "a1_sdk_floatview_red_point"))
        redPoint.tag = RED_POINT
        redPoint.visibility = if ("1" == info.HAS_RED_POINT) VISIBLE else INVISIBLE
        iconFrame.addView(redPoint)
        content.addView(iconFrame)

        val name = TextView(context)
        name.text = info.getFUNCTION_LANG_NAME()?.get(info.getFUNCTION_LANG_NAME_CHOOSE()) ?: info.FUNCTION_NAME
        name.setTextColor(Color.WHITE)
        name.textSize = 11f
        content.addView(name)
        return content
    }

    fun updatePosition(centerX: Float, centerY: Float, startAngle: Float, sweepAngle: Float) {
        mCenterX = centerX
        mCenterY = centerY
        this.startAngle = startAngle
        this.sweepAngle = sweepAngle
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The slice is drawn in the parent's coordinates, so the view takes all the room it gets.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val content = mContent ?: return
        // The icon and name sit at the middle of the slice, 60% of the radius from the center.
        val middle = Math.toRadians((startAngle + sweepAngle / 2).toDouble())
        val x = mCenterX + mRadius * 0.6f * cos(middle).toFloat()
        val y = mCenterY + mRadius * 0.6f * sin(middle).toFloat()
        val w = content.measuredWidth
        val h = content.measuredHeight
        content.layout((x - w / 2).toInt(), (y - h / 2).toInt(), (x + w / 2).toInt(), (y + h / 2).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val oval = RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius)
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.argb(200, 40, 40, 40)
        canvas.drawArc(oval, startAngle, sweepAngle, true, mPaint)
        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.argb(60, 255, 255, 255)
        canvas.drawArc(oval, startAngle, sweepAngle, true, mPaint)
    }

    companion object {
        const val RED_POINT = "RED_POINT"
    }
}
