/*
 * No-op callback; invoking it leaves all state unchanged.
 */
package com.norvilix.activities

object DeleteMessageNegativeAction:()->Unit{
    override fun invoke(){

    }
}
