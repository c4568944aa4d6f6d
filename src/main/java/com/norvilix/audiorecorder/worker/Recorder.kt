package com.norvilix.audiorecorder.worker

import android.content.Context
import android.media.MediaRecorder
import java.io.File

/**
 * Records the microphone to an AAC (.m4a) file in the cache directory. start() reports
 * onReadyForRecord or onRecordFailed; stop() returns the file's path, which the caller then owns;
 * cancel() drops a recording in progress.
 */
class Recorder(private val listener: AudioRecordListener, private val context: Context) {

    private var mediaRecorder: MediaRecorder? = null
    private var outputFile: File? = null

    val isRecording: Boolean
        get() = mediaRecorder != null

    fun start() {
        cancel()
        val file = File(context.cacheDir, "record_${System.currentTimeMillis()}.m4a")
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            file.delete()
            listener.onRecordFailed(e.message)
            return
        }
        mediaRecorder = recorder
        outputFile = file
        listener.onReadyForRecord()
    }

    /** Ends the recording; null (and onRecordFailed) when nothing usable was recorded. */
    fun stop(): String? {
        val recorder = mediaRecorder ?: return null
        val file = outputFile
        mediaRecorder = null
        outputFile = null
        return try {
            recorder.stop()
            file?.absolutePath
        } catch (e: RuntimeException) {
            // MediaRecorder throws when stopped before any audio was written.
            file?.delete()
            listener.onRecordFailed(e.message)
            null
        } finally {
            recorder.release()
        }
    }

    fun cancel() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // Nothing was written yet; the file is dropped either way.
        }
        recorder.release()
        outputFile?.delete()
        outputFile = null
    }
}
