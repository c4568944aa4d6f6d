package com.norvilix.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A row with two children: the first (the actions, placed at the end edge) lies behind, the last
 * (the main content) on top. Dragging the main view towards the start reveals the actions; on
 * release it settles open or closed, whichever is nearer or the fling points to.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var isOpened: Boolean = false
        private set

    /** Called each time the row opens. */
    var mItemRightListener: (() -> Unit)? = null

    private val mainView: View?
        get() = if (childCount > 0) getChildAt(childCount - 1) else null

    private val revealWidth: Int
        get() = if (childCount > 1) getChildAt(0).width else 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child == mainView

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // The list must not scroll away a row being dragged sideways.
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(-revealWidth, 0)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = when {
                xvel < -flingVelocity -> true
                xvel > flingVelocity -> false
                else -> releasedChild.left < -revealWidth / 2
            }
            if (open) open(true) else close(true)
        }
    })

    private val flingVelocity = 300 * resources.displayMetrics.density

    fun open(animate: Boolean) {
        isOpened = true
        moveMainViewTo(-revealWidth, animate)
        mItemRightListener?.invoke()
    }

    fun close(animate: Boolean) {
        isOpened = false
        moveMainViewTo(0, animate)
    }

    private fun moveMainViewTo(left: Int, animate: Boolean) {
        val main = mainView ?: return
        if (animate) {
            if (dragHelper.smoothSlideViewTo(main, left, main.top)) {
                ViewCompat.postInvalidateOnAnimation(this)
            }
        } else {
            dragHelper.abort()
            main.offsetLeftAndRight(left - main.left)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A new layout puts the main view back in place; an open row stays open.
        if (isOpened) mainView?.offsetLeftAndRight(-revealWidth)
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
