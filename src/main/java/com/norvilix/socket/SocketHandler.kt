package com.norvilix.socket

import android.util.Log
import com.norvilix.AppConfig
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException

/**
 * The one socket.io connection of the app. It is built from AppConfig's socket URL and the
 * stored auth token, which goes both in the handshake auth and in the query.
 */
object SocketHandler {

    private var mSocket: Socket? = null

    /** Read as SocketHandler.socket; the same socket getSocket() returns. */
    val socket: Socket?
        @JvmName("socketProperty") get() = mSocket

    @Synchronized
    fun setSocket() {
        val token = AppConfig.getInstance().appAuthToken
        val options = IO.Options()
        options.auth = mapOf("token" to token)
        options.query = "token=$token"
        try {
            mSocket = IO.socket(AppConfig.getInstance().socketUrl, options)
        } catch (e: URISyntaxException) {
            Log.e("SocketHandler", "Invalid socket URL", e)
        }
    }

    @Synchronized
    fun getSocket(): Socket? = mSocket

    @Synchronized
    fun establishConnection() {
        mSocket?.connect()
    }

    /** Disconnects and forgets the socket and its listeners; does nothing when there is none. */
    @Synchronized
    fun closeConnection() {
        mSocket?.off()
        mSocket?.disconnect()
        mSocket = null
    }
}
