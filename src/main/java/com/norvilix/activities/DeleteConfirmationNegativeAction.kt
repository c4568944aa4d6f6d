/*
 * Empty no-argument callback; invoking it has no effect at all.
 */
package com.norvilix.activities

object DeleteConfirmationNegativeAction:()->Unit{
    override fun invoke(){

    }
}
