/*
 * Configures an InfoSheet as a Yes/No delete prompt for one message, wiring Yes to
 * DeleteMessagePositiveAction and No to a no-op action.
 */
package com.norvilix.activities

import com.norvilix.models.MessageModel
import com.maxkeppeler.sheets.info.InfoSheet

class DeleteMessageSheetBuilder(val model: MessageModel,val ctx:ChatActivity):(InfoSheet)->Unit{
    override fun invoke(builder: InfoSheet){
        builder.title("")
        builder.content("Are you sure you want to delete?")
        builder.onPositive("Yes", DeleteMessagePositiveAction(model,ctx))
        builder.onNegative("No", DeleteMessageNegativeAction)
        // No close button is shown, so Yes and No are the only choices.
        builder.displayCloseButton(false)
        builder.displayNegativeButton(true)
    }
}
