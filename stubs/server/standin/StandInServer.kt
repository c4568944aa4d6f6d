/*
 * Stand-in server (not the real service) for the hosts the app can't reach here: the REST API under
 * /api/v1/ with its download/ files, the Q&A hosts (/qna-api/v3/qna/..., /wp-json/scholar/v2/...),
 * the voice token host (/access-token), the remote config (/api/v1/settings/remote-config) and the
 * socket.io push server. One JDK HttpServer on 127.0.0.1 serves every path; the app's hosts are all
 * pointed at it by settings. State is in memory, seeded from seed.json; e-mail (the OTP codes) goes
 * to stdout, and lastOtp(email) hands the code to tests.
 *
 *   val server = StandInServer(0); val port = server.start(); ... server.stop()
 *   run from the repo: standin.StandInServer [port (8080)] [socket port (port + 1)]
 */
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StandInServer(
    private val port: Int = 0,
    private val socketPort: Int = if (port == 0) 0 else port + 1,
    seed: File? = null,
) {
    private val store = Store(JsonParser.parseString(readSeed(seed)).asJsonObject)
    private val hub = Sockets { token -> synchronized(store) { token != null && store.tokens.containsKey(token) } }
    private val api = Api(store, hub)
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    var boundPort = 0
        private set
    val baseUrl get() = "http://${Sockets.HOST}:$boundPort"
    val socketUrl get() = "http://${Sockets.HOST}:${hub.port}"

    /** Starts the REST and socket servers and returns the REST port. */
    fun start(): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName(Sockets.HOST), port), 0)
        server.createContext("/") { serve(it) }
        pool = Executors.newCachedThreadPool()
        server.executor = pool
        server.start()
        http = server
        boundPort = server.address.port
        store.base = baseUrl
        hub.start(socketPort)
        log("REST on $baseUrl/api/v1/, socket.io on $socketUrl")
        return boundPort
    }

    fun stop() {
        hub.stop()
        http?.stop(0)
        pool?.shutdownNow()
    }

    /** The last OTP "mailed" to this address (activation or reset). */
    fun lastOtp(email: String): String? = synchronized(store) { store.lastOtps[email.trim().lowercase()] }

    private fun serve(ex: HttpExchange) {
        val reply = try {
            val uri = ex.requestURI // a path opening with "//" parses as an authority: put it back
            val path = ((if (uri.scheme == null && uri.rawAuthority != null) "/" + uri.rawAuthority else "") + uri.rawPath).replace(Regex("/{2,}"), "/")
            val call = Call(ex.requestMethod.uppercase(), path, query(ex.requestURI.rawQuery), ex.requestHeaders, ex.requestBody.readBytes())
            synchronized(store) { api.route(call) }
        } catch (f: Fail) {
            api.answer(f.code, false, f.message ?: "")
        } catch (e: Exception) {
            log("error on ${ex.requestMethod} ${ex.requestURI}: $e")
            api.answer(500, false, "Server error: ${e.message}")
        }
        ex.responseHeaders.set("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    companion object {
        /** Starts the server and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8080
            val server = args.getOrNull(1)?.let { StandInServer(port, it.toInt()) } ?: StandInServer(port)
            server.start()
            CountDownLatch(1).await()
        }

        fun log(text: String) = println("[standin] $text")

        /** The seed: the given file, -Dstandin.seed, stubs/server/standin/seed.json from the repo, or the class path. */
        private fun readSeed(file: File?): String {
            val candidates = listOfNotNull(file, System.getProperty("standin.seed")?.let(::File), File("stubs/server/standin/seed.json"))
            candidates.firstOrNull { it.isFile }?.let { return it.readText() }
            return StandInServer::class.java.getResource("/standin/seed.json")?.readText()
                ?: error("standin seed.json not found (give a file or -Dstandin.seed)")
        }

        /** Query strings arrive unencoded, with a trailing '?' or empty values: decode leniently. */
        private fun query(raw: String?): Map<String, String> =
            raw.orEmpty().trimEnd('?').split('&').filter { it.isNotEmpty() }.associate { pair ->
                val key = pair.substringBefore('=')
                val value = pair.substringAfter('=', "")
                key to (runCatching { URLDecoder.decode(value, "UTF-8") }.getOrNull() ?: value)
            }
    }
}

class Fail(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw Fail(code, message)

class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

/** One request: path segments after the host's prefix, query, and the fields of a JSON or multipart body. */
class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Headers, body: ByteArray) {
    val fields = HashMap<String, JsonElement>()
    val files = HashMap<String, Upload>()
    var seg: List<String> = emptyList()
    var args: List<String> = emptyList()

    init {
        val type = headers.getFirst("Content-Type").orEmpty()
        if (type.startsWith("multipart/", true)) {
            multipart(body, type)
        } else if (body.isNotEmpty()) {
            val json = try {
                JsonParser.parseString(String(body, Charsets.UTF_8))
            } catch (e: Exception) {
                fail(400, "The request body is not valid JSON")
            }
            if (json.isJsonObject) json.asJsonObject.entrySet().forEach { (k, v) -> fields[k] = v }
        }
    }

    private fun multipart(body: ByteArray, type: String) {
        val boundary = type.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
        if (boundary.isEmpty()) fail(400, "The multipart body has no boundary")
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val split = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val head = part.substring(0, split)
            val content = part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("""\bname="([^"]*)"""").find(head)?.groupValues?.get(1) ?: continue
            val filename = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
            if (filename == null) {
                fields[name] = JsonPrimitive(String(content, Charsets.UTF_8))
            } else {
                val mime = Regex("""(?i)content-type:\s*([^\r\n;]+)""").find(head)?.groupValues?.get(1)?.trim()
                files[name] = Upload(content, mime ?: "application/octet-stream", filename)
            }
        }
    }

    /** Matches method and path; '*' segments are captured into args. */
    fun at(m: String, pattern: String): Boolean {
        val p = pattern.split('/')
        if (m != method || p.size != seg.size || p.indices.any { p[it] != "*" && p[it] != seg[it] }) return false
        args = p.indices.filter { p[it] == "*" }.map { seg[it] }
        return true
    }

    fun str(key: String): String? = fields[key]?.takeIf { it.isJsonPrimitive }?.asString ?: query[key]

    fun need(key: String): String = str(key)?.takeIf { it.isNotBlank() } ?: fail(400, "$key is required")

    fun int(key: String): Int? = str(key)?.trim()?.toDoubleOrNull()?.toInt()

    fun ints(key: String): List<Int>? = fields[key]?.takeIf { it.isJsonArray }?.asJsonArray
        ?.map { it.asString.toDoubleOrNull()?.toInt() ?: fail(400, "$key must hold numbers") }
        ?: int(key)?.let { listOf(it) }

    fun argInt(i: Int): Int = args[i].toIntOrNull() ?: fail(404, "Not found: ${args[i]}")
}
