// Stand-in for ArgPlayer's small player view (not served here): previous / play-pause / next
// buttons, the title and position, and a SeekBar, playing local files with MediaPlayer.
package com.arges.sepan.argmusicplayer.PlayerViews

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.arges.sepan.argmusicplayer.Models.ArgAudio
import com.arges.sepan.argmusicplayer.Models.ArgAudioList
import java.io.File

/**
 * Holds at most one MediaPlayer, for the audio at index current; start() creates it, and load, a
 * step that moves, and detaching release it. The play button starts, pauses or resumes it; while
 * it plays, a posted ticker refreshes the title and SeekBar every 250 ms and stops reposting once
 * playback halts. On completion it steps on if a later audio exists, or with repeat and more than
 * one audio, else rewinds to the start. With repeat, step wraps by floorMod: back from index 0 of
 * three lands on index 2. Times show as m:ss.
 */
class ArgPlayerSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val previousButton = ImageButton(context)
    private val playButton = ImageButton(context)
    private val nextButton = ImageButton(context)
    private val titleView = TextView(context)
    private val seekBar = SeekBar(context)
    private var audios: List<ArgAudio> = emptyList()
    private var current = 0
    private var repeat = false
    private var nextPrevDisabled = false
    private var player: MediaPlayer? = null
    private val ticker = object : Runnable {
        override fun run() {
            showPosition()
            if (player?.isPlaying == true) postDelayed(this, 250)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        previousButton.setImageResource(android.R.drawable.ic_media_previous)
        playButton.setImageResource(android.R.drawable.ic_media_play)
        nextButton.setImageResource(android.R.drawable.ic_media_next)
        previousButton.setOnClickListener { step(-1, player?.isPlaying == true) }
        playButton.setOnClickListener { togglePlay() }
        nextButton.setOnClickListener { step(1, player?.isPlaying == true) }
        val column = LinearLayout(context)
        column.orientation = VERTICAL
        column.addView(titleView)
        column.addView(seekBar)
        addView(previousButton)
        addView(playButton)
        addView(nextButton)
        addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // the title and time take the text colour that the layout gives the view (android:textColor)
        val styled = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
        styled.getColorStateList(0)?.let { titleView.setTextColor(it) }
        styled.recycle()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    player?.seekTo(progress)
                    showPosition()
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        showCurrent()
    }

    /** Loads one audio, ready to play. */
    fun loadSingleAudio(audio: ArgAudio) {
        load(listOf(audio), false)
    }

    /** Loads the list, ready to play its first audio. */
    fun loadPlaylist(list: ArgAudioList) {
        load(list.audios.toList(), list.repeat)
    }

    fun disableNextPrevButtons() {
        nextPrevDisabled = true
        showCurrent()
    }

    private fun load(list: List<ArgAudio>, repeat: Boolean) {
        release()
        audios = list
        current = 0
        this.repeat = repeat
        showCurrent()
    }

    private fun togglePlay() {
        val playing = player
        when {
            playing == null -> start()
            playing.isPlaying -> {
                playing.pause()
                showCurrent()
            }
            else -> {
                playing.start()
                showCurrent()
                post(ticker)
            }
        }
    }

    private fun start() {
        val audio = audios.getOrNull(current) ?: return
        val media = MediaPlayer()
        try {
            media.setDataSource(audio.path)
            media.prepare()
        } catch (e: Exception) {
            // A missing or unreadable file: nothing plays and the title says so.
            media.release()
            titleView.text = "Can't play ${File(audio.path).name}"
            return
        }
        media.setOnCompletionListener { finished() }
        player = media
        seekBar.max = media.duration
        media.start()
        showCurrent()
        post(ticker)
    }

    private fun finished() {
        val hasNext = current + 1 < audios.size || (repeat && audios.size > 1)
        if (hasNext) {
            step(1, true)
        } else {
            player?.seekTo(0)
            showCurrent()
        }
    }

    /** Moves [by] audios along the list (round it with repeat), playing the new one if [play]. */
    private fun step(by: Int, play: Boolean) {
        if (audios.isEmpty()) return
        val target = current + by
        val next = if (repeat) Math.floorMod(target, audios.size) else target
        if (next !in audios.indices) return
        release()
        current = next
        showCurrent()
        if (play) start()
    }

    private fun release() {
        removeCallbacks(ticker)
        player?.release()
        player = null
        seekBar.progress = 0
    }

    private fun showCurrent() {
        val many = audios.size > 1 && !nextPrevDisabled
        previousButton.visibility = if (many) View.VISIBLE else View.GONE
        nextButton.visibility = if (many) View.VISIBLE else View.GONE
        playButton.isEnabled = audios.isNotEmpty()
        playButton.setImageResource(
            if (player?.isPlaying == true) android.R.drawable.ic_media_pause
            else android.R.drawable.ic_media_play
        )
        showPosition()
    }

    private fun showPosition() {
        val audio = audios.getOrNull(current)
        val name = audio?.title?.ifEmpty { null } ?: audio?.path?.let { File(it).name } ?: ""
        val media = player
        if (media == null) {
            titleView.text = name
            return
        }
        seekBar.progress = media.currentPosition
        titleView.text = "$name  ${time(media.currentPosition)} / ${time(media.duration)}"
    }

    private fun time(millis: Int): String {
        val seconds = millis / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
        showCurrent()
    }
}
