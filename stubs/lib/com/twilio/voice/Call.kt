// Stand-in for the Twilio Voice SDK's Call: without Twilio's cloud no audio flows, but the call goes
// through its states (ringing, connected, disconnected) and tells its listener on the main thread.
package com.twilio.voice

class Call internal constructor(private val listener: Listener) {

    enum class State { CONNECTING, RINGING, CONNECTED, DISCONNECTED }

    enum class CallQualityWarning {
        CONSTANT_AUDIO_INPUT_LEVEL,
        HIGH_JITTER,
        HIGH_PACKET_LOSS,
        HIGH_RTT,
        LOW_MOS
    }

    interface Listener {
        fun onConnectFailure(call: Call, callException: CallException)
        fun onRinging(call: Call) {}
        fun onConnected(call: Call)
        fun onReconnecting(call: Call, callException: CallException) {}
        fun onReconnected(call: Call) {}
        fun onDisconnected(call: Call, callException: CallException?)
        fun onCallQualityWarningsChanged(
            call: Call,
            currentWarnings: MutableSet<CallQualityWarning>,
            previousWarnings: MutableSet<CallQualityWarning>
        ) {}
    }

    @Volatile
    var state = State.CONNECTING
        private set

    @Volatile
    var isMuted = false
        private set

    internal fun start() {
        advance(State.RINGING) { listener.onRinging(this) }
        advance(State.CONNECTED) { listener.onConnected(this) }
    }

    internal fun fail(exception: CallException) {
        advance(State.DISCONNECTED) { listener.onConnectFailure(this, exception) }
    }

    fun mute(mute: Boolean) {
        isMuted = mute
    }

    /** Ends the call, even one still ringing; the listener hears onDisconnected once. */
    fun disconnect() {
        if (state == State.DISCONNECTED) return
        state = State.DISCONNECTED
        Voice.mainHandler.post { listener.onDisconnected(this, null) }
    }

    /** Moves to next on the main thread, unless the call has been disconnected by then. */
    private fun advance(next: State, report: () -> Unit) {
        Voice.mainHandler.post {
            if (state != State.DISCONNECTED) {
                state = next
                report()
            }
        }
    }
}
