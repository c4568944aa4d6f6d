// Stand-in for Fetch2's FetchConfiguration (the Fetch2 library isn't served): the download queue that
// the Fetch instances made from it share, and how many downloads it runs at once.
package com.tonyodev.fetch2

import android.content.Context
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FetchConfiguration private constructor(concurrentLimit: Int) {

    /** Runs the downloads, at most concurrentLimit at once, the waiting ones by priority then age. */
    internal val executor = ThreadPoolExecutor(
        concurrentLimit, concurrentLimit, 30, TimeUnit.SECONDS,
        PriorityBlockingQueue(11, compareBy<Runnable>({ -(it as Fetch.Job).priority.ordinal }, { (it as Fetch.Job).order }))
    ).apply { allowCoreThreadTimeOut(true) }

    private val filesInProgress = mutableSetOf<String>()

    /** False when a download to that file is already queued or running. */
    internal fun claim(file: String) = synchronized(filesInProgress) { filesInProgress.add(file) }

    internal fun release(file: String) = synchronized(filesInProgress) { filesInProgress.remove(file) }

    /** Takes a context as the real builder does; the stand-in needs none. */
    class Builder(context: Context) {
        private var concurrentLimit = 1

        fun setDownloadConcurrentLimit(downloadConcurrentLimit: Int) =
            apply { concurrentLimit = downloadConcurrentLimit.coerceAtLeast(1) }

        fun build() = FetchConfiguration(concurrentLimit)
    }
}
