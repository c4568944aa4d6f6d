/*
 * Runs a question filter screen whose choices are kept in the AppConfig singleton. The sort
 * control writes filterBy and the filter control writes likeFilter. The tag chips mirror the
 * selectedFilter list. Chips are added from the text field and removed by their close icon.
 * refreshAllTags rebuilds them from selectedFilter when TagsListActivity returns OK. The tags
 * offered to that list come from the database's allTags, split on commas and deduplicated ignoring
 * case. Apply returns RESULT_OK with an intent that carries no extras, so the choices stay in
 * AppConfig.
 */
package com.norvilix.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.alanvan.segmented_control.SegmentedControlGroup
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityQnafilterBinding
import com.norvilix.models.TagModel
import com.norvilix.roomDatabase.PublicQnaDataModel
import com.google.android.material.chip.Chip
import java.util.Locale

class QNAFilterActivity : ThemeActivity() {

    private lateinit var binding: ActivityQnafilterBinding
    private lateinit var publicQnaModel: PublicQnaDataModel
    /**
     * Tag models offered to TagsListActivity, one per distinct tag, in the case of its first
     * occurrence. Filled by the allTags observer.
     */
    private val tagList = ArrayList<TagModel>()
    /**
     * Lowercased texts of tags already in tagList, used only to skip repeats; "Kotlin" followed by
     * "kotlin" keeps just the first.
     */
    val tags = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQnafilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val sortControlGroup: SegmentedControlGroup = binding.sortControlGroup
        // Restores the sort chosen on an earlier visit, without animation.
        sortControlGroup.setSelectedIndex(AppConfig.getInstance().filterBy, false)
        // Each index is written straight through; an index outside 0..2 leaves filterBy unchanged.
        sortControlGroup.setOnSelectedOptionChangeCallback { index ->
            when (index) {
                0 -> AppConfig.getInstance().filterBy = 0 // Latest
                1 -> AppConfig.getInstance().filterBy = 1 // Oldest
                2 -> AppConfig.getInstance().filterBy = 2 // Numbers of views
            }
        }
        val filterControlGroup: SegmentedControlGroup = binding.filterControlGroup
        // Restores the like filter from AppConfig so the control matches the stored choice.
        if (AppConfig.getInstance().likeFilter){
            filterControlGroup.setSelectedIndex(1, false) // Liked questions
        } else {
            filterControlGroup.setSelectedIndex(0, false) // All questions
        }
        filterControlGroup.setOnSelectedOptionChangeCallback { index ->
            AppConfig.getInstance().likeFilter = index != 0 // 0 =  All questions, 1 = Liked questions
        }

        binding.clearTagsTitle.setOnClickListener {
            clearAllTags()
        }

        binding.tagsListTitle.setOnClickListener {
            val intent = Intent(this, TagsListActivity::class.java)
            // Hands the loaded tags to TagsListActivity through AppConfig rather than through
            // intent extras.
            AppConfig.getInstance().tagsList = tagList // Set items
            // Setup all selected chips form "AppConfig.getInstance().selectedFilter"
            for (model in AppConfig.getInstance().tagsList){
                val items = AppConfig.getInstance().selectedFilter
                // A tag is marked selected when any selected filter's text equals it, ignoring
                // case.
                model.selected = items.any { it.tag.equals(model.tag, ignoreCase = true) }
            }
            // The result comes back to tagsListResultLauncher, which redraws the chips.
            tagsListResultLauncher.launch(intent)
        }

        binding.addTagsButton.setOnClickListener {
            addTagsButton()
        }

        // Enter acts only on key release. The press returns false and is not consumed, and the
        // release returns true, so one key stroke adds the tag once.
        binding.tagsInputField.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    addTagsButton()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        // Chips for earlier selections come from AppConfig, not the database, so they can be drawn
        // before any tag data arrives.
        refreshAllTags()

        // Apply filter options
        binding.applyBtn.setOnClickListener {
            val intent = Intent()
            setResult(RESULT_OK, intent)
            finish()
        }

