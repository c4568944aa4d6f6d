/*
 * Shows one question-and-answer entry. The entry comes either from a model passed in the launching
 * intent or from the portal by question id, and only the first element of the returned JSON array
 * is used. Once shown, it fills the subject, scholar and ayatollah fields and adds one
 * AnswerLayout per answer. It then reports a view to the portal and writes the returned count, and
 * any like or unlike result, into the matching entry of PublicQnaFragment.qnaDataList and into the
 * Room table through PublicQnaDataModel. The options menu tints its icons for the theme, steps the
 * shared qnaFontSize between AppConfig's limits, swaps like and unlike, and shares a short dynamic
 * link that is built once and kept in shortLink.
 */
package com.norvilix.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityQnadetailBinding
import com.norvilix.fragments.PublicQnaFragment
import com.norvilix.layouts.AnswerLayout
import com.norvilix.models.QNAModel
import com.norvilix.models.QuestionCountModel
import com.norvilix.roomDatabase.PublicQnaData
import com.norvilix.roomDatabase.PublicQnaDataModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ATWKWebService.OnResponseCallback
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONArray
import org.json.JSONException

class QNADetailActivity : ThemeActivity() {

    private lateinit var binding: ActivityQnadetailBinding
    /**
     * The entry on screen, or null until it comes from the intent or the qid reply. The views, the
     * menu state and every server request read their question id and like flag from it.
     */
    private var qnaModel: QNAModel? = null
    /**
     * A non-empty value makes onCreate fetch the entry from the portal, and the parsed reply
     * replaces any model that came in the intent.
     */
    private var questionID: String? = null
    /**
     * Assigned in onCreate before updateCount starts the first request whose reply writes through
     * it.
     */
    private lateinit var publicQnaModel: PublicQnaDataModel
    /**
     * Null until createDynamicLink succeeds. After that, the share action reuses it and makes no
     * further link request.
     */
    private var shortLink: Uri? = null
    /**
     * This field and the two below are read only by createDynamicLink, for the link's social
     * preview tags. Nothing in this class assigns them.
     */
    private var shareTitle = ""
    private var shareDescription = ""
    private var imageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQnadetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The cast is to a nullable type, so a launch without this extra leaves qnaModel null and
        // the views unfilled.
        qnaModel = intent.extras?.getSerializable("extra_qna_model") as QNAModel?
        questionID = intent.getStringExtra("qid")
        // A failed fetch hides the progress and closes the screen. A reply goes to
        // parseQnaResponseData, which hides the progress itself.
        if (!questionID.isNullOrEmpty()) {
            showProgress()
            ATWKWebService.service.requestURL("${AppConfig.getInstance().qnaPortalHost}/qna-api/v3/qna/subject/?qid=${questionID}",
                object : OnResponseCallback {
                    override fun onErrorResponse(response: String) {
                        hideProgress()
                        finish()
                    }

                    override fun onSuccessResponse(response: String) {
                        parseQnaResponseData(response)
                    }
                })
        }
        publicQnaModel = ViewModelProvider(this).get(PublicQnaDataModel::class.java)

