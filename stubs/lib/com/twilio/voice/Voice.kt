// Stand-in for the Twilio Voice SDK's entry point: the real SDK needs native libraries and Twilio's
// cloud; this one checks the tokens, places calls locally (Call) and reads invites from push data.
package com.twilio.voice

import android.content.Context
import android.os.Handler
import android.os.Looper

object Voice {

    enum class RegistrationChannel { FCM }

    internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Answers the listener on the main thread: registered, or an error when a token is blank. */
    @JvmStatic
    fun register(
        accessToken: String?,
        channel: RegistrationChannel,
        registrationToken: String?,
        listener: RegistrationListener
    ) {
        val access = accessToken.orEmpty()
        val device = registrationToken.orEmpty()
        mainHandler.post {
            when {
                access.isBlank() -> listener.onError(RegistrationException(20101, "Invalid access token"), access, device)
                device.isBlank() -> listener.onError(RegistrationException(31301, "Invalid registration token"), access, device)
                else -> listener.onRegistered(access, device)
            }
        }
    }

    /** Places a call that rings and then connects, or fails to connect without an access token. */
    @JvmStatic
    fun connect(context: Context, connectOptions: ConnectOptions, listener: Call.Listener): Call =
        Call(listener).apply {
            if (connectOptions.accessToken.isBlank()) fail(CallException(20101, "Invalid access token")) else start()
        }

    /**
     * Reads a push data message: "twilio.voice.call" gives onCallInvite, "twilio.voice.cancel" gives
     * onCancelledCallInvite, both on the calling thread. Any other message returns false.
     */
    @JvmStatic
    fun handleMessage(context: Context, data: Map<String, String>, listener: MessageListener): Boolean {
        val from = data["twi_from"]
        val to = data["twi_to"].orEmpty()
        val callSid = data["twi_call_sid"].orEmpty()
        val customParameters = data.filterKeys { !it.startsWith("twi_") }
        when (data["twi_message_type"]) {
            "twilio.voice.call" -> listener.onCallInvite(CallInvite(from, to, callSid, customParameters))
            "twilio.voice.cancel" -> listener.onCancelledCallInvite(CancelledCallInvite(from, to, callSid, customParameters), null)
            else -> return false
        }
        return true
    }
}
