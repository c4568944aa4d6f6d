/*
 * Empty no-argument callback; invoking it performs no action at all.
 */
package com.norvilix.activities

object RedirectChatroomNegativeAction:()->Unit{
    override fun invoke(){

    }
}
