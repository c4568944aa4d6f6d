/*
 * Drives the public Q&A screens under Robolectric: the list with its search, tag, view-count and
 * liked filters, the question page, the scholar grid, and shared links. Most tests sign in a fresh
 * user, open the Q&A entry of `MainActivity`'s side menu, and poll with `waitFor` until the shown
 * fragment's list matches. Expectations that depend on server data, such as view counts or a
 * scholar's questions, are computed from the same Q&A host through `rest` rather than written in.
 * A `@Before` step empties the Room cache and resets the static loading flag, because both survive
 * between tests in one process. The filter's result is handed back to the list by hand with
 * `receiveResult`.
 */
package com.norvilix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvilix.ModeratorTest.Companion.allText
import com.norvilix.ModeratorTest.Companion.newAccount
import com.norvilix.ModeratorTest.Companion.shownFragment
import com.norvilix.ModeratorTest.Companion.started
import com.norvilix.ModeratorTest.Companion.waitFor
import com.norvilix.ModeratorTest.Companion.waitForRow
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.PublicQnaActivity
import com.norvilix.activities.QNADetailActivity
import com.norvilix.activities.QNAFilterActivity
import com.norvilix.activities.TagsListActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.fragments.PublicQnaFragment
import com.norvilix.fragments.QnaScholarFragment
import com.norvilix.helpers.QnaDataBaseHelper
import com.norvilix.models.UserProfileModel
import com.norvilix.roomDatabase.PublicQnaDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.util.UUID

