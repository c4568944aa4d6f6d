/*
 * Routes each incoming push either to the call service or to a notification the user can tap, and
 * keeps the device token in AppConfig. onMessageReceived first offers the data to the Twilio Voice
 * SDK. Only payloads it does not recognise reach showNotification. Call invites are passed on as
 * Parcelable extras through handInvite, so IncomingCallNotificationService does the rest.
 */
package com.norvilix.services

import android.app.PendingIntent
import android.content.Intent
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.models.NotificationModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.Voice

/**
 * Receives the app's pushes. Twilio call pushes go to IncomingCallNotificationService; any other
 * push becomes a notification that opens MainActivity (LoginActivity when logged out) with the
 * push data as a NotificationModel (keys ID, room_id, type) under "notification_data".
 */
class ATWKFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // handleMessage returns false when the data is not a Twilio Voice payload. For call
        // payloads it calls back one of the listener methods.
        val handled = Voice.handleMessage(this, data, object : MessageListener {
            override fun onCallInvite(callInvite: CallInvite) {
                handInvite(Constants.ACTION_INCOMING_CALL, Constants.INCOMING_CALL_INVITE, callInvite)
            }

            override fun onCancelledCallInvite(
                cancelledCallInvite: CancelledCallInvite,
                callException: CallException?,
            ) {
                handInvite(Constants.ACTION_CANCEL_CALL, Constants.CANCELLED_CALL_INVITE, cancelledCallInvite)
            }
        })
        if (!handled) {
            showNotification(data)
        }
    }

    override fun onNewToken(token: String) {
        AppConfig.getInstance().fcmToken = token
        // The server call needs the session's Bearer token; a logged-out device sends it at login.
        if (AppConfig.getInstance().isLoggedIn) {
            ATWKWebService.service.sendRegistrationToServer()
        }
    }

    /**
     * Accepted and cancelled invites share this path. The action and the extra key tell the
     * service which one it received.
     */
    private fun handInvite(action: String, key: String, invite: Parcelable) {
        val intent = Intent(this, IncomingCallNotificationService::class.java)
        intent.action = action
        intent.putExtra(key, invite)
        startService(intent)
    }

    private fun showNotification(data: Map<String, String>) {
        // Serialising the data map to JSON and parsing it back fills the NotificationModel fields
        // whose names match push keys. Other keys are dropped.
        val notificationModel = Gson().fromJson(Gson().toJson(data), NotificationModel::class.java)
        val loggedIn = AppConfig.getInstance().isLoggedIn
        val target = if (loggedIn) MainActivity::class.java else LoginActivity::class.java
        val intent = Intent(this, target)
        // CLEAR_TOP with SINGLE_TOP hands the tap to an existing instance of the target activity
        // instead of stacking a new one. NEW_TASK is needed to start an activity from a service.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        intent.putExtra(Constants.FROM_NOTIFICATION, true)
        intent.putExtra(Constants.NOTIFICATION_MODEL, notificationModel)

        // A numeric ID keys both the notification and the pending intent, so a repeat push with
        // the same ID replaces the earlier one. Without an ID, the current time truncated to Int
        // gives a fresh key.
        val id = data["ID"]?.toIntOrNull() ?: System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // On Android 8 and later the channel has to exist before notify, so the call service's
        // shared channel setup runs here too.
        IncomingCallNotificationService.createNotificationChannels(this)
        val notification = NotificationCompat.Builder(this, Constants.VOICE_CHANNEL_HIGH_IMPORTANCE)
            .setSmallIcon(R.drawable.new_message_icon)
            .setContentTitle(data["title"] ?: getString(R.string.app_name))
            .setContentText(data["body"] ?: data["message"] ?: "")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // LoginActivity hands the extras on only while this flag is set.
        AppConfig.getInstance().hasUnknownNotification = true
        NotificationManagerCompat.from(this).notify(id, notification)
    }
}
