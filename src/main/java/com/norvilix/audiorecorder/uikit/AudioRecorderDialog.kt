/*
 * Drives one Recorder from the panel's buttons and tracks a single take in recordedPath. The
 * record button toggles on Recorder.isRecording. startRecording first deletes any earlier take,
 * and stopRecording keeps the returned path and reveals play, delete and send only when a path
 * came back. The take's file is deleted on delete, on a new recording, and on any dismissal. Send
 * clears recordedPath before dismissing, so onDismiss leaves that file for the listener.
 */
package com.norvilix.audiorecorder.uikit

import android.content.DialogInterface
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norvilix.audiorecorder.databinding.FragmentBottomVoiceRecordBinding
import com.norvilix.audiorecorder.worker.AudioRecordListener
import com.norvilix.audiorecorder.worker.Recorder
import java.io.File

/**
 * Voice message panel at the bottom of the screen. A tap on the record button starts recording,
 * a second tap stops it; the take can then be played, deleted or sent. Send hands the file's path
 * to the listener's onAudioReady and closes the panel.
 */
class AudioRecorderDialog(private val listener: AudioRecordListener? = null) : DialogFragment() {

    private var binding: FragmentBottomVoiceRecordBinding? = null
    private var recorder: Recorder? = null
    private var player: MediaPlayer? = null
    private var recordedPath: String? = null
    private var beepEnabled = true

    fun setBeepEnabled(enabled: Boolean) {
        beepEnabled = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, restored process), the panel has no listener to hand
        // a take to, so it closes.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentBottomVoiceRecordBinding.inflate(inflater, container, false)
        this.binding = binding
        // Without a listener there is no Recorder. A tap then reaches startRecording, finds
        // isRecording false, and shows the failure text.
        recorder = listener?.let { Recorder(it, requireContext()) }

        binding.recordButton.setOnClickListener {
            // The recorder's state decides the toggle, not the button's look. If a start failed,
            // isRecording stays false and the next tap tries to start again.
            if (recorder?.isRecording == true) stopRecording() else startRecording()
        }
        binding.playButton.setOnClickListener { playRecording() }
        binding.audioDelete.setOnClickListener {
            deleteRecording()
            showIdle()
        }
        binding.audioSend.setOnClickListener {
            val path = recordedPath
            // Cleared before dismiss, so deleteRecording in onDismiss finds no path and does not
            // delete the file just handed over.
            recordedPath = null
            listener?.onAudioReady(path)
            dismiss()
        }
        binding.closeRecordPanel.setOnClickListener { dismiss() }
        showIdle()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun startRecording() {
        // Starting again discards an unsent earlier take, together with its file and any player.
        deleteRecording()
        beep()
        recorder?.start()
        val binding = binding ?: return
        // Recorder.start signals failure only by leaving isRecording false, so the state is
        // checked after the call.
        if (recorder?.isRecording == true) {
            binding.recordButton.isActivated = true
            // Setting the base to now starts the counter from zero.
            binding.recordDuration.base = SystemClock.elapsedRealtime()
            binding.recordDuration.start()
            binding.recordInformation.text = "Recording... tap to stop"
            binding.audioActionInfo.text = ""
        } else {
            binding.recordInformation.text = "Recording failed"
        }
    }

    private fun stopRecording() {
        // Null when stop failed or nothing was recording; the panel then returns to idle.
        recordedPath = recorder?.stop()
        beep()
        val binding = binding ?: return
        binding.recordButton.isActivated = false
        binding.recordDuration.stop()
        if (recordedPath != null) {
            binding.recordInformation.text = "Recorded"
            binding.audioActionInfo.text = "Play, delete or send"
            binding.playButton.visibility = View.VISIBLE
            binding.audioDelete.visibility = View.VISIBLE
            binding.audioSend.visibility = View.VISIBLE
        } else {
            showIdle()
        }
    }

    private fun showIdle() {
        val binding = binding ?: return
        binding.recordButton.isActivated = false
        binding.recordDuration.stop()
        // Resetting the base makes the stopped counter show zero again.
        binding.recordDuration.base = SystemClock.elapsedRealtime()
        binding.recordInformation.text = "Tap to record"
        binding.audioActionInfo.text = ""
        binding.playButton.visibility = View.GONE
        binding.audioDelete.visibility = View.GONE
        binding.audioSend.visibility = View.GONE
    }

    private fun playRecording() {
        val path = recordedPath ?: return
        // Releases the previous player first, so repeated taps do not leave several players
        // holding the file.
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            start()
        }
    }

    private fun deleteRecording() {
        player?.release()
        player = null
        recordedPath?.let { File(it).delete() }
        recordedPath = null
    }

    private fun beep() {
        if (!beepEnabled) return
        // Volume 80 of 100 on the notification stream. The release waits 300 ms, so the 150 ms
        // tone is not cut off.
        val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        binding?.root?.postDelayed({ tone.release() }, 300)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing without Send keeps nothing.
        recorder?.cancel()
        deleteRecording()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Methods that touch views read binding through a null check, so calls after the view is
        // gone skip the UI work.
        binding = null
    }
}
