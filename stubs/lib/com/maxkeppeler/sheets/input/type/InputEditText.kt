// Stand-in for the maxkeppeler "sheets" library (not served here with this API): a text field of
// an InputSheet; its text goes into the result under the input's key.
package com.maxkeppeler.sheets.input.type

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText

class InputEditText(key: String? = null, func: InputEditText.() -> Unit = {}) : Input(key) {
    private var hintText: String? = null
    private var field: EditText? = null

    init {
        func()
    }

    fun hint(hint: String) {
        hintText = hint
    }

    override fun createControl(context: Context): View {
        val edit = EditText(context)
        edit.hint = hintText
        edit.setSingleLine()
        field = edit
        return edit
    }

    override fun isFilled(): Boolean {
        val edit = field ?: return !isRequired
        if (isRequired && edit.text.isBlank()) {
            edit.error = "Required"
            return false
        }
        return true
    }

    override fun putValue(bundle: Bundle, key: String) {
        bundle.putString(key, field?.text?.toString())
    }
}
