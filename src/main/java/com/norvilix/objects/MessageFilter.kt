/*
 * Compile-time integer codes, 0 to 2, choosing how messages are listed.
 */
package com.norvilix.objects

object MessageFilter {
    const val LATEST = 0
    const val OLDEST = 1
    const val Viewed = 2
}
