package com.norvilix

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import com.norvilix.activities.LoginActivity
import com.norvilix.layouts.PasswordEditText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Base of the app's tests: one stand-in server for the whole run (the app's web service keeps the
 * host it was made with), and the app's host settings pointed at it before each test.
 */
abstract class AppTestSupport {

    companion object {
        val server: StandInServer by lazy { StandInServer(0).also { it.start() } }

        /** Points every host setting of the app at the stand-in server. */
        fun pointAppAtServer() {
            val config = AppConfig.getInstance()
            config.apiHost = server.baseUrl
            config.socketUrl = server.socketUrl
            config.voiceTokenUrl = server.baseUrl + "/access-token"
            config.qnaApiHost = server.baseUrl
            config.qnaPortalHost = server.baseUrl
            config.qnaScholarHost = server.baseUrl
            config.remoteConfigUrl = server.baseUrl + "/api/v1/settings/remote-config"
        }

        /** Runs main-looper tasks until [done] holds or the time is up. */
        fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue("timed out", done())
        }

        /** Lets the main looper run the answers that come in for this long. */
        fun idleFor(ms: Long) {
            val end = System.currentTimeMillis() + ms
            idleUntil { System.currentTimeMillis() >= end }
        }

        /**
         * Calls the stand-in server's REST API directly, as another device would (test set-up),
         * with the token's account; returns the answer's body, error bodies included.
         */
        fun restCall(method: String, path: String, token: String? = null, body: String? = null): String {
            val connection = URL(server.baseUrl + "/api/v1/" + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream.bufferedReader().use { it.readText() }
        }

        /** Draws the activity's window into a PNG file. */
        fun screenshot(activity: Activity, file: File) {
            val root: View = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Before
    fun pointAtServer() {
        AppConfig.getInstance().doLogout()
        pointAppAtServer()
    }

    /** Screens the test started and left running: they would still react to what later tests do. */
    private val leftScreens = mutableListOf<Activity>()
    private val screenTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { leftScreens += activity }
        override fun onActivityDestroyed(activity: Activity) { leftScreens -= activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    }

    @Before
    fun trackScreens() = ATWKApp.instance.registerActivityLifecycleCallbacks(screenTracker)

    /** Pauses, stops and destroys the screens still running, as the system would (after each test). */
    @After
    fun closeLeftScreens() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for (screen in leftScreens.reversed()) {
            runCatching { instrumentation.callActivityOnPause(screen) }
            runCatching { instrumentation.callActivityOnStop(screen) }
            runCatching { instrumentation.callActivityOnDestroy(screen) }
        }
        leftScreens.clear()
    }

    /** Signs in through the login screen, as a person would; returns the screen. */
    fun signIn(email: String, password: String): LoginActivity {
        // answers still on their way to screens of the last session (a 401 logs out) land first
        idleFor(300)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.emailField).setText(email)
        login.findViewById<PasswordEditText>(R.id.passwordField).text = password
        login.findViewById<View>(R.id.login_button).performClick()
        idleUntil { AppConfig.getInstance().isLoggedIn }
        return login
    }

    fun latestDialogText(): String = ShadowDialog.getLatestDialog()?.let { d ->
        d.window?.decorView?.let { collectText(it) }
    } ?: ""

    private fun collectText(view: View): String = when (view) {
        is android.widget.TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { collectText(view.getChildAt(it)) }
        else -> ""
    }
}
