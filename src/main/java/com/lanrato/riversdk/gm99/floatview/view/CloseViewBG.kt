/*
 * Draws the disc behind the close button: a black filled circle at 70% opacity with a faint white
 * outline, centered on the coordinates and radius its owner passes in. updatePosition moves the
 * center and redraws, so the disc follows the menu when it switches sides.
 */
package com.lanrato.riversdk.gm99.floatview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * 功能：关闭按钮背景View
 */
class CloseViewBG(context: Context, var mRadius: Float, var mCenterX: Float, var mCenterY: Float) : View(context) {

    private val mPaint = Paint().apply {
        isAntiAlias = true
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing goes into an offscreen layer the size of the canvas, which restoreToCount then
        // composites back.
        val sc = canvas.saveLayer(
            0f,
            0f,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        )
        drawInsideCircle(canvas) // 绘制内部小圆
        canvas.restoreToCount(sc)
    }

    private fun drawInsideCircle(canvas: Canvas) {
        val cx: Float = mCenterX
        val cy: Float = mCenterY
        val radius: Float = mRadius
        val strokeWidth = 1f

        mPaint.run {
            style = Paint.Style.FILL
            color = Color.BLACK
            // 255 * 0.7 truncates to 178.
            alpha = (255 * 0.7f).toInt()
        }
        // The radius is enlarged by the 1-pixel stroke width.
        canvas.save()
        canvas.drawCircle(cx, cy, radius + strokeWidth, mPaint)
        canvas.restore()

        mPaint.run {
            style = Paint.Style.STROKE
            // 内边框，白色线
            color = Color.WHITE
            // 0.04 * 256 truncates to 10, so the outline is almost transparent.
            alpha = (0.04f * 256).toInt()
        }
        canvas.drawCircle(cx, cy, radius + strokeWidth, mPaint)
    }

    fun updatePosition(centerX: Float, centerY: Float) {
        this.mCenterX = centerX
        this.mCenterY = centerY
        invalidate()
    }

    companion object {
        const val TAG = "CloseViewBG"
    }
}
