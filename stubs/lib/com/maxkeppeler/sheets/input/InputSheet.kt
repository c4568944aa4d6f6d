// Stand-in for the maxkeppeler "sheets" library (not served here with this API): a sheet of
// inputs; its positive button stays blocked until every required input is filled, then hands on
// a Bundle keyed by each input's key (or its position, "0", "1", ...).
package com.maxkeppeler.sheets.input

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.maxkeppeler.sheets.core.Sheet
import com.maxkeppeler.sheets.input.type.Input

class InputSheet : Sheet() {
    private val inputs = mutableListOf<Input>()
    private var resultListener: ((Bundle) -> Unit)? = null

    /** The positive listener, for callers that name the button text `label`. */
    fun interface ResultListener {
        fun onResult(result: Bundle)
    }

    fun build(context: Context, width: Int? = null, func: InputSheet.() -> Unit): InputSheet {
        attach(context, width)
        func()
        return this
    }

    fun with(input: Input) {
        inputs.add(input)
    }

    fun onPositive(text: String, listener: (Bundle) -> Unit) {
        positiveLabel = text
        resultListener = listener
    }

    fun onPositive(label: String, listener: ResultListener) {
        onPositive(label) { result: Bundle -> listener.onResult(result) }
    }

    fun onNegative(text: String, listener: () -> Unit) {
        negativeLabel = text
        negativeAction = listener
    }

    override fun createBody(context: Context): View {
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        inputs.forEach { body.addView(it.createView(context)) }
        return body
    }

    // Every input is checked, so each missing one is marked at once.
    override fun readyToConfirm(): Boolean = inputs.map { it.isFilled() }.all { it }

    override fun confirm() {
        val result = Bundle()
        inputs.forEachIndexed { index, input -> input.putValue(result, input.key ?: index.toString()) }
        resultListener?.invoke(result)
    }
}
