// Stand-in for Google Cloud Speech's StreamingRecognitionConfig: the first request's settings for a
// stream on the SpeechClient stand-in.
package com.google.cloud.speech.v1

/**
 * Holds a stream's settings; an unset config stays null here, whereas protobuf's getter returns
 * the default RecognitionConfig.
 */
class StreamingRecognitionConfig private constructor(
    internal val config: RecognitionConfig?,
    internal val interimResults: Boolean,
    internal val singleUtterance: Boolean
) {

    class Builder internal constructor() {
        private var config: RecognitionConfig? = null
        private var interimResults = false
        private var singleUtterance = false

        fun setConfig(config: RecognitionConfig) = apply { this.config = config }

        fun setInterimResults(interimResults: Boolean) = apply { this.interimResults = interimResults }

        fun setSingleUtterance(singleUtterance: Boolean) = apply { this.singleUtterance = singleUtterance }

        fun build() = StreamingRecognitionConfig(config, interimResults, singleUtterance)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
