/*
 * Lays out a circular floating menu: a container of MenuItemView sectors placed around a center
 * point, a translucent disc behind them and a close button on that point. addMenuItem sets the
 * slot count and sweep angle from the number of items and builds the sectors, adding empty ones so
 * the ring is always full. updatePosition later moves the center and re-angles the existing
 * sectors for the right or left edge. A touch is matched to a sector by turning the release point
 * into an angle and comparing it with each sector's range, while the close button reports through
 * onClick. show and hide fade the sectors in and out one after another.
 */
package com.lanrato.riversdk.gm99.floatview.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.floatmenu.MenuItemClickListener
import com.lanrato.riversdk.floatmenu.MenuStateListener
import kotlin.math.atan2
import kotlin.math.roundToInt

/**
 * 功能：悬浮菜单视图容器
 */
class CircleMenu(context: Context, radius: Float) : FrameLayout(context), View.OnClickListener {
    /**
     * Holds only MenuItemView children, because selectArea and updateMenuItemView cast every child
     * to that type.
     */
    private val mMenuItemContainer by lazy { FrameLayout(context) }

    // 关闭按钮
    private val mCloseView by lazy { ImageView(context) }

    private lateinit var mCloseViewBG: CloseViewBG // 关闭按钮背景

    /**
     * Angles run clockwise from the positive x axis because screen y grows downward, so 270 points
     * straight up from the center.
     */
    private var OFFSET = 270f // 菜单容器偏移角度

    private var SWEEP_ANGLE = 45f // 单个子item所占的角度

    /**
     * Total number of sectors, real items plus fillers; getSweepAngle resets it to 6 or 8.
     */
    private var MENU_ITEM_MAX_SIZE = 8

    private val mMenuInfoArrayList = ArrayList<MenuFunctionInfo>()

    var mRadius: Float = radius // 菜单半径

    private var mCenterX: Float = 0f // 圆心X

    private var mCenterY = 0f // 圆心Y

    private var mPosition = 1    // 1代表右侧，2代表左侧

    private var mListener: MenuItemClickListener? = null

    private var mMenuStateChangeListener: MenuStateListener? = null // 悬浮菜单View显示与隐藏的状态监听


    init {
        setPadding(0, 0, 0, 0)
        setWillNotDraw(false)
        // At construction nothing has been measured yet, so measuredWidth and measuredHeight are 0
        // and the center starts at (0, 0) until updatePosition recomputes it.
        initCenterPosition(mPosition)
        init()
    }

    private fun init() {
        mMenuItemContainer.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mMenuItemContainer.tag = MENU_CONTAINER
        mMenuItemContainer.visibility = GONE
        addView(mMenuItemContainer)
        addView(initCloseBG(context))
        addView(initCloseView(context))
        invalidate()
    }

    // 初始化圆心位置
    private fun initCenterPosition(position: Int) { // 1代表右侧，2代表左侧
        val centerX = measuredWidth / 2
        val centerY = measuredHeight / 2
        // Position 1 puts the center a sixth of the width from the left edge, and any other value
        // puts it a sixth from the right. Example: a 300 by 400 view gives centerX 150, so 50 for
        // position 1 or 250 otherwise, and mCenterY 200.
        mCenterX = if (position == 1) (centerX / 3).toFloat() else (centerX * 2 - centerX / 3).toFloat()
        mCenterY = centerY.toFloat()
    }

    fun addMenuItem(menuItems: List<MenuFunctionInfo>?) {
        // A null list leaves the previous items as they are; an empty list clears them, and the
        // ring is then built from fillers only.
        if (menuItems == null) return

        mMenuInfoArrayList.clear()
        mMenuInfoArrayList.addAll(menuItems)
        mMenuItemContainer.removeAllViews()

        val menuItemSize = mMenuInfoArrayList.size

        // startAngle 初始化角度的偏移值
        var startAngle: Float

        // This also resets MENU_ITEM_MAX_SIZE, so it must run before buildMenu reads that value.
        SWEEP_ANGLE = getSweepAngle(menuItemSize).toFloat()
        startAngle = SWEEP_ANGLE
        // Example: 3 items give a 60-degree sweep and no shift, while 5 items give a 45-degree
        // sweep shifted back by 22.5 degrees.
        if (menuItemSize >= 4) {
            startAngle /= 2 // item数目大于等于4个的时候为蜘蛛网的块效果，所以角度偏移等于块的一半
        } else {
            startAngle = 0f
        }

        buildMenu(mMenuInfoArrayList, startAngle)
    }

