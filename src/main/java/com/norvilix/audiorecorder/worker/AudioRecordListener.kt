package com.norvilix.audiorecorder.worker

/**
 * Events of a voice recording: ready to record, a finished file (its path), or a failure.
 */
interface AudioRecordListener {
    fun onAudioReady(audioUri: String?)
    fun onReadyForRecord()
    fun onRecordFailed(errorMessage: String?)
}
