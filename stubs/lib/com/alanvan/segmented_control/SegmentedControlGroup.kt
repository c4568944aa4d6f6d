// Stand-in for alanvan's segmented control (not served here): a row of SegmentedControlButtons of
// which one is selected; a tap selects another and tells the callback its index.
package com.alanvan.segmented_control

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SegmentedControlGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var selectedIndex = 0
    private var callback: ((Int) -> Unit)? = null

    private val buttons: List<SegmentedControlButton>
        get() = (0 until childCount).mapNotNull { getChildAt(it) as? SegmentedControlButton }

    init {
        orientation = HORIZONTAL
        // A shape for backgroundTintList to colour, unless the layout gives its own.
        if (background == null) {
            background = GradientDrawable().apply {
                setColor(Color.GRAY)
                cornerRadius = 8 * resources.displayMetrics.density
            }
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child !is SegmentedControlButton) return
        val params = child.layoutParams as? LayoutParams
        if (params != null && params.weight == 0f) params.weight = 1f
        child.setOnClickListener {
            val index = buttons.indexOf(child)
            if (index != selectedIndex) {
                setSelectedIndex(index, true)
                callback?.invoke(index)
            }
        }
        child.isSelected = buttons.indexOf(child) == selectedIndex
    }

    fun setSelectedIndex(index: Int, animated: Boolean) {
        selectedIndex = index
        buttons.forEachIndexed { position, button ->
            val selected = position == index
            if (selected && !button.isSelected && animated) {
                ObjectAnimator.ofFloat(button, "alpha", 0.4f, 1f).setDuration(200).start()
            }
            button.isSelected = selected
        }
    }

    /** Called with the new index when the user selects another button. */
    fun setOnSelectedOptionChangeCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }
}
