// Stand-in for Fetch2's Func callback (the Fetch2 library isn't served): receives one result.
package com.tonyodev.fetch2core

fun interface Func<R> {
    fun call(result: R)
}
