// Stand-in for the Twilio Voice SDK's ConnectOptions: the access token and the parameters of an
// outgoing call on the Voice stand-in.
package com.twilio.voice

class ConnectOptions private constructor(internal val accessToken: String, internal val params: Map<String, String>) {

    class Builder(private val accessToken: String) {
        private var params: Map<String, String> = emptyMap()

        fun params(params: Map<String, String>) = apply { this.params = HashMap(params) }

        fun build() = ConnectOptions(accessToken, params)
    }
}
