// Stand-in for asksira's LoopingViewPager indicator (not served here): a row of one view per page,
// made by the unselected delegate, with the highlighter's view sliding over it as the pager moves.
package com.asksira.loopingviewpager.indicator

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

class CustomShapePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val row = LinearLayout(context)
    private var highlighter: View? = null
    private var highlighterDelegate: ((ViewGroup) -> View)? = null
    private var unselectedDelegate: ((ViewGroup) -> View)? = null
    private var count = 0
    private var position = 0
    private var progress = 0f

    init {
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHighlighterViewDelegate(delegate: (parent: ViewGroup) -> View) {
        highlighterDelegate = delegate
        rebuild()
    }

    fun setUnselectedViewDelegate(delegate: (parent: ViewGroup) -> View) {
        unselectedDelegate = delegate
        rebuild()
    }

    fun updateIndicatorCounts(count: Int) {
        this.count = count
        if (position >= count) position = 0
        rebuild()
    }

    /** Moves the highlighter to [position] plus [progress] of the way to the next page. */
    fun onPageScrolled(position: Int, progress: Float) {
        this.position = position
        this.progress = progress
        placeHighlighter()
    }

    private fun defaultDot(alpha: Float): View {
        val size = (8 * resources.displayMetrics.density).toInt()
        val dot = View(context)
        dot.layoutParams = LinearLayout.LayoutParams(size, size)
        dot.setBackgroundColor(Color.GRAY)
        dot.alpha = alpha
        return dot
    }

    private fun rebuild() {
        row.removeAllViews()
        highlighter?.let { removeView(it) }
        highlighter = null
        if (count <= 0) return
        val spacing = (4 * resources.displayMetrics.density).toInt()
        for (index in 0 until count) {
            val dot = unselectedDelegate?.invoke(this) ?: defaultDot(0.4f)
            val params = dot.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(dot.layoutParams ?: LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            if (index < count - 1) params.marginEnd = spacing
            row.addView(dot, params)
        }
        val selected = highlighterDelegate?.invoke(this) ?: defaultDot(1f)
        addView(selected, selected.layoutParams as? LayoutParams
            ?: LayoutParams(selected.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)))
        highlighter = selected
        placeHighlighter()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        placeHighlighter()
    }

    private fun placeHighlighter() {
        val selected = highlighter ?: return
        if (count <= 0 || row.childCount < count) return
        val from = row.getChildAt(position.coerceIn(0, count - 1))
        // From the last page the next one is the first: the highlighter jumps there halfway.
        val x = if (position + 1 < count) {
            from.left + (row.getChildAt(position + 1).left - from.left) * progress
        } else {
            (if (progress < 0.5f) from.left else row.getChildAt(0).left).toFloat()
        }
        selected.translationX = row.left + x
    }
}
