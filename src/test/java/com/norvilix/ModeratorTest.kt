/*
 * Acts out the moderator's work on the app's screens. A USER's questions are first created through
 * REST calls, then the main, approve, approve-multiple, redirect, history and unreplied screens
 * are built with Robolectric, tapped, and the server's record is read back to check the outcome.
 * The companion object holds the shared helpers: rest, json, login, newAccount, ask and post talk
 * to the server; waitFor advances the main looper's clock while polling; allText, rowWith,
 * waitForRow and chatRows find rows by their text; started catches the next intent of a given
 * screen class. Screens that the app starts for a result are built from the caught intent, and
 * their result is handed back by hand with receiveResult. The tall screen qualifier lets lists lay
 * out more rows at once, which matters because rowWith only sees rows that are laid out.
 */
package com.norvilix

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvilix.activities.ApproveActivity
import com.norvilix.activities.ApproveMultipleActivity
import com.norvilix.activities.ChatHistoryActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.MessageHistoryActivity
import com.norvilix.activities.RedirectMessageActivity
import com.norvilix.activities.ScholarUnrepliedListActivity
import com.norvilix.activities.UnrepliedChatroomActivity
import com.norvilix.layouts.ChatLayout
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.socket.SocketHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

/**
 * The moderator's jobs, acted out on the app's screens against the stand-in server. The
 * questions to moderate are set up through the server's REST API, as a USER asking them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ModeratorTest : AppTestSupport() {
    /**
     * JUnit builds a new instance for each test, so every test gets its own 8-character tag. Names
     * and subjects carrying it stay unique on the shared server.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    @Test
    fun moderatorHomeCountsPendingMessagesPerRoomLive() {
        val user = newAccount("Asker $tag")
        val subject = "Count $tag"
        // The question goes to scholar 2 and creates one pending message in a new room.
        val (room, _) = ask(user.token, 2, subject)
        val main = moderatorMain()
        // The view is looked up again on each poll, because the shown fragment's view can change
        // while the test waits.
        val list = { main.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // Gives null while the room's row is not laid out, so waitFor simply keeps polling.
        val count = { rowWith(list(), subject)?.findViewById<TextView>(R.id.count_text_view)?.text?.toString() }
        waitFor { count() == "1" }
        // The socket must be connected before the second question is posted, so that the count
        // rises from a live event and not from a reload.
        waitFor { SocketHandler.getSocket()?.connected() == true }

        post(user.token, room, 2, "A second question")

        waitFor { count() == "2" }
        // The badge counts pending messages in every room on the server, not only this test's
        // room. The expected value is their sum; for example, rooms holding 1 and 2 pending
        // messages give 3.
        val total = rest("GET", "chatroom/list/pending-count", moderatorToken)["data"].asJsonArray
            .sumOf { it.asJsonObject["roomInfo"].asJsonObject["pendingCount"].asInt }
        waitFor { main.findViewById<TextView>(R.id.notiCountTxt).text.toString() == total.toString() }
    }

    @Test
    fun approveOneMessageThenRedirectAnotherToAnotherScholar() {
        val user = newAccount("Asker $tag")
        val (room, first) = ask(user.token, 2, "Approve $tag")
        signInModerator()

        val approve = approveScreen(first)
        assertEquals("Approve $tag", approve.findViewById<TextView>(R.id.subjectField).text.toString())
        approve.findViewById<View>(R.id.approve).performClick()
        // Approving finishes the screen with RESULT_OK, and the server marks the message APPROVED.
        waitFor { approve.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(approve).resultCode)
        assertEquals("APPROVED", message(first)["status"].asString)

        // The second message is posted after the first was approved, so it is pending on its own.
        val second = post(user.token, room, 2, "Please pass this on")
        val screen = approveScreen(second)
        screen.findViewById<View>(R.id.redirect).performClick()
        // Redirect is started for a result, so the redirect screen is built from the caught
        // intent.
        val forResult = started(screen, RedirectMessageActivity::class.java)
        val redirect = Robolectric.buildActivity(RedirectMessageActivity::class.java, forResult).setup().get()
        search(redirect, "Musawi")
        clickRow(redirect.findViewById(R.id.recyclerView), "Sayyid Mahdi Musawi")
        redirect.findViewById<View>(R.id.ask_button).performClick()
        waitFor { latestDialogText().contains("Redirected to Sayyid Mahdi Musawi") }
        // Confirming the success dialog is what finishes the redirect screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(redirect.isFinishing)
        // Robolectric does not deliver results between screens by itself, so the redirect's result
        // is handed to the approve screen here. Getting it makes the approve screen finish.
        shadowOf(screen).receiveResult(forResult, shadowOf(redirect).resultCode, shadowOf(redirect).resultIntent)

        assertTrue(screen.isFinishing)
        val moved = message(second)
        // A redirected message goes to scholar 6 and counts as approved.
        assertEquals(6, moved["sent_to"].asInt)
        assertEquals("APPROVED", moved["status"].asString)
    }

    @Test
    fun actOnSeveralPendingMessagesOfARoom() {
        val user = newAccount("Asker $tag")
        val subject = "Several $tag"
        val (room, first) = ask(user.token, 2, subject, "First of three")
        val second = post(user.token, room, 2, "Second of three")
        val third = post(user.token, room, 2, "Third of three")
        val main = moderatorMain()
        val list = { main.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        waitFor { rowWith(list(), subject) != null }
        // Tapping a room on the moderator home opens the screen that handles several of its
        // pending messages.
        rowWith(list(), subject)!!.performClick()
        val screen = Robolectric.buildActivity(ApproveMultipleActivity::class.java, started(main, ApproveMultipleActivity::class.java)).setup()
        val multiple = screen.get()
        val chat = multiple.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { chatRows(chat).size == 3 }
        // paused and resumed, the screen keeps one listener on the room
        screen.pause().resume()
        assertEquals(1, SocketHandler.getSocket()!!.listeners("rooms/$room/message").size)

        // Tapping a message's bubble selects it, and only the selected message is approved.
        chatRows(chat).first { allText(it).contains("Second of three") }.binding.sentChatLayout.performClick()
        multiple.findViewById<View>(R.id.approve).performClick()
        waitFor { latestDialogText().contains("1 message(s) approved") }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("APPROVED", message(second)["status"].asString)
        // The unselected first message stays pending, and the approved one leaves the list: 3 rows
        // become 2.
        assertEquals("PENDING", message(first)["status"].asString)
        waitFor { chatRows(chat).size == 2 }

        chatRows(chat).first { allText(it).contains("Third of three") }.binding.sentChatLayout.performClick()
        multiple.findViewById<View>(R.id.redirect).performClick()
        // Redirect opens a scholar search inside this same screen instead of starting another one.
        assertTrue(multiple.findViewById<View>(R.id.searchField).isShown)
        search(multiple, "Musawi")
        clickRow(multiple.findViewById(R.id.redirectRV), "Sayyid Mahdi Musawi")
        multiple.findViewById<View>(R.id.ask_button).performClick()
        waitFor { latestDialogText().contains("Redirected to Sayyid Mahdi Musawi") }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(6, message(third)["sent_to"].asInt)
        // After the redirect, only the first message is left.
        waitFor { chatRows(chat).size == 1 }

        // Closing the room approves the remaining message and marks it as replied.
        multiple.findViewById<View>(R.id.closed).performClick()
        waitFor { multiple.isFinishing }
        assertEquals("APPROVED", message(first)["status"].asString)
        assertEquals(1, message(first)["is_replied"].asInt)
    }

    @Test
    fun roomHistoryRedirectsTheSelectedMessages() {
        val user = newAccount("Asker $tag")
        val (room, first) = ask(user.token, 2, "History $tag", "Stays here")
        val second = post(user.token, room, 2, "Goes to another scholar")
        signInModerator()
        // The carrier is built by hand with the room id and subject that the history screen reads.
        val carrier = ChatRoomCarrierModel().apply { room_id = room; subject = "History $tag"; ayatollah = "Sistani" }
        val history = Robolectric.buildActivity(ChatHistoryActivity::class.java, Intent().putExtra("carrier_model", carrier)).setup().get()
        val chat = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { chatRows(chat).size == 2 }

        chatRows(chat).first { allText(it).contains("Goes to another") }.binding.sentChatLayout.performClick()
        // The redirect option appears once a message is selected.
        assertTrue(history.findViewById<View>(R.id.redirectParent).isShown)
        history.findViewById<View>(R.id.redirectParent).performClick()
        search(history, "Musawi")
        // After redirect is chosen, the same recyclerView id holds the scholar search results.
        clickRow(history.findViewById(R.id.recyclerView), "Sayyid Mahdi Musawi")
        history.findViewById<View>(R.id.ask_button).performClick()
        waitFor { latestDialogText().contains("Redirected to Sayyid Mahdi Musawi") }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        waitFor { chatRows(chat).size == 1 }
        val moved = message(second)
        assertEquals(6, moved["sent_to"].asInt)
        // The redirected message is moved to a different room, while the unselected message stays
        // in the original one.
        assertTrue(moved["room_id"].asInt != room)
        assertEquals(room, message(first)["room_id"].asInt)
    }

    @Test
    fun unrepliedQueriesPerScholarLeadToTheApproveScreen() {
        // A new scholar has no other questions, so its unreplied count is exactly 1.
        val scholar = newAccount("Scholar $tag", "ALIM")
        val user = newAccount("Asker $tag")
        val (_, question) = ask(user.token, scholar.id, "Unreplied $tag")
        // Approved but not yet answered, the question is counted as unreplied rather than pending.
        rest("PUT", "message/status/approve", moderatorToken, json("message_id" to question))
        signInModerator()

        val scholars = Robolectric.buildActivity(ScholarUnrepliedListActivity::class.java).setup().get()
        waitFor { scholars.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 0 }
        search(scholars, "Scholar $tag")
        val scholarRow = waitForRow(scholars.findViewById(R.id.recyclerView), "Scholar $tag")
        // The row for the scholar shows one unreplied question.
        assertEquals("1", scholarRow.findViewById<TextView>(R.id.count_text_view).text.toString())
        scholarRow.performClick()
        val roomsScreen = Robolectric.buildActivity(UnrepliedChatroomActivity::class.java, started(scholars, UnrepliedChatroomActivity::class.java)).setup()
        val rooms = roomsScreen.get()
        clickRow(rooms.findViewById(R.id.recyclerView), "Unreplied $tag")
        val forResult = started(rooms, ApproveActivity::class.java)
        val approve = Robolectric.buildActivity(ApproveActivity::class.java, forResult).setup().get()
        // Opened from the unreplied list, the approve screen hides both approve and reject.
        assertEquals(View.GONE, approve.findViewById<View>(R.id.approveParent).visibility)
        assertEquals(View.GONE, approve.findViewById<View>(R.id.rejectParent).visibility)

        // Closing here marks the question as replied.
        approve.findViewById<View>(R.id.closed).performClick()
        waitFor { approve.isFinishing }
        assertEquals(1, message(question)["is_replied"].asInt)
        // the list pauses while the approve screen is in front and resumes after its result
        roomsScreen.pause()
        shadowOf(rooms).receiveResult(forResult, shadowOf(approve).resultCode, shadowOf(approve).resultIntent)
        roomsScreen.resume()
        assertEquals(0, rooms.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun actionsThatCannotBeDoneAreRefused() {
        val user = newAccount("Asker $tag")
        val (room, question) = ask(user.token, 2, "Refused $tag")
        signInModerator()

        // A message another moderator has handled meanwhile: the server's answer is shown, the screen stays
        val (_, handled) = ask(user.token, 2, "Handled $tag")
        val late = approveScreen(handled)
        // The message is rejected through REST after its screen is open, as if another moderator
        // had acted first.
        rest("PUT", "message/status/reject", moderatorToken, json("message_id" to handled))
        late.findViewById<View>(R.id.approve).performClick()
        // The server's refusal is shown, the screen stays open, and the rejection remains in
        // place.
        waitFor { latestDialogText().contains("is no longer pending") }
        assertTrue(!late.isFinishing)
        assertEquals("REJECTED", message(handled)["status"].asString)

        // ApproveMultiple: approve with no message ticked
        val multiple = Robolectric.buildActivity(ApproveMultipleActivity::class.java,
            Intent().putExtra("extra_pending_count", pendingCount(room))).setup().get()
        waitFor { chatRows(multiple.findViewById(R.id.recyclerView)).size == 1 }
        multiple.findViewById<View>(R.id.approve).performClick()
        // With nothing ticked, the refusal appears at once, without waiting for the server.
        assertTrue(latestDialogText().contains("No messages selected."))
        // Redirect with no target chosen
        val redirect = Robolectric.buildActivity(RedirectMessageActivity::class.java,
            Intent().putExtra("latest_model", latest(question))).setup().get()
        redirect.findViewById<View>(R.id.ask_button).performClick()
        // Asking without a chosen scholar is refused, and the question stays pending.
        assertTrue(latestDialogText().contains("Please select alim."))
        assertEquals("PENDING", message(question)["status"].asString)
    }

    @Test
    fun usersListPagesOnScrollAndSearches() {
        newAccount("Findable $tag")
        newAccount("Findable & Co $tag")
        // Queried again on each call, since accounts created by other tests raise the total.
        val users = { rest("GET", "users/type/user?limit=-1", moderatorToken)["recordsTotal"].asInt }
        // Creates enough filler accounts to make at least 21 users, so a second page exists. With
        // 15 users, 6 fillers are added.
        repeat(maxOf(0, 21 - users())) { newAccount("Filler $tag $it") }
        val main = moderatorScreen(R.id.nav_users)
        val view = main.shownFragment().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page fills 20 rows.
        waitFor { list.adapter!!.itemCount >= 20 }

        // Scrolling to the last row loads the next page. The list then holds all users, capped at
        // 40 (two pages of 20); with 25 users that is 25.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { list.adapter!!.itemCount == minOf(users(), 40) }

        search(view.findViewById(R.id.searchField), "Findable $tag")
        waitFor { list.adapter!!.itemCount == 1 }
        // The server search narrows the list to the one matching account.
        waitForRow(list, "Findable $tag")

        // an ampersand is part of the searched name
        search(view.findViewById(R.id.searchField), "Findable & Co $tag")
        // The search has to keep the ampersand, so only the "& Co" account matches, not the other
        // "Findable" account.
        waitFor { list.adapter!!.itemCount == 1 && rowWith(list, "Findable & Co $tag") != null }
    }

    @Test
    fun addATherapist() {
        val email = "moderator-${UUID.randomUUID()}@standin.test"
        val main = moderatorScreen(R.id.nav_add_scholar)
        val form = main.shownFragment().requireView()
        fillScholarForm(form, "Added $tag", email)
        // Item 1 of the type picker gives THERAPIST, as the server check below expects.
        form.findViewById<View>(R.id.typeField).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        form.findViewById<View>(R.id.submit_button).performClick()

        waitFor { latestDialogText().contains("Added $tag was added") }
        // Searches therapists by the new e-mail and expects exactly one account, of type
        // THERAPIST.
        val added = rest("GET", "users/type/therapist?s=$email", moderatorToken)["data"].asJsonArray
        assertEquals("THERAPIST", added.single().asJsonObject["type"].asString)
    }

    @Test
    fun bulkMessageReachesTheAccounts() {
        val reader = newAccount("Reader $tag")
        val main = moderatorScreen(R.id.nav_bulk_message)
        val form = main.shownFragment().requireView()
        form.findViewById<EditText>(R.id.commentField).setText("Bulk $tag")
        form.findViewById<View>(R.id.submit_button).performClick()

        waitFor { latestDialogText().contains("Sent to") }
        // The bulk text shows up in a freshly created account's notifications.
        val notes = rest("GET", "users/notifications?page=0&limit=-1", reader.token)["data"].asJsonArray
        assertTrue(notes.any { it.asJsonObject["message"].asString == "Bulk $tag" })
    }

    @Test
    fun conversationPairsLeadToMessageHistoryAndRoomHistory() {
        val user = newAccount("Pair $tag")
        ask(user.token, 2, "Pair room $tag", "Asked in pair $tag")
        val main = moderatorScreen(R.id.nav_unique_list)
        val view = main.shownFragment().requireView()
        // This list is searched by typing only, with no Enter press.
        view.findViewById<EditText>(R.id.searchField).setText("Pair $tag")
        clickRow(view.findViewById(R.id.recyclerView), "Pair $tag")

        // The conversation pair opens the rooms of that pair, and the room opens its history.
        val rooms = Robolectric.buildActivity(MessageHistoryActivity::class.java, started(main, MessageHistoryActivity::class.java)).setup().get()
        clickRow(rooms.findViewById(R.id.recyclerView), "Pair room $tag")
        val history = Robolectric.buildActivity(ChatHistoryActivity::class.java, started(rooms, ChatHistoryActivity::class.java)).setup().get()
        waitFor { chatRows(history.findViewById(R.id.recyclerView)).any { allText(it).contains("Asked in pair $tag") } }

        // a list the server refuses (the signed-in account is no moderator any more) stops its spinner
        val pairs = main.shownFragment()
        // The saved token now belongs to the USER account, so the server refuses the pairs list.
        AppConfig.getInstance().appAuthToken = user.token
        // Leaving for moderator home and coming back creates a new pairs fragment, which loads
        // with the refused token.
        main.handleSideMenuClickEvents(R.id.nav_moderator_home)
        main.handleSideMenuClickEvents(R.id.nav_unique_list)
        // Waits for a new fragment instance with a view on the pairs destination, so the old one
        // is never checked by mistake.
        waitFor { main.shownFragment().let { it !== pairs && it.view != null && main.findNavControllerDestination() == R.id.nav_unique_list } }
        val refused = main.shownFragment().requireView()
        // The refusal stops the refresh spinner and leaves the list empty.
        waitFor { !refused.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        assertEquals(0, refused.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun moderatorFormsRefuseMissingOrTakenInput() {
        val main = moderatorScreen(R.id.nav_add_scholar)
        val form = main.shownFragment().requireView()
        // An empty form is refused on the name first, before any other field is checked.
        form.findViewById<View>(R.id.submit_button).performClick()
        assertTrue(latestDialogText().contains("Please enter valid name."))

        fillScholarForm(form, "Taken $tag", "therapist@standin.test")
        // The type is typed in directly; the check that fails here is the e-mail already taken on
        // the server.
        form.findViewById<EditText>(R.id.typeField).setText("THERAPIST")
        form.findViewById<View>(R.id.submit_button).performClick()
        waitFor { latestDialogText().contains("An account with this e-mail already exists") }

        main.handleSideMenuClickEvents(R.id.nav_bulk_message)
        waitFor { main.shownFragment() is com.norvilix.fragments.BulkMessageFragment }
        main.shownFragment().requireView().findViewById<View>(R.id.submit_button).performClick()
        // An empty bulk message is refused before anything is sent.
        assertTrue(latestDialogText().contains("Please enter comment."))
    }

    // region moderator's screens

    private fun moderatorScreen(destination: Int): MainActivity {
        // Signs in as moderator, opens main, navigates, and waits for both the destination and the
        // fragment's view.
        val main = moderatorMain()
        main.handleSideMenuClickEvents(destination)
        waitFor { main.findNavControllerDestination() == destination && main.shownFragment().view != null }
        return main
    }

    /**
     * The nav host's current destination id, or null while it has none.
     */
    private fun MainActivity.findNavControllerDestination(): Int? =
        androidx.navigation.Navigation.findNavController(this, R.id.nav_host_fragment_content_main).currentDestination?.id

    private fun fillScholarForm(form: View, name: String, email: String) {
        form.findViewById<EditText>(R.id.nameField).setText(name)
        form.findViewById<EditText>(R.id.emailField).setText(email)
        // PasswordEditText takes its value through its text property.
        form.findViewById<com.norvilix.layouts.PasswordEditText>(R.id.passwordField).text = "pass1234"
        // Opens the gender picker and chooses item 1.
        form.findViewById<View>(R.id.genderField).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        form.findViewById<EditText>(R.id.locationField).setText("Toronto")
        form.findViewById<EditText>(R.id.countryField).setText("Canada")
        form.findViewById<EditText>(R.id.languageField).setText("English")
    }

    private fun signInModerator() = signIn("moderator@standin.test", "moderator1234")

    private fun moderatorMain(): MainActivity {
        signInModerator()
        // Builds a new main screen after sign-in, so it starts with the moderator account.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The approval screen for one pending message, with the model the app's lists hand it. */
    private fun approveScreen(messageId: Int): ApproveActivity =
        Robolectric.buildActivity(ApproveActivity::class.java, Intent().putExtra("latest_model", latest(messageId))).setup().get()

    /**
     * Finds the message among the server's pending rows and parses it with Gson into the model
     * that the app's lists pass on. It throws if the message is no longer pending.
     */
    private fun latest(messageId: Int): LatestMessageModel {
        val row = rest("GET", "chatroom/list/pending", moderatorToken)["data"].asJsonArray
            .first { it.asJsonObject["messageInfo"].asJsonObject["ID"].asInt == messageId }
        return Gson().fromJson(row, LatestMessageModel::class.java)
    }

    /**
     * The pending-count row of one room, in the same shape as the moderator home's rows. It throws
     * if the room has nothing pending.
     */
    private fun pendingCount(room: Int): com.norvilix.models.PendingCountModel {
        val row = rest("GET", "chatroom/list/pending-count", moderatorToken)["data"].asJsonArray
            .first { it.asJsonObject["roomInfo"].asJsonObject["ID"].asInt == room }
        return Gson().fromJson(row, com.norvilix.models.PendingCountModel::class.java)
    }

    /**
     * Reads a message's server record, including its status, sent_to, room_id and is_replied.
     */
    private fun message(id: Int): JsonObject = rest("GET", "message/$id", moderatorToken)["data"].asJsonObject

    // endregion

    companion object {
        /**
         * Only the id, token and e-mail are kept: what the tests need to call the server and sign
         * in.
         */
        class Account(val id: Int, val token: String, val email: String)

        /**
         * Logs in once, on first use, and shares the token among all tests.
         */
        val moderatorToken: String by lazy { login("moderator@standin.test", "moderator1234").token }

        /** Calls the stand-in's REST API as the account with this token; returns the JSON answer. */
        fun rest(method: String, path: String, token: String? = null, body: JsonObject? = null): JsonObject =
            JsonParser.parseString(AppTestSupport.restCall(method, path, token, body?.toString())).asJsonObject

        /**
         * Numbers are stored as JSON numbers, and anything else as its toString. So "scholar_id"
         * to 2 gives 2, not "2".
         */
        fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
            pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
        }

        /**
         * The account id is read from data.ID, and the token from the top-level authToken.
         */
        fun login(email: String, password: String): Account {
            val answer = rest("POST", "auth/login", body = json("email" to email, "password" to password))
            return Account(answer["data"].asJsonObject["ID"].asInt, answer["authToken"].asString, email)
        }

        /** A new active account: a USER registers and activates; a scholar is added by the moderator. */
        fun newAccount(name: String, type: String = "USER"): Account {
            // The random UUID keeps each e-mail unique across tests and runs.
            val email = "moderator-${UUID.randomUUID()}@standin.test"
            val fields = json("name" to name, "email" to email, "password" to "pass1234", "type" to type)
            // A USER registers, asks for activation, and confirms with the one-time code the
            // server last issued for that e-mail. Any other type is registered with the
            // moderator's token.
            if (type == "USER") {
                rest("POST", "auth/register", body = fields)
                rest("POST", "auth/activate-account", body = json("email" to email))
                rest("POST", "auth/activate/verify-otp", body = json("email" to email, "otp" to AppTestSupport.server.lastOtp(email)!!))
            } else {
                rest("POST", "auth/register", moderatorToken, fields)
            }
            // Signs in as the new account to obtain its id and token.
            return login(email, "pass1234")
        }

        /** A USER asks a scholar: a room with one pending message; returns (room, message). */
        fun ask(token: String, scholarId: Int, subject: String, text: String = "A question on $subject"): Pair<Int, Int> {
            // The created room's id comes from data.ID, and its first message is then posted to
            // the scholar.
            val room = rest("POST", "chatroom", token, json("subject" to subject, "ayatollah" to "Sistani", "scholar_id" to scholarId))
            val id = room["data"].asJsonObject["ID"].asInt
            return id to post(token, id, scholarId, text)
        }

        /**
         * Returns the id of the posted message.
         */
        fun post(token: String, room: Int, to: Int, text: String): Int =
            rest("POST", "chatroom/$room/message", token, json("content" to text, "type" to "text", "sent_to" to to))["data"].asJsonObject["ID"].asInt

        /** Runs the main looper, letting its clock move on so that layout passes run too, until [done]. */
        fun waitFor(done: () -> Boolean) = AppTestSupport.idleUntil {
            // Each poll moves the clock 20 ms, so delayed posts and layout passes run before done
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            done()
        }

        /**
         * Joins all text depth first with spaces. Views without text add an empty string.
         */
        fun allText(view: View): String = when (view) {
            is TextView -> view.text.toString()
            is ViewGroup -> (0 until view.childCount).joinToString(" ") { allText(view.getChildAt(it)) }
            else -> ""
        }

        /**
         * Only looks at laid-out children, not every adapter item, so rows scrolled out of view
         * are not found.
         */
        fun rowWith(list: RecyclerView, text: String): View? =
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { allText(it).contains(text) }

        /**
         * Requires data, no pending adapter updates, and a laid-out row, so that a reloading
         * list's old rows are never returned.
         */
        fun waitForRow(list: RecyclerView, text: String): View {
            // a list being reloaded is empty until its rows come (its adapter counts its data)
            waitFor { (list.adapter?.itemCount ?: 0) > 0 && !list.hasPendingAdapterUpdates() && rowWith(list, text) != null }
            return rowWith(list, text)!!
        }

        fun clickRow(list: RecyclerView, text: String) = waitForRow(list, text).performClick()

        /**
         * Keeps only chat bubbles and skips other row types.
         */
        fun chatRows(list: RecyclerView): List<ChatLayout> =
            (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ChatLayout>()

        /** Types into the screen's search field and presses Enter, as the lists with server search need. */
        fun search(activity: Activity, query: String) = search(activity.findViewById<EditText>(R.id.searchField), query)

        /**
         * Both key down and key up are sent, as a real Enter press would.
         */
        fun search(field: EditText, query: String) {
            field.setText(query)
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }

        /** The intent of the next screen of this class that the app started (for a result or not). */
        fun started(activity: Activity, screen: Class<*>): Intent {
            // nextStartedActivity removes each intent it returns, so a match is kept across polls.
            // Intents for other screens are drained and discarded.
            var found: Intent? = null
            waitFor {
                found = found ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
                found != null
            }
            return found!!
        }

        /**
         * The latest dialog must be an android.app.AlertDialog, and a cast failure ends the test.
         */
        fun clickDialogButton(which: Int) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        }

        /**
         * The first child of the nav host, which is the shown destination. It throws if no nav
         * host is found.
         */
        fun MainActivity.shownFragment(): Fragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.fragments.first()
    }
}
