/*
 * Stand-in server (not the real service): the endpoints the app calls, computed from the Store, and
 * the socket events announcing each change. Every JSON answer, errors too, carries
 * {success, message, status}; 401 only for a missing or unknown Bearer token.
 */
package standin

import com.google.gson.JsonObject

/**
 * Dispatches each request by method and path, after route strips any api/v1 prefix, to a handler
 * that reads and changes the shared Store and often announces the change through Sockets. Callers
 * are found by their Bearer token in s.tokens, which login fills and logout or deactivation clear.
 * fail never returns, so a failed guard stops its handler. Self-registered USER accounts must
 * verify the activation code before login admits them. A USER's message starts PENDING until a
 * moderator approves, rejects, closes or redirects it, while other senders' messages start
 * APPROVED. Lists honour optional page and limit parameters.
 */
class Api(private val s: Store, private val hub: Sockets) {
    private val roles = setOf("USER", "ALIM", "THERAPIST", MODERATOR)
    private val messageTypes = setOf("text", "image", "audio", "document")

    fun answer(code: Int, success: Boolean, message: String, vararg extra: Pair<String, Any?>): Reply {
        val o = JsonObject()
        o.addProperty("success", success)
        o.addProperty("message", message)
        o.addProperty("status", code)
        extra.forEach { (k, v) -> o.add(k, s.json(v)) }
        return Reply(code, s.gson.toJson(o).toByteArray())
    }

    private fun ok(message: String, vararg extra: Pair<String, Any?>, code: Int = 200) = answer(code, true, message, *extra)

    private fun raw(body: Any, type: String = "application/json; charset=utf-8") =
        Reply(200, (if (body is String) body else s.gson.toJson(body)).toByteArray(), type)

    fun route(c: Call): Reply {
        val p = c.path.trim('/')
        c.seg = p.split('/')
        return when {
            p.startsWith("api/v1/") -> { c.seg = c.seg.drop(2); v1(c) }
            c.at("POST", "access-token") -> voiceToken(c)
            p.startsWith("qna-api/v3/qna/") -> qna(c, c.seg.getOrNull(3).orEmpty())
            c.at("GET", "wp-json/scholar/v2/update_view_count/*/*") -> viewed(c.args[1])
            else -> fail(404, "No such endpoint: ${c.method} ${c.path}")
        }
    }