    // 关闭控件
    private fun initCloseView(context: Context): ImageView {
        mCloseView.setImageResource(
            ResourceUtils.getDrawableId(
                context,
                "a1_sdk_floatview_close"
            )
        )
        mCloseView.tag = CLOSE // 设置Tag属性用于事件回调
        val CLOSE_SIZE = DisPlayUtil.toDp(context, 50)
        mCloseView.layoutParams = ViewGroup.LayoutParams(CLOSE_SIZE, CLOSE_SIZE)
        mCloseView.setOnClickListener(this) // 统一在onClick里回调点击事件
        return mCloseView
    }

    // 关闭按钮背景View
    private fun initCloseBG(context: Context): CloseViewBG {
        mCloseViewBG = CloseViewBG(context, mRadius / 3, mCenterX, mCenterY)
        mCloseViewBG.tag = CLOSE_BG
        mCloseViewBG.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return mCloseViewBG
    }

    /**
     * 构建单个的MenuItemView
     */
    private fun buildMenuItemView(startAngle: Float, sweepAngle: Float, info: MenuFunctionInfo?): View {
        LogHelper.i(
            TAG,
            "buildMenuItem name=" + info?.FUNCTION_NAME + " startAngle=" + startAngle + " sweepAngle=" + sweepAngle
        )
        val view: View = MenuItemView(context, mRadius, mCenterX, mCenterY, startAngle, sweepAngle, info)
        view.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        return view
    }

    /**
     * 添加子菜单到菜单容器
     */
    private fun buildMenu(menus: List<MenuFunctionInfo>, startAngle: Float) {
        // item数目大于等于4个的时候为蜘蛛网的块效果，所以角度偏移等于块的一半
        var angle = OFFSET - SWEEP_ANGLE
        // The leading filler takes the slot just before 270, so the first real item starts
        // straight up, less startAngle. Example with 3 items: the filler is at 210, the items at
        // 270, 330 and 390, then fillers at 450 and 510 until six children exist. Angles past 360
        // stay as they are; on the right side whichSector adds 360 to touch angles so they fall in
        // the same range.
        mMenuItemContainer.addView(buildMenuItemView(angle - startAngle, SWEEP_ANGLE, null)) // 填充子item用于补位图形

        angle += SWEEP_ANGLE
        for (temInfo in menus) {
            val menuItemView = buildMenuItemView(angle - startAngle, SWEEP_ANGLE, temInfo)
            mMenuItemContainer.addView(menuItemView)
            angle += SWEEP_ANGLE
        }

        // 添加空白内容用于填充到MENU_ITEM_MAX_SIZE数，用于饼子效果
        val addFillCount = MENU_ITEM_MAX_SIZE - mMenuItemContainer.childCount
        for (i in 0 until addFillCount) {
            mMenuItemContainer.addView(buildMenuItemView(angle - startAngle, SWEEP_ANGLE, null)) // 填充子item用于补位图形
            angle += SWEEP_ANGLE
        }
        requestLayout()
    }

    /**
     * 根据扇形区域，选择出对应的子item
     */
    private fun selectArea(angle: Float): MenuFunctionInfo? {
        val count = mMenuItemContainer.childCount
        for (i in 0 until count) {
            val view = mMenuItemContainer.getChildAt(i)
            // Filler sectors carry a null info, so a release over one of them returns null and no
            // click is reported.
            val menuItemView: MenuItemView = view as MenuItemView

            val startAngle = menuItemView.startAngle
            val endAngle = startAngle + menuItemView.sweepAngle

            // The start is inclusive and the end exclusive, so an angle on a boundary belongs to
            // the later sector, and the first match in child order wins.
            if (angle >= startAngle && angle < endAngle) {
                return menuItemView.menuFunctionInfo
            }
        }
        return null
    }

    private fun whichSector(x: Double, y: Double): MenuFunctionInfo? {
        // atan2 gives a value in (-180, 180] here; rounding to whole degrees means a touch within
        // half a degree of a boundary can land in the next sector.
        val radians = atan2(y, x)
        var angle = (radians / Math.PI * 180).roundToInt().toFloat()
        // On the right side every angle gets 360 added, giving (180, 540] to match sector angles
        // built upward from 270; otherwise only negative angles are wrapped into [0, 360).
        // Example: a release straight above the center has x 0 and negative y, so atan2 gives -90,
        // which the right side turns into 270, the start of the first real item when there are
        // fewer than 4 items.
        if (mPosition == 1) { // 1代表右侧，2代表左侧
            angle += 360
        } else if (angle < 0) {
            angle += 360
        }
        LogHelper.i(TAG, "whichSector arg=$angle")
        return selectArea(angle)
    }

    private fun getSweepAngle(size: Int): Int {
        val sCount: Int
        // Five or more items get 8 slots of 45 degrees, and fewer get 6 slots of 60 degrees; 360
        // divides evenly either way.
        if (size >= 5) {
            sCount = 8
        } else {
            sCount = 6
        }
        MENU_ITEM_MAX_SIZE = sCount // 重新赋值
        return 360 / sCount // 单个子item所占的角度
    }

