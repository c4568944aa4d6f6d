// Stand-in for Google Cloud Speech's StreamingRecognizeRequest: a chunk of audio, the first one with
// the stream's config, sent to the SpeechClient stand-in.
package com.google.cloud.speech.v1

import com.google.protobuf.ByteString

class StreamingRecognizeRequest private constructor(
    internal val audioContent: ByteString,
    internal val streamingConfig: StreamingRecognitionConfig?
) {

    class Builder internal constructor() {
        private var audioContent = ByteString.EMPTY
        private var streamingConfig: StreamingRecognitionConfig? = null

        fun setAudioContent(audioContent: ByteString) = apply { this.audioContent = audioContent }

        fun setStreamingConfig(streamingConfig: StreamingRecognitionConfig) =
            apply { this.streamingConfig = streamingConfig }

        fun build() = StreamingRecognizeRequest(audioContent, streamingConfig)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
