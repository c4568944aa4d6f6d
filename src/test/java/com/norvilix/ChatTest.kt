/*
 * Drives the chat screen under Robolectric while direct REST calls play the other party and the
 * moderator. Each test creates rooms and messages on the server first and opens ChatActivity with
 * a carrier model. It then waits with idleUntil until the adapter's message list, a dialog or a
 * view reaches the expected state. ChatRoomSupport supplies the pieces the tests combine: server
 * calls with tokens fetched by a fresh login per call, the activity launch, a snapshot of the
 * adapter's messages, a swipe built from touch events, and helpers that find a showing dialog by
 * its text and press its positive button. Most tests wait for isChatDisabled to turn false before
 * touching the message field.
 */
package com.norvilix

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.norvilix.activities.ChatActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.adapters.ChatListAdapter
import com.norvilix.layouts.PasswordEditText
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.MessageModel
import com.norvilix.models.UserProfileModel
import com.norvilix.socket.SocketHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The chat screen against the stand-in server, the other party acting through its API. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : ChatRoomSupport() {

    /**
     * Round trip with the user signed in: the user's own message appears locally, then the
     * scholar's reply arrives, then read receipts flow in both directions.
     */
    @Test
    fun sendAndReceiveText() {
        signIn("user@standin.test", "user1234")
        val room = newRoom("Zakat on savings")
        // openChat has already run setup on the controller, so get() returns an activity that is
        // already resumed.
        val chat = openChat(room).get()
        idleUntil { !chat.isChatDisabled }

        chat.binding.messageField.setText("Is zakat due on savings?")
        // The send control is the rightDrawable view; the row must appear with status PENDING, and
        // the field must be empty, before any server round trip is awaited.
        chat.binding.rightDrawable.performClick()
        idleUntil { messages(chat).any { it.content == "Is zakat due on savings?" } }
        val sent = messages(chat).first { it.content == "Is zakat due on savings?" }
        assertEquals("PENDING", sent.status)
        assertEquals("", chat.binding.messageField.text.toString())

        // The reply is posted only once the socket reports connected, so it can reach the already
        // open chat as a live event.
        idleUntil { SocketHandler.getSocket()?.connected() == true }
        val reply = api("POST", "chatroom/$room/message", scholarToken(), JSONObject().put("content", "Yes, after a year.").put("type", "text"))
        idleUntil { messages(chat).any { it.content == "Yes, after a year." } }
        // the open chat marks the scholar's message read on the server
        val replyId = reply.getJSONObject("data").getInt("ID")
        // Polls the server copy of the scholar's message, read with the scholar's token, until its
        // is_read flag becomes 1.
        idleUntil { serverMessages(room, scholarToken()).first { it.getInt("ID") == replyId }.getInt("is_read") == 1 }
        // and shows the user's own message read once the scholar has read the room
        api("PUT", "chatroom/$room/read", scholarToken(), null)
        // The row is found by the ID captured earlier, not by content, and polled until the screen
        // shows it as read.
        idleUntil { messages(chat).first { it.ID == sent.ID }.is_read == 1 }
    }

    /** A scholar's open chat shows a question pushed over the socket only once a moderator approved it. */
    @Test
    fun scholarSeesOnlyApprovedQuestionsLive() {
        // The room is created as the user before the scholar signs in; otherId = 1 names ID 1 as
        // the other party, where the user-side tests keep the default 2, which is also newRoom's
        // default scholar.
        val room = newRoom("Two questions")
        signIn("alim@standin.test", "alim1234")
        val chat = openChat(room, otherId = 1).get()
        idleUntil { !chat.isChatDisabled && SocketHandler.getSocket()?.connected() == true }

        // Both questions go out through REST once the socket is up, and only the second is
        // approved. Waiting for the approved one to appear also gives the held one the same time
        // to show up, had it been pushed.
        val held = userSends(room, "First, still waiting for review")
        val approved = userSends(room, "Second, approved")
        moderate("approve", approved)
        idleUntil { messages(chat).any { it.ID == approved } }
        assertTrue(messages(chat).none { it.ID == held })
    }

    @Test
    fun replyToMessage() {
        signIn("user@standin.test", "user1234")
        val room = newRoom("Prayer on a plane")
        // The scholar's question exists before the chat opens, so it arrives with the initial
        // message list rather than over the socket.
        val question = api("POST", "chatroom/$room/message", scholarToken(), JSONObject().put("content", "Which direction do you face?").put("type", "text"))
            .getJSONObject("data").getInt("ID")
        val chat = openChat(room).get()
        idleUntil { !chat.isChatDisabled && messages(chat).any { it.ID == question } }

        // A rightward swipe is expected to open the reply bar (extraLayout), with the quoted text
        // in the type view.
        swipe(chat, question, right = true)
        idleUntil { chat.binding.extraLayout.visibility == View.VISIBLE }
        assertEquals("Which direction do you face?", chat.binding.type.text.toString())
        chat.binding.messageField.setText("Towards the qibla as far as I can tell.")
        chat.binding.rightDrawable.performClick()
        // The local row must carry replied_to, the server's last message must name the same ID,
        // and the reply bar must be hidden after sending.
        idleUntil { messages(chat).any { it.replied_to == question } }
        assertEquals(question, serverMessages(room, userToken()).last().getInt("replied_to"))
        assertEquals(View.GONE, chat.binding.extraLayout.visibility)
    }

    @Test
    fun draftKeptPerRoom() {
        signIn("user@standin.test", "user1234")
        val room = newRoom("Inheritance share")
        val other = newRoom("Eid prayer time")
        // The controller is kept here, not just the activity, so the screen can be paused and
        // stopped the way leaving it would.
        val first = openChat(room)
        idleUntil { !first.get().isChatDisabled }
        first.get().binding.messageField.setText("My father left a house and")
        // The draft must be absent in the other room and return in a fresh ChatActivity for this
        // room, so it has to outlive this instance.
        first.pause().stop()

        val elsewhere = openChat(other)
        idleUntil { !elsewhere.get().isChatDisabled }
        assertEquals("", elsewhere.get().binding.messageField.text.toString())
        elsewhere.pause().stop()

        val again = openChat(room).get()
        idleUntil { again.binding.messageField.text.toString() == "My father left a house and" }
    }

    @Test
    fun deleteOwnRejectedMessage() {
        signIn("user@standin.test", "user1234")
        val room = newRoom("Question to withdraw")
        // Sent and rejected through REST before the chat opens, so the screen loads the row
        // already marked REJECTED.
        val id = userSends(room, "Please ignore this one")
        moderate("reject", id)
        val chat = openChat(room).get()
        idleUntil { !chat.isChatDisabled && messages(chat).any { it.ID == id && it.status == "REJECTED" } }

        // A leftward swipe is expected to ask for deletion; confirm presses the positive button of
        // the dialog carrying that question.
        swipe(chat, id, right = false)
        confirm("Are you sure you want to delete?")
        idleUntil { messages(chat).none { it.ID == id } }
        assertTrue(serverMessages(room, userToken()).none { it.getInt("ID") == id })
    }

    /** Only a rejected or unsent message may go: the server refuses a delivered one, and the chat keeps it. */
    @Test
    fun deliveredMessageCannotBeDeleted() {
        signIn("user@standin.test", "user1234")
        val room = newRoom("Question already answered")
        // Approval makes the message delivered, the case the test's own comment says the server
        // refuses to delete.
        val id = userSends(room, "Is this delivered?")
        moderate("approve", id)
        val chat = openChat(room).get()
        idleUntil { !chat.isChatDisabled && messages(chat).any { it.ID == id } }

        swipe(chat, id, right = false)
        confirm("Are you sure you want to delete?")
        // The refusal must surface as dialog text, and the row must stay in the local list.
        idleUntil { shownDialogText().contains("A delivered message can't be deleted") }
        assertTrue(messages(chat).any { it.ID == id })
    }

    @Test
    fun scholarRedirectsRoomToModerator() {
        // The question is approved before the scholar signs in, so the redirect control should be
        // visible once the chat loads.
        val room = newRoom("Outside my field")
        val id = userSends(room, "What is the ruling on crypto trading?")
        moderate("approve", id)
        signIn("alim@standin.test", "alim1234")
        val chat = openChat(room, otherId = 1).get()
        idleUntil { chat.binding.redirectChatroom.visibility == View.VISIBLE }

        chat.binding.redirectChatroom.performClick()
        // The first dialog takes the remark in its EditText. A second dialog then reports the
        // redirect, and pressing its button finishes the activity.
        fillAndConfirm("Please pass this to a finance scholar")
        idleUntil { shownDialogText().contains("sent back to the moderators") }
        confirm("sent back to the moderators")
        idleUntil { chat.isFinishing }
        // Read back as the moderator: the remark is stored on the room, and pendingCount reads 1.
        val info = api("GET", "chatroom/$room", moderatorToken(), null).getJSONObject("data")
        assertEquals("Please pass this to a finance scholar", info.getString("redirect_remark"))
        assertEquals(1, info.getInt("pendingCount"))
    }

    /** The moderator closed the question meanwhile: the server refuses, and the scholar stays in the chat. */
    @Test
    fun redirectRefusedWithoutQuestion() {
        val room = newRoom("Closed meanwhile")
        val id = userSends(room, "Is it permissible?")
        moderate("approve", id)
        // After approval, the thanks action is applied to the same question before the scholar
        // opens the room.
        moderate("thanks", id)
        signIn("alim@standin.test", "alim1234")
        val chat = openChat(room, otherId = 1).get()
        idleUntil { chat.binding.redirectChatroom.visibility == View.VISIBLE }

        chat.binding.redirectChatroom.performClick()
        fillAndConfirm("Not mine to answer")
        idleUntil { shownDialogText().contains("This room has no unanswered question") }
        confirm("This room has no unanswered question")
        // After the refusal dialog is dismissed, the activity must neither finish nor disable the
        // chat.
        assertTrue(!chat.isFinishing && !chat.isChatDisabled)
    }

    @Test
    fun offlineMessageIsResentWhenBack() {
        signInAndLeave("user@standin.test", "user1234")
        val room = newRoom("Sent from the plane")
        val chat = openChat(room).get()
        idleUntil { !chat.isChatDisabled }
        val connectivity = chat.getSystemService(ConnectivityManager::class.java)

        // Robolectric's connectivity shadow marks the default network inactive. The message must
        // then stay local with is_sent false, while the server holds none.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        chat.binding.messageField.setText("Can I pray sitting on the plane?")
        chat.binding.rightDrawable.performClick()
        idleUntil { messages(chat).any { it.content == "Can I pray sitting on the plane?" && !it.is_sent } }
        assertTrue(serverMessages(room, userToken()).isEmpty())

        shadowOf(connectivity).setDefaultNetworkActive(true)
        // the network is announced again while the first resend is still on its way
        repeat(2) {
            // Each registered NetworkCallback gets onAvailable directly; toList copies the list
            // first, so callbacks that unregister during the loop do not break it. Repeating this
            // twice, with the looper idled after each round, is what the single-copy assertions
            // below check against.
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        idleUntil { messages(chat).isNotEmpty() && messages(chat).all { it.is_sent } }
        // Exactly one copy on the server and one local row: the second announcement must not cause
        // a second send.
        assertEquals(listOf("Can I pray sitting on the plane?"), serverMessages(room, userToken()).map { it.getString("content") })
        assertEquals(1, messages(chat).size)
    }

    /** The other party's account is deactivated: the chat opens read-only. */
    @Test
    fun chatWithDeactivatedAccountIsDisabled() {
        // nanoTime makes the address unique, so registration succeeds on every run against the
        // same server.
        val email = "gone${System.nanoTime()}@standin.test"
        api("POST", "auth/register", moderatorToken(),
            JSONObject().put("name", "Shaykh Gone").put("email", email).put("password", "gone1234").put("type", "ALIM"))
        // Searches scholars by the new address through the s parameter and takes the first match's
        // ID.
        val scholarId = api("GET", "users/type/alim?s=$email", moderatorToken(), null).getJSONArray("data").getJSONObject(0).getInt("ID")
        val room = newRoom("Asked before he left", scholarId)
        // Deactivated with the scholar's own token, after the room with him already exists.
        api("PUT", "users/deactivate/$scholarId", token(email, "gone1234"), JSONObject())

        signIn("user@standin.test", "user1234")
        val chat = openChat(room, otherId = scholarId).get()
        // The hint text is the visible state waited for; the flag and the disabled field are
        // asserted afterwards.
        idleUntil { chat.binding.messageField.hint == "Chat is disabled." }
        assertTrue(chat.isChatDisabled && !chat.binding.messageField.isEnabled)
    }
}

/**
 * What the chat tests share: rooms and messages made on the stand-in server as the other party's
 * device would make them, the chat screen opened as the app opens it (a ChatRoomCarrierModel in
 * "carrier_model"), and the sheets it shows.
 */
abstract class ChatRoomSupport : AppTestSupport() {

    /** A direct call to the stand-in server, as the other party's device would make it. */
    protected fun api(method: String, path: String, token: String?, body: JSONObject?): JSONObject =
        JSONObject(restCall(method, path, token, body?.toString()))

    /**
     * Logs in on every call, so each helper below that needs a token makes its own auth/login
     * request first.
     */
    protected fun token(email: String, password: String): String =
        api("POST", "auth/login", null, JSONObject().put("email", email).put("password", password)).getString("authToken")

    /**
     * Tokens for the three seeded accounts: user, scholar and moderator, each fetched anew on
     * every call.
     */
    protected fun userToken() = token("user@standin.test", "user1234")

    protected fun scholarToken() = token("alim@standin.test", "alim1234")

    protected fun moderatorToken() = token("moderator@standin.test", "moderator1234")

    /**
     * Creates a room as the seeded user, with scholar ID 2 unless another is passed, and returns
     * data.ID from the reply.
     */
    protected fun newRoom(subject: String, scholarId: Int = 2): Int =
        api("POST", "chatroom", userToken(),
            JSONObject().put("subject", subject).put("ayatollah", "Sistani").put("scholar_id", scholarId)).getJSONObject("data").getInt("ID")

    /**
     * Posts a text message as the seeded user and returns its server ID; tests treat it as
     * awaiting moderation until moderate is called.
     */
    protected fun userSends(room: Int, text: String): Int =
        api("POST", "chatroom/$room/message", userToken(), JSONObject().put("content", text).put("type", "text")).getJSONObject("data").getInt("ID")

    /**
     * Applies a moderation action to one message as the moderator; these tests use approve, reject
     * and thanks. Asserts that the reply's success flag is true.
     */
    protected fun moderate(action: String, messageId: Int) =
        assertTrue(api("PUT", "message/status/$action", moderatorToken(), JSONObject().put("message_id", messageId)).getBoolean("success"))

    /**
     * Returns the room's messages in the server's order, as seen by the given token; an empty
     * array gives an empty list.
     */
    protected fun serverMessages(room: Int, token: String): List<JSONObject> {
        val list = api("GET", "chatroom/$room/messages", token, null).getJSONObject("data").getJSONArray("messages")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    /** Signs in, then the login screen goes away as it does when the app moves on to the main screen. */
    protected fun signInAndLeave(email: String, password: String) {
        // Fills the login form through its views, so input goes through the same fields a person
        // would use.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<EditText>(R.id.emailField).setText(email)
        login.get().findViewById<PasswordEditText>(R.id.passwordField).text = password
        login.get().findViewById<View>(R.id.login_button).performClick()
        // Waits for AppConfig to record the sign-in before taking the login activity through
        // pause, stop and destroy.
        idleUntil { AppConfig.getInstance().isLoggedIn }
        login.pause().stop().destroy()
    }

    protected fun openChat(room: Int, otherId: Int = 2): ActivityController<ChatActivity> {
        // Mirrors what ChatActivity expects under carrier_model. Only room_id and the other
        // party's ID vary; subject and name are fixed texts that no test checks.
        val carrier = ChatRoomCarrierModel().apply {
            room_id = room
            subject = "subject"
            ayatollah = "Sistani"
            userInfo = UserProfileModel().apply { ID = otherId; name = "Other party" }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("carrier_model", carrier)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
    }

    /**
     * Snapshot of the adapter's backing list, keeping only MessageModel items and dropping any
     * other item type.
     */
    protected fun messages(chat: ChatActivity) =
        (chat.binding.recyclerView.adapter as ChatListAdapter).mList.filterIsInstance<MessageModel>()

    /** Drags the message's row sideways with the finger, as a person swipes it. */
    protected fun swipe(chat: ChatActivity, messageId: Int, right: Boolean) {
        val list = chat.binding.recyclerView
        // If the ID is absent, indexOfFirst gives -1, and the !! on the view holder lookup below
        // then fails the test.
        val position = (list.adapter as ChatListAdapter).mList.indexOfFirst { it is MessageModel && it.ID == messageId }
        list.scrollToPosition(position)
        // Advances the looper so the scroll lays the row out before its view holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val y = row.top + row.height / 2f
        // A right swipe runs from 10% to 95% of the width, a left one from 90% to 5%; on a
        // 1080-pixel list a right swipe goes from 108 to 1026.
        val from = if (right) list.width * 0.1f else list.width * 0.9f
        val to = if (right) list.width * 0.95f else list.width * 0.05f
        var time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0))
        // Ten MOVE events, each 16 ms later than the last, with the looper advanced the same 16 ms
        // first so event time and animation time match. In the example, step 5 lands at 108 + 918
        // * 5 / 10 = 567.
        for (step in 1..10) {
            time += 16
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to, y, 0))
        // A full second of idle time lets the release animation and whatever it triggers, such as
        // a dialog, settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * ShadowDialog remembers every dialog ever shown, so dismissed ones are filtered out.
     */
    protected fun showing() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Collects every TextView's text in the tree depth-first, joined by spaces; other leaf views
     * give an empty string.
     */
    protected fun textOf(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { textOf(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * All text in all showing dialogs, for tests that only need to know a message appeared.
     */
    protected fun shownDialogText() = showing().joinToString(" ") { d -> d.window?.decorView?.let { textOf(it) } ?: "" }

    /** Presses the positive button of the shown sheet that says [text]. */
    protected fun confirm(text: String) {
        idleUntil { showing().any { d -> textOf(d.window!!.decorView).contains(text) } }
        // Takes the last match in the shown order and requires it to be an AlertDialog; the cast
        // fails otherwise.
        val dialog = showing().last { d -> textOf(d.window!!.decorView).contains(text) } as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling after the click runs the button handler and anything it posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the shown input sheet's field and presses its positive button. */
    protected fun fillAndConfirm(text: String) {
        // The input dialog is recognized by containing an EditText anywhere in its tree, not by
        // its wording.
        idleUntil { showing().any { it.window!!.decorView.findEditText() != null } }
        val dialog = showing().last { it.window!!.decorView.findEditText() != null } as AlertDialog
        dialog.window!!.decorView.findEditText()!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first EditText it meets, or null if the tree has none.
     */
    protected fun View.findEditText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
        else -> null
    }
}
