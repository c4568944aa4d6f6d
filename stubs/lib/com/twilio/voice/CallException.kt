// Stand-in for the Twilio Voice SDK's CallException: why the Call stand-in failed.
package com.twilio.voice

class CallException(val errorCode: Int, message: String) : Exception(message)
