/*
 * Empty no-argument callback; invoking it does nothing at all.
 */
package com.norvilix.activities

object ImageSendNegativeAction:()->Unit{
    override fun invoke(){

    }
}
