/*
 * Tests the main screen's drawer pages (home conversations, the message filter, archive, scholars
 * and therapists) against the server, with accounts, rooms and messages prepared first through
 * Rest. Rest wraps AppTestSupport.restCall and parses replies with Gson. newUser registers an
 * account, activates it with the one-time code from AppTestSupport.server, then logs in and
 * returns an Account whose token later calls reuse. MainScreenSupport signs in and launches
 * MainActivity, finds the current page through the nav host's primary navigation fragment, and
 * forces a tall layout so list rows exist as views. Screens started for a result are built by hand
 * from the recorded intent, and their results are fed back with receiveResult.
 */
package com.norvilix

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.activities.MainActivity
import com.norvilix.activities.MessageFilterActivity
import com.norvilix.activities.TagsListActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.layouts.ArchiveItemLayout
import com.norvilix.layouts.ScholarListItem
import com.norvilix.layouts.SwipeMessageListItemLayout
import com.norvilix.models.UserProfileModel
import com.norvilix.socket.SocketHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An account made for one test through the server's own REST API (register, mailed code, login). */
internal class Account(val id: Int, val email: String, val password: String, val token: String)

/** Test set-up through the stand-in server's REST API, as another device would call it. */
internal object Rest {
    /**
     * Sends the body as JSON text and parses the reply, which must be a JSON object; asJsonObject
     * throws otherwise.
     */
    fun call(method: String, path: String, token: String? = null, body: JsonObject? = null): JsonObject =
        JsonParser.parseString(AppTestSupport.restCall(method, path, token, body?.toString())).asJsonObject

    /**
     * Numbers stay JSON numbers and every other value is stored through toString, so json("ts" to
     * 1) gives {"ts":1} while a Boolean true would become the string "true".
     */
    fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    fun login(email: String, password: String): Account {
        // The account ID is read from data.ID and the token from the top-level authToken of the
        // login reply.
        val r = call("POST", "auth/login", body = json("email" to email, "password" to password))
        return Account(r["data"].asJsonObject["ID"].asInt, email, password, r["authToken"].asString)
    }

    /** A new active USER with a unique e-mail. */
    fun newUser(name: String = "Test User"): Account {
        // nanoTime in the address gives each call a new account on the shared server.
        val email = "home-${System.nanoTime()}@standin.test"
        call("POST", "auth/register", body = json("name" to name, "email" to email, "password" to "secret12", "gender" to "Female"))
        call("POST", "auth/activate-account", body = json("email" to email))
        // The code is whatever AppTestSupport.server.lastOtp returns for this address; the !!
        // fails the test if it returns null.
        call("POST", "auth/activate/verify-otp", body = json("email" to email, "otp" to AppTestSupport.server.lastOtp(email)!!))
        return login(email, "secret12")
    }

    /**
     * Creates a room as the given user and returns its ID.
     */
    fun room(user: Account, scholarId: Int, subject: String, ayatollah: String = "Sistani"): Int =
        call("POST", "chatroom", user.token, json("subject" to subject, "ayatollah" to ayatollah, "scholar_id" to scholarId))["data"].asJsonObject["ID"].asInt

    /**
     * sent_to carries the receiving account's ID; returns the new message's ID.
     */
    fun send(from: Account, roomId: Int, to: Int, content: String): Int =
        call("POST", "chatroom/$roomId/message", from.token, json("content" to content, "type" to "text", "sent_to" to to))["data"].asJsonObject["ID"].asInt
}