    private fun v1(c: Call): Reply = when {
        c.method == "GET" && c.seg.firstOrNull() == "download" -> download(c.seg.drop(1).joinToString("/"))
        c.at("POST", "auth/login") -> login(c)
        c.at("POST", "auth/logout") -> logout(c)
        c.at("POST", "auth/register") -> register(c)
        c.at("POST", "auth/activate-account") -> sendActivation(c)
        c.at("POST", "auth/activate/verify-otp") -> activate(c)
        c.at("POST", "auth/resend/otp") -> resendOtp(c)
        c.at("POST", "auth/forgot/password") -> forgotPassword(c)
        c.at("POST", "auth/forgot/verify-otp") -> resetPassword(c)
        c.at("GET", "users/profile/*") -> ok("Profile", "data" to (s.users[c.argInt(0)].also { me(c) } ?: fail(404, "User not found")))
        c.at("PUT", "users/profile/*") -> updateProfile(c)
        c.at("DELETE", "users/avatar/*") -> deleteAvatar(c)
        c.at("PUT", "users/deactivate/*") -> deactivate(c)
        c.at("PUT", "users/change-password") -> changePassword(c)
        c.at("PUT", "users/status/*") -> updateStatus(c)
        c.at("PUT", "users/reset/badge") -> resetBadge(c)
        c.at("PUT", "users/update/fcm") -> me(c).let { it.fcm = c.need("token"); ok("Device token saved") }
        c.at("GET", "settings/server-config") -> ok("Server config", "data" to mapOf("last_qna_update" to s.lastQnaUpdate))
        c.at("GET", "settings/remote-config") -> ok("Remote config", "atwk_android_update" to s.remoteConfig)
        c.at("GET", "settings/meta-data") -> ok("Settings", "data" to mapOf("allowed_email" to me(c).allowEmails))
        c.at("PUT", "settings/allow-emails/*") -> allowEmails(c)
        c.at("POST", "users/feedback") -> feedback(c)
        c.at("GET", "users/notifications") || c.at("POST", "users/notifications") -> notifications(c)
        c.at("GET", "users/type/*") -> directory(c, setOf(c.args[0].uppercase().takeIf { it in roles } ?: fail(404, "Unknown user type")))
        c.at("GET", "users/both") -> directory(c, setOf("ALIM", "THERAPIST"))
        c.at("POST", "chatroom") -> createRoom(c)
        c.at("GET", "chatroom/latest/*") -> latestList(c)
        c.at("GET", "chatroom/list/archived") -> archivedList(c)
        c.at("GET", "chatroom/list/pending-count") -> pendingCount(c)
        c.at("GET", "chatroom/list/pending") -> pendingRooms(c)
        c.at("GET", "chatroom/*/messages") -> roomMessages(c)
        c.at("POST", "chatroom/*/message") -> sendMessage(c)
        c.at("PUT", "chatroom/*/read") -> markRead(c)
        c.at("PUT", "chatroom/*/replied") -> markReplied(c)
        c.at("PUT", "chatroom/*/archive") -> archive(c, 1)
        c.at("PUT", "chatroom/*/unarchive") -> archive(c, 0)
        c.at("DELETE", "chatroom/delete/*") -> deleteRoom(c)
        c.at("GET", "chatroom/*/pending") -> roomPending(c)
        c.at("POST", "chatroom/redirect") -> redirectRoom(c)
        c.at("GET", "chatroom/*") -> me(c).let { u -> ok("Room", "data" to s.roomJson(seen(c, u), u)) }
        c.at("PUT", "message/status/redirect") || c.at("PUT", "message/status/redirect/multiple") -> redirect(c)
        c.at("PUT", "message/status/*") || c.at("PUT", "message/status/*/multiple") -> moderate(c, c.args[0])
        c.at("GET", "message/*") -> messageInfo(c)
        c.at("DELETE", "message/*") -> deleteMessage(c)
        c.at("GET", "moderator/chat/groups") -> groups(c)
        c.at("GET", "moderator/rooms/between") -> roomsBetween(c)
        c.at("GET", "moderator/scholars/pending-queries") -> pendingQueries(c)
        c.at("GET", "moderator/scholars/pending-message/*") -> unrepliedRooms(c)
        c.at("POST", "moderator/bulk-message") -> bulkMessage(c)
        c.at("GET", "moderator/user/*/latest") -> userLatest(c)
        else -> fail(404, "No such endpoint: ${c.method} ${c.path}")
    }

    // region access

    private fun caller(c: Call): User? =
        c.headers.getFirst("Authorization")?.trim()?.removePrefix("Bearer")?.trim()?.let { s.tokens[it] }?.let { s.users[it] }

    private fun me(c: Call): User = caller(c) ?: fail(401, "Unauthorised: please sign in again")

    private fun moderator(c: Call): User = me(c).also { if (it.type != MODERATOR) fail(403, "Only moderators may do this") }

    /** The account in the path: the caller's own, or any for a moderator. */
    private fun own(c: Call, u: User): User {
        val target = s.users[c.argInt(0)] ?: fail(404, "User not found")
        if (target.ID != u.ID && u.type != MODERATOR) fail(403, "You may only change your own account")
        return target
    }

    private fun room(id: Int?): Room = s.rooms[id ?: fail(400, "room_id is required")] ?: fail(404, "Room not found")

    /** The room in the path, which the caller takes part in (or moderates). */
    private fun seen(c: Call, u: User, party: Boolean = false): Room {
        val r = room(c.argInt(0))
        if (!s.party(r, u) && (party || u.type != MODERATOR)) fail(403, "You are not part of this conversation")
        return r
    }

    private fun <T> page(list: List<T>, c: Call): List<T> {
        val limit = c.int("limit") ?: -1
        if (limit <= 0) return list
        return list.drop((maxOf(c.int("page") ?: 1, 1) - 1) * limit).take(limit)
    }

    private fun listed(message: String, rows: List<Any>, c: Call) = ok(message, "data" to page(rows, c), "recordsTotal" to rows.size)