    // 大小弧不同的显示效果
    private fun getDefaultWidth(): Int {
        return if (mMenuInfoArrayList.size <= 3) { // 2个元素位置的宽度
            mRadius.roundToInt()
        } else {
            (mRadius + mRadius / 3).roundToInt()
        }
    }

    private fun getDefaultHeight(): Int {
        return (mRadius).roundToInt() * 2 + 10
    }

    /**
     * 显示悬浮菜单容器
     */
    private fun showMenu() {
        if (mMenuStateChangeListener != null) {
            mMenuStateChangeListener!!.onMenushow()
        }

        // The listener is told before anything becomes visible.
        visibility = VISIBLE
        mCloseView.visibility = VISIBLE
        mCloseViewBG.visibility = VISIBLE
        mMenuItemContainer.visibility = VISIBLE
        var duration: Long = 0
        val size = mMenuItemContainer.childCount
        // Each sector fades in over 150 ms, starting 50 ms after the one before, and fillAfter
        // keeps it opaque afterward. With 8 sectors the last starts at 350 ms and ends at 500 ms.
        for (i in 0 until size) {
            val view = mMenuItemContainer.getChildAt(i)
            val alpha = AlphaAnimation(0.0f, 1.0f)
            alpha.fillAfter = true
            alpha.duration = 150
            alpha.startOffset = duration
            duration += 50
            view.startAnimation(alpha)
        }
    }

