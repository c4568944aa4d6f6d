package com.norvilix

/**
 * class to keep the server config data. (Like QnA update timestamp)
 */
class ServerConfig {

    companion object {
        val instance = ServerConfig()
    }

    /**
     * Held only in memory here, so it is 0 again after each process start.
     */
    var qnaUpdateTimeStamp: Int = 0
}