    // endregion

    // region events

    private fun profileChanged(u: User) {
        u.updated_at = now()
        hub.data("users/${u.ID}/profile", s.tree(u))
    }

    private fun notify(u: User, text: String) {
        s.notifications += Notification(s.next("notification"), u.ID, text)
        u.badge++
        hub.count("users/${u.ID}/notification-count", u.badge)
    }

    /** A message was added or changed: the room, the home rows of both sides, and the moderators' queue. */
    private fun announce(r: Room, m: Message) {
        hub.data("rooms/${r.ID}/message", s.tree(m))
        s.users[r.user_id]?.let { u -> s.lastVisible(r, u)?.let { hub.data("users/${u.ID}/latest", s.latest(r, it, u)) } }
        if (m.status == APPROVED) {
            s.users[r.scholar_id]?.let { u -> s.lastVisible(r, u)?.let { hub.data("users/${u.ID}/latest", s.latest(r, it, u)) } }
        }
        if (m.status == PENDING) hub.data("moderator/pending", s.latest(r, m, null))
    }

    /** The caller's home row of this room changed (archived, restored, deleted). */
    private fun rowChanged(r: Room, u: User) {
        s.lastVisible(r, u)?.let { hub.data("users/${u.ID}/latest", s.latest(r, it, u)) }
    }

    // endregion

    // region auth

    private fun login(c: Call): Reply {
        val u = s.byEmail(c.need("email"))
        if (u == null || !s.checkPassword(u, c.need("password"))) fail(400, "Wrong e-mail or password")
        if (u.is_active == 0) fail(403, "Your account is not activated yet: enter the code sent to your e-mail, or reactivate your account")
        if (u.account_status == 0) fail(403, "Your account is deactivated: reactivate it to sign in")
        val token = s.hex(32)
        s.tokens[token] = u.ID
        u.user_status = "ONLINE"
        profileChanged(u)
        return ok("Signed in", "data" to u, "authToken" to token)
    }

    private fun logout(c: Call): Reply {
        val u = me(c)
        s.tokens.values.removeIf { it == u.ID }
        u.user_status = "OFFLINE"
        profileChanged(u)
        return ok("Signed out")
    }

    private fun register(c: Call): Reply {
        val type = c.str("type")?.uppercase()?.ifBlank { null } ?: "USER"
        if (type !in roles) fail(400, "Unknown account type $type")
        val byModerator = type != "USER"
        if (byModerator) moderator(c)
        val email = c.need("email").trim()
        if (!email.contains('@')) fail(400, "Enter a valid e-mail address")
        if (s.byEmail(email) != null) fail(409, "An account with this e-mail already exists")
        val password = c.need("password")
        if (password.length < 4) fail(400, "The password needs at least 4 characters")
        val u = User()
        u.ID = s.next("user")
        u.type = type
        u.email = email
        u.name = c.need("name")
        u.created_at = now()
        u.updated_at = u.created_at
        u.is_active = if (byModerator) 1 else 0
        applyProfile(u, c)
        s.setPassword(u, password)
        c.files["avatar"]?.let { u.image_url = s.keep(it) }
        s.users[u.ID] = u
        StandInServer.log("registered ${u.type} ${u.email} as #${u.ID}")
        return ok(if (byModerator) "${u.name} was added" else "Registered: activate your account with the code sent to $email", code = 201)
    }

    private fun applyProfile(u: User, c: Call) {
        c.str("name")?.takeIf { it.isNotBlank() }?.let { u.name = it }
        c.str("gender")?.let { u.gender = it }
        c.str("location")?.let { u.location = it }
        c.str("details")?.let { u.details = it }
        c.str("nationality")?.let { u.nationality = it }
        c.str("language")?.let { u.language = it }
        c.str("specialisation")?.let { u.specialisation = it }
        c.str("studied_at")?.let { u.studied_at = it }
        c.str("timezone")?.let { u.timezone = it }
        c.str("dob")?.let { u.dob = it }
        c.str("phone")?.let { u.phone = it }
        c.str("isd_code")?.let { u.isd_code = it }
    }

