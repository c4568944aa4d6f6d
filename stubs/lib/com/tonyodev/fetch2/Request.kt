// Stand-in for Fetch2's Request (the Fetch2 library isn't served): what to download and where to.
package com.tonyodev.fetch2

class Request(val url: String, val file: String) {
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
}
