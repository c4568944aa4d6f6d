/*
 * Stand-in server (not the real service): the in-memory state behind the REST API, the Q&A hosts and
 * the socket events, seeded from seed.json. Field names are the JSON keys the app reads.
 */
package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom

fun now(): Int = (System.currentTimeMillis() / 1000).toInt()

const val MODERATOR = "MODERATOR"
const val PENDING = "PENDING"
const val APPROVED = "APPROVED"
const val REJECTED = "REJECTED"

/** An account; serialised as UserProfileModel. The password is kept as a salted SHA-256 hash. */
class User {
    var ID = 0
    var created_at = 0
    var updated_at = 0
    var type = "USER"
    var name = ""
    var email = ""
    var isd_code = ""
    var phone = ""
    var location = ""
    var gender = ""
    var dob = ""
    var language = ""
    var nationality = ""
    var timezone = ""
    var details = ""
    var image_url = ""
    var is_active = 0
    var user_status = "OFFLINE"
    var specialisation = ""
    var studied_at = ""
    var account_status = 1
    @Transient var salt = ""
    @Transient var hash = ""
    @Transient var allowEmails = "1"
    @Transient var badge = 0
    @Transient var fcm = ""
    val isScholar get() = type == "ALIM" || type == "THERAPIST"
}

/** A question room between a USER and a scholar (ALIM or THERAPIST); archived per side. */
class Room {
    var ID = 0
    var created_at = 0
    var updated_at = 0
    var user_id = 0
    var scholar_id = 0
    var subject = ""
    var ayatollah = ""
    var redirect_remark = ""
    var is_deleted = 0
    var deleted_by_user = 0
    var deleted_by_scholar = 0
    @Transient var archivedByUser = 0
    @Transient var archivedByScholar = 0
}

class Message {
    var ID = 0
    var sent_from = 0
    var sent_to = 0
    var room_id = 0
    var content = ""
    var type = "text"
    var status = PENDING
    var media_url = ""
    var subject = ""
    var ayatollah = ""
    var replied_to = 0
    var is_read = 0
    var is_replied = 0
    var created_at = 0
    var updated_at = 0
}

class Notification(var ID: Int, var user_id: Int, var message: String) {
    var created_at = now()
    var updated_at = created_at
}

class Answer {
    var question_id = ""
    var question = ""
    var answer = ""
}

/** A public Q&A subject (QNAModel without the per-reader count and is_liked). */
class Qna {
    var subject = ""
    var scholar = ""
    var user_id = ""
    var ayatollah = ""
    var tags = ArrayList<String>()
    var data = ArrayList<Answer>()
    val key get() = data.first().question_id
}

class Upload(val bytes: ByteArray, val type: String, val name: String = "")

class Otp(val code: String, val purpose: String)

class Store(seed: JsonObject) {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    val users = LinkedHashMap<Int, User>()
    val rooms = LinkedHashMap<Int, Room>()
    val messages = LinkedHashMap<Int, Message>()
    val notifications = ArrayList<Notification>()
    val tokens = HashMap<String, Int>()
    val otps = HashMap<String, Otp>()
    val lastOtps = HashMap<String, String>()
    val uploads = HashMap<String, Upload>()
    val feedback = ArrayList<JsonObject>()
    val qna = ArrayList<Qna>()
    val views = HashMap<String, Int>()
    val likes = HashMap<String, MutableSet<String>>()
    var lastQnaUpdate = 0
    var remoteConfig = ""
    var base = ""
    private val random = SecureRandom()
    private val sequences = HashMap<String, Int>()

    init {
        for (e in seed.getAsJsonArray("users")) {
            val u = gson.fromJson(e, User::class.java)
            if (u.created_at == 0) u.created_at = now()
            u.updated_at = u.created_at
            u.is_active = 1
            setPassword(u, e.asJsonObject["password"].asString)
            users[u.ID] = u
        }
        for (e in seed.getAsJsonArray("qna")) {
            val q = gson.fromJson(e, Qna::class.java)
            qna += q
            views[q.key] = e.asJsonObject["count"]?.asInt ?: 0
        }
        lastQnaUpdate = seed.getAsJsonObject("server_config")["last_qna_update"].asInt
        remoteConfig = gson.toJson(seed.getAsJsonObject("remote_config")["atwk_android_update"])
        sequences["user"] = users.keys.maxOrNull() ?: 0
    }

