/*
 * Lets the user pick a sort order and a set of filter tags for messages, and keeps both in the
 * AppConfig singleton where other screens can read them. Stored messages are observed from
 * LatestMessageDataModel and turned into candidate tags. Those tags reach TagsListActivity through
 * AppConfig.tagsList, and when that screen returns RESULT_OK the chip row is rebuilt from
 * AppConfig.selectedFilter. Tags typed into the input field are appended to selectedFilter and
 * shown as chips whose close icon removes them again. Leaving by back always reports RESULT_OK to
 * the caller.
 */
package com.norvilix.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityMessageFilterBinding
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.MessageInfo
import com.norvilix.models.RoomInfoModel
import com.norvilix.models.TagModel
import com.norvilix.models.UserProfileModel
import com.norvilix.roomDatabase.LatestMessageDataModel
import com.google.android.material.chip.Chip
import com.google.gson.Gson

class MessageFilterActivity : ThemeActivity() {
    /**
     * Candidate tags built from stored messages; each one is added once, keyed by its lowercase
     * text in tags.
     */
    private val tagList = ArrayList<TagModel>()
    private lateinit var dbModel: LatestMessageDataModel
    lateinit var binding: ActivityMessageFilterBinding
    /**
     * Waits for TagsListActivity; on RESULT_OK the chips are redrawn, since that screen may have
     * changed selectedFilter. Any other result leaves the chip row as it is.
     */
    private val tagsListResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshAllTags()
        }
    }
    /**
     * Lowercase keys of every tag already in tagList, used only to skip repeats that differ just
     * in case.
     */
    val tags = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val sortControlGroup = binding.sortControlGroup
        // Restores the saved sort choice without animation.
        sortControlGroup.setSelectedIndex(
            AppConfig.getInstance().filterBy,
            false
        )
        // Only indices 0 and 1 are written; any other index leaves filterBy unchanged.
        sortControlGroup.setOnSelectedOptionChangeCallback { index ->
            when (index) {
                0 -> AppConfig.getInstance().filterBy = 0
                1 -> AppConfig.getInstance().filterBy = 1
            }
        }

        // Back returns RESULT_OK with an empty intent in every case, whether or not anything
        // changed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        binding.clearTagsTitle.setOnClickListener { clearAllTags() }

        binding.tagsListTitle.setOnClickListener {
            val intent = Intent(this, TagsListActivity::class.java)
            // tagList is handed over by reference, so the selected flags set below are what
            // TagsListActivity finds through AppConfig.
            AppConfig.getInstance().tagsList = tagList
            for (tagModel in AppConfig.getInstance().tagsList) {
                // A tag is marked selected when any selected filter text equals it, ignoring
                // case.
                tagModel.selected =
                    AppConfig.getInstance().selectedFilter.any { it.tag.equals(tagModel.tag, ignoreCase = true) }
            }
            tagsListResultLauncher.launch(intent)
        }
        binding.addTagsButton.setOnClickListener { addTagsButton() }

        binding.tagsInputField.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                addTagsButton()
                true
            } else {
                false // pass on to other listeners.
            }
        }

        dbModel = ViewModelProvider(this)[LatestMessageDataModel::class.java]
        // Collect unique subjects, user names and ayatollahs of stored messages as tags
        dbModel.allData.observe(this) { allData ->
            val fromJson = Gson()
            // tags lives across observer calls, so a later emission of the same data adds nothing
            // new. Example: subjects Math then math give one tag, shown as Math, the first
            // spelling seen.
            for (item in allData) {
                val rxStrModel = LatestMessageModel()
                rxStrModel.roomInfo = fromJson.fromJson(item.roomInfo, RoomInfoModel::class.java)
                rxStrModel.messageInfo =
                    fromJson.fromJson(item.messageInfo, MessageInfo::class.java)
                rxStrModel.userInfo =
                    fromJson.fromJson(item.userInfo, UserProfileModel::class.java)

                if (!tags.contains(rxStrModel.roomInfo!!.subject.lowercase())) {
                    val tagModel = TagModel()
                    tagModel.tag = rxStrModel.roomInfo!!.subject
                    tags.add(rxStrModel.roomInfo!!.subject.lowercase())
                    tagList.add(tagModel)
                }

                if (!tags.contains(rxStrModel.userInfo!!.name.lowercase())) {
                    val tagModel = TagModel()
                    tagModel.tag = rxStrModel.userInfo!!.name
                    tags.add(rxStrModel.userInfo!!.name.lowercase())
                    tagList.add(tagModel)
                }

                if (!tags.contains(rxStrModel.roomInfo!!.ayatollah.lowercase())) {
                    val tagModel = TagModel()
                    tagModel.tag = rxStrModel.roomInfo!!.ayatollah
                    tags.add(rxStrModel.roomInfo!!.ayatollah.lowercase())
                    tagList.add(tagModel)
                }
            }
        }

        // Runs before any message data arrives; it needs only selectedFilter, so chips from an
        // earlier visit appear at once.
        refreshAllTags()
    }

    private fun addTagsButton() {
        val tagName =
            binding.tagsInputField.text.toString().trim()
        // Blank or whitespace-only input is ignored and left in the field.
        if (tagName.isNotEmpty()) {
            binding.tagsInputField.setText("")
            val tagModel = TagModel()
            tagModel.tag = tagName
            addTagChip(tagModel)
        }
    }

    private fun addTagChip(tagModel: TagModel) {
        val aChip = Chip(this)
        aChip.text = tagModel.tag
        // There is no duplicate check here: adding Work twice puts two entries in selectedFilter
        // and two chips on screen.
        AppConfig.getInstance().selectedFilter.add(tagModel)

        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are given in pixels.
        layoutParams.setMargins(10, 5, 10, 5)
        aChip.layoutParams = layoutParams
        aChip.isCloseIconVisible = true
        aChip.setOnCloseIconClickListener {
            binding.flexboxLayout.removeView(aChip)
            // Matching ignores case and removes only the first matching entry, so with two Work
            // entries, closing one chip leaves one entry and one chip.
            val find =
                AppConfig.getInstance().selectedFilter.filter {
                    it.tag.lowercase() == aChip.text.toString().lowercase()
                }
            AppConfig.getInstance().selectedFilter.remove(find.first())
        }
        binding.flexboxLayout.addView(aChip)
    }

    private fun refreshAllTags() {
        // Clears all chips first so that rebuilding from selectedFilter does not stack new chips
        // on old ones.
        binding.flexboxLayout.removeAllViews()
        val tags = AppConfig.getInstance().selectedFilter
        for (inputTag in tags) {
            val aChip = Chip(this)
            aChip.text = inputTag.tag
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(10, 5, 10, 5)
            aChip.layoutParams = layoutParams
            aChip.isCloseIconVisible = true
            aChip.setOnCloseIconClickListener {
                binding.flexboxLayout.removeView(aChip)
                val find =
                    AppConfig.getInstance().selectedFilter.filter {
                        it.tag.lowercase() == aChip.text.toString().lowercase()
                    }
                AppConfig.getInstance().selectedFilter.remove(find.first())
            }
            binding.flexboxLayout.addView(aChip)
        }
    }

    override fun onPause() {
        super.onPause()
        // Turns off the transition animation when this screen is paused.
        overridePendingTransition(0, 0)
    }


    override fun configureUI() {
        super.configureUI()
        // The light theme gets a tint from text_color_light with white labels; the dark theme gets
        // text_color_dark with black labels.
        if (AppConfig.getInstance().is_light_theme) {
            binding.sortControlGroup.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme))
            binding.sortByLatest.setTextColor(resources.getColor(R.color.white, theme))
            binding.sortByOldest.setTextColor(resources.getColor(R.color.white, theme))
        } else {
            binding.sortControlGroup.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme))
            binding.sortByLatest.setTextColor(resources.getColor(R.color.black, theme))
            binding.sortByOldest.setTextColor(resources.getColor(R.color.black, theme))
        }
    }

    private fun resetFilter(shouldAnimate: Boolean = false) {
        // Index 0 is the same value the sort callback writes for the first option.
        AppConfig.getInstance().filterBy = 0
        binding.sortControlGroup.setSelectedIndex(
            AppConfig.getInstance().filterBy,
            shouldAnimate
        )
    }

    private fun clearAllTags() {
        // Clears the shared selection and unmarks every candidate, so TagsListActivity opens with
        // nothing selected. It then sets the sort back to index 0 with animation and removes the
        // chips.
        AppConfig.getInstance().selectedFilter.clear()
        tagList.forEach { it.selected = false }
        resetFilter(true)
        binding.flexboxLayout.removeAllViews()
    }
}
