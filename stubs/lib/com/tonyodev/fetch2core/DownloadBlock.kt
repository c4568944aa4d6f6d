// Stand-in for Fetch2's DownloadBlock (the Fetch2 library isn't served): the part of a download one
// connection fetches; the Fetch stand-in uses a single block per download.
package com.tonyodev.fetch2core

interface DownloadBlock {
    val downloadId: Int
    val downloadedBytes: Long
}
