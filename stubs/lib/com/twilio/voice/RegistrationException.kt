// Stand-in for the Twilio Voice SDK's RegistrationException: why Voice.register failed.
package com.twilio.voice

class RegistrationException(val errorCode: Int, message: String) : Exception(message)
