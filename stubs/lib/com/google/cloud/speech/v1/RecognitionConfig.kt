// Stand-in for Google Cloud Speech's RecognitionConfig: how the streamed audio is encoded, read by
// the SpeechClient stand-in.
package com.google.cloud.speech.v1

class RecognitionConfig private constructor(
    internal val languageCode: String,
    internal val encoding: AudioEncoding?,
    internal val sampleRateHertz: Int
) {

    /** 16-bit signed little-endian PCM, the only encoding the stand-in measures. */
    enum class AudioEncoding { LINEAR16 }

    class Builder internal constructor() {
        private var languageCode = ""
        private var encoding: AudioEncoding? = null
        private var sampleRateHertz = 0

        fun setLanguageCode(languageCode: String) = apply { this.languageCode = languageCode }

        fun setEncoding(encoding: AudioEncoding) = apply { this.encoding = encoding }

        fun setSampleRateHertz(sampleRateHertz: Int) = apply { this.sampleRateHertz = sampleRateHertz }

        fun build() = RecognitionConfig(languageCode, encoding, sampleRateHertz)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
