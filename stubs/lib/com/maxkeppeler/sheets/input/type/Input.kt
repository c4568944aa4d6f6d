// Stand-in for the maxkeppeler "sheets" library (not served here with this API): what the inputs
// of an InputSheet share (key, label, required flag).
package com.maxkeppeler.sheets.input.type

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

abstract class Input(internal val key: String?) {
    protected var isRequired = false
    private var labelText: String? = null

    fun required() {
        isRequired = true
    }

    fun label(label: String) {
        labelText = label
    }

    /** The label above the input's own control. */
    internal fun createView(context: Context): View {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        labelText?.let {
            val label = TextView(context)
            label.text = it
            column.addView(label)
        }
        column.addView(createControl(context))
        return column
    }

    protected abstract fun createControl(context: Context): View

    /** False (and the control marked) when a required input is still empty. */
    internal abstract fun isFilled(): Boolean

    internal abstract fun putValue(bundle: Bundle, key: String)
}