    /** "Mails" a fresh code: the log is the stand-in's outbox. */
    private fun mailOtp(u: User, purpose: String) {
        val code = s.otp()
        s.otps[u.email.lowercase()] = Otp(code, purpose)
        s.lastOtps[u.email.lowercase()] = code
        StandInServer.log("mail to ${u.email}: your $purpose code is $code")
    }

    private fun checkOtp(u: User, purpose: String, code: String) {
        val pending = s.otps[u.email.lowercase()]
        if (pending == null || pending.purpose != purpose || pending.code != code.trim()) fail(400, "The code is wrong or has expired")
        s.otps.remove(u.email.lowercase())
    }

    private fun account(c: Call): User = s.byEmail(c.need("email")) ?: fail(404, "No account uses this e-mail")

    private fun sendActivation(c: Call): Reply {
        val u = account(c)
        if (u.is_active == 1 && u.account_status == 1) fail(400, "This account is already active: sign in")
        mailOtp(u, "activation")
        return ok("An activation code was sent to ${u.email}")
    }

    private fun activate(c: Call): Reply {
        val u = account(c)
        checkOtp(u, "activation", c.need("otp"))
        u.is_active = 1
        u.account_status = 1
        profileChanged(u)
        return ok("Your account is active: sign in")
    }

    private fun resendOtp(c: Call): Reply {
        val u = account(c)
        val pending = s.otps[u.email.lowercase()] ?: fail(404, "No code is waiting for this e-mail")
        mailOtp(u, pending.purpose)
        return ok("A new code was sent to ${u.email}")
    }

    private fun forgotPassword(c: Call): Reply {
        val u = account(c)
        mailOtp(u, "reset")
        return ok("A code to reset your password was sent to ${u.email}")
    }

    private fun resetPassword(c: Call): Reply {
        val u = account(c)
        val password = c.need("password")
        if (password.length < 6) fail(400, "The password needs at least 6 characters")
        checkOtp(u, "reset", c.need("otp"))
        s.setPassword(u, password)
        return ok("Your password was changed: sign in")
    }

    // endregion

    // region profile and settings

    private fun updateProfile(c: Call): Reply {
        val u = own(c, me(c))
        applyProfile(u, c)
        c.files["avatar"]?.let { u.image_url = s.keep(it) }
        profileChanged(u)
        return ok("Profile updated", "data" to u)
    }

    private fun deleteAvatar(c: Call): Reply {
        val u = own(c, me(c))
        s.uploads.remove(u.image_url)
        u.image_url = ""
        profileChanged(u)
        return ok("Photo removed")
    }

    private fun deactivate(c: Call): Reply {
        val u = own(c, me(c))
        u.account_status = 0
        u.user_status = "OFFLINE"
        s.tokens.values.removeIf { it == u.ID }
        profileChanged(u)
        hub.data("users/${u.ID}/deactivate", s.tree(u))
        hub.data("users/${u.ID}/logout", s.tree(u))
        return ok("Your account is deactivated")
    }

    private fun changePassword(c: Call): Reply {
        val u = me(c)
        if (!s.checkPassword(u, c.need("old_password"))) fail(400, "The current password is wrong")
        val password = c.need("new_password")
        if (password.length < 6) fail(400, "The password needs at least 6 characters")
        if (c.str("confirm_password")?.let { it != password } == true) fail(400, "The passwords do not match")
        s.setPassword(u, password)
        return ok("Password changed")
    }

    private fun updateStatus(c: Call): Reply {
        val u = own(c, me(c))
        val status = c.need("status").uppercase()
        if (status !in setOf("ONLINE", "AWAY", "OFFLINE")) fail(400, "Unknown status $status")
        u.user_status = status
        profileChanged(u)
        return ok("Status updated")
    }

    private fun resetBadge(c: Call): Reply {
        val u = me(c)
        u.badge = 0
        hub.count("users/${u.ID}/notification-count", 0)
        return ok("Badge reset")
    }

    private fun allowEmails(c: Call): Reply {
        val u = me(c)
        val flag = c.args[0].takeIf { it == "0" || it == "1" } ?: fail(400, "Use 0 or 1")
        u.allowEmails = flag
        return ok(if (flag == "1") "You will receive our e-mails" else "You will no longer receive our e-mails")
    }

