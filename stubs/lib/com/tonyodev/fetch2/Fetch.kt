// Stand-in for Fetch2's Fetch (the Fetch2 library isn't served): downloads each request's URL to its
// file on the configuration's threads, telling this instance's listeners on the main thread.
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.atomic.AtomicLong

class Fetch private constructor(private val configuration: FetchConfiguration) {

    private val listeners = LinkedHashSet<FetchListener>()

    fun addListener(listener: FetchListener): Fetch = apply { synchronized(listeners) { listeners.add(listener) } }

    fun removeListener(listener: FetchListener): Fetch = apply { synchronized(listeners) { listeners.remove(listener) } }

    /**
     * Queues the download: func gets the request once it is queued, func2 the error when the
     * request's file is already being downloaded.
     */
    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch {
        if (!configuration.claim(request.file)) {
            mainHandler.post { func2?.call(Error.REQUEST_WITH_FILE_PATH_ALREADY_EXIST) }
            return this
        }
        val download = Download((request.url + request.file).hashCode(), request.url, request.file)
        mainHandler.post { func?.call(request) }
        notifyListeners { onAdded(download) }
        notifyListeners { onQueued(download, false) }
        configuration.executor.execute(Job(request.priority, order.incrementAndGet()) { run(download) })
        return this
    }

    internal class Job(val priority: Priority, val order: Long, private val work: () -> Unit) : Runnable {
        override fun run() = work()
    }

    private class Block(private val download: Download) : DownloadBlock {
        override val downloadId get() = download.id
        override val downloadedBytes get() = download.downloaded
    }

    private class HttpStatusException(val code: Int) : IOException("HTTP $code")

    /** The body goes to <file>.part first, so the file only appears once it is complete. */
    private fun run(download: Download) {
        val block = Block(download)
        notifyListeners { onStarted(download, listOf(block), 1) }
        val part = File(download.file + ".part")
        val failure = try {
            transfer(download, block, part)
            null
        } catch (e: HttpStatusException) {
            (if (e.code == HttpURLConnection.HTTP_NOT_FOUND) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL) to e
        } catch (e: SocketTimeoutException) {
            Error.CONNECTION_TIMED_OUT to e
        } catch (e: Exception) {
            Error.UNKNOWN_IO_ERROR to e
        }
        /**
         * The partial body is deleted on failure as well, so a failed download here always
         * restarts from byte zero. Fetch itself keeps the bytes already downloaded, so that a
         * retry can resume with a range request.
         */
        part.delete()
        configuration.release(download.file)
        if (failure == null) {
            notifyListeners { onCompleted(download) }
        } else {
            download.error = failure.first
            notifyListeners { onError(download, failure.first, failure.second) }
        }
    }

    private fun transfer(download: Download, block: Block, part: File) {
        val connection = URL(download.url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 20000
            connection.readTimeout = 20000
            if (connection.responseCode !in 200..299) throw HttpStatusException(connection.responseCode)
            download.total = connection.contentLengthLong
            part.parentFile?.mkdirs()
            val started = System.currentTimeMillis()
            var reported = started
            connection.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        download.downloaded += count
                        val now = System.currentTimeMillis()
                        if (now - reported >= 500) {
                            reported = now
                            reportProgress(download, block, now - started)
                        }
                    }
                }
            }
            if (download.total < 0) download.total = download.downloaded
            reportProgress(download, block, System.currentTimeMillis() - started)
            if (!part.renameTo(File(download.file))) throw IOException("Could not write ${download.file}")
        } finally {
            connection.disconnect()
        }
    }

    private fun reportProgress(download: Download, block: Block, elapsedMillis: Long) {
        val bytesPerSecond = download.downloaded * 1000 / elapsedMillis.coerceAtLeast(1)
        val eta = if (download.total >= 0 && bytesPerSecond > 0) {
            (download.total - download.downloaded) * 1000 / bytesPerSecond
        } else {
            -1L
        }
        notifyListeners { onDownloadBlockUpdated(download, block, 1) }
        notifyListeners { onProgress(download, eta, bytesPerSecond) }
    }

    private fun notifyListeners(event: FetchListener.() -> Unit) {
        mainHandler.post { synchronized(listeners) { listeners.toList() }.forEach(event) }
    }

    companion object Impl {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        private val order = AtomicLong()

        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration) = Fetch(fetchConfiguration)
    }
}
