// Stand-in for the maxkeppeler "sheets" library (not served here with this API): a sheet of icon
// options; tapping one closes it and hands the index and option to the listener.
package com.maxkeppeler.sheets.options

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maxkeppeler.sheets.core.Sheet

/**
 * Lays out the options added with with() as cells of an icon over a title, either in a GridLayout
 * of columnCount equal-width columns or in one sideways-scrolling row. A tapped cell dismisses the
 * sheet and then passes its index and option to the onPositive listener.
 */
class OptionsSheet : Sheet() {
    private val optionList = mutableListOf<Option>()
    private var mode = DisplayMode.GRID_VERTICAL
    private var columnCount = 4
    private var tintIcons = true
    private var selectionListener: ((Int, Option) -> Unit)? = null

    fun build(context: Context, width: Int? = null, func: OptionsSheet.() -> Unit): OptionsSheet {
        attach(context, width)
        func()
        return this
    }

    fun displayMode(displayMode: DisplayMode) {
        mode = displayMode
    }

    fun with(vararg options: Option) {
        optionList.addAll(options)
    }

    fun onPositive(listener: (Int, Option) -> Unit) {
        selectionListener = listener
    }

    fun preventIconTint(prevent: Boolean) {
        tintIcons = !prevent
    }

    fun columns(columns: Int) {
        columnCount = columns
    }

    private fun createCell(context: Context, index: Int, option: Option): View {
        val cell = LinearLayout(context)
        cell.orientation = LinearLayout.VERTICAL
        cell.gravity = Gravity.CENTER_HORIZONTAL
        cell.setPadding(dp(8), dp(12), dp(8), dp(12))
        val title = TextView(context)
        title.text = option.titleText
        title.gravity = Gravity.CENTER
        val icon = ImageView(context)
        icon.setImageResource(option.drawableRes)
        if (tintIcons) icon.setColorFilter(title.currentTextColor, PorterDuff.Mode.SRC_IN)
        cell.addView(icon, LinearLayout.LayoutParams(dp(40), dp(40)))
        cell.addView(title)
        cell.isClickable = true
        cell.setOnClickListener {
            dismiss()
            selectionListener?.invoke(index, option)
        }
        return cell
    }

    override fun createBody(context: Context): View {
        if (mode == DisplayMode.GRID_HORIZONTAL) {
            val row = LinearLayout(context)
            optionList.forEachIndexed { index, option -> row.addView(createCell(context, index, option)) }
            val scroll = HorizontalScrollView(context)
            scroll.addView(row)
            return scroll
        }
        val grid = GridLayout(context)
        grid.columnCount = columnCount
        optionList.forEachIndexed { index, option ->
            val params = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f)
            )
            params.width = 0
            grid.addView(createCell(context, index, option), params)
        }
        return grid
    }
}
