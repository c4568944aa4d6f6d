/*
 * Handles each call command as a short-lived started service: onStartCommand reads the action and
 * its invite extra, does one task and stops. The incoming path stores the caller's details in
 * AppConfig and picks a channel by whether the app is in front. It then posts a notification whose
 * tap, Answer and Decline lead back to VoiceActivity or to this service. Notifications are keyed
 * by a hash of the call SID, which is how accept, reject and cancel find the one to remove.
 */
package com.norvilix.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.activities.VoiceActivity
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import org.json.JSONObject

/**
 * Turns Twilio call invites into the incoming call notification and the call screen.
 * ACTION_INCOMING_CALL posts the notification (and opens VoiceActivity when the app is in front),
 * ACTION_ACCEPT opens VoiceActivity to answer, ACTION_REJECT rejects the invite and
 * ACTION_CANCEL_CALL removes the notification and tells an open call screen.
 */
class IncomingCallNotificationService : Service() {

    companion object {
        /** Creates the two call channels; Android keeps them once created. */
        fun createNotificationChannels(context: Context) {
            // Notification channels exist only from Android 8 (API 26), so older versions need
            // nothing created.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val manager = NotificationManagerCompat.from(context)
            manager.createNotificationChannel(
                NotificationChannel(
                    Constants.VOICE_CHANNEL_HIGH_IMPORTANCE,
                    "Calls and messages",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            manager.createNotificationChannel(
                NotificationChannel(
                    Constants.VOICE_CHANNEL_LOW_IMPORTANCE,
                    "Calls while the app is open",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }

        /** One notification per call, so a cancel finds it by the call SID. */
        fun notificationId(callSid: String): Int = callSid.hashCode()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An unknown action, a null intent or a missing invite extra does nothing, and the service
        // just stops.
        when (intent?.action) {
            Constants.ACTION_INCOMING_CALL ->
                intent.getParcelableExtra<CallInvite>(Constants.INCOMING_CALL_INVITE)?.let {
                    handleIncomingCall(it)
                }
            Constants.ACTION_ACCEPT ->
                intent.getParcelableExtra<CallInvite>(Constants.INCOMING_CALL_INVITE)?.let {
                    accept(it)
                }
            Constants.ACTION_REJECT ->
                intent.getParcelableExtra<CallInvite>(Constants.INCOMING_CALL_INVITE)?.let {
                    reject(it)
                }
            Constants.ACTION_CANCEL_CALL ->
                intent.getParcelableExtra<CancelledCallInvite>(Constants.CANCELLED_CALL_INVITE)?.let {
                    handleCancelledCall(it)
                }
        }
        // stopSelf(startId) stops the service only if no later start request has arrived.
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    private fun handleIncomingCall(callInvite: CallInvite) {
        // This runs first because callerName below reads the model it stores.
        setCallUserData(callInvite)
        createNotificationChannels(this)
        val id = notificationId(callInvite.callSid)
        val inForeground =
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        // In front the call screen opens by itself, so the low-importance channel avoids a
        // heads-up over it. In the background the high-importance channel lets the notification
        // and its full-screen intent come forward.
        val channel = if (inForeground) Constants.VOICE_CHANNEL_LOW_IMPORTANCE
        else Constants.VOICE_CHANNEL_HIGH_IMPORTANCE

        val showIntent = voiceIntent(Constants.ACTION_INCOMING_CALL_NOTIFICATION, callInvite, id)
        // Request codes id, id + 1 and id + 2 keep the three pending intents apart even if their
        // intents would otherwise match.
        val showPending = PendingIntent.getActivity(this, id, showIntent, pendingFlags())
        val acceptIntent = voiceIntent(Constants.ACTION_ACCEPT, callInvite, id)
        val acceptPending = PendingIntent.getActivity(this, id + 1, acceptIntent, pendingFlags())
        val rejectIntent = serviceIntent(Constants.ACTION_REJECT, callInvite, id)
        val rejectPending = PendingIntent.getService(this, id + 2, rejectIntent, pendingFlags())

        // An empty stored name falls back to the invite's from, then to an empty title.
        val callerName = AppConfig.instance.userCallModel.name.ifEmpty { callInvite.from ?: "" }
        val notification = NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_call_white_24dp)
            .setContentTitle(callerName)
            .setContentText("Incoming call")
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            // An invite that is neither answered nor cancelled leaves no notification behind.
            .setTimeoutAfter(60_000L)
            .setContentIntent(showPending)
            .setFullScreenIntent(showPending, true)
            .addAction(0, "Decline", rejectPending)
            .addAction(0, "Answer", acceptPending)
            .build()
        // A second invite with the same call SID replaces this notification rather than adding
        // another.
        NotificationManagerCompat.from(this).notify(id, notification)

        // In front the call screen opens at once and rings; otherwise the notification opens it.
        if (inForeground) {
            startActivity(voiceIntent(Constants.ACTION_INCOMING_CALL, callInvite, id))
        }
    }

    private fun accept(callInvite: CallInvite) {
        val id = notificationId(callInvite.callSid)
        NotificationManagerCompat.from(this).cancel(id)
        // This uses the same action as the Answer button's activity intent, so both routes reach
        // VoiceActivity the same way.
        startActivity(voiceIntent(Constants.ACTION_ACCEPT, callInvite, id))
    }

    private fun reject(callInvite: CallInvite) {
        NotificationManagerCompat.from(this).cancel(notificationId(callInvite.callSid))
        // Stops the app-wide ringtone before the decline is sent to Twilio.
        ATWKApp.instance.stopRingtone()
        callInvite.reject(this)
    }

    private fun handleCancelledCall(cancelledCallInvite: CancelledCallInvite) {
        // The cancelled invite carries the same call SID as the original, so this id matches the
        // one used when posting.
        NotificationManagerCompat.from(this)
            .cancel(notificationId(cancelledCallInvite.callSid))
        ATWKApp.instance.stopRingtone()
        // VoiceActivity listens for this while it is in front and closes the ringing screen.
        val cancelIntent = Intent(Constants.ACTION_CANCEL_CALL)
        cancelIntent.putExtra(Constants.CANCELLED_CALL_INVITE, cancelledCallInvite)
        LocalBroadcastManager.getInstance(this).sendBroadcast(cancelIntent)
    }

    /**
     * The caller sends its details as the custom parameter user_data, a JSON object with name,
     * image and callerId (see VoiceActivity.connectCall); "from" is the fallback caller id.
     */
    private fun setCallUserData(callInvite: CallInvite) {
        val parameters = callInvite.customParameters
        // Missing or malformed user_data parses to an empty object, so each field below takes its
        // fallback.
        val userData = try {
            JSONObject(parameters["user_data"] ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        val model = CallUserDataModel()
        // optString returns the fallback when the key is absent. If user_data lacks name, the name
        // custom parameter is used, then the invite's from, then an empty string.
        model.name = userData.optString("name", parameters["name"] ?: callInvite.from ?: "")
        model.image = userData.optString("image", parameters["image"] ?: "")
        // callerId falls back to the callerId parameter, then to the from parameter, not to the
        // invite's from property.
        model.callerId = userData.optString("callerId", parameters["callerId"] ?: parameters["from"] ?: "")
        AppConfig.instance.userCallModel = model
    }

    private fun voiceIntent(action: String, callInvite: CallInvite, id: Int): Intent {
        val intent = Intent(this, VoiceActivity::class.java)
        intent.action = action
        intent.putExtra(Constants.INCOMING_CALL_INVITE, callInvite)
        intent.putExtra(Constants.INCOMING_CALL_NOTIFICATION_ID, id)
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses an
        // existing VoiceActivity and drops any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun serviceIntent(action: String, callInvite: CallInvite, id: Int): Intent {
        // No activity flags are set because this intent is wrapped with getService, so Decline
        // restarts this service with ACTION_REJECT.
        val intent = Intent(this, IncomingCallNotificationService::class.java)
        intent.action = action
        intent.putExtra(Constants.INCOMING_CALL_INVITE, callInvite)
        intent.putExtra(Constants.INCOMING_CALL_NOTIFICATION_ID, id)
        return intent
    }

    /**
     * Pending intents must state their mutability when targeting Android 12 and later.
     * UPDATE_CURRENT refreshes the extras of a matching pending intent with the latest invite.
     */
    private fun pendingFlags(): Int =
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
