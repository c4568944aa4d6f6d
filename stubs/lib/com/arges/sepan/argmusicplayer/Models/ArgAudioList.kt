// Stand-in for ArgPlayer's model (not served here): a playlist; with repeat, the player goes back
// to the first audio after the last.
package com.arges.sepan.argmusicplayer.Models

class ArgAudioList(val repeat: Boolean) {
    val audios = ArrayList<ArgAudio>()

    fun add(audio: ArgAudio): ArgAudioList {
        audios.add(audio)
        return this
    }
}
