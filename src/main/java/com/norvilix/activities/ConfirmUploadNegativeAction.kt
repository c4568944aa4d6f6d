/*
 * Does nothing when invoked; it fills a no-argument callback slot.
 */
package com.norvilix.activities

object ConfirmUploadNegativeAction:()->Unit{
    override fun invoke(){

    }
}
