/*
 * Sets up the meeting-title text field as required, with its label and hint.
 */
package com.norvilix.activities

import com.maxkeppeler.sheets.input.type.InputEditText

object InputMeetingTitleConfigure:(InputEditText)->Unit{
    override fun invoke(builder: InputEditText){
        builder.required()
        builder.label("Enter Meeting Title ")
        builder.hint("Meeting Title ")
    }
}