/** What the main-screen tests share: signing in to the main screen, its drawer pages and their lists. */
abstract class MainScreenSupport : AppTestSupport() {
    fun openMain(email: String, password: String, intent: Intent? = null): MainActivity {
        signIn(email, password)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    internal fun openMain(account: Account) = openMain(account.email, account.password)

    /**
     * The NavController of the drawer's content host.
     */
    fun nav(main: MainActivity) = main.findNavController(R.id.nav_host_fragment_content_main)

    /**
     * The host fragment is required to exist (!!), but the page inside it may still be null right
     * after navigation.
     */
    private fun page(main: MainActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.primaryNavigationFragment

    /** The view of the drawer page now shown, once its fragment is up. */
    fun pageView(main: MainActivity): View {
        // Waits until the primary page has a view and its class equals the current destination's
        // className, so a page left from before a navigation is never returned.
        idleUntil { page(main)?.let { it.view != null && it.javaClass.name == (nav(main).currentDestination as FragmentNavigator.Destination).className } == true }
        return page(main)!!.requireView()
    }

    /** Taps a drawer item and returns the page it opens. */
    fun open(main: MainActivity, id: Int): View {
        // The drawer item's view ID doubles as the destination ID the navigation must reach.
        main.findViewById<View>(id).performClick()
        idleUntil { nav(main).currentDestination?.id == id }
        return pageView(main)
    }

    /** The next screen of this type that the activity started, once it has (other starts are passed over). */
    fun started(from: Activity, type: Class<*>): Intent {
        var found: Intent? = null
        // Each poll drains Robolectric's queue of started activities until it returns null,
        // discarding intents for other screens. found keeps the match once seen, because the queue
        // no longer holds it.
        idleUntil { found != null || generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { found = it } != null }
        return found!!
    }

    /** The same for a screen started for a result. */
    fun startedForResult(from: Activity, type: Class<*>): ShadowActivity.IntentForResult =
        generateSequence { shadowOf(from).nextStartedActivityForResult }.first { it.intent.component?.className == type.name }

    fun list(main: MainActivity): RecyclerView = pageView(main).findViewById(R.id.recyclerView)

    /** Lays the list out so that its rows exist as views, and returns them in adapter order. */
    fun rows(rv: RecyclerView): List<View> {
        // Gives 400 pixels per item but at least 6000, with the width fixed at 1080: 20 items give
        // 8000, 3 items give 6000. Any row still without a view holder makes the !! below fail.
        val height = maxOf(6000, (rv.adapter?.itemCount ?: 0) * 400)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
        return (0 until (rv.adapter?.itemCount ?: 0)).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}

/** Home, filter, archive, scholars and therapists. */
@RunWith(RobolectricTestRunner::class)
class HomeAndListsTest : MainScreenSupport() {

    /**
     * Every home row is cast to SwipeMessageListItemLayout, so any other row type fails the cast.
     */
    private fun homeTitles(main: MainActivity) = rows(list(main)).map { (it as SwipeMessageListItemLayout).binding.title.text.toString() }

    private fun homeRow(main: MainActivity, subject: String) = rows(list(main)).map { it as SwipeMessageListItemLayout }.first { it.binding.title.text.toString() == subject }

    /**
     * Sets the text, then sends Enter as a key-down and key-up pair.
     */
    private fun type(field: EditText, text: String) {
        field.setText(text)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /** A user with two rooms: "Zakat on savings" (scholar 2 answered, unread) and, newer, "Fasting on travel" (scholar 6, own question). */
    private fun userWithTwoRooms(): Triple<Account, Int, Int> {
        val user = Rest.newUser()
        val zakat = Rest.room(user, 2, "Zakat on savings")
        Rest.send(user, zakat, 2, "How much zakat is due?")
        Rest.send(Rest.login("alim@standin.test", "alim1234"), zakat, user.id, "Two and a half percent")
        val fasting = Rest.room(user, 6, "Fasting on travel", "Khamenei")
        Rest.send(user, fasting, 6, "May I skip the fast?")
        return Triple(user, zakat, fasting)
    }

    @Test
    fun homeListsConversationsSearchesFiltersUnreadAndUpdatesLive() {
        val (user, _, fasting) = userWithTwoRooms()
        val main = openMain(user)
        // Both rooms must load; the newer room is expected first by default.
        idleUntil { list(main).adapter!!.itemCount == 2 }
        assertEquals(listOf("Fasting on travel", "Zakat on savings"), homeTitles(main))

        val search = pageView(main).findViewById<EditText>(R.id.searchField)
        // No wait follows setText: the search must narrow the rows at once, and the lower-case
        // query must still match.
        search.setText("zakat")
        assertEquals(listOf("Zakat on savings"), homeTitles(main))
        search.setText("")
        assertEquals(2, homeTitles(main).size)

        // the read filter keeps rows whose last message, from the other side, is unread
        pageView(main).findViewById<View>(R.id.ivReadFilter).performClick()
        idleUntil { homeTitles(main) == listOf("Zakat on savings") }
        pageView(main).findViewById<View>(R.id.ivReadFilter).performClick()
        idleUntil { homeTitles(main).size == 2 }

        // a scholar's answer arrives over the socket and replaces the row's last message
        idleUntil { SocketHandler.getSocket()?.connected() == true }
        // Sent as the room's other scholar with no action on the screen, so only a live update can
        // change the row's text.
        Rest.send(Rest.login("mahdi@standin.test", "mahdi1234"), fasting, user.id, "You may shorten the fast")
        idleUntil { homeRow(main, "Fasting on travel").binding.messageTitle.text.toString() == "You may shorten the fast" }
    }

    @Test
    fun homeSwipeActionsMarkReadArchiveAndDeleteOnTheServer() {
        val (user, zakat, fasting) = userWithTwoRooms()
        val main = openMain(user)
        idleUntil { list(main).adapter!!.itemCount == 2 }

        // The swipe action button is clicked directly. The check reads the scholar's message, the
        // one with sent_from 2, from the server.
        homeRow(main, "Zakat on savings").binding.readRoom.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Marked as read" }
        val messages = Rest.call("GET", "chatroom/$zakat/messages", user.token)["data"].asJsonObject["messages"].asJsonArray
        assertEquals(1, messages.first { it.asJsonObject["sent_from"].asInt == 2 }.asJsonObject["is_read"].asInt)

        // the room deleted is the one tapped, though the list shown changes while the dialog is
        // open and again before the server answers
        val search = pageView(main).findViewById<EditText>(R.id.searchField)
        search.setText("zakat")
        homeRow(main, "Zakat on savings").binding.deleteRoom.performClick()
        search.setText("")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        search.setText("fasting")
        search.setText("")
        // Passes only once the server keeps a single room for the user and the list shows that
        // other room.
        idleUntil { Rest.call("GET", "chatroom/latest/${user.id}", user.token)["data"].asJsonArray.size() == 1 && homeTitles(main) == listOf("Fasting on travel") }
        // An extra second lets late replies land; the list must still show only that room.
        idleFor(1000)
        assertEquals(listOf("Fasting on travel"), homeTitles(main))

        // Archiving must empty the home list, put the room in the server's archived list, and
        // remove it from latest.
        homeRow(main, "Fasting on travel").binding.archiveRoom.performClick()
        idleUntil { list(main).adapter!!.itemCount == 0 }
        val archived = Rest.call("GET", "chatroom/list/archived", user.token)["data"].asJsonArray
        assertEquals(fasting, archived.single().asJsonObject["roomInfo"].asJsonObject["ID"].asInt)
        assertEquals(0, Rest.call("GET", "chatroom/latest/${user.id}", user.token)["data"].asJsonArray.size())
    }

    @Test
    fun scholarHomeStartsWithTheUnrepliedFilterAndNamesTheAsker() {
        val user = Rest.newUser("Asking User")
        val moderator = Rest.login("moderator@standin.test", "moderator1234")
        val mahdi = Rest.login("mahdi@standin.test", "mahdi1234")
        // The nanoTime tag in the subjects lets mine() pick out this test's rooms among others the
        // shared scholar account holds.
        val tag = System.nanoTime()
        val (open, answered) = listOf("Open question $tag", "Answered question $tag").map { subject ->
            val room = Rest.room(user, 6, subject)
            val question = Rest.send(user, room, 6, "A question")
            // Approval carries room and party IDs as well as message_id; the scholar's home
            // depends on the questions being approved.
            Rest.call("PUT", "message/status/approve", moderator.token, Rest.json("message_id" to question, "room_id" to room, "sent_to" to 6, "sent_from" to user.id))
            room
        }
        // The scholar answers only the second room, so the unreplied filter shown first must hide
        // it.
        Rest.send(mahdi, answered, user.id, "The answer")

        val main = openMain(mahdi)
        // A lambda, so every call lays the list out again and reads fresh rows.
        val mine = { rows(list(main)).map { it as SwipeMessageListItemLayout }.filter { it.binding.title.text.endsWith("$tag") } }
        idleUntil { mine().isNotEmpty() }
        // Initially only the open question shows, with the asker's name as subtitle and the
        // indicator visible.
        assertEquals(listOf("Open question $tag"), mine().map { it.binding.title.text.toString() })
        assertEquals("Asking User", mine().single().binding.subTitle.text.toString())
        assertEquals(View.VISIBLE, mine().single().binding.rightIndicator.visibility)

        // Toggling the filter off shows both rooms, and the answered one has its indicator GONE.
        pageView(main).findViewById<View>(R.id.ivReadFilter).performClick()
        idleUntil { mine().size == 2 }
        assertEquals(View.GONE, mine().first { it.latestMessageModel!!.roomInfo!!.ID == answered }.binding.rightIndicator.visibility)
        assertTrue(mine().any { it.latestMessageModel!!.roomInfo!!.ID == open })
    }

    @Test
    fun filterByTagPickedFromTheTagsListNarrowsHome() {
        val (user, _, _) = userWithTwoRooms()
        val main = openMain(user)
        idleUntil { list(main).adapter!!.itemCount == 2 }

        // Robolectric only records the start, so the filter screen is built from the recorded
        // intent, and its result is later delivered by hand.
        shadowOf(main).clickMenuItem(R.id.message_filter_option)
        val toFilter = startedForResult(main, MessageFilterActivity::class.java)
        val filter = Robolectric.buildActivity(MessageFilterActivity::class.java, toFilter.intent).setup().get()
        // Six tags must load before the tags list is opened.
        idleUntil { filter.tags.size == 6 }

        filter.binding.tagsListTitle.performClick()
        val toTags = startedForResult(filter, TagsListActivity::class.java)
        val tags = Robolectric.buildActivity(TagsListActivity::class.java, toTags.intent).setup().get()
        // The search leaves a single tag row, which is tapped to select it before going back with
        // RESULT_OK.
        tags.findViewById<EditText>(R.id.searchField).setText("mahdi")
        val tagRows = rows(tags.findViewById(R.id.recyclerView))
        assertEquals(listOf("Sayyid Mahdi Musawi"), tagRows.map { it.findViewById<TextView>(R.id.list_item_title).text.toString() })
        tagRows.single().performClick()
        tags.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(tags).resultCode)
        // The result Intent delivered is empty, yet the chip must appear, so the chosen tag has to
        // reach the filter screen through state outside the intent.
        shadowOf(filter).receiveResult(toTags.intent, Activity.RESULT_OK, Intent())
        assertEquals(listOf("Sayyid Mahdi Musawi"), (0 until filter.binding.flexboxLayout.childCount).map { (filter.binding.flexboxLayout.getChildAt(it) as TextView).text.toString() })

        filter.onBackPressedDispatcher.onBackPressed()
        shadowOf(main).receiveResult(toFilter.intent, shadowOf(filter).resultCode, Intent())
        // Back on home, only the room with scholar 6 remains.
        assertEquals(listOf("Fasting on travel"), homeTitles(main))
    }

    @Test
    fun filterSortsOldestFirstWithTypedTagAndClearsBack() {
        val (user, _, _) = userWithTwoRooms()
        val main = openMain(user)
        idleUntil { list(main).adapter!!.itemCount == 2 }
        shadowOf(main).clickMenuItem(R.id.message_filter_option)
        val toFilter = startedForResult(main, MessageFilterActivity::class.java)
        val filter = Robolectric.buildActivity(MessageFilterActivity::class.java, toFilter.intent).setup().get()

        // Oldest-first sets AppConfig.filterBy to 1. The typed tag "on" occurs in both subjects,
        // so both rooms stay, now in oldest-first order.
        filter.binding.sortByOldest.performClick()
        filter.binding.tagsInputField.setText("on")
        filter.binding.addTagsButton.performClick()
        assertEquals(1, AppConfig.getInstance().filterBy)
        filter.onBackPressedDispatcher.onBackPressed()
        shadowOf(main).receiveResult(toFilter.intent, Activity.RESULT_OK, Intent())
        assertEquals(listOf("Zakat on savings", "Fasting on travel"), homeTitles(main))

        // a second visit shows the stored tag; clearing drops it and the sort
        shadowOf(main).clickMenuItem(R.id.message_filter_option)
        val again = startedForResult(main, MessageFilterActivity::class.java)
        val filter2 = Robolectric.buildActivity(MessageFilterActivity::class.java, again.intent).setup().get()
        // The second visit shows the stored tag as one chip. Clearing must reset filterBy to 0 and
        // restore the newest-first order.
        assertEquals(1, filter2.binding.flexboxLayout.childCount)
        filter2.binding.clearTagsTitle.performClick()
        filter2.onBackPressedDispatcher.onBackPressed()
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_OK, Intent())
        assertEquals(0, AppConfig.getInstance().filterBy)
        assertEquals(listOf("Fasting on travel", "Zakat on savings"), homeTitles(main))
    }

    @Test
    fun archiveListShowsArchivedRoomsAndUnarchives() {
        val (user, zakat, _) = userWithTwoRooms()
        // Archived through REST before the main screen opens; the ts field goes out as the number
        // 1.
        Rest.call("PUT", "chatroom/$zakat/archive", user.token, Rest.json("ts" to 1))
        val main = openMain(user)
        open(main, R.id.nav_archive)
        idleUntil { list(main).adapter?.itemCount == 1 }
        val row = rows(list(main)).single() as ArchiveItemLayout
        assertEquals(zakat, row.latestMessageModel!!.roomInfo!!.ID)

        // On the archive page the same archiveRoom button unarchives: the archive empties, and
        // latest holds both rooms again.
        row.binding.archiveRoom.performClick()
        idleUntil { list(main).adapter!!.itemCount == 0 }
        assertEquals(0, Rest.call("GET", "chatroom/list/archived", user.token)["data"].asJsonArray.size())
        assertEquals(2, Rest.call("GET", "chatroom/latest/${user.id}", user.token)["data"].asJsonArray.size())
    }

    /**
     * Every row is cast to ScholarListItem, and a row without a profile fails the !!.
     */
    private fun names(main: MainActivity) = rows(list(main)).map { (it as ScholarListItem).userProfileModel!!.name }

    @Test
    fun scholarsListSearchesAndOpensAProfile() {
        val main = openMain(Rest.newUser())
        open(main, R.id.nav_scholars)
        idleUntil { (list(main).adapter?.itemCount ?: 0) >= 2 }
        assertTrue(names(main).containsAll(listOf("Sheikh Hasan Ali", "Sayyid Mahdi Musawi")))

        // The search is submitted with Enter. The one remaining row opens a profile whose intent
        // carries a UserProfileModel with ID 6 under extra_user_model.
        type(pageView(main).findViewById(R.id.searchField), "Mahdi")
        idleUntil { names(main) == listOf("Sayyid Mahdi Musawi") }
        rows(list(main)).single().performClick()
        val profile = started(main, UserProfileActivity::class.java)
        assertEquals(6, (profile.getSerializableExtra("extra_user_model") as UserProfileModel).ID)

        // Clearing with setText alone, without Enter, must bring back the full list.
        pageView(main).findViewById<EditText>(R.id.searchField).setText("")
        idleUntil { names(main).size >= 2 }
    }

    @Test
    fun therapistsListSearches() {
        val main = openMain(Rest.newUser())
        open(main, R.id.nav_therapist)
        // This page lists therapists; the scholar seen on the scholars page must not be in it.
        idleUntil { names(main).contains("Dr. Sara Malik") }
        assertTrue(names(main).none { it == "Sheikh Hasan Ali" })

        // A query with no match empties the list, and a lower-case query then finds the one
        // therapist.
        type(pageView(main).findViewById(R.id.searchField), "nobody-by-this-name")
        idleUntil { list(main).adapter!!.itemCount == 0 }
        type(pageView(main).findViewById(R.id.searchField), "malik")
        idleUntil { names(main) == listOf("Dr. Sara Malik") }
    }
}
