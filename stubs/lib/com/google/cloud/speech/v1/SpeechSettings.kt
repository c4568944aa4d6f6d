// Stand-in for Google Cloud Speech's SpeechSettings: carries the credentials provider to the
// SpeechClient stand-in.
package com.google.cloud.speech.v1

import com.google.api.gax.core.CredentialsProvider

class SpeechSettings private constructor(internal val credentialsProvider: CredentialsProvider?) {

    class Builder internal constructor() {
        private var credentialsProvider: CredentialsProvider? = null

        fun setCredentialsProvider(credentialsProvider: CredentialsProvider) =
            apply { this.credentialsProvider = credentialsProvider }

        fun build() = SpeechSettings(credentialsProvider)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
