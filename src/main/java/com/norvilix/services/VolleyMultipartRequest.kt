package com.norvilix.services

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream

/**
 * A multipart/form-data request: one text part per entry of getParams(), then one file part per
 * entry of getByteData(). The listener receives the raw NetworkResponse.
 */
open class VolleyMultipartRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener,
) : Request<NetworkResponse>(method, url, errorListener) {

    private val boundary = "norvilix-" + System.currentTimeMillis()

    /** The file parts, keyed by form field name. */
    @Throws(AuthFailureError::class)
    protected open fun getByteData(): Map<String, DataPart>? = null

    override fun getBodyContentType(): String = "multipart/form-data; boundary=$boundary"

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray {
        val body = ByteArrayOutputStream()
        // Values may arrive as any type after a Gson round trip, so each is written as its text.
        val params: Map<*, *>? = getParams()
        params?.forEach { (name, value) ->
            body.writeText("--$boundary\r\n")
            body.writeText("Content-Disposition: form-data; name=\"$name\"\r\n\r\n")
            body.writeText("$value\r\n")
        }
        getByteData()?.forEach { (name, part) ->
            body.writeText("--$boundary\r\n")
            body.writeText("Content-Disposition: form-data; name=\"$name\"; filename=\"${part.fileName}\"\r\n")
            body.writeText("Content-Type: ${part.type ?: "application/octet-stream"}\r\n\r\n")
            body.write(part.content)
            body.writeText("\r\n")
        }
        body.writeText("--$boundary--\r\n")
        return body.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) {
        listener.onResponse(response)
    }

    private fun ByteArrayOutputStream.writeText(text: String) {
        write(text.toByteArray(Charsets.UTF_8))
    }

    /** One file of the form: its name, bytes and MIME type. */
    class DataPart(val fileName: String, val content: ByteArray, val type: String?)
}