        // Load all tags from db
        publicQnaModel = ViewModelProvider(this)[PublicQnaDataModel::class.java]
        // LiveData may deliver more than once; because tags persists, later deliveries append only
        // unseen tags. Example: rows "Java,Kotlin" and "kotlin,SQL" give tagList Java, Kotlin,
        // SQL. Splitting is on commas alone, so "a, b" yields "a" and " b".
        publicQnaModel.allTags.observe(this) { data ->
            data.forEach { postTags ->
                val splitTag = postTags.split(",")
                for (tag in splitTag) {
                    val lowercase = tag.lowercase(Locale.ROOT)
                    if (!tags.contains(lowercase)){
                        val modelTags = TagModel()
                        modelTags.tag = tag
                        tags.add(tag.lowercase(Locale.ROOT))
                        tagList.add(modelTags)
                    }
                }
            }
        }
    }

    /**
     * Trims the input and does nothing if it is blank. There is no duplicate check, so entering
     * "kotlin" twice adds two selectedFilter entries and two chips.
     */
    private fun addTagsButton(){
        val newTag = binding.tagsInputField.text.toString().trim()
        if (newTag.isNotEmpty()) {
            binding.tagsInputField.setText("")
            val modelTags = TagModel()
            modelTags.tag = newTag
            addTagChip(modelTags)
        }
    }

    /**
     * Creates the chip and records its model in selectedFilter in the same step, so the chip and
     * the list entry appear together.
     */
    private fun addTagChip(modelTags: TagModel) {
        val chip = Chip(this)
        chip.text = modelTags.tag
        AppConfig.getInstance().selectedFilter.add(modelTags) // Add selected filter

        val layoutParams =  RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so the spacing does not scale with screen density.
        layoutParams.setMargins(10, 5, 10, 5)
        chip.layoutParams = layoutParams
        chip.isCloseIconVisible = true
        // Closing removes this chip and the first selectedFilter entry whose tag matches the chip
        // text ignoring case. With duplicates, each close removes one entry.
        chip.setOnCloseIconClickListener {
            binding.flexboxLayout.removeView(chip)
            val items = AppConfig.getInstance().selectedFilter
            val collect = items.filter { it.tag.lowercase(Locale.ROOT) == chip.text.toString().lowercase(
                Locale.ROOT) }
            AppConfig.getInstance().selectedFilter.remove(collect.first())
        }
        binding.flexboxLayout.addView(chip)
    }

    /**
     * Rebuilds the chip row from selectedFilter without adding to it. Calling addTagChip here
     * would append each entry again to the list being walked.
     */
    private fun refreshAllTags() {
        // Remove added tags
        binding.flexboxLayout.removeAllViews()

        for(tags in AppConfig.getInstance().selectedFilter) {
            val chip = Chip(this)
            chip.text = tags.tag
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(10, 5, 10, 5)
            chip.layoutParams = layoutParams
            chip.isCloseIconVisible = true
            chip.setOnCloseIconClickListener {
                binding.flexboxLayout.removeView(chip)
                val items = AppConfig.getInstance().selectedFilter
                val collect = items.filter { it.tag.lowercase(Locale.ROOT) == chip.text.toString().lowercase(
                    Locale.ROOT) }
                AppConfig.getInstance().selectedFilter.remove(collect.first())
            }
            binding.flexboxLayout.addView(chip)
        }
    }

    /**
     * Writes filterBy 0 and moves both controls to their first option; only the sort control may
     * animate. likeFilter is not written here, so clearAllTags sets it itself.
     */
    private fun resetFilter(shouldAnimate: Boolean = false){
        AppConfig.getInstance().filterBy = 0 // Filter by lates date
        binding.sortControlGroup.setSelectedIndex(AppConfig.getInstance().filterBy, shouldAnimate)
        binding.filterControlGroup.setSelectedIndex(0, false) // All questions
    }

    /**
     * Returns the tags, the sort and the like filter to their defaults, both in AppConfig and on
     * screen. The selected flag is cleared on every tagList model.
     */
    private fun clearAllTags(){
        AppConfig.getInstance().selectedFilter.clear()
        AppConfig.getInstance().filterBy = 0 // Filter by lates date
        AppConfig.getInstance().likeFilter = false // All questions

        for(tags in tagList) {
            tags.selected =  false // Reset all selected chips
        }

        resetFilter(true)
        binding.flexboxLayout.removeAllViews()
    }

    // Tags activity result
    private val tagsListResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // Only RESULT_OK redraws the chips from selectedFilter; any other result leaves the
            // row as it was. The launcher is a property initializer, so it is registered during
            // construction, before the activity starts, as the Activity Result API requires.
            refreshAllTags()
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both resources turns off the transition animation.
        overridePendingTransition(0, 0)
    }

    /**
     * With the light theme, both controls are tinted text_color_light and their labels are white.
     * Otherwise the tint is text_color_dark and the labels are black. In both cases the titles and
     * the arrow take the same color as the control tint.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.getInstance().is_light_theme) {
            binding.sortControlGroup.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_light , theme))
            binding.sortByLatest.setTextColor(resources.getColor(R.color.white , theme))
            binding.sortByOldest.setTextColor(resources.getColor(R.color.white , theme))
            binding.sortByViews.setTextColor(resources.getColor(R.color.white , theme))
            binding.filterControlGroup.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_light , theme))
            binding.filterAll.setTextColor(resources.getColor(R.color.white , theme))
            binding.filterByLiked.setTextColor(resources.getColor(R.color.white , theme))

            binding.sortTitle.setTextColor(resources.getColor(R.color.text_color_light , theme))
            binding.filterTitle.setTextColor(resources.getColor(R.color.text_color_light , theme))

            binding.searchTagsTitle.setTextColor(resources.getColor(R.color.text_color_light , theme))
            binding.tagsListTitle.setTextColor(resources.getColor(R.color.text_color_light , theme))
            binding.tagRightIndicator.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_light , theme))
        } else {
            binding.sortControlGroup.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_dark , theme))
            binding.sortByLatest.setTextColor(resources.getColor(R.color.black , theme))
            binding.sortByOldest.setTextColor(resources.getColor(R.color.black , theme))
            binding.sortByViews.setTextColor(resources.getColor(R.color.black , theme))
            binding.filterControlGroup.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_dark , theme))
            binding.filterAll.setTextColor(resources.getColor(R.color.black , theme))
            binding.filterByLiked.setTextColor(resources.getColor(R.color.black , theme))

            binding.sortTitle.setTextColor(resources.getColor(R.color.text_color_dark , theme))
            binding.filterTitle.setTextColor(resources.getColor(R.color.text_color_dark , theme))

            binding.searchTagsTitle.setTextColor(resources.getColor(R.color.text_color_dark , theme))
            binding.tagsListTitle.setTextColor(resources.getColor(R.color.text_color_dark , theme))
            binding.tagRightIndicator.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_dark , theme))
        }
    }
}