/**
 * The public Q&A jobs: the list, its filters and views, a question's page, the scholar
 * grid and a shared link, read from the stand-in's Q&A hosts as a newly registered user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class QnaTest : AppTestSupport() {
    /**
     * The first eight characters of a random UUID are used in account names, so each test's
     * accounts differ.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    /** The Q&A cache outlives an app's run: start each test as a fresh install does, with none. */
    @Before
    fun emptyQnaCache() {
        // `isLoading` is static and may still be true from an earlier test, while the list test
        // waits for it to be false.
        QnaDataBaseHelper.isLoading = false
        val dao = PublicQnaDatabase.getDatabase(RuntimeEnvironment.getApplication()).getUserDao()
        // Room refuses queries on the main thread by default, so the clear runs on a worker
        // thread, and `join` makes it finish before the test body starts.
        Thread { dao.clearTable() }.apply { start(); join() }
    }

    @Test
    fun publicListSearchesFiltersByTagsSortsAndSwitchesToTheGrid() {
        val main = publicQna().get()
        // A lambda is used so that each check reads the `RecyclerView` of whichever fragment is
        // shown at that moment.
        val list = { main.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // the list is reloaded until the cache update ends, and a reload shows it unsearched
        waitFor { subjects(list()).size == 3 && !QnaDataBaseHelper.isLoading }
        // After the first full list, 500 ms of idling lets pending reloads finish, so they cannot
        // undo the search set next.
        idleFor(500)

        val search = main.shownFragment().requireView().findViewById<TextView>(R.id.searchField)
        // Searching "pray" must narrow the three questions to one, and clearing the field must
        // bring all three back.
        search.text = "pray"
        waitFor { subjects(list()) == listOf("Prayer times in high latitudes") }
        search.text = ""
        waitFor { subjects(list()).size == 3 }

        val byTags = openFilter(main)
        // The tag list is opened only once the filter has loaded its tags.
        waitFor { byTags.tags.isNotEmpty() }
        byTags.findViewById<View>(R.id.tags_list_title).performClick()
        val tagsIntent = started(byTags, TagsListActivity::class.java)
        val tags = Robolectric.buildActivity(TagsListActivity::class.java, tagsIntent).setup().get()
        listOf("Prayer", "Quran").forEach { waitForRow(tags.findViewById(R.id.recyclerView), it).performClick() }
        // Pressing back sets the tag screen's result. Robolectric does not deliver it between
        // separately built activities, so the next line passes it on.
        tags.onBackPressedDispatcher.onBackPressed()
        shadowOf(byTags).receiveResult(tagsIntent, shadowOf(tags).resultCode, shadowOf(tags).resultIntent)
        // The chosen tags appear in lower case, joined by spaces by `allText`.
        assertEquals("prayer quran", allText(byTags.findViewById(R.id.flexboxLayout)))
        apply(main, byTags)
        // The result is sorted first because this step checks which questions remain, not their
        // order.
        waitFor { subjects(list()).sorted() == listOf("Prayer times in high latitudes", "Reciting the Quran without ablution") }

        val byViews = openFilter(main)
        // The tags are cleared first so that only the view-count sort applies.
        byViews.findViewById<View>(R.id.clear_tags_title).performClick()
        byViews.findViewById<View>(R.id.sort_by_views).performClick()
        apply(main, byViews)
        // The expected order is the server's list sorted by `count`, highest first.
        // `sortedByDescending` is stable, so ties keep the server's order.
        val mostViewed = rest("list").map { it.asJsonObject }.sortedByDescending { it["count"].asInt }.map { it["subject"].asString }
        waitFor { subjects(list()) == mostViewed }

        shadowOf(main).clickMenuItem(R.id.qna_scholar_view)
        waitFor { main.shownFragment() is QnaScholarFragment }
        // Switching views also stores the choice in `AppConfig.qnaGridView`, which the assertions
        // check in both directions.
        assertTrue(AppConfig.getInstance().qnaGridView)
        shadowOf(main).clickMenuItem(R.id.qna_list_view)
        waitFor { main.shownFragment() is PublicQnaFragment }
        assertFalse(AppConfig.getInstance().qnaGridView)
    }

    @Test
    fun questionPageCountsTheViewLikesResizesAndShares() {
        val screen = publicQna()
        val main = screen.get()
        // The count is read before the page opens, so opening it must raise the count by exactly
        // one.
        val viewsBefore = rest("subject/?qid=101")[0].asJsonObject["count"].asInt
        clickSubject(main, "Fasting while travelling")
        val toDetail = started(main, QNADetailActivity::class.java)
        // The main screen is paused while the question page is in front and resumed before the
        // filter is used, as a real switch between screens would do.
        screen.pause()
        val detail = Robolectric.buildActivity(QNADetailActivity::class.java, toDetail).setup().get()
        assertEquals("Sheikh Hasan Ali", detail.findViewById<TextView>(R.id.scholarField).text.toString())
        assertTrue(allText(detail.findViewById(R.id.answerLayout)).contains("What if I return home before noon?"))
        waitFor { rest("subject/?qid=101")[0].asJsonObject["count"].asInt == viewsBefore + 1 }

        // Liked state is asked for with the current user's ID, since `is_liked` is per user.
        val liked = { rest("subject/?qid=101&userid=${AppConfig.getInstance().currentUserID}")[0].asJsonObject["is_liked"].asBoolean }
        shadowOf(detail).clickMenuItem(R.id.add_fav_icon)
        // Both the server and the in-memory static `qnaDataList` must show the like before the
        // list is checked.
        waitFor { liked() && PublicQnaFragment.qnaDataList.any { it.subject == "Fasting while travelling" && it.is_liked } }
        // back on the list: Liked lists the question, with the server's count
        screen.resume()
        val likedOnly = openFilter(main)
        likedOnly.findViewById<View>(R.id.filter_by_liked).performClick()
        apply(main, likedOnly)
        val list = main.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { subjects(list) == listOf("Fasting while travelling") }
        // The row's count shows the server's value after this view, for example 7 if it was 6
        // before.
        assertEquals("${viewsBefore + 1}", list.getChildAt(0).findViewById<TextView>(R.id.count_text_view).text.toString())
        shadowOf(detail).clickMenuItem(R.id.remove_fav_icon)
        waitFor { !liked() }

        // Text size is read in pixels.
        val size = { detail.findViewById<TextView>(R.id.subjectField).textSize }
        val base = size()
        shadowOf(detail).clickMenuItem(R.id.font_plus)
        // One press of font-plus must leave `qnaFontSize` at 1.
        assertEquals(1f, AppConfig.getInstance().qnaFontSize)
        // The subject must grow by 1 sp converted to pixels. At a density of 2 that is 2 px,
        // checked within 0.01.
        assertEquals(base + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, detail.resources.displayMetrics), size(), 0.01f)

        shadowOf(detail).clickMenuItem(R.id.share_icon)
        lateinit var share: Intent
        var shared: Intent? = null
        // `nextStartedActivity` takes intents off a queue, so the loop keeps the first
        // `ACTION_SEND` it sees and stops once one has been found.
        waitFor { shared = shared ?: shadowOf(detail).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SEND }; shared != null }
        share = shared!!
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The first line of the shared text is a URL whose `link` parameter is the question's own
        // address, for question 101 here.
        assertEquals("https://links.qna-portal.example/public-qna/question/101", Uri.parse(text.lines().first()).getQueryParameter("link"))
        assertTrue(text.contains("Must I fast on a journey of 50 km?"))
    }

    @Test
    fun scholarGridOpensAScholarsQuestionsOrProfile() {
        signInNewUser()
        // The grid flag is set before `MainActivity` is built, so the Q&A entry opens the scholar
        // grid instead of the list.
        AppConfig.getInstance().qnaGridView = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.handleSideMenuClickEvents(R.id.nav_public_qna)
        waitFor { main.shownFragment() is QnaScholarFragment }
        val grid = { main.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        waitFor { grid().childCount > 0 }
        // The first grid cell is expected to be the first entry of `qnaScholarList`.
        val first = AppConfig.getInstance().qnaScholarList.data[0]

        grid().getChildAt(0).performClick()
        // Clicking a cell opens a sheet, and the chosen option decides between the scholar's
        // questions and the profile.
        clickSheetOption("Public QNA")
        val intent = started(main, PublicQnaActivity::class.java)
        assertEquals(first.user_id, intent.getStringExtra("extra_user_id"))
        val scholarQna = Robolectric.buildActivity(PublicQnaActivity::class.java, intent).setup().get()
        // The expected questions are those in the server list whose `user_id` is the scholar's,
        // compared sorted.
        val own = rest("list").map { it.asJsonObject }.filter { it["user_id"].asString == first.user_id }.map { it["subject"].asString }
        waitFor { subjects(scholarQna.findViewById(R.id.recyclerView)).sorted() == own.sorted() }

        grid().getChildAt(0).performClick()
        clickSheetOption("Profile")
        val profile = started(main, UserProfileActivity::class.java).getSerializableExtra("extra_user_model") as UserProfileModel
        // The profile receives the scholar's `user_id`, a string, as the integer ID.
        assertEquals(first.user_id.toInt(), profile.ID)
    }

    @Test
    fun aSharedLinkOpensItsQuestionFromLoginOrMain() {
        val view = Intent(Intent.ACTION_VIEW, sharedLink(104)).addCategory(Intent.CATEGORY_BROWSABLE)
        val handlers = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(view, 0)
        // The manifest must resolve a browsable view of the shared link to `LoginActivity` alone.
        assertEquals(listOf(LoginActivity::class.java.name), handlers.map { it.activityInfo.name })
        // No user is signed in yet, yet the login screen must still open question 104 from the
        // link.
        val login = Robolectric.buildActivity(LoginActivity::class.java, view).setup().get()
        val fromLogin = Robolectric.buildActivity(QNADetailActivity::class.java, started(login, QNADetailActivity::class.java)).setup().get()
        waitFor { fromLogin.findViewById<TextView>(R.id.subjectField).text.toString() == "Reciting the Quran without ablution" }

        signInNewUser()
        // the deep link itself, as the link service also hands it on
        val deepLink = Uri.parse("https://links.qna-portal.example/public-qna/question/103")
        // Once signed in, a view intent carrying the deep link goes to `MainActivity`, which must
        // open question 103.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, deepLink)).setup().get()
        val fromMain = Robolectric.buildActivity(QNADetailActivity::class.java, started(main, QNADetailActivity::class.java)).setup().get()
        waitFor { fromMain.findViewById<TextView>(R.id.subjectField).text.toString() == "Prayer times in high latitudes" }
    }

    @Test
    fun aLinkToAMissingQuestionClosesTheQuestionPage() {
        // Question 999 does not exist on the server, so the page must finish itself.
        val detail = Robolectric.buildActivity(QNADetailActivity::class.java, Intent().putExtra("qid", "999")).setup().get()
        waitFor { detail.isFinishing }
    }

    @Test
    fun likedFilterFollowsTheCachedListAndCanBeTurnedOffAgain() {
        // Question 104 is liked over REST before the screen opens, so the liked filter has exactly
        // one row.
        val main = publicQna(likes = "104").get()
        val list = { main.shownFragment().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        waitFor { subjects(list()).size == 3 }

        val liked = openFilter(main)
        liked.findViewById<View>(R.id.filter_by_liked).performClick()
        apply(main, liked)
        waitFor { subjects(list()) == listOf("Reciting the Quran without ablution") }
        // unliked on its page: the shown list reads the cached table again and drops it
        clickSubject(main, "Reciting the Quran without ablution")
        val detail = Robolectric.buildActivity(QNADetailActivity::class.java, started(main, QNADetailActivity::class.java)).setup().get()
        shadowOf(detail).clickMenuItem(R.id.remove_fav_icon)
        // The liked filter reads the cached table again, so unliking on the question page empties
        // the shown list.
        waitFor { subjects(list()).isEmpty() }

        val all = openFilter(main)
        all.findViewById<View>(R.id.filter_all).performClick()
        apply(main, all)
        waitFor { subjects(list()).size == 3 }
    }

    // region helpers

    private fun signInNewUser(): ModeratorTest.Companion.Account {
        // Every user made here shares the password used on the next line.
        val user = newAccount("Reader $tag")
        signIn(user.email, "pass1234")
        return user
    }

    /** A new user signed in, on the public Q&A list of the main screen; [likes] are liked first. */
    private fun publicQna(likes: String? = null): ActivityController<MainActivity> {
        val user = signInNewUser()
        // Likes are sent to the server before `MainActivity` is built, so the first load already
        // includes them.
        likes?.let { rest("like?userid=${user.id}&quesid=$it") }
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().handleSideMenuClickEvents(R.id.nav_public_qna)
        // The wait ensures `shownFragment` is the list before callers read its views.
        waitFor { screen.get().shownFragment() is PublicQnaFragment }
        return screen
    }

    private fun subjects(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    private fun clickSubject(main: MainActivity, subject: String) =
        waitForRow(main.shownFragment().requireView().findViewById(R.id.recyclerView), subject).performClick()

    private fun openFilter(main: MainActivity): QNAFilterActivity {
        shadowOf(main).clickMenuItem(R.id.qna_filter_option)
        // The filter activity is built from the intent the menu item started, so it receives the
        // list's current settings.
        return Robolectric.buildActivity(QNAFilterActivity::class.java, started(main, QNAFilterActivity::class.java)).setup().get()
    }

    /** Presses Apply and hands the filter's result back to the list that opened it. */
    private fun apply(main: MainActivity, filter: QNAFilterActivity) {
        filter.findViewById<View>(R.id.applyBtn).performClick()
        // Apply must finish with `RESULT_OK`; the result is then handed to `MainActivity`, since
        // it is not delivered automatically.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        shadowOf(main).receiveResult(filter.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
    }

    private fun clickSheetOption(title: String) {
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        // Returns the matching `TextView` itself; the caller clicks its parent, taken to be the
        // sheet's row.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == title -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        (find(sheet.window!!.decorView)!!.parent as View).performClick()
    }

    /** The link a share hands out, as the dynamic link stand-in builds it. */
    private fun sharedLink(questionId: Int): Uri = Uri.parse("https://share.qna-portal.example/scholar").buildUpon()
        .appendQueryParameter("link", "https://links.qna-portal.example/public-qna/question/$questionId").build()

    /** GET on the stand-in's Q&A host. */
    private fun rest(path: String) =
        JsonParser.parseString(URL("${server.baseUrl}/qna-api/v3/qna/$path").readText()).let {
            // A single JSON object is wrapped in an array, so callers can index `[0]` whether the
            // host returned one item or a list.
            if (it.isJsonArray) it.asJsonArray else com.google.gson.JsonArray().apply { add(it as JsonObject) }
        }

    // endregion
}
