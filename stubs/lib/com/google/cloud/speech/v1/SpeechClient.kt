// Stand-in for Google Cloud Speech's SpeechClient: the service can't be reached and nothing here recognises
// speech, so a stream measures its LINEAR16 audio and reports each stretch of voice, its length and loudness.
package com.google.cloud.speech.v1

import com.google.api.gax.rpc.ApiStreamObserver
import com.google.api.gax.rpc.BidiStreamingCallable
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.sqrt

class SpeechClient private constructor() {

    private val openStreams = mutableListOf<RecognitionStream>()

    @Volatile
    private var isShutdown = false

    fun streamingRecognizeCallable() =
        object : BidiStreamingCallable<StreamingRecognizeRequest, StreamingRecognizeResponse>() {
            override fun bidiStreamingCall(
                responseObserver: ApiStreamObserver<StreamingRecognizeResponse>
            ): ApiStreamObserver<StreamingRecognizeRequest> {
                val stream = RecognitionStream(responseObserver)
                synchronized(openStreams) { openStreams.add(stream) }
                if (isShutdown) stream.cancel()
                return stream
            }
        }

    /** Cancels the open streams: their observers get onError and no more results. */
    fun shutdown() {
        isShutdown = true
        synchronized(openStreams) { openStreams.toList() }.forEach { it.cancel() }
    }

    private inner class RecognitionStream(
        private val responses: ApiStreamObserver<StreamingRecognizeResponse>
    ) : ApiStreamObserver<StreamingRecognizeRequest> {
        private var config: StreamingRecognitionConfig? = null
        private var closed = false
        private var frameSamples = 0
        private var pendingByte = -1

        // The 20 ms frame being measured.
        private var frameSquares = 0.0
        private var frameCount = 0

        // The stretch of voice being heard: it ends after SILENT_FRAMES_TO_END quiet frames.
        private var utterances = 0
        private var inUtterance = false
        private var utteranceFrames = 0
        private var voicedFrames = 0
        private var voicedSquares = 0.0
        private var voicedSamples = 0L
        private var quietRun = 0

        @Synchronized
        override fun onNext(value: StreamingRecognizeRequest) {
            if (closed) return
            if (config == null) {
                val streamingConfig = value.streamingConfig
                if (streamingConfig?.config == null) {
                    close()
                    responses.onError(IllegalArgumentException("The first request must carry the streaming config"))
                    return
                }
                config = streamingConfig
                val rate = streamingConfig.config.sampleRateHertz.takeIf { it > 0 } ?: 16000
                frameSamples = max(rate / 50, 1)
            }
            for (byte in value.audioContent.toByteArray()) {
                val unsigned = byte.toInt() and 0xff
                if (pendingByte < 0) {
                    pendingByte = unsigned
                } else {
                    addSample(((unsigned shl 8) or pendingByte).toShort().toInt())
                    pendingByte = -1
                }
                if (closed) return
            }
            if (inUtterance && config!!.interimResults) send(false)
        }

        @Synchronized
        override fun onError(t: Throwable) {
            close()
        }

        /** The client is done sending: a stretch still being heard becomes final, then the stream ends. */
        @Synchronized
        override fun onCompleted() {
            if (closed) return
            if (inUtterance) endUtterance()
            if (closed) return
            close()
            responses.onCompleted()
        }

        @Synchronized
        fun cancel() {
            if (closed) return
            close()
            responses.onError(CancellationException("The SpeechClient was shut down"))
        }

        private fun close() {
            closed = true
            synchronized(openStreams) { openStreams.remove(this) }
        }

        private fun addSample(sample: Int) {
            frameSquares += sample.toDouble() * sample
            frameCount++
            if (frameCount < frameSamples) return
            val voiced = sqrt(frameSquares / frameCount) >= VOICE_RMS
            if (voiced) {
                if (!inUtterance) {
                    inUtterance = true
                    utterances++
                    utteranceFrames = 0
                    voicedFrames = 0
                    voicedSquares = 0.0
                    voicedSamples = 0
                }
                utteranceFrames += quietRun + 1
                quietRun = 0
                voicedFrames++
                voicedSquares += frameSquares
                voicedSamples += frameCount
            } else if (inUtterance && ++quietRun >= SILENT_FRAMES_TO_END) {
                endUtterance()
            }
            frameSquares = 0.0
            frameCount = 0
        }

        private fun endUtterance() {
            send(true)
            inUtterance = false
            quietRun = 0
            if (config!!.singleUtterance) {
                close()
                responses.onCompleted()
            }
        }

        /** "voice 2: 1.4 s, -18 dBFS": which stretch, how long it lasted and how loud its voiced frames were. */
        private fun send(isFinal: Boolean) {
            val seconds = utteranceFrames * 0.02
            val dbfs = 20 * log10(sqrt(voicedSquares / voicedSamples) / 32768.0)
            val transcript = String.format(
                Locale.US, "%svoice %d: %.1f s, %.0f dBFS", if (utterances > 1) " " else "", utterances, seconds, dbfs
            )
            val alternative = SpeechRecognitionAlternative(transcript)
            responses.onNext(StreamingRecognizeResponse(listOf(StreamingRecognitionResult(listOf(alternative), isFinal))))
        }
    }

    companion object {
        // A 20 ms frame at or above this RMS (about -36 dBFS) counts as voice.
        private const val VOICE_RMS = 520.0

        // Half a second of quiet ends a stretch of voice.
        private const val SILENT_FRAMES_TO_END = 25

        /** Reads the credentials now, so a malformed credential file fails here with IOException. */
        @JvmStatic
        fun create(settings: SpeechSettings): SpeechClient {
            settings.credentialsProvider?.getCredentials()
            return SpeechClient()
        }
    }
}
