/*
 * Sets up a required remark text field with its label and hint.
 */
package com.norvilix.activities

import com.maxkeppeler.sheets.input.type.InputEditText

object RedirectRemarkConfigure:(InputEditText)->Unit{
    override fun invoke(builder: InputEditText){
        builder.required()
        builder.label("Input your remark")
        builder.hint("Remark")
    }
}