    fun next(kind: String): Int = sequences.merge(kind, 1, Int::plus)!!

    fun hex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    fun otp(): String = "%06d".format(random.nextInt(1_000_000))

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun setPassword(u: User, password: String) {
        u.salt = hex(16)
        u.hash = sha256(u.salt + password)
    }

    fun checkPassword(u: User, password: String) = u.hash.isNotEmpty() && sha256(u.salt + password) == u.hash

    fun byEmail(email: String?): User? = users.values.firstOrNull { it.email.equals(email?.trim(), true) }

    /** Keeps an uploaded part and returns its key under download/. */
    fun keep(file: Upload): String {
        val ext = file.name.substringAfterLast('.', "").ifEmpty { file.type.substringAfterLast('/') }
        val key = hex(12) + (if (ext.isEmpty()) "" else ".$ext")
        uploads[key] = file
        return key
    }

    fun tree(o: Any): JsonObject = gson.toJsonTree(o).asJsonObject

    fun other(r: Room, u: User): User? = users[if (u.ID == r.user_id) r.scholar_id else r.user_id]

    fun party(r: Room, u: User) = u.ID == r.user_id || u.ID == r.scholar_id

    fun archivedFor(r: Room, u: User?) = when (u?.ID) {
        r.user_id -> r.archivedByUser
        r.scholar_id -> r.archivedByScholar
        else -> 0
    }

    fun deletedFor(r: Room, u: User) = if (u.ID == r.user_id) r.deleted_by_user == 1 else r.deleted_by_scholar == 1

    fun inRoom(r: Room): List<Message> = messages.values.filter { it.room_id == r.ID }.sortedBy { it.ID }

    fun pending(r: Room) = inRoom(r).filter { it.status == PENDING }

    /** The room's user sees every message, the sender his own, a moderator all; a scholar only approved ones. */
    fun visible(m: Message, r: Room, u: User?) =
        u == null || u.ID == r.user_id || u.ID == m.sent_from || u.type == MODERATOR || m.status == APPROVED

    fun lastVisible(r: Room, u: User?): Message? = inRoom(r).lastOrNull { visible(it, r, u) }

    /** The user's approved questions the scholar has not answered yet. */
    fun unreplied(r: Room) = inRoom(r).filter { it.sent_from == r.user_id && it.status == APPROVED && it.is_replied == 0 }

    fun roomJson(r: Room, viewer: User?): JsonObject = tree(r).apply {
        addProperty("is_archived", archivedFor(r, viewer))
        addProperty("pendingCount", pending(r).size)
    }

    fun messageInfo(m: Message, r: Room, viewer: User?): JsonObject =
        tree(m).apply { addProperty("is_archived", archivedFor(r, viewer)) }

    /** A LatestMessageModel (or, with scholarKey "tempInfo", a ModeratorLatestMessageModel). */
    fun latest(
        r: Room, m: Message?, viewer: User?, userInfo: User? = users[r.user_id],
        scholarKey: String = "scholarInfo",
    ): JsonObject = JsonObject().apply {
        add("roomInfo", roomJson(r, viewer))
        m?.let { add("messageInfo", messageInfo(it, r, viewer)) }
        userInfo?.let { add("userInfo", tree(it)) }
        users[r.scholar_id]?.let { add(scholarKey, tree(it)) }
    }

    /** A QNAModel as the reader with this id sees it: views summed, is_liked, the scholar's photo as a full URL. */
    fun qnaJson(q: Qna, reader: String?): JsonObject = tree(q).apply {
        addProperty("count", q.data.sumOf { views[it.question_id] ?: 0 })
        addProperty("is_liked", reader != null && likes[q.key]?.contains(reader) == true)
        val image = q.user_id.toIntOrNull()?.let { users[it] }?.image_url.orEmpty()
        addProperty("scholar_image", if (image.isEmpty()) "" else "$base/api/v1/download/$image")
    }

    fun qnaOf(questionId: String?): Qna? = qna.firstOrNull { q -> q.data.any { it.question_id == questionId } }

    fun json(e: Any?): JsonElement = gson.toJsonTree(e)
}
