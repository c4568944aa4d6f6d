// Stand-in for Fetch2's Download (the Fetch2 library isn't served): the state of one request in the
// Fetch stand-in, as its listeners see it.
package com.tonyodev.fetch2

class Download internal constructor(val id: Int, val url: String, val file: String) {

    @Volatile
    var downloaded = 0L
        internal set

    /** The length the server announced, or -1 when it didn't. */
    @Volatile
    var total = -1L
        internal set

    @Volatile
    var error = Error.NONE
        internal set

    /** Percent done, or -1 while the total is unknown. */
    val progress: Int
        get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}