    /**
     * 隐藏悬浮菜单容器
     */
    private fun hideMenu() {
        var duration: Long = 0
        // Fades run from the last child to the first, the reverse of showMenu.
        var size = mMenuItemContainer.childCount
        while (size > 0) {
            val view = mMenuItemContainer.getChildAt(size - 1)
            val alpha = AlphaAnimation(1.0f, 0.0f)
            alpha.fillAfter = true
            alpha.duration = 150
            alpha.startOffset = duration
            duration += 50
            // Only the first child gets the end listener. It has the largest start offset, so it
            // finishes last, and only then are the views set to GONE and onMenuHide reported. With
            // no children no listener is attached, and the views stay visible.
            if (size == 1) {
                alpha.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        visibility = GONE
                        mMenuItemContainer.visibility = GONE
                        mCloseView.visibility = GONE
                        mCloseViewBG.visibility = GONE
                        if (mMenuStateChangeListener != null) {
                            mMenuStateChangeListener!!.onMenuHide()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }

            view.startAnimation(alpha)
            --size
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // FrameLayout has already placed every child; this step only moves the close button.
        val closeView = findViewWithTag<View>(CLOSE)
        if (closeView != null && closeView.visibility != GONE) {
            if (childCount >= 1) {
                // 关闭按钮以圆心为中心进行布局
                val width = closeView.measuredWidth
                val height = closeView.measuredHeight
                closeView.layout(
                    (mCenterX - width / 2).toInt(),
                    (mCenterY - height / 2).toInt(),
                    (mCenterX + width / 2).toInt(),
                    (mCenterY + height / 2).toInt()
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //得到父View给予的建议宽高和建议模式
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        //必须给它赋一个值，View的宽高由它来决定
        val width: Int
        val height: Int

        // When a dimension wraps, the width is four thirds of the radius and the height a full
        // diameter plus 10, so radius 150 gives 200 by 310. When neither dimension wraps, the size
        // from super.onMeasure stands.
        val defaultWidthSize = (mRadius + mRadius / 3).roundToInt()
        val defaultHeightSize = mRadius.roundToInt() * 2 + 10

        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = defaultWidthSize
            height = defaultHeightSize
            setMeasuredDimension(width, height)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = defaultWidthSize
            height = heightSpecSize
            setMeasuredDimension(width, height)
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = widthSpecSize
            height = defaultHeightSize
            setMeasuredDimension(width, height)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch event is consumed because the method returns true, but only ACTION_UP
        // selects an item, using coordinates relative to the menu center.
        if (event.action == MotionEvent.ACTION_UP) {
            val x = (event.x - mCenterX).toDouble()
            val y = (event.y - mCenterY).toDouble()
            val menuInfo = whichSector(x, y)
            if (menuInfo != null && mListener != null) {
                mListener!!.onMenuItemClick(menuInfo.FUNCTION_NAME, menuInfo)
            }
        }
        return true
    }

    override fun onClick(v: View) {
        // Each click is reported to RiverDataMonitor before it is handled. Only the close button
        // has this listener, and it is reported under its tag with an empty MenuFunctionInfo.
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        if (v == mCloseView && mListener != null) {
            mListener!!.onMenuItemClick(mCloseView.tag.toString(), MenuFunctionInfo())
        }
    }

    /**
     * 隐藏悬浮菜单容器
     */
    fun hide() {
        hideMenu()
    }

    /**
     * 显示悬浮菜单容器
     */
    fun show() {
        showMenu()
    }

    fun setOnMenuItemClickListener(listener: MenuItemClickListener?) {
        mListener = listener
    }

    fun setMenuStateChangeListener(menuStateChangeListener: MenuStateListener?) {
        mMenuStateChangeListener = menuStateChangeListener
    }

    /**
     * 接口方法：重新设置悬浮菜单的位置
     * 左侧或者右侧
     */
    fun updatePosition(position: Int) {
        // The center must be recomputed first, because the item views and the background are moved
        // to it. mPosition is stored last, and whichSector reads it for later touches.
        initCenterPosition(position)
        updateOffetAngle(position)
        updateMenuItemView(position)
        mCloseViewBG.updatePosition(mCenterX, mCenterY)
        mPosition = position
        requestLayout() // 调用onMeasure方法对悬浮菜单进行重置绘制
    }

    private fun updateOffetAngle(position: Int) {
        // The right side keeps the 270 start; on the left the offset becomes the current sweep
        // angle, so the sectors start near 0 instead.
        OFFSET = if (position == 1) { // 1代表右侧，2代表左侧
            270f
        } else { //变为左侧布局后
            SWEEP_ANGLE
        }
    }

    /**
     * 更新子菜单的层叠效果
     */
    private fun updateMenuItemView(position: Int) {
        val count = mMenuItemContainer.childCount
        LogHelper.i(TAG, "updateMenuItemView count=$count")
        // The sweep is recomputed from the item count, which also resets MENU_ITEM_MAX_SIZE; the
        // existing children are reused rather than rebuilt.
        SWEEP_ANGLE = getSweepAngle(mMenuInfoArrayList.size).toFloat()
        LogHelper.i(TAG, "updateMenuItemView SWEEP_ANGLE=$SWEEP_ANGLE")
        // This equals OFFSET minus one full sweep, the slot of the leading filler. Example on the
        // right with 5 items: 270 - 45 = 225, and with the half shift the first child starts at
        // 202.5, the same angle buildMenu gave it.
        var startAngle = OFFSET - SWEEP_ANGLE / 2 - SWEEP_ANGLE / 2
        LogHelper.i(TAG, "updateMenuItemView startAngle=$startAngle")

        var isBlank = false // 头尾两个空白item
        var isHalfPosition = false // 是否需要偏移半个角度

        for (i in 0 until count) {
            var view: View? = null
            // On the right, four or more items are shifted by half a sweep, matching addMenuItem.
            // On the left, children are walked from last to first and shifted unless there are
            // exactly four items.
            if (position == 1) { // 1代表右侧，2代表左侧
                isHalfPosition = getMenuItemCount() >= 4
                view = mMenuItemContainer.getChildAt(i)
            } else { // 切换为左侧布局后，所有View都需要进行倒序刷新
                isHalfPosition = getMenuItemCount() != 4
                view = mMenuItemContainer.getChildAt(count - 1 - i)
            }
            val menuItemView: MenuItemView = view as MenuItemView

            if (isBlank || isHalfPosition) { // 要减去半个SWEEP_ANGLE角度
                menuItemView.updatePosition(mCenterX, mCenterY, startAngle - SWEEP_ANGLE / 2, SWEEP_ANGLE)
            } else {
                menuItemView.updatePosition(mCenterX, mCenterY, startAngle, SWEEP_ANGLE)
            }
            startAngle += SWEEP_ANGLE
        }
    }

    fun getMenuItemCount() = mMenuInfoArrayList.size

    fun setRedPointState(menuFunctionInfo: MenuFunctionInfo?) {
        if(menuFunctionInfo == null) return

        // Item views are found by a tag equal to FUNCTION_NAME; if no ViewGroup has that tag, the
        // call does nothing.
        val findView = mMenuItemContainer.findViewWithTag<View>(menuFunctionInfo.FUNCTION_NAME)
        if(findView != null && findView is ViewGroup) {
            val redPointView =  findView.findViewWithTag<View>(RED_POINT)
            // Only the string "1" shows the red point. Any other value, null included, sets it to
            // INVISIBLE, which keeps its space in the layout.
            redPointView.visibility = if("1" == menuFunctionInfo.HAS_RED_POINT) VISIBLE else INVISIBLE
        }
    }

    companion object {
        private const val TAG = "CircleMenu"
        private const val MENU_CONTAINER = "MENU_CONTAINER"
        private const val RED_POINT = "RED_POINT"
        private const val CLOSE_BG = "CLOSE_BG"
        const val CLOSE = "CLOSE"
    }
}
