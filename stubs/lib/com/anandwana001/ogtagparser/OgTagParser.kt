// Stand-in for anandwana001's ogtagparser (not served here): fetches a page with jsoup and reads
// its og:image, og:title and og:description meta tags. It blocks: callers run it off the main thread.
package com.anandwana001.ogtagparser

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException

class OgTagParser {
    fun getContents(url: String): LinkSourceContent {
        val page = try {
            Jsoup.connect(url).timeout(15000).followRedirects(true).get()
        } catch (e: IOException) {
            return LinkSourceContent()
        } catch (e: IllegalArgumentException) {
            // Not a URL jsoup can fetch.
            return LinkSourceContent()
        }
        return LinkSourceContent(
            image = tag(page, "og:image", absolute = true),
            ogTitle = tag(page, "og:title"),
            ogDescription = tag(page, "og:description"),
        )
    }

    private fun tag(page: Document, property: String, absolute: Boolean = false): String {
        val meta = page.selectFirst("meta[property=$property]") ?: return ""
        return if (absolute) meta.absUrl("content") else meta.attr("content")
    }
}
