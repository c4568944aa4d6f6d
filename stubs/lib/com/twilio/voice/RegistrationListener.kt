// Stand-in for the Twilio Voice SDK's RegistrationListener, answered by the Voice stand-in.
package com.twilio.voice

interface RegistrationListener {
    fun onRegistered(accessToken: String, fcmToken: String)
    fun onError(registrationException: RegistrationException, accessToken: String, fcmToken: String)
}
