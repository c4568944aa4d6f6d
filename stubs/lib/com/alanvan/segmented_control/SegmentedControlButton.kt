// Stand-in for alanvan's segmented control (not served here): one option of a
// SegmentedControlGroup; when selected it is drawn bold on a pill of its own text colour.
package com.alanvan.segmented_control

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * setSelected toggles fake-bold and invalidates, so onDraw paints a translucent rounded rect under
 * the text; buttons with no vertical padding are padded 12×8dp.
 */
class SegmentedControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markBounds = RectF()

    init {
        gravity = Gravity.CENTER
        isClickable = true
        if (paddingTop == 0 && paddingBottom == 0) {
            val density = resources.displayMetrics.density
            setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        paint.isFakeBoldText = selected
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (isSelected) {
            val inset = 2 * resources.displayMetrics.density
            markPaint.color = currentTextColor
            markPaint.alpha = 70
            markBounds.set(inset, inset, width - inset, height - inset)
            canvas.drawRoundRect(markBounds, 6 * inset, 6 * inset, markPaint)
        }
        super.onDraw(canvas)
    }
}