    private fun feedback(c: Call): Reply {
        val u = me(c)
        val subject = c.need("subject")
        if (subject.length > 255) fail(400, "The subject is too long (255 characters at most)")
        val comment = c.need("comment")
        s.feedback += JsonObject().apply {
            addProperty("user_id", u.ID)
            addProperty("subject", subject)
            addProperty("comment", comment)
            addProperty("created_at", now())
        }
        StandInServer.log("feedback from ${u.email}: $subject")
        return ok("Thank you for your feedback")
    }

    private fun notifications(c: Call): Reply {
        val u = me(c)
        return listed("Notifications", s.notifications.filter { it.user_id == u.ID }.sortedByDescending { it.ID }, c)
    }

    private fun directory(c: Call, types: Set<String>): Reply {
        me(c)
        val q = (c.str("s") ?: c.str("search")).orEmpty().trim()
        val rows = s.users.values.filter {
            it.type in types && it.is_active == 1 && (it.type == "USER" || it.account_status == 1) &&
                (q.isEmpty() || it.name.contains(q, true) || it.email.contains(q, true))
        }
        return listed("Users", rows, c)
    }

    // endregion

    // region rooms and messages

    private fun createRoom(c: Call): Reply {
        val u = me(c)
        if (u.type != "USER") fail(403, "Only users can ask a question")
        val scholar = s.users[c.int("scholar_id") ?: fail(400, "scholar_id is required")]
            ?.takeIf { it.isScholar && it.is_active == 1 && it.account_status == 1 } ?: fail(404, "Scholar not found")
        val r = Room()
        r.ID = s.next("room")
        r.user_id = u.ID
        r.scholar_id = scholar.ID
        r.subject = c.need("subject")
        r.ayatollah = c.str("ayatollah").orEmpty()
        r.created_at = now()
        r.updated_at = r.created_at
        s.rooms[r.ID] = r
        return ok("Room created", "data" to s.roomJson(r, u), code = 201)
    }

    /** The caller's rooms, newest message first, each with the last message he may see. */
    private fun rows(who: User, archived: Int): List<JsonObject> =
        s.rooms.values.filter { s.party(it, who) && !s.deletedFor(it, who) && s.archivedFor(it, who) == archived }
            .mapNotNull { r -> s.lastVisible(r, who)?.let { r to it } }
            .sortedByDescending { it.second.ID }
            .map { (r, m) -> s.latest(r, m, who, s.other(r, who)) }

    private fun latestList(c: Call): Reply {
        val u = me(c)
        val who = s.users[c.argInt(0)] ?: fail(404, "User not found")
        if (who.ID != u.ID && u.type != MODERATOR) fail(403, "You may only list your own conversations")
        return listed("Latest conversations", rows(who, 0), c)
    }

    private fun archivedList(c: Call): Reply = listed("Archived conversations", rows(me(c), 1), c)

    private fun roomMessages(c: Call): Reply {
        val u = me(c)
        val r = seen(c, u)
        val data = mapOf("user" to s.users[r.user_id], "scholar" to s.users[r.scholar_id], "messages" to s.inRoom(r).filter { s.visible(it, r, u) })
        return ok("Messages", "data" to data)
    }

    private fun sendMessage(c: Call): Reply {
        val u = me(c)
        val r = seen(c, u, party = true)
        val other = s.other(r, u)
        if (other == null || other.account_status == 0) fail(403, "This conversation is closed: the other account is deactivated")
        val type = (c.str("type") ?: "text").lowercase()
        if (type !in messageTypes) fail(400, "Unknown message type $type")
        val file = c.files["attachment"]
        val content = c.str("content").orEmpty()
        if (type == "text" && content.isBlank()) fail(400, "Write a message first")
        if (type != "text" && file == null) fail(400, "The attachment is missing")
        val m = Message()
        m.ID = s.next("message")
        m.sent_from = u.ID
        m.sent_to = other.ID
        m.room_id = r.ID
        m.content = content
        m.type = type
        m.status = if (u.type == "USER") PENDING else APPROVED
        m.media_url = file?.let { s.keep(it) }.orEmpty()
        m.subject = r.subject
        m.ayatollah = r.ayatollah
        m.replied_to = c.int("replied_to") ?: 0
        m.created_at = now()
        m.updated_at = m.created_at
        s.messages[m.ID] = m
        r.updated_at = m.created_at
        announce(r, m)
        if (m.status == APPROVED) notify(other, "New reply from <b>${u.name}</b>: ${r.subject}")
        return ok("Message sent", "data" to m, code = 201)
    }

