/*
 * Empty no-argument callback; invoking it changes nothing at all.
 */
package com.norvilix.activities

object InputMeetingTitleNegativeAction:()->Unit{
    override fun invoke(){

    }
}
