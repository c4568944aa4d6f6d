/*
 * Drives the app's main screen in Robolectric: the drawer, notifications, settings, feedback,
 * about and terms pages. Each test first prepares server data through Rest calls, then signs in
 * through openMain, moves between destinations with open and nav, and checks views, dialogs,
 * started intents and the shared AppConfig singleton. Asynchronous loads and socket updates are
 * awaited with idleUntil, not assumed, so a check only runs once the looper has delivered the
 * state it expects. Some tests set AppConfig flags before the screen is built, because the screen
 * reads them while it is created.
 */
package com.norvilix

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.activities.ApproveActivity
import com.norvilix.activities.ChatActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.WebActivity
import com.norvilix.layouts.PasswordEditText
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.NotificationModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drawer, notifications, settings, feedback, about and terms. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : MainScreenSupport() {

    /**
     * Collects every TextView in the tree, depth first in child order. Views that are neither
     * TextView nor ViewGroup add nothing, so a tree with no text gives an empty list.
     */
    private fun textsIn(view: View): List<View> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the view of the latest dialog (a sheet) that shows this text. */
    private fun tapInDialog(text: String) {
        // The match is on the whole text, so "50" never matches "500", and first throws if no text
        // in the latest dialog matches. When the label itself takes no clicks, the click goes to
        // its direct parent, which is usually the row that holds the label.
        val view = textsIn(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as TextView).text.toString() == text }
        (if (view.isClickable) view else view.parent as View).performClick()
    }

    /**
     * Reads the unread badge inside the drawer's notification item as it is shown, for example "1"
     * or "0".
     */
    private fun notificationCount(main: MainActivity) =
        main.findViewById<View>(R.id.nav_notification).findViewById<TextView>(R.id.noti_count_txt).text.toString()

    /** A fresh user whose question scholar 2 answered: the answer also notifies the user. Returns (user, room, answer id). */
    private fun answeredUser(): Triple<Account, Int, Int> {
        val user = Rest.newUser()
        val room = Rest.room(user, 2, "Inheritance shares")
        Rest.send(user, room, 2, "How is an estate divided?")
        // The answer is sent by the scholar account, addressed to the asking user's id. The server
        // gives back its message id, which the notification tests use as the notification's ID.
        val answer = Rest.send(Rest.login("alim@standin.test", "alim1234"), room, user.id, "By the shares of the heirs")
        return Triple(user, room, answer)
    }

    @Test
    fun drawerOpensEveryUserDestinationAndShowsNameAndVersion() {
        val user = Rest.newUser("Drawer Tester")
        val main = openMain(user.email, user.password)
        // A plain user starts on the home destination.
        assertEquals(R.id.nav_home, nav(main).currentDestination?.id)
        assertEquals("Drawer Tester", main.findViewById<TextView>(R.id.user_display_name).text.toString())
        val version = main.findViewById<TextView>(R.id.navVersion).text.toString()
        // The version text is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(version, version.contains("6.5.0(225)"))
        // Staff-only items stay hidden for a USER account.
        for (id in listOf(R.id.nav_moderator_home, R.id.nav_bulk_message, R.id.nav_users, R.id.nav_add_scholar, R.id.nav_call_history)) {
            assertEquals(View.GONE, main.findViewById<View>(id).visibility)
        }
        val destinations = listOf(
            R.id.nav_archive, R.id.nav_scholars, R.id.nav_therapist, R.id.nav_public_qna, R.id.nav_notification,
            R.id.nav_about_us, R.id.nav_how_to_use, R.id.nav_donate, R.id.nav_terms, R.id.nav_feedback,
            R.id.nav_settings, R.id.nav_profile, R.id.nav_home,
        )
        // The list ends with nav_home, so the loop leaves the drawer back on home before the
        // centre buttons are tried.
        for (id in destinations) {
            assertEquals(View.VISIBLE, main.findViewById<View>(id).visibility)
            open(main, id)
            // The public Q&A destination leaves the toolbar title empty. Every other destination
            // shows its navigation label.
            assertEquals(if (id == R.id.nav_public_qna) "" else nav(main).currentDestination!!.label.toString(), main.supportActionBar!!.title.toString())
            // The profile item is the only one not required to be marked selected after it is
            // opened.
            assertTrue(main.findViewById<View>(id).isSelected || id == R.id.nav_profile)
        }
        // the centre button's right half opens the public Q&A, the website item the browser
        main.findViewById<View>(R.id.rightButton).performClick()
        // Navigation happens on the looper, so the test waits for the destination instead of
        // checking it at once.
        idleUntil { nav(main).currentDestination?.id == R.id.nav_public_qna }
        main.findViewById<View>(R.id.atwk_web_menu).performClick()
        // Drains the started intents one by one until one is a VIEW of the portal address. Intents
        // checked before the match are consumed.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://qna-portal.example" })
    }

    @Test
    fun drawerItemsFollowTheRole() {
        // These four items are reserved for moderators. The call history item is checked
        // separately, because it stays hidden for every role tested here.
        val moderatorOnly = listOf(R.id.nav_moderator_home, R.id.nav_bulk_message, R.id.nav_users, R.id.nav_add_scholar)
        // The scholar and therapist accounts get the same drawer: no moderator items and no call
        // history, but home stays visible.
        for ((email, password) in listOf("alim@standin.test" to "alim1234", "therapist@standin.test" to "therapist1234")) {
            val main = openMain(email, password)
            (moderatorOnly + R.id.nav_call_history).forEach { assertEquals(View.GONE, main.findViewById<View>(it).visibility) }
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.nav_home).visibility)
            // The screens are closed and the account logged out before the next pair signs in, so
            // openMain always starts from a logged-out app.
            closeLeftScreens()
            AppConfig.getInstance().doLogout()
        }
        val main = openMain("moderator@standin.test", "moderator1234")
        // A moderator starts on the moderator home, and home, archive and call history are hidden.
        assertEquals(R.id.nav_moderator_home, nav(main).currentDestination?.id)
        listOf(R.id.nav_home, R.id.nav_archive, R.id.nav_call_history).forEach { assertEquals(View.GONE, main.findViewById<View>(it).visibility) }
        for (id in moderatorOnly) {
            assertEquals(View.VISIBLE, main.findViewById<View>(id).visibility)
            open(main, id)
        }
        // For a moderator, the centre button's right half leads to the conversation pairs list,
        // and the left half leads back to the moderator home.
        main.findViewById<View>(R.id.rightButton).performClick()
        idleUntil { nav(main).currentDestination?.id == R.id.nav_unique_list }
        main.findViewById<View>(R.id.leftButton).performClick()
        idleUntil { nav(main).currentDestination?.id == R.id.nav_moderator_home }
    }

    @Test
    fun notificationsListAndUnreadBadge() {
        val (user, room, _) = answeredUser()
        val main = openMain(user.email, user.password)
        // A single answer gives exactly one unread notification.
        idleUntil { notificationCount(main) == "1" }

        val list = open(main, R.id.nav_notification).findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter?.itemCount == 1 }
        // The title combines the replying scholar's name with the room's subject.
        assertEquals("New reply from Sheikh Hasan Ali: Inheritance shares", rows(list)[0].findViewById<TextView>(R.id.notificationTitle).text.toString())
        // seeing the list marks everything read
        idleUntil { notificationCount(main) == "0" }
        // Opening the list stores the id of the newest notification seen, which is above zero once
        // one exists.
        assertTrue(AppConfig.getInstance().lastNotificationID > 0)

        // after the visit, a new answer counts again on the next main screen
        open(main, R.id.nav_home)
        // A second answer arrives after the first was marked read.
        Rest.send(Rest.login("alim@standin.test", "alim1234"), room, user.id, "And the debts come first")
        // A fresh main screen must count only the new answer, showing "1" and not "2".
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { notificationCount(again) == "1" }
    }

    /**
     * Builds the extras that a tapped push notification carries. For message 17 in room 4, the
     * JSON is {"ID":17,"room_id":4,"type":"message"}, parsed by Gson into a NotificationModel.
     */
    private fun notificationIntent(messageId: Int, roomId: Int) = Intent().apply {
        putExtra("fromNotification", true)
        putExtra("notification_data", Gson().fromJson("""{"ID":$messageId,"room_id":$roomId,"type":"message"}""", NotificationModel::class.java))
    }

    @Test
    fun notificationTapOpensTheChat() {
        val (user, room, answer) = answeredUser()
        // The intent is aimed at MainActivity, which reads the notification extras and forwards
        // the user to the chat.
        val main = openMain(user.email, user.password, notificationIntent(answer, room).setClass(ATWKApp.instance, MainActivity::class.java))
        val chat = started(main, ChatActivity::class.java)
        val carrier = chat.getSerializableExtra("carrier_model") as ChatRoomCarrierModel
        assertEquals(room, carrier.room_id)
        assertEquals("Inheritance shares", carrier.subject)
        // The chat's other party is scholar 2, the one who answered.
        assertEquals(2, carrier.userInfo!!.ID)
        // Builds the chat from the forwarded intent, so a carrier that the chat screen cannot
        // start from fails the test here.
        Robolectric.buildActivity(ChatActivity::class.java, chat).setup()
    }

    @Test
    fun moderatorNotificationTapOpensTheApprovalScreen() {
        val user = Rest.newUser()
        val room = Rest.room(user, 6, "Marriage contract")
        // The question stays pending, so for a moderator the same kind of tap opens approval and
        // not a chat.
        val question = Rest.send(user, room, 6, "Is a witness needed?")
        val main = openMain("moderator@standin.test", "moderator1234", notificationIntent(question, room).setClass(ATWKApp.instance, MainActivity::class.java))
        val approve = started(main, ApproveActivity::class.java)
        val model = approve.getSerializableExtra("latest_model") as LatestMessageModel
        // The approval model must point at the same message, room and scholar that the question
        // used.
        assertEquals(question, model.messageInfo!!.ID)
        assertEquals(room, model.roomInfo!!.ID)
        assertEquals(6, model.scholarInfo!!.ID)
    }

    @Test
    fun notificationTapWhileLoggedOutIsHandedOnByLogin() {
        val (user, room, answer) = answeredUser()
        // This flag makes the login screen pass the notification on to the main screen once
        // sign-in succeeds.
        AppConfig.getInstance().hasUnknownNotification = true
        val login = Robolectric.buildActivity(LoginActivity::class.java, notificationIntent(answer, room).setClass(ATWKApp.instance, LoginActivity::class.java)).setup().get()
        login.findViewById<EditText>(R.id.emailField).setText(user.email)
        login.findViewById<PasswordEditText>(R.id.passwordField).text = user.password
        login.findViewById<View>(R.id.login_button).performClick()
        idleUntil { AppConfig.getInstance().isLoggedIn }
        // Moves the looper's clock two seconds forward, so delayed posts run before the started
        // intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val toMain = started(login, MainActivity::class.java)
        // The main screen receives the original notification extras unchanged.
        assertTrue(toMain.getBooleanExtra("fromNotification", false))
        assertEquals(room, (toMain.getSerializableExtra("notification_data") as NotificationModel).room_id)
        // Clears the flag this test set on the shared AppConfig.
        AppConfig.getInstance().hasUnknownNotification = false
    }

    @Test
    fun settingsPageSizeViewTypeVersionAndHelp() {
        AppConfig.getInstance().subscriptionEnable = false // as Splash sets it
        val main = openMain("user@standin.test", "user1234")
        val settings = open(main, R.id.nav_settings)
        val limit = settings.findViewById<TextView>(R.id.tv_limit)
        // The page-size field shows the current apiDataLimit, and the subscription row is hidden
        // while subscriptions are off.
        assertEquals(AppConfig.getInstance().apiDataLimit.toString(), limit.text.toString())
        assertEquals(AppConfig.getInstance().versionString, settings.findViewById<TextView>(R.id.navVersion).text.toString())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.subscribe_wrapper).visibility)

        limit.performClick()
        // Choosing 50 in the sheet updates both the stored limit and the field.
        tapInDialog("50")
        assertEquals(50, AppConfig.getInstance().apiDataLimit)
        assertEquals("50", limit.text.toString())

        val viewType = settings.findViewById<TextView>(R.id.tv_view_type)
        assertEquals("Standard", viewType.text.toString())
        viewType.performClick()
        tapInDialog("Classic")
        assertEquals("Classic", viewType.text.toString())
        // Choosing "Classic" turns qnaGridView on.
        assertTrue(AppConfig.getInstance().qnaGridView)
        // the drawer's Public Q&A now opens the scholar grid
        main.findViewById<View>(R.id.nav_public_qna).performClick()
        // With the grid view on, the Public Q&A item leads to the scholar grid destination instead
        // of the list.
        idleUntil { nav(main).currentDestination?.id == R.id.nav_qna_scholar }
        // Returns to settings, so its help menu item is present for clickMenuItem.
        open(main, R.id.nav_settings)

        shadowOf(main).clickMenuItem(R.id.nav_help)
        tapInDialog("Instagram")
        started(main, WebActivity::class.java)
        // The Instagram entry opens WebActivity, and its URL goes through
        // AppConfig.webActivityURL.
        assertEquals(AppConfig.getInstance().instagramHelpUrl, AppConfig.getInstance().webActivityURL)
    }

    @Test
    fun settingsEmailSubscriptionFollowsAndChangesTheServer() {
        val user = Rest.newUser()
        AppConfig.getInstance().subscriptionEnable = true
        // The finally block turns subscriptions off again even if an assertion fails.
        try {
            val main = openMain(user.email, user.password)
            val settings = open(main, R.id.nav_settings)
            assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.subscribe_wrapper).visibility)
            val switch = settings.findViewById<SwitchCompat>(R.id.subscribe_switch)
            // The switch follows the server's setting once it loads, and a new account starts
            // subscribed.
            idleUntil { switch.isChecked }

            // Marks the change as one made by touch, as a tap would, before unchecking the switch.
            switch.isPressed = true
            switch.isChecked = false
            idleUntil { latestDialogText().contains("no longer receive") }
            assertFalse(switch.isChecked)
            // The server's meta-data now reports allowed_email as "0".
            assertEquals("0", Rest.call("GET", "settings/meta-data", user.token)["data"].asJsonObject["allowed_email"].asString)
        } finally {
            AppConfig.getInstance().subscriptionEnable = false
        }
    }

    @Test
    fun feedbackIsSentAndTheFormCleared() {
        val main = openMain("user@standin.test", "user1234")
        val form = open(main, R.id.nav_feedback)
        form.findViewById<EditText>(R.id.subjectField).setText("Search is slow")
        form.findViewById<EditText>(R.id.commentField).setText("Searching scholars takes a while.")
        form.findViewById<View>(R.id.submit_button).performClick()
        // Success is reported in a dialog, after which both fields are emptied.
        idleUntil { latestDialogText().contains("Thank you for your feedback") }
        assertEquals("", form.findViewById<EditText>(R.id.subjectField).text.toString())
        assertEquals("", form.findViewById<EditText>(R.id.commentField).text.toString())
    }

    @Test
    fun feedbackChecksSubjectAndCommentBeforeSending() {
        val main = openMain("user@standin.test", "user1234")
        val form = open(main, R.id.nav_feedback)
        val subject = form.findViewById<EditText>(R.id.subjectField)
        val comment = form.findViewById<EditText>(R.id.commentField)
        // Each case is one missing or too-long input together with the alert it must raise. The
        // 256-character subject is one over the 255 limit.
        val cases = listOf(
            Triple("", "A comment", "Please enter subject."),
            Triple("x".repeat(256), "A comment", "more than 255 characters"),
            Triple("A subject", "", "Please enter comment."),
        )
        // On every refused case, an alert with the expected text appears and the typed subject is
        // kept in the field.
        for ((s, c, alert) in cases) {
            subject.setText(s)
            comment.setText(c)
            form.findViewById<View>(R.id.submit_button).performClick()
            assertTrue(latestDialogText(), latestDialogText().contains(alert))
            assertEquals(s, subject.text.toString())
        }
    }

    @Test
    fun aboutUsAndTermsPages() {
        val main = openMain("user@standin.test", "user1234")
        val about = open(main, R.id.nav_about_us)
        // The about text only has to be present; its wording is not checked.
        assertTrue(about.findViewById<TextView>(R.id.about_us_info_1).text.isNotBlank())

        val terms = open(main, R.id.nav_terms).findViewById<ExpandableListView>(R.id.expandableListView)
        assertTrue(terms.expandableListAdapter.groupCount >= 2)
        // Expanding group 1 collapses group 0, so the terms list keeps at most one group open.
        terms.expandGroup(0)
        terms.expandGroup(1)
        assertFalse(terms.isGroupExpanded(0))
        assertTrue(terms.isGroupExpanded(1))
        assertTrue(terms.expandableListAdapter.getChildrenCount(1) > 0)
    }
}