    private fun markRead(c: Call): Reply {
        val u = me(c)
        val r = seen(c, u, party = true)
        s.inRoom(r).filter { it.sent_to == u.ID && s.visible(it, r, u) && it.is_read == 0 }.forEach {
            it.is_read = 1
            it.updated_at = now()
        }
        hub.data("users/${u.ID}/rooms/${r.ID}/read", s.roomJson(r, u))
        return ok("Marked as read")
    }

    private fun markReplied(c: Call): Reply {
        val u = me(c)
        val r = seen(c, u, party = true)
        if (u.ID != r.scholar_id) fail(403, "Only the room's scholar marks it replied")
        s.unreplied(r).forEach {
            it.is_replied = 1
            it.updated_at = now()
        }
        hub.data("users/${u.ID}/rooms/${r.ID}/replied", s.roomJson(r, u))
        return ok("Marked as replied")
    }

    private fun archive(c: Call, flag: Int): Reply {
        val u = me(c)
        val r = seen(c, u, party = true)
        if (u.ID == r.user_id) r.archivedByUser = flag else r.archivedByScholar = flag
        rowChanged(r, u)
        return ok(if (flag == 1) "Conversation archived" else "Conversation restored")
    }

    private fun deleteRoom(c: Call): Reply {
        val u = me(c)
        val r = seen(c, u, party = true)
        if (u.ID == r.user_id) r.deleted_by_user = 1 else r.deleted_by_scholar = 1
        r.is_deleted = if (r.deleted_by_user == 1 && r.deleted_by_scholar == 1) 1 else 0
        rowChanged(r, u)
        return ok("Conversation deleted")
    }

    private fun message(id: Int): Message = s.messages[id] ?: fail(404, "Message not found")

    private fun messageInfo(c: Call): Reply {
        val u = me(c)
        val m = message(c.argInt(0))
        val r = room(m.room_id)
        if ((!s.party(r, u) && u.type != MODERATOR) || !s.visible(m, r, u)) fail(403, "You may not read this message")
        return ok("Message", "data" to s.messageInfo(m, r, u))
    }

    private fun deleteMessage(c: Call): Reply {
        val u = me(c)
        val m = message(c.argInt(0))
        if (m.sent_from != u.ID) fail(403, "You may only delete your own messages")
        if (m.status == APPROVED) fail(400, "A delivered message can't be deleted")
        s.messages.remove(m.ID)
        return ok("Message deleted")
    }

    /** A scholar hands the room back to the moderators: its unanswered questions wait for review again. */
    private fun redirectRoom(c: Call): Reply {
        val u = me(c)
        val r = room(c.int("room_id"))
        if (u.ID != r.scholar_id) fail(403, "Only the room's scholar may redirect it")
        val remark = c.need("redirect_remark")
        val back = s.unreplied(r)
        if (back.isEmpty()) fail(400, "This room has no unanswered question")
        r.redirect_remark = remark
        back.forEach {
            it.status = PENDING
            it.updated_at = now()
            announce(r, it)
        }
        return ok("The question was sent back to the moderators")
    }

    // endregion

    // region moderation

    private fun pendingCount(c: Call): Reply {
        moderator(c)
        val rows = s.rooms.values.filter { s.pending(it).isNotEmpty() }.sortedByDescending { it.created_at }.map { r ->
            mapOf("roomInfo" to s.roomJson(r, null), "userInfo" to s.users[r.user_id], "scholarInfo" to s.users[r.scholar_id])
        }
        return ok("Pending messages", "data" to rows)
    }

    private fun pendingRooms(c: Call): Reply {
        moderator(c)
        val rows = s.rooms.values.mapNotNull { r -> s.pending(r).lastOrNull()?.let { r to it } }
            .sortedByDescending { it.second.ID }.map { (r, m) -> s.latest(r, m, null) }
        return listed("Pending messages", rows, c)
    }

