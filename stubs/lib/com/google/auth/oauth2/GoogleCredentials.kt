// Stand-in for Google Auth's GoogleCredentials: Google's token service can't be reached here, so
// this only reads the credential JSON and rejects a stream that isn't one, as the real one does.
package com.google.auth.oauth2

import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream

class GoogleCredentials private constructor() {

    companion object {
        /** Throws IOException unless the stream holds a JSON object with a non-empty "type". */
        @JvmStatic
        fun fromStream(credentialsStream: InputStream): GoogleCredentials {
            val json = try {
                JSONObject(credentialsStream.bufferedReader().readText())
            } catch (e: JSONException) {
                throw IOException("Error reading credentials from stream: not a JSON object", e)
            }
            if (json.optString("type").isEmpty()) {
                throw IOException("Error reading credentials from stream, 'type' field not specified")
            }
            return GoogleCredentials()
        }
    }
}
