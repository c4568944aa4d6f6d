// Stand-in for Firebase Remote Config: the real one fetches from Google's servers; this one fetches a
// JSON object {key: value} with a GET from configUrl (the stand-in server), null meaning no server.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import android.content.Context
import android.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    @Volatile
    private var activeValues: Map<String, String> = emptyMap()

    @Volatile
    private var lastFetchMillis = 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Within the minimum fetch interval of the last successful fetch, the active values stay and
     * the result is false; otherwise the server's values are fetched off the main thread and
     * activated, and the result says whether they differ from the ones active before.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val url = configUrl ?: return Tasks.forException(IOException("No remote config server is set"))
        if (System.currentTimeMillis() - lastFetchMillis < settings.minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(false)
        }
        val source = TaskCompletionSource<Boolean>()
        Thread {
            try {
                val fetched = fetch(url)
                val changed = synchronized(this) {
                    (fetched != activeValues).also {
                        activeValues = fetched
                        lastFetchMillis = System.currentTimeMillis()
                    }
                }
                source.setResult(changed)
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }

    /** The active value for key, or "" when the fetched config has none. */
    fun getString(key: String): String = activeValues[key] ?: ""

    private fun fetch(url: String): Map<String, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            if (connection.responseCode !in 200..299) {
                throw IOException("Remote config fetch failed: HTTP ${connection.responseCode}")
            }
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            return json.keys().asSequence().associateWith { json.optString(it) }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /**
         * Where fetchAndActivate GETs the config: set here, else the app's "remote_config_url"
         * setting (its default preferences), as the real one reads its project settings.
         */
        @JvmStatic
        @Volatile
        var configUrl: String? = null
            get() = field ?: FirebaseApp.context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).getString("remote_config_url", null)
            }

        private var defaultInstance: FirebaseRemoteConfig? = null
        private var instanceContext: Context? = null

        /** One instance per default app: its fetched values and fetch time live as long as the app. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = synchronized(this) {
            val context = FirebaseApp.context
            defaultInstance?.takeIf { instanceContext === context }
                ?: FirebaseRemoteConfig().also { defaultInstance = it; instanceContext = context }
        }
    }
}