    private fun roomPending(c: Call): Reply {
        val r = seen(c, moderator(c))
        val data = mapOf("user" to s.users[r.user_id], "scholar" to s.users[r.scholar_id], "messages" to s.pending(r))
        return ok("Pending messages", "data" to data)
    }

    /** approve, reject or thanks (close: delivered, no reply needed) on messages by id, or thanks on a whole room. */
    private fun moderate(c: Call, state: String): Reply {
        moderator(c)
        if (state !in setOf("approve", "reject", "thanks")) fail(404, "Unknown action $state")
        val ids = c.ints("message_id")
        val picked = if (ids == null && state == "thanks") {
            val r = room(c.int("room_id"))
            s.pending(r).filter { it.sent_from == r.user_id } + s.unreplied(r)
        } else {
            (ids ?: fail(400, "message_id is required")).map { message(it) }
        }
        if (picked.isEmpty()) fail(400, "Nothing to act on")
        picked.firstOrNull { state != "thanks" && it.status != PENDING }?.let { fail(409, "Message ${it.ID} is no longer pending") }
        for (m in picked) {
            val r = room(m.room_id)
            m.status = if (state == "reject") REJECTED else APPROVED
            if (state == "thanks") m.is_replied = 1
            m.updated_at = now()
            if (s.pending(r).isEmpty()) r.redirect_remark = ""
            announce(r, m)
            val author = s.users[m.sent_from]
            when (state) {
                "approve" -> s.users[m.sent_to]?.let { notify(it, "New question from <b>${author?.name}</b>: ${r.subject}") }
                "reject" -> author?.let { notify(it, "Your message in <b>${r.subject}</b> was not approved") }
            }
        }
        val done = when (state) { "approve" -> "approved"; "reject" -> "rejected"; else -> "closed" }
        return ok("${picked.size} message(s) $done")
    }

    /** Moves the user's messages to a room with another scholar (same subject), delivered there. */
    private fun redirect(c: Call): Reply {
        moderator(c)
        val r = room(c.int("room_id"))
        val picked = (c.ints("message_id") ?: fail(400, "message_id is required")).map { id ->
            message(id).takeIf { it.room_id == r.ID } ?: fail(404, "Message $id is not in this room")
        }
        if (picked.any { it.sent_from != r.user_id }) fail(400, "Only the user's messages can be redirected")
        val target = c.int("scholar_id")?.let { s.users[it] }?.takeIf { it.isScholar && it.account_status == 1 }
            ?: fail(400, "Choose a scholar or therapist to redirect to")
        val dest = if (target.ID == r.scholar_id) r else s.rooms.values.firstOrNull {
            it.user_id == r.user_id && it.scholar_id == target.ID && it.subject == r.subject && it.ayatollah == r.ayatollah && it.deleted_by_user == 0
        } ?: Room().also {
            it.ID = s.next("room")
            it.user_id = r.user_id
            it.scholar_id = target.ID
            it.subject = r.subject
            it.ayatollah = r.ayatollah
            it.created_at = now()
            s.rooms[it.ID] = it
        }
        for (m in picked) {
            m.room_id = dest.ID
            m.sent_to = target.ID
            m.status = APPROVED
            m.updated_at = now()
            dest.updated_at = now()
            announce(dest, m)
        }
        if (s.pending(r).isEmpty()) r.redirect_remark = ""
        notify(target, "A question from <b>${s.users[r.user_id]?.name}</b> was passed to you: ${r.subject}")
        return ok("Redirected to ${target.name}")
    }

    private fun groups(c: Call): Reply {
        moderator(c)
        val rows = s.rooms.values.map { it.user_id to it.scholar_id }.distinct().mapNotNull { (a, b) ->
            val user = s.users[a] ?: return@mapNotNull null
            val scholar = s.users[b] ?: return@mapNotNull null
            mapOf("userInfo" to user, "scholarInfo" to scholar)
        }
        return listed("Conversation pairs", rows, c)
    }

