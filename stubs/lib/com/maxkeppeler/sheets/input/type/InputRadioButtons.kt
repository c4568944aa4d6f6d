// Stand-in for the maxkeppeler "sheets" library (not served here with this API): a radio group of
// an InputSheet; the picked index goes into the result under the input's key.
package com.maxkeppeler.sheets.input.type

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

class InputRadioButtons(key: String? = null, func: InputRadioButtons.() -> Unit = {}) : Input(key) {
    private var choices: List<String> = emptyList()
    private var checkedIndex = -1
    private var onChange: ((Int) -> Unit)? = null
    private var group: RadioGroup? = null

    init {
        func()
    }

    fun options(options: MutableList<String>) {
        choices = options.toList()
    }

    fun selected(index: Int) {
        checkedIndex = index
    }

    /** Called with the index each time the user picks another button. */
    fun changeListener(listener: (Int) -> Unit) {
        onChange = listener
    }

    override fun createControl(context: Context): View {
        val radios = RadioGroup(context)
        choices.forEach { choice ->
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = choice
            radios.addView(button)
        }
        if (checkedIndex in choices.indices) radios.check(radios.getChildAt(checkedIndex).id)
        radios.setOnCheckedChangeListener { radioGroup, checkedId ->
            val index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId))
            if (index >= 0 && index != checkedIndex) {
                checkedIndex = index
                onChange?.invoke(index)
            }
        }
        group = radios
        return radios
    }

    override fun isFilled(): Boolean {
        if (isRequired && checkedIndex !in choices.indices) {
            (group?.getChildAt(choices.size - 1) as? RadioButton)?.error = "Required"
            return false
        }
        return true
    }

    override fun putValue(bundle: Bundle, key: String) {
        bundle.putInt(key, checkedIndex)
    }
}
