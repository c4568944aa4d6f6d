package com.norvilix

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.google.protobuf.ByteString
import kotlin.concurrent.thread

/**
 * Records the microphone as LINEAR16 (16-bit PCM), 16 kHz mono, and hands each chunk read to the
 * subscriber on a background thread until stop() is called.
 */
class AudioEmitter {

    private val sampleRate = 16000
    private var audioRecord: AudioRecord? = null
    private var worker: Thread? = null
    @Volatile
    private var running = false

    /** The caller holds RECORD_AUDIO (SpeechTextActivity asks for it). */
    @SuppressLint("MissingPermission")
    fun start(subscriber: (ByteString) -> Unit) {
        // At least 100 ms of audio per chunk.
        val bufferSize = maxOf(
            AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            sampleRate * 2 / 10
        )
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        )
        audioRecord = record
        record.startRecording()
        running = true
        worker = thread(name = "AudioEmitter") {
            val buffer = ByteArray(bufferSize)
            while (running) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0 && running) {
                    subscriber(ByteString.copyFrom(buffer, 0, read))
                }
            }
        }
    }

    fun stop() {
        running = false
        // Stopping the recorder ends a read in progress, so the worker can finish.
        audioRecord?.let { if (it.recordingState == AudioRecord.RECORDSTATE_RECORDING) it.stop() }
        worker?.join()
        worker = null
        audioRecord?.release()
        audioRecord = null
    }
}