    private fun roomsBetween(c: Call): Reply {
        moderator(c)
        val user = c.int("user_id")
        val scholar = c.int("scholar_id")
        val rows = s.rooms.values.filter { (user == null || it.user_id == user) && (scholar == null || it.scholar_id == scholar) }
            .sortedByDescending { it.updated_at }.map { s.roomJson(it, null) }
        return listed("Rooms", rows, c)
    }

    private fun pendingQueries(c: Call): Reply {
        moderator(c)
        val rows = s.rooms.values.filter { s.unreplied(it).isNotEmpty() }.groupBy { it.scholar_id }
            .mapNotNull { (id, rooms) -> s.users[id]?.let { mapOf("userInfo" to it, "roomCount" to rooms.size) } }
            .sortedByDescending { it["roomCount"] as Int }
        return listed("Unanswered questions", rows, c)
    }

    private fun unrepliedRooms(c: Call): Reply {
        moderator(c)
        val id = c.argInt(0)
        val rows = s.rooms.values.filter { it.scholar_id == id }.mapNotNull { r -> s.unreplied(r).lastOrNull()?.let { r to it } }
            .sortedByDescending { it.second.ID }.map { (r, m) -> s.latest(r, m, null) }
        return listed("Unanswered rooms", rows, c)
    }

    private fun bulkMessage(c: Call): Reply {
        val sender = moderator(c)
        val comment = c.need("comment")
        val to = s.users.values.filter { it.ID != sender.ID && it.is_active == 1 && it.account_status == 1 }
        to.forEach { notify(it, comment) }
        return ok("Sent to ${to.size} accounts")
    }

    /** A moderator's view of one account's rooms, tempInfo being the scholar. */
    private fun userLatest(c: Call): Reply {
        moderator(c)
        val id = c.argInt(0)
        if (s.users[id] == null) fail(404, "User not found")
        val rows = s.rooms.values.filter { it.user_id == id || it.scholar_id == id }
            .mapNotNull { r -> s.inRoom(r).lastOrNull()?.let { r to it } }
            .sortedByDescending { it.second.ID }
            .map { (r, m) -> s.latest(r, m, null, scholarKey = "tempInfo") }
        return listed("Latest conversations", rows, c)
    }

    // endregion

    // region files, voice token, Q&A hosts

    private fun download(key: String): Reply {
        val file = s.uploads[key] ?: fail(404, "File not found")
        return Reply(200, file.bytes, file.type)
    }

    /** The voice host answers with the raw token, not JSON. */
    private fun voiceToken(c: Call): Reply {
        me(c)
        return raw(s.hex(24), "text/plain; charset=utf-8")
    }

    private fun qna(c: Call, action: String): Reply {
        if (c.method != "GET") fail(404, "No such endpoint: ${c.method} ${c.path}")
        val reader = c.str("userid")?.ifBlank { null } ?: caller(c)?.ID?.toString()
        return when (action) {
            "list" -> raw(s.qna.map { s.qnaJson(it, reader) })
            "subject" -> raw(listOfNotNull(s.qnaOf(c.str("qid"))).map { s.qnaJson(it, reader) })
            "like", "unlike" -> {
                val q = s.qnaOf(c.need("quesid")) ?: fail(404, "Question not found")
                val likers = s.likes.getOrPut(q.key) { HashSet() }
                val who = reader ?: fail(400, "userid is required")
                if (action == "like") likers += who else likers -= who
                ok(if (action == "like") "Liked" else "Unliked", "count" to likers.size)
            }
            "scholar" -> {
                val rows = s.qna.groupBy { it.user_id }.map { (_, list) ->
                    s.qnaJson(list.first(), null).apply {
                        addProperty("subject", "")
                        addProperty("count", list.size)
                        add("tags", s.json(list.flatMap { it.tags }.distinct()))
                        add("data", s.json(list.flatMap { it.data }))
                    }
                }
                ok("Scholars", "count" to rows.size, "data" to rows)
            }
            else -> fail(404, "No such endpoint: ${c.method} ${c.path}")
        }
    }

    private fun viewed(questionId: String): Reply {
        if (s.qnaOf(questionId) == null) fail(404, "Question not found")
        val views = s.views.merge(questionId, 1, Int::plus)!!
        return ok("Viewed", "question_id" to questionId, "question_view" to views.toString())
    }

    // endregion
}
