// Stand-in for ArgPlayer's model (not served here): one audio file with its singer and title.
package com.arges.sepan.argmusicplayer.Models

class ArgAudio private constructor(val singer: String, val title: String, val path: String) {
    companion object {
        @JvmStatic
        fun createFromFilePath(singer: String, title: String, filePath: String): ArgAudio =
            ArgAudio(singer, title, filePath)
    }
}
