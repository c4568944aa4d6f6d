/*
 * Stand-in server (not the real service): the socket.io side, on netty-socketio, which speaks the
 * Engine.IO v4 / Socket.IO v5 protocol of the app's io.socket client. The app never emits or joins
 * rooms, so every event is broadcast and its name carries the ids it is meant for.
 */
package standin

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.AuthTokenResult
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.namespace.Namespace
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.InetAddress
import java.net.ServerSocket

class Sockets(private val signedIn: (String?) -> Boolean) {
    private var server: SocketIOServer? = null
    private val mapper = ObjectMapper()
    var port = 0
        private set

    /** Starts on the given port (0: a free one) and returns it. A client whose token (auth or query) is unknown is refused. */
    fun start(wanted: Int): Int {
        val p = if (wanted > 0) wanted else ServerSocket(0, 1, InetAddress.getByName(HOST)).use { it.localPort }
        val config = Configuration()
        config.hostname = HOST
        config.port = p
        server = SocketIOServer(config).also { s ->
            // the connect packet's auth arrives after the connect event: a query token is judged here, auth there
            s.addConnectListener { client ->
                val query = client.handshakeData.getSingleUrlParam("token")
                if (query != null && !signedIn(query)) client.disconnect()
            }
            s.getNamespace(Namespace.DEFAULT_NAME).addAuthTokenListener { auth, client ->
                val token = (auth as? Map<*, *>)?.get("token")?.toString() ?: client.handshakeData.getSingleUrlParam("token")
                if (signedIn(token)) AuthTokenResult.AuthTokenResultSuccess else AuthTokenResult(false, mapOf("message" to "Unauthorised"))
            }
            s.start()
        }
        port = p
        return p
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Broadcasts {"data": data}. */
    fun data(event: String, data: JsonElement) {
        val payload = JsonObject().apply { add("data", data) }
        server?.broadcastOperations?.sendEvent(event, mapper.readTree(payload.toString()))
    }

    /** Broadcasts a bare number (the notification count). */
    fun count(event: String, n: Int) {
        server?.broadcastOperations?.sendEvent(event, n)
    }

    companion object {
        const val HOST = "127.0.0.1"
    }
}
