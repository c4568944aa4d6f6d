/*
 * Exercises another user's profile screen, the help and donate web pages and the how-to-use pager
 * under Robolectric, with accounts and chat rooms set up through REST calls made with `call`. Each
 * test builds an activity, then uses `settle` to poll until asynchronous loads or socket events
 * reach its views. The intent a screen launches is read back with `started` and used to build the
 * next activity, which chains one screen to the next. Some tests write to the shared `AppConfig`
 * and `ATWKTheme` singletons, but only `callEnable` is put back afterwards.
 */
package com.norvilix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.asksira.loopingviewpager.LoopingViewPager
import com.norvilix.AccountFixtures.call
import com.norvilix.AccountFixtures.newAccount
import com.norvilix.AccountFixtures.settle
import com.norvilix.AccountFixtures.started
import com.norvilix.AccountFixtures.token
import com.norvilix.AccountFixtures.uniqueEmail
import com.norvilix.activities.AskQuestionActivity
import com.norvilix.activities.ChatHistoryActivity
import com.norvilix.activities.HowToUseActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.UserLatestListActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.activities.WebActivity
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.UserProfileModel
import com.norvilix.socket.SocketHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Another user's profile, the web pages, the how-to-use pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileAndPagesTest : AppTestSupport() {

    @Test
    fun scholarProfileShowsLiveStatusAndLetsAUserAsk() {
        // The scholar is registered by the moderator and never signs in, so the profile should
        // first show it as offline.
        val scholar = newScholar()
        signIn(newAccount(), "secret12")
        // The profile is opened only once the app's socket reports connected, so the page is
        // already live when the scholar's status changes later in this test.
        settle { SocketHandler.getSocket()?.connected() == true }
        val profile = openProfile(scholar.ID)
        settle { text(profile, R.id.display_name) == "Sheikh Test" }
        // `startsWith` is used because the status text can carry more after the word.
        assertTrue(text(profile, R.id.online_status).startsWith("Offline"))
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.scholar_bottom_layout).visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.emailField).visibility)
        // The list order is ask, call, latest rooms: a plain user looking at a scholar is offered
        // asking only.
        assertEquals(listOf(true, false, false), menu(profile))

        // The scholar signs in on another device: the status changes while the page is open.
        token(scholar.email)
        // Getting a token for the scholar's email is the only step between the two checks, and the
        // open page has to pick up the new status by itself.
        settle { text(profile, R.id.online_status).startsWith("Online") }

        // The menu item is passed straight to `onOptionsItemSelected`, and `started` then reads
        // the intent the profile launched.
        profile.onOptionsItemSelected(profile.activityOptionsMenu!!.findItem(R.id.nav_ask_new))
        // The scholar's numeric ID is expected as a string extra.
        assertEquals(scholar.ID.toString(), started(profile, AskQuestionActivity::class.java)!!.getStringExtra("extra_user_id"))
    }

    @Test
    fun moderatorOpensTheLatestRoomsOfAUser() {
        val email = newAccount()
        // Logging in over REST gives the new user's ID and auth token without signing the app in
        // as that user.
        val session = call("POST", "auth/login", JSONObject().put("email", email).put("password", "secret12"))
        val userId = session.getJSONObject("data").getInt("ID")
        // `nanoTime` makes the subject unique, so the row found later can only be this room.
        val subject = "Latest rooms ${System.nanoTime()}"
        // The room is created with the user's token, and its returned `data.ID` is what the chat
        // history must receive at the end.
        val room = call("POST", "chatroom", JSONObject().put("scholar_id", 2).put("subject", subject).put("ayatollah", "Sistani"), session.getString("authToken"))
            .getJSONObject("data").getInt("ID")
        // One text message is posted into the room as the user.
        call("POST", "chatroom/$room/message", JSONObject().put("content", "A question").put("type", "text"), session.getString("authToken"))

        // The app itself is now signed in as the moderator, who may see the user's email.
        signIn("moderator@standin.test", "moderator1234")
        val profile = openProfile(userId)
        settle { text(profile, R.id.emailField) == email }
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.emailField).visibility)
        // A moderator is offered only the latest-rooms entry.
        assertEquals(listOf(false, false, true), menu(profile))

        profile.onOptionsItemSelected(profile.activityOptionsMenu!!.findItem(R.id.nav_latest_mod))
        // The intent the profile started is replayed into a freshly built
        // `UserLatestListActivity`.
        val latest = Robolectric.buildActivity(UserLatestListActivity::class.java, started(profile, UserLatestListActivity::class.java)!!).setup().get()
        val list = latest.findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.findViewHolderForAdapterPosition(0) != null }
        // Exactly one row is expected, because the account was created in this test and has only
        // the one room.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(list.findViewHolderForAdapterPosition(0)!!.itemView).contains(subject))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row click must start `ChatHistoryActivity` with a serialized `ChatRoomCarrierModel`
        // whose `room_id` is the room created above.
        val carrier = started(latest, ChatHistoryActivity::class.java)!!.getSerializableExtra("carrier_model") as ChatRoomCarrierModel
        assertEquals(room, carrier.room_id)
    }

    @Test
    fun profileMenuFollowsRolesAndADeactivatedAccountIsBlankedLive() {
        val email = newAccount()
        val session = call("POST", "auth/login", JSONObject().put("email", email).put("password", "secret12"))
        val userId = session.getJSONObject("data").getInt("ID")
        // This signs in the account that the comment below treats as a scholar.
        signIn("mahdi@standin.test", "mahdi1234")
        settle { SocketHandler.getSocket()?.connected() == true }
        val profile = openProfile(userId)
        settle { text(profile, R.id.display_name) == "Test Person" }
        // A scholar may not ask a user; calls stay off as the splash set them.
        assertEquals(listOf(false, false, false), menu(profile))
        assertEquals(View.GONE, profile.findViewById<View>(R.id.scholar_bottom_layout).visibility)
        // `callEnable` lives on the shared `AppConfig`. The `finally` turns it off again even if
        // an assertion fails, so later tests still see calls off.
        try {
            AppConfig.getInstance().callEnable = true
            // The menu is only rebuilt when `configureOptionMenu` is called, so the flag change
            // alone would not show up.
            profile.configureOptionMenu()
            assertEquals(listOf(false, true, false), menu(profile))
        } finally {
            AppConfig.getInstance().callEnable = false
        }

        // The user deactivates their own account over REST while the profile is open. The screen
        // must then blank it without being reloaded.
        call("PUT", "users/deactivate/$userId", JSONObject(), session.getString("authToken"))
        settle { text(profile, R.id.online_status) == "User Deactivated" }
        // `INVISIBLE`, not `GONE`, keeps the name's space in the layout.
        assertEquals(View.INVISIBLE, profile.findViewById<View>(R.id.display_name).visibility)
    }

    @Test
    fun helpFromLoginOpensMessengerOrInstagramInTheWebPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The expected URL for each option is read from `AppConfig`, so the test follows whatever
        // help links are configured.
        for ((option, url) in listOf("Messenger" to AppConfig.getInstance().messengerHelpUrl, "Instagram" to AppConfig.getInstance().instagramHelpUrl)) {
            // The help button opens a dialog, and `tapOption` clicks the row titled with the
            // option.
            login.findViewById<View>(R.id.help_btn).performClick()
            tapOption(option)
            val web = openWeb(started(login, WebActivity::class.java)!!)
            assertEquals("Help", web.supportActionBar!!.title)
            // The shadow's `lastLoadedUrl` records the URL last passed to the `WebView`'s load
            // call.
            assertEquals(url, shadowOf(webView(web)).lastLoadedUrl)
        }
    }

    @Test
    fun donateOpensThePaymentPageInTheWebPage() {
        signIn("user@standin.test", "user1234")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_donate).performClick()
        // The donate button only exists once the drawer's donate page has been inflated, hence the
        // wait.
        settle { main.findViewById<View>(R.id.donatNowButton) != null }
        main.findViewById<View>(R.id.donatNowButton).performClick()
        val web = openWeb(started(main, WebActivity::class.java)!!)
        assertEquals("Donate", web.supportActionBar!!.title)
        // Unlike the help links, the expected payment URL is a fixed literal, not read from
        // `AppConfig`.
        assertEquals("https://paypal.me/ExampleDonations", shadowOf(webView(web)).lastLoadedUrl)
    }

    @Test
    fun howToUsePagesFromLoginAndFromTheDrawer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.how_to_use_btn).performClick()
        val pages = Robolectric.buildActivity(HowToUseActivity::class.java, started(login, HowToUseActivity::class.java)!!).setup().get()
        assertPagesShown(pages.findViewById(R.id.loopingViewPager))

        signIn("user@standin.test", "user1234")
        // The dark theme is set on the singleton before `MainActivity` is built, so the drawer
        // path runs under it. It is not reset here.
        ATWKTheme.getInstance().currentTheme = Constants.DARK_THEME
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_how_to_use).performClick()
        // The pager indicator appearing shows that the how-to-use page has been inflated into the
        // main screen.
        settle { main.findViewById<View>(R.id.pagerIndicator) != null }
        assertPagesShown(main.findViewById(R.id.loopingViewPager))
    }

    // region helpers

    private class Scholar(val ID: Int, val email: String)

    /** A scholar added by the moderator (active at once, never signed in), looked up by a user. */
    private fun newScholar(): Scholar {
        /**
         * A fresh email keeps the account, and the search below, from matching users made by other
         * runs.
         */
        val email = uniqueEmail()
        call("POST", "auth/register", JSONObject().put("name", "Sheikh Test").put("email", email).put("password", "secret12")
            .put("type", "ALIM").put("gender", "Male").put("location", "Qom").put("nationality", "Iran").put("language", "Persian"),
            token("moderator@standin.test", "moderator1234"))
        /**
         * A new user's token searches scholars by that email, and the first hit is taken; this
         * relies on the email being unique.
         */
        val found = call("GET", "users/type/alim?s=$email", token = token(newAccount())).getJSONArray("data").getJSONObject(0)
        return Scholar(found.getInt("ID"), email)
    }

    private fun openProfile(id: Int): UserProfileActivity {
        // The profile model carries only the ID, so every other field must come from the screen's
        // own load.
        val intent = Intent().putExtra("extra_user_model", UserProfileModel().apply { ID = id })
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        // The options menu is created after setup, so callers wait for it before reading items.
        settle { profile.activityOptionsMenu != null }
        return profile
    }

    /** Whether ask, call and latest rooms are offered. */
    private fun menu(profile: UserProfileActivity) = listOf(R.id.nav_ask_new, R.id.nav_call, R.id.nav_latest_mod)
        .map { profile.activityOptionsMenu!!.findItem(it).isVisible }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Walks the view tree depth-first and joins the texts with spaces. Views without text add
     * empty strings, so callers check with `contains`, not equality.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun tapOption(title: String) {
        // Matches a `TextView` whose text is exactly the title and returns its parent, taken to be
        // the clickable row.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == title -> view.parent as View
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Searches the window of the latest dialog. A missing option fails with a null-pointer
        // exception rather than an assertion message.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    private fun openWeb(intent: Intent): WebActivity {
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // The wait returns only once the layout holds the `WebView`, so callers can read its
        // shadow.
        settle { web.findViewById<WebView>(R.id.webView) != null }
        return web
    }

    private fun webView(web: WebActivity) = web.findViewById<WebView>(R.id.webView)

    /** Thirteen pages, each with its picture from the assets. */
    private fun assertPagesShown(pager: LoopingViewPager) {
        // The indicator count checks the number of pages without scrolling through them.
        assertEquals(13, pager.indicatorCount)
        // Pages are added to the pager after setup, so the first child exists only once it has
        // been laid out.
        settle { pager.childCount > 0 }
        // A non-null drawable on the first page shows that its picture was loaded.
        assertTrue(pager.getChildAt(0).findViewById<ImageView>(R.id.item_image).drawable != null)
    }

    // endregion
}