        // These run straight away with whatever model came in the intent, before the qid reply
        // arrives; the qid reply runs them again with the fetched model.
        updateDetailInfo()
        updateCount()
    }

    /**
     * Expects a JSON array and uses its first element. A null or empty body, text that is not a
     * JSON array, or an empty array such as "[]" each closes the activity. A usable reply
     * refreshes the views, sends a view count, and rebuilds the menu.
     */
    private fun parseQnaResponseData(response: String?) {
        hideProgress()
        if (response?.isNotEmpty() == true) {
            val jsonResponse = try {
                JSONArray(response)
            } catch (e: JSONException) {
                finish()
                return
            }
            val gson = Gson()
            if (jsonResponse.length() != 0) {
                // Gson maps the element's fields onto QNAModel by name, and any further elements
                // in the array are ignored.
                qnaModel = gson.fromJson(jsonResponse.get(0).toString(), QNAModel::class.java)
                updateDetailInfo()
                updateCount()
                // The menu may already have been set up from the intent model or with no model, so
                // the like and unlike visibility is recomputed from the fetched flag.
                configureOptionMenu()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Titles get the heading colour and fields get the text colour, with the light or dark pair
     * chosen by the theme setting.
     */
    override fun configureUI() {
        super.configureUI()
        when (AppConfig.instance.is_light_theme()) {
            true -> {
                binding.subjectTitle.setTextColor(resources.getColor(R.color.heading_color_light,theme))
                binding.subjectField.setTextColor(resources.getColor(R.color.text_color_light,theme))
                binding.scholarTitle.setTextColor(resources.getColor(R.color.heading_color_light,theme))
                binding.scholarField.setTextColor(resources.getColor(R.color.text_color_light,theme))
                binding.ayatollahTitle.setTextColor(resources.getColor(R.color.heading_color_light,theme))
                binding.ayatollahField.setTextColor(resources.getColor(R.color.text_color_light,theme))
            }

            false -> {
                binding.subjectTitle.setTextColor(resources.getColor(R.color.heading_color_dark,theme))
                binding.subjectField.setTextColor(resources.getColor(R.color.text_color_dark,theme))
                binding.scholarTitle.setTextColor(resources.getColor(R.color.heading_color_dark,theme))
                binding.scholarField.setTextColor(resources.getColor(R.color.text_color_dark,theme))
                binding.ayatollahTitle.setTextColor(resources.getColor(R.color.heading_color_dark,theme))
                binding.ayatollahField.setTextColor(resources.getColor(R.color.text_color_dark,theme))
            }
        }
    }

    /**
     * The question id is taken from the first element of data. A null or empty id sends no
     * view-count request.
     */
    private fun updateCount() {
        qnaModel?.data?.first()?.question_id?.let {
            if (it.isNotEmpty()) {
                updateViewCount(it)
            }
        }
    }

    /**
     * A failed request is ignored. A reply that Gson cannot parse into QuestionCountModel is
     * dropped without touching the cache or database.
     */
    private fun updateViewCount(quesID: String) {
        ATWKWebService().requestURL(
            "${AppConfig.getInstance().qnaPortalHost}/wp-json/scholar/v2/update_view_count/1/$quesID",
            object : OnResponseCallback {
                override fun onErrorResponse(response: String) {
                }

                override fun onSuccessResponse(response: String) {
                    val count = try {
                        Gson().fromJson(response, QuestionCountModel::class.java)
                    } catch (e: JsonSyntaxException) {
                        return
                    }
                    updateCountInDataBase(count)
                }
            })
    }

    /**
     * Looks in the shared cached list for entries whose first data element has the reply's
     * question id, and only the first match is updated. The in-memory count and the Room row both
     * take the server's question_view, and the other row fields are copied from the cached entry.
     * For example, tags ["a","b"] are stored as "a,b", and data is stored as JSON text.
     */
    private fun updateCountInDataBase(countModel: QuestionCountModel?) {
        val updateQna = PublicQnaFragment.qnaDataList.filter { qnaModelData ->
            qnaModelData.data?.first()?.question_id == countModel?.question_id
        }
        if (updateQna.isNotEmpty()) {
            val model = updateQna.first()
            // When question_view is null, the in-memory count keeps its old value.
            countModel?.question_view?.toInt()?.let { model.count = it }
            val publicQna = PublicQnaData(
                model.subject,
                countModel?.question_view?.toInt(),
                model.scholar,
                model.scholar_image,
                Gson().toJson(model.data),
                model.is_liked,
                model.tags.joinToString(","),
                model.ayatollah,
                model.user_id,
                model.data?.first()?.question_id?.toInt(),
            )
            // Writes the row through the view model, which matches it by the question id converted
            // to Int.
            publicQnaModel.update(publicQna)
        }
    }


    /**
     * Sends nothing when there is no current user id. A failed request rebuilds the menu from
     * qnaModel.is_liked, which has not changed yet, so the early swap done on tap is undone. A
     * successful request records the like.
     */
    private fun markFavourite(quesID: String) {
        AppConfig.instance.currentUserID?.let { userID ->
            ATWKWebService().requestURL(
                "${AppConfig.getInstance().qnaPortalHost}/qna-api/v3/qna/like?userid=${userID}&quesid=${quesID}",
                object : OnResponseCallback {
                    override fun onErrorResponse(response: String) {
                        configureOptionMenu()
                    }

                    override fun onSuccessResponse(response: String) {
                        updateQnaLike(true)
                    }
                })
        }
    }

    /**
     * Mirrors markFavourite. An error restores the menu from the unchanged flag, and success
     * clears the like.
     */
    private fun removeFavourite(quesID: String) {
        AppConfig.instance.currentUserID?.let { userID ->
            ATWKWebService().requestURL(
                "${AppConfig.getInstance().qnaPortalHost}/qna-api/v3/qna/unlike?userid=${userID}&quesid=${quesID}",
                object : OnResponseCallback {
                    override fun onErrorResponse(response: String) {
                        configureOptionMenu()
                    }

                    override fun onSuccessResponse(response: String) {
                        updateQnaLike(false)
                    }
                })
        }
    }

    /**
     * Sets the flag on the model on screen, then on the first cached entry with the same first
     * question id. It then writes that entry to Room, keeping its viewCount as the stored count.
     */
    fun updateQnaLike(isLiked: Boolean) {
        qnaModel?.is_liked = isLiked
        val updateQna = PublicQnaFragment.qnaDataList.filter { qnaModelData ->
            qnaModelData.data?.first()?.question_id == qnaModel?.data?.first()?.question_id
        }
        if (updateQna.isNotEmpty()) {
            val model = updateQna.first()
            model.is_liked = isLiked
            val publicQna = PublicQnaData(
                model.subject,
                model.viewCount,
                model.scholar,
                model.scholar_image,
                Gson().toJson(model.data),
                isLiked,
                model.tags.joinToString(","),
                model.ayatollah,
                model.user_id,
                model.data?.first()?.question_id?.toInt(),
            )
            publicQnaModel.update(publicQna)
        }
    }

    /**
     * Does nothing while qnaModel is null. Every title and field is sized at 15sp plus
     * qnaFontSize, so a qnaFontSize of 2 gives 17sp.
     */
    private fun updateDetailInfo() {
        qnaModel?.let {
            binding.scholarField.text = it.scholar
            binding.subjectField.text = it.subject
            binding.ayatollahField.text = it.ayatollah
            binding.scholarTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (15 + AppConfig.instance.qnaFontSize).toFloat()
            )
            binding.scholarField.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (15 + AppConfig.instance.qnaFontSize).toFloat()
            )
            binding.subjectTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (15 + AppConfig.instance.qnaFontSize).toFloat()
            )
            binding.subjectField.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (15 + AppConfig.instance.qnaFontSize).toFloat()
            )
            binding.ayatollahTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (15 + AppConfig.instance.qnaFontSize).toFloat()
            )
            binding.ayatollahField.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (15 + AppConfig.instance.qnaFontSize).toFloat()
            )
            // Cleared first because this runs again after the qid reply and after each font
            // change. Without clearing, the answer rows would pile up.
            binding.answerLayout.removeAllViews()
            // Adds one AnswerLayout per element of data, in list order.
            for (answerModel in it.data!!) {
                val answerLayout = AnswerLayout(this)
                answerLayout.answerModel = answerModel
                binding.answerLayout.addView(answerLayout)
            }
        }
    }


    /******************************* Option Menu ********************************/
    override fun pageTitle(): String {
        return ""
    }

    /**
     * Does nothing while activityOptionsMenu is null. Otherwise it walks every item, tints the
     * icons with the theme's text colour, and sets the visibility of the like, unlike and share
     * items from the current model.
     */
    override fun configureOptionMenu() {
        activityOptionsMenu?.let { optionMenu ->
            for (i: Int in 0 until optionMenu.size()) {
                val item = optionMenu.getItem(i)
                when (item.itemId) {
                    R.id.font_plus -> {
                        val icon = resources.getDrawable(R.drawable.font_plus, theme)
                        if (AppConfig.instance.is_light_theme()) {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        } else {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        // At or above the maximum, the plus icon is tinted heading_color_light in
                        // both themes to show it is used up. The tap handler ignores it in that
                        // state.
                        if (AppConfig.instance.qnaFontSize >= AppConfig.instance.getMaxFontSizeValue())
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.heading_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        item.icon = icon
                    }

                    R.id.font_minus -> {
                        val icon = resources.getDrawable(R.drawable.font_minus, theme)
                        if (AppConfig.instance.is_light_theme()) {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        } else {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        // At or below the minimum, the minus icon gets the same
                        // heading_color_light tint, and taps on it are ignored.
                        if (AppConfig.instance.qnaFontSize <= AppConfig.instance.getMinFontSizeValue())
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.heading_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        item.icon = icon
                    }

                    R.id.add_fav_icon -> {
                        val icon = resources.getDrawable(R.drawable.fav_icon, theme)
                        if (AppConfig.instance.is_light_theme()) {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        } else {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        item.icon = icon
                        // Shown only when is_liked is false. With no model, both this item and the
                        // unlike item stay hidden.
                        item.isVisible = qnaModel?.is_liked == false
                    }

                    R.id.remove_fav_icon -> {
                        // Shown only when the model says the entry is liked. A null model gives
                        // false.
                        item.isVisible = qnaModel?.is_liked ?: false
                    }

                    R.id.share_icon -> {
                        val icon = resources.getDrawable(R.drawable.share_icon, theme)
                        if (AppConfig.instance.is_light_theme()) {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_light,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        } else {
                            icon.colorFilter = PorterDuffColorFilter(
                                resources.getColor(
                                    R.color.text_color_dark,
                                    theme
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        item.icon = icon
                        item.isVisible = true
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.qna_detail_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The request needs the first answer's question id. The swap of items below happens
            // even when there is no id.
            R.id.add_fav_icon -> {
                // Visibility is swapped at once, before the server replies; the stored list
                // changes only on a successful reply, and a failed request restores the menu from
                // the model.
                qnaModel?.data?.first()?.question_id?.let { markFavourite(it) }
                item.isVisible = false
                activityOptionsMenu?.let { optionMenu ->
                    for (i: Int in 0 until optionMenu.size()) {
                        val removeFavMenuItem = optionMenu.getItem(i)
                        if (removeFavMenuItem.itemId == R.id.remove_fav_icon)
                            removeFavMenuItem.isVisible = true
                    }
                }
            }

            // Mirrors the like case: unlike is sent, and the like item is shown again before any
            // reply.
            R.id.remove_fav_icon -> {
                qnaModel?.data?.first()?.question_id?.let { removeFavourite(it) }
                item.isVisible = false
                activityOptionsMenu?.let { optionMenu ->
                    for (i: Int in 0 until optionMenu.size()) {
                        val addFavMenuItem = optionMenu.getItem(i)
                        if (addFavMenuItem.itemId == R.id.add_fav_icon)
                            addFavMenuItem.isVisible = true
                    }
                }
            }

            // The first tap builds the link, and a successful build opens the share sheet itself.
            // Later taps go straight to openShareIntent with the kept link.
            R.id.share_icon -> {
                if (shortLink == null) {
                    val questionID = qnaModel?.data?.get(0)?.question_id
                    questionID?.let { createDynamicLink(qnaModel!!.data!![0].question_id) }
                } else
                    openShareIntent()
            }

            // Steps by 1 while below the maximum, then resizes the text and retints both font
            // icons. For example, with a maximum of 5 and a current size of 5, the tap changes
            // nothing.
            R.id.font_plus -> {
                if (AppConfig.instance.qnaFontSize < AppConfig.instance.getMaxFontSizeValue()) {
                    AppConfig.instance.qnaFontSize += 1f
                    updateDetailInfo()
                    configureOptionMenu()
                }
            }

            // Steps down by 1 while above the minimum. The new value stays in AppConfig.instance,
            // not in this activity.
            R.id.font_minus -> {
                if (AppConfig.instance.qnaFontSize > AppConfig.instance.getMinFontSizeValue()) {
                    AppConfig.instance.qnaFontSize -= 1f
                    updateDetailInfo()
                    configureOptionMenu()
                }
            }
        }

        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shares only when a short link exists and the first data element has both a question and an
     * answer. Otherwise the tap has no visible effect.
     */
    private fun openShareIntent() {
        if (shortLink != null) {
            val questionID = qnaModel?.data?.get(0)?.question_id
            if (questionID == null && qnaModel?.data?.get(0)?.question_id != "null")
                return
            val q = qnaModel?.data?.get(0)?.question
            if (q != null) {
                val a = qnaModel?.data?.get(0)?.answer
                if (a != null) {
                    shareLink(shortLink, qnaModel!!.data!![0].question, qnaModel!!.data!![0].answer)
                }
            }
        }
    }

    /**
     * Builds a long link from the question id and asks Firebase Dynamic Links to shorten it,
     * showing progress until the task completes. On success the short link is kept and the share
     * sheet opens. On failure only the progress is hidden, and shortLink stays null so the next
     * tap tries again.
     */
    private fun createDynamicLink(qid: String) {
        showProgress()
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse("https://links.qna-portal.example/public-qna/question/" + qid))
            .setDomainUriPrefix("https://share.qna-portal.example/scholar")
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setIosParameters(DynamicLink.IosParameters.Builder("com.example.qnaportal").build())
            .setNavigationInfoParameters(DynamicLink.NavigationInfoParameters.Builder().build())
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(shareTitle)
                    .setDescription(shareDescription)
                    .setImageUrl(Uri.parse(imageUrl))
                    .build()
            )
            .buildShortDynamicLink()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    shortLink = task.result.shortLink
                    openShareIntent()
                }
                hideProgress()
            }
    }

    /**
     * Each text is cut to its first 100 characters, and "..." is always appended, even when the
     * text is short. For example, a 150-character question becomes 100 characters plus "...", and
     * a 40-character one becomes all 40 plus "...".
     */
    private fun shareLink(myDynamicLink: Uri?, q: String, a: String) {
        if (myDynamicLink != null) {
            var shortQuestion = ""
            var shortAnswer = ""
            if (q.length > 100)
                shortQuestion = q.substring(0, 100) + "..."
            else
                shortQuestion = "$q..."
            if (a.length > 100)
                shortAnswer = a.substring(0, 100) + "..."
            else
                shortAnswer = "$a..."

            val sendIntent: Intent = Intent()
            // The message is the link, a blank line, the shortened question, a blank line, then
            // the shortened answer.
            val msg = "$myDynamicLink" + "\n\n$shortQuestion" + "\n\n$shortAnswer"
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
            sendIntent.type = "text/plain"
            // The send intent is started directly as plain text, with no chooser wrapped around
            // it.
            this.startActivity(sendIntent)
        }
    }
}
