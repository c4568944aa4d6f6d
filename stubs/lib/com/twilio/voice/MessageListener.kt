// Stand-in for the Twilio Voice SDK's MessageListener, called by Voice.handleMessage.
package com.twilio.voice

interface MessageListener {
    fun onCallInvite(callInvite: CallInvite)
    fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?)
}
