/*
 * Tests voice calls and app-wide behaviour under Robolectric on a 360×640 dp xhdpi screen. Call
 * tests switch calls on in `AppConfig` (switched off again after each test) and sign in. They then
 * either start a call from a profile's menu or deliver a call push to the messaging service, run
 * the notification service it starts and read the notification it posts. Many of them finish by
 * reading Call History through the main screen's drawer. The app-wide tests cover online status on
 * pause and resume, what signing in loads, logouts caused by the socket and by the token, update
 * dialogs driven by remote config, and the latest-subject database listener. Helpers call the
 * server's REST API directly to set up accounts and read state.
 */
package com.norvilix

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import com.norvilix.activities.HowToUseActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.SplashActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.activities.VoiceActivity
import com.norvilix.fragments.CallHistoryFragment
import com.norvilix.helpers.LatestMessageHelper
import com.norvilix.layouts.CallHistoryLayout
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKFirebaseMessagingService
import com.norvilix.services.IncomingCallNotificationService
import com.norvilix.socket.SocketHandler
import io.socket.client.IO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.util.UUID

/** Voice calls and their history, and app-wide status, config, logout and update check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CallsAndAppTest : AppTestSupport() {

    /**
     * Getter, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun callsOffAgain() {
        // `AppConfig` is a singleton, so a test that turns calls on would otherwise leave them on
        // for the next one.
        AppConfig.getInstance().callEnable = false
    }

    // region calls

    @Test
    fun outgoingCallFromProfileMutesUsesSpeakerHangsUpAndIsListed() {
        AppConfig.getInstance().callEnable = true
        signIn("alim@standin.test", "alim1234")
        // The voice token arrives after signing in, and without it a call cannot connect, as the
        // test without a token shows.
        idleUntil { AppConfig.getInstance().voiceAccessToken.isNotEmpty() }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        // The callee's type is "USER", so the role rule lets this scholar see the call item.
        val profile = openProfile(UserProfileModel().apply { ID = 1; type = "USER"; name = "Amina Yusuf" })
        assertTrue(profile.activityOptionsMenu!!.findItem(R.id.nav_call).isVisible)
        shadowOf(profile).clickMenuItem(R.id.nav_call)
        // The call screen is built from the intent the menu item started, which carries the
        // callee's name.
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Amina Yusuf", voice.binding.tvConnectName.text.toString())

        voice.binding.muteBtn.performClick()
        // Muting tints the button with the active colour; the speaker button then turns on the
        // system speakerphone.
        assertEquals(voice.getColor(R.color.btnActiveTransparent), voice.binding.muteBtn.backgroundTintList!!.defaultColor)
        voice.binding.btnSpeaker.performClick()
        assertTrue((app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn)
        voice.binding.hangBtn.performClick()
        idleUntil { voice.isFinishing }

        // The rows are newest first, so the first row is the call that just ended.
        val row = callHistoryRows().first()
        assertEquals("Amina Yusuf", row.binding.title.text.toString())
        // a call that connected lasts seconds, not the time since 1970
        assertTrue(row.binding.duration.text.toString(), Regex("\\d+s").matches(row.binding.duration.text))
    }

    @Test
    fun incomingCallPushNotifiesAndIsAnsweredInTheCallScreen() {
        AppConfig.getInstance().callEnable = true
        signIn("user@standin.test", "user1234")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        // A random call id gives a notification id unique to this run, since notifications are
        // keyed by the id.
        val sid = "CA-in-${UUID.randomUUID()}"
        val notification = pushCallInvite(sid)
        // The notification's title comes from the `name` in the push's `user_data`.
        assertEquals("Sheikh Hasan Ali", notification.extras.getString(Notification.EXTRA_TITLE))
        // Answer opens the call screen itself: from Android 12 a notification may not start a
        // service that then opens a screen
        val answer = shadowOf(notification.actions.single { it.title == "Answer" }.actionIntent)
        assertTrue(answer.isActivityIntent)
        assertEquals(Constants.ACTION_ACCEPT, answer.savedIntent.action)
        // The notification's content intent opens the call screen in its incoming state.
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertEquals(View.VISIBLE, voice.binding.incomingCallLayout.visibility)
        assertEquals("Sheikh Hasan Ali", voice.binding.callerName.text.toString())

        voice.binding.acceptBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, voice.binding.callConnectLayout.visibility)
        assertEquals("Sheikh Hasan Ali", voice.binding.tvConnectName.text.toString())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Accepting must cancel the notification posted under this call's id.
        assertNull(shadowOf(manager).getNotification(IncomingCallNotificationService.notificationId(sid)))
        voice.binding.hangBtn.performClick()
        idleUntil { voice.isFinishing }

        val row = callHistoryRows().first()
        assertEquals("Sheikh Hasan Ali", row.binding.title.text.toString())
        assertTrue(Regex("\\d+s").matches(row.binding.duration.text))
        // a tap on the row opens the caller's profile
        row.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, opened.component!!.className)
        // The `callerId` "2" from `user_data` is what the row passes as the profile's user id.
        assertEquals("2", opened.getStringExtra(Constants.Extra_UserID))
    }

    @Test
    fun incomingCallDeclinedOrCancelledClosesTheScreenAndTheNotification() {
        AppConfig.getInstance().callEnable = true
        signIn("bilal@standin.test", "bilal1234")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // declined in the call screen: the service rejects the invite and drops the notification
        val declined = pushCallInvite("CA-decline-${UUID.randomUUID()}")
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, shadowOf(declined.contentIntent).savedIntent).setup().get()
        voice.binding.decline.performClick()
        assertTrue(voice.isFinishing)
        // Declining starts the notification service, which has to run before the notification is
        // gone.
        runService(shadowOf(app).nextStartedService)
        assertTrue(shadowOf(manager).allNotifications.none { it.extras.getString(Notification.EXTRA_TITLE) == "Sheikh Hasan Ali" })

        // withdrawn by the caller while the screen rings
        val sid = "CA-cancel-${UUID.randomUUID()}"
        val ringing = pushCallInvite(sid)
        val screen = Robolectric.buildActivity(VoiceActivity::class.java, shadowOf(ringing.contentIntent).savedIntent).setup().get()
        // A cancel push with the same call id reaches the service, which must both close the
        // ringing screen and leave no notification.
        deliver(mapOf("twi_message_type" to "twilio.voice.cancel", "twi_from" to "client:2", "twi_to" to "client:5", "twi_call_sid" to sid))
        runService(shadowOf(app).nextStartedService)
        idleUntil { screen.isFinishing }
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun callsStayOffFromSplashAndFollowTheRoleRule() {
        AppConfig.getInstance().callEnable = true
        // Starting the splash screen must turn calls off even though the flag was set just before.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertFalse(AppConfig.getInstance().isCallEnable)

        signIn("alim@standin.test", "alim1234")
        val user = UserProfileModel().apply { ID = 1; type = "USER"; name = "Amina Yusuf" }
        // With calls off the menu item stays hidden even for a callee the role rule allows.
        assertFalse(openProfile(user).activityOptionsMenu!!.findItem(R.id.nav_call).isVisible)
        AppConfig.getInstance().callEnable = true
        assertTrue(openProfile(user).activityOptionsMenu!!.findItem(R.id.nav_call).isVisible)
        // a scholar may not call another scholar
        val scholar = UserProfileModel().apply { ID = 6; type = "ALIM"; name = "Sayyid Mahdi Musawi" }
        assertFalse(openProfile(scholar).activityOptionsMenu!!.findItem(R.id.nav_call).isVisible)
    }

    @Test
    fun outgoingCallWithoutVoiceTokenFailsAndWritesNoHistory() {
        AppConfig.getInstance().callEnable = true
        signIn("therapist@standin.test", "therapist1234")
        idleUntil { AppConfig.getInstance().voiceAccessToken.isNotEmpty() }
        // The token is cleared only after it arrived, so the failure comes from the missing token
        // and not from a token still loading.
        AppConfig.getInstance().voiceAccessToken = ""
        val intent = Intent(app, VoiceActivity::class.java).putExtra("toUserId", "1").putExtra("toUserName", "Amina Yusuf")
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, intent).setup().get()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Call connection failure" }
        voice.binding.hangBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // `expectRows = false` waits for the empty-history view rather than for rows.
        assertTrue(callHistoryRows(expectRows = false).isEmpty())
    }

    // endregion

    // region app-wide

    @Test
    fun statusGoesAwayOnPauseAndOnlineOnResume() {
        val (email, id) = newAccount()
        signIn(email, PASSWORD)
        val token = AppConfig.getInstance().appAuthToken
        // Forcing OFFLINE first means the ONLINE that follows must come from the screen starting.
        http("PUT", "users/status/$id", token, """{"status":"OFFLINE"}""")
        val screen = Robolectric.buildActivity(HowToUseActivity::class.java).setup()
        idleUntil { status(id, token) == "ONLINE" }
        // Pausing the screen must report AWAY; resuming must report ONLINE again.
        screen.pause()
        idleUntil { status(id, token) == "AWAY" }
        screen.resume()
        idleUntil { status(id, token) == "ONLINE" }
    }

    @Test
    fun signingInLoadsServerConfigVoiceTokenAndResetsTheBadge() {
        // Reset, so the expected value can only come from what signing in loads.
        ServerConfig.instance.qnaUpdateTimeStamp = 0
        val token = http("POST", "auth/login", body = """{"email":"mahdi@standin.test","password":"mahdi1234"}""").getString("authToken")
        // Socket callbacks run off the test thread, so the list must be safe for concurrent
        // access.
        val counts = java.util.concurrent.CopyOnWriteArrayList<Any>()
        val listener = IO.socket(server.socketUrl, IO.Options().apply { auth = mapOf("token" to token) })
        // The listener joins before signing in, so the count reset to 0 for user 6 cannot be
        // missed.
        listener.on("users/6/notification-count") { counts.add(it[0]) }
        listener.connect()
        try {
            idleUntil { listener.connected() }
            signIn("mahdi@standin.test", "mahdi1234")
            idleUntil { ServerConfig.instance.qnaUpdateTimeStamp == 1714521600 }
            idleUntil { AppConfig.getInstance().voiceAccessToken.isNotEmpty() }
            idleUntil { counts.contains(0) }
        } finally {
            listener.disconnect()
        }
    }

    @Test
    fun deactivationEventOnTheSocketLogsOut() {
        val (email, id) = newAccount()
        signIn(email, PASSWORD)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's socket must be connected first, or the deactivation event would arrive with no
        // one listening.
        idleUntil { SocketHandler.getSocket()?.connected() == true }
        http("PUT", "users/deactivate/$id", AppConfig.getInstance().appAuthToken, "{}")
        idleUntil { !AppConfig.getInstance().isLoggedIn }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun requestWithARejectedTokenLogsOut() {
        signIn("user@standin.test", "user1234")
        // A token the server rejects, so the first request from the main screen makes the app log
        // out and open the login screen.
        AppConfig.getInstance().appAuthToken = "expired-token"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { !AppConfig.getInstance().isLoggedIn }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun rejectedTokenWhileNoScreenIsCurrentLogsOut() {
        signIn("user@standin.test", "user1234")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppConfig.getInstance().appAuthToken = "expired-token"
        // pausing sends the AWAY status, which the server refuses while no screen is current
        main.pause()
        idleUntil { !AppConfig.getInstance().isLoggedIn }
        // The main looper keeps running a little after logout, so follow-up work happens within
        // this test.
        idleFor(200)
    }

    @Test
    fun noUpdateDialogWhenThePublishedVersionIsInstalled() {
        Robolectric.buildActivity(HowToUseActivity::class.java).setup()
        // Waits for the remote config to load the published entry, then idles 200 ms to give any
        // dialog a chance to appear.
        idleUntil { Firebase.remoteConfig.getString("atwk_android_update").contains("225") }
        idleFor(200)
        assertFalse(latestDialogText().contains("new version"))
    }

    @Test
    fun forcedUpdateDialogWhenTheServerPublishesANewerVersion() {
        // Copies the seed, replaces only the update entry, and starts a second server with it.
        val seed = JsonParser.parseString(File("stubs/server/standin/seed.json").readText()).asJsonObject
        seed.getAsJsonObject("remote_config").add("atwk_android_update", JsonParser.parseString(
            """{"latest_version":"226","force_update":[{"version":"225","force":true}],"message":"Version 226 is required."}"""))
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        val newer = StandInServer(0, seed = file)
        newer.start()
        try {
            // The app reads remote config from this second server instead of the default one.
            AppConfig.getInstance().remoteConfigUrl = newer.baseUrl + "/api/v1/settings/remote-config"
            Robolectric.buildActivity(HowToUseActivity::class.java).setup()
            idleUntil { latestDialogText().contains("Version 226 is required.") }
            // The entry marks an installed version as forced, so the dialog must not be
            // cancelable.
            assertFalse(shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).isCancelable)
        } finally {
            // The second server is stopped even when a check fails.
            newer.stop()
        }
    }

    @Test
    fun latestSubjectListenerFollowsTheDatabase() {
        signIn("user@standin.test", "user1234")
        val helper = LatestMessageHelper.getHelper()
        // Points the helper at the signed-in user's node before the test writes to it.
        helper.updateDatabaseReference()
        val node = Firebase.database.getReference("atwk_latest_subject/1/calls-subject")
        // The helper's map is keyed by the child's name; the fields come from the written map.
        node.setValue(mapOf("Subject" to "Zakat on savings", "MessageID" to "901", "IsRead" to "N"))
        idleUntil { helper.messagesList["calls-subject"]?.Subject == "Zakat on savings" }
        // Writing null deletes the node, and the helper must drop the key.
        node.setValue(null)
        idleUntil { !helper.messagesList.containsKey("calls-subject") }
    }

    // endregion

    // region helpers

    private fun openProfile(model: UserProfileModel): UserProfileActivity {
        // The options menu is created after `setup`, so callers wait for it before reading the
        // call item.
        val screen = Robolectric.buildActivity(UserProfileActivity::class.java, Intent().putExtra("extra_user_model", model)).setup().get()
        idleUntil { screen.activityOptionsMenu != null }
        return screen
    }

    /** Delivers a Twilio call push to the app's messaging service and runs the service it starts. */
    private fun pushCallInvite(callSid: String): Notification {
        // `user_data` travels as a JSON string inside the push data and carries the caller's name,
        // image and id.
        val userData = JSONObject().put("name", "Sheikh Hasan Ali").put("image", "").put("callerId", "2")
        deliver(mapOf("twi_message_type" to "twilio.voice.call", "twi_from" to "client:2", "twi_to" to "client:me",
            "twi_call_sid" to callSid, "user_data" to userData.toString()))
        // Delivering the push starts the notification service, which must run before the
        // notification exists.
        runService(shadowOf(app).nextStartedService)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).getNotification(IncomingCallNotificationService.notificationId(callSid))
    }

    private fun deliver(data: Map<String, String>) {
        // Each delivery builds and creates a fresh messaging service and calls its handler
        // directly.
        Robolectric.buildService(ATWKFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
    }

    private fun runService(intent: Intent) {
        // Fails the test if the intent does not start `IncomingCallNotificationService`; the
        // service is then created and given a start command with startId 1.
        assertEquals(IncomingCallNotificationService::class.java.name, intent.component!!.className)
        Robolectric.buildService(IncomingCallNotificationService::class.java, intent).create().startCommand(0, 1)
    }

    /** Opens Call History from the drawer and returns its rows, newest first. */
    private fun callHistoryRows(expectRows: Boolean = true): List<CallHistoryLayout> {
        // A fresh main screen each time, so rows come from a newly loaded history.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_call_history).performClick()
        lateinit var list: RecyclerView
        // Polls until the nav host's current child is the Call History fragment with its view
        // created. It then waits either for rows or, when none are expected, for the no-history
        // text.
        idleUntil {
            val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
            val fragment = host?.childFragmentManager?.primaryNavigationFragment as? CallHistoryFragment
            fragment?.view?.let { list = it.findViewById(R.id.recyclerView) }
            fragment?.view != null && (!expectRows || list.childCount > 0) &&
                (expectRows || fragment.view!!.findViewById<TextView>(R.id.tv_noHistory).visibility == View.VISIBLE)
        }
        // Returns every laid-out child of the list, in the list's own order.
        return (0 until list.childCount).map { list.getChildAt(it) as CallHistoryLayout }
    }

    private fun status(id: Int, token: String): String =
        http("GET", "users/profile/$id", token).getJSONObject("data").getString("user_status")

    /** Registers and activates a new account on the server; returns its e-mail and id. */
    private fun newAccount(): Pair<String, Int> {
        // A random suffix keeps every run's address unique on a server that persists between
        // tests.
        val email = "calls-${UUID.randomUUID().toString().take(8)}@standin.test"
        http("POST", "auth/register", body = JSONObject().put("name", "Test Caller").put("email", email)
            .put("password", PASSWORD).put("gender", "Male").toString())
        http("POST", "auth/activate-account", body = JSONObject().put("email", email).toString())
        // The OTP comes from the server's record for this address, so activation completes without
        // a mailbox.
        http("POST", "auth/activate/verify-otp", body = JSONObject().put("email", email).put("otp", server.lastOtp(email)).toString())
        val token = http("POST", "auth/login", body = JSONObject().put("email", email).put("password", PASSWORD).toString())
        // The login reply's `data.ID` is the new account's id.
        return email to token.getJSONObject("data").getInt("ID")
    }

    /**
     * Every endpoint used through this helper must reply with a JSON object.
     */
    private fun http(method: String, path: String, token: String? = null, body: String? = null): JSONObject =
        JSONObject(restCall(method, path, token, body))

    private companion object {
        const val PASSWORD = "pass1234"
    }

    // endregion
}
