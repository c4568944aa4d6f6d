/*
 * Lets the user select tags from AppConfig.tagsList, narrowed by a search query, and hands the
 * choice back through AppConfig. Row taps flip the selected flag on the shared TagModel objects.
 * Because of this, selections survive filtering and stay set after the screen closes. Back (system
 * or toolbar home) runs returnSelectedCountry. That method copies every selected tag into
 * AppConfig.selectedFilter and finishes with RESULT_OK. The result intent carries no extras.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.adapters.TagListAdapter
import com.norvilix.databinding.ActivityTagsListBinding
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.TagModel
import java.util.Locale

class TagsListActivity : ThemeActivity() {
    private lateinit var binding: ActivityTagsListBinding
    private var filterData: List<TagModel> = ArrayList()
    private val tagsListAdapter = TagListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTagsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)
        val searchLayout = binding.searchLayout
        addSearchLayoutListener(searchLayout)
        // System Back is routed here, so any Back exit commits the current selection and finishes
        // the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnSelectedCountry()
            }
        })
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = tagsListAdapter
        // Clicks on items that are not TagModel are ignored.
        tagsListAdapter.mClickListener = object: ItemClickListener{
            override fun onItemClick(v: View, model: ATWKModel) {
                if (model is TagModel){
                    updateTagsSelection(model)
                }
            }
        }
        filterTagsList()
    }

    override fun configureOptionMenu() {
        super.configureOptionMenu()
        // Gives the "clear all" item a red title by spanning the whole string, from 0 to its
        // length, with light_red_color.
        if (activityOptionsMenu != null) {
            val menuItemCount = activityOptionsMenu!!.size()
            for (i in 0 until menuItemCount) {
                val item = activityOptionsMenu!!.getItem(i)
                if (item.itemId == R.id.clear_all_option) {
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(getString(R.string.clear_all_option))
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(
                                R.color.light_red_color,
                                theme
                            )
                        ), 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    item.title = spannableStringBuilder
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tags_options, menu)
        // The tags menu is inflated before the superclass handles the menu.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home commits the selection and finishes, and the event is still passed on to super.
        if (item.itemId == android.R.id.home) {
            returnSelectedCountry()
        }
        if (item.itemId == R.id.clear_all_option) {
            resetSelection()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun resetSelection() {
        val tagsList = AppConfig.getInstance().tagsList
        // Clears the flags on every tag in AppConfig, not only those matching the current search.
        for (model in tagsList) {
            model.selected = false
        }
        filterTagsList()
    }

    override fun searchQueryStringChange(query: String) {
        // filterTagsList reads searchQuery rather than the query argument, so it runs after super.
        super.searchQueryStringChange(query)
        filterTagsList()
    }

    private fun filterTagsList() {
        filterData = ArrayList()
        // Matching is a case-insensitive substring test with a trimmed query and Locale.ROOT. For
        // example, " Ara" becomes "ara" and matches "Arabic". An empty query shows all tags.
        filterData = if (searchQuery.isNotEmpty()) {
            AppConfig.getInstance().tagsList.toList().filter { model: TagModel ->
                model.tag.lowercase(Locale.ROOT).contains(searchQuery.trim().lowercase(Locale.ROOT))
            }
        } else {
            AppConfig.getInstance().tagsList.toList()
        }
        // The adapter holds AppConfig's own tag models, so flags changed here persist beyond this
        // screen.
        tagsListAdapter.mList = filterData
        tagsListAdapter.notifyDataSetChanged()
    }

    private fun updateTagsSelection(model: TagModel?) {
        // The whole list is redrawn because only the flag on the shared model changes, not the
        // list itself.
        model!!.selected = !model.selected
        tagsListAdapter.notifyDataSetChanged()
    }

    private fun returnSelectedCountry() {
        val intent = Intent()
        // Selection is read from the full tags list, so selected tags hidden by the search filter
        // are still returned.
        val list: List<TagModel?> =
            AppConfig.getInstance().tagsList.filter { model: TagModel? -> model!!.selected }
        // Clearing before adding makes selectedFilter mirror exactly the currently selected tags,
        // with no leftovers from earlier visits.
        AppConfig.getInstance().selectedFilter.clear()
        AppConfig.getInstance().selectedFilter.addAll(list)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun configureUI() {
        super.configureUI()
        // Redraws the rows so they pick up the current theme.
        tagsListAdapter.notifyDataSetChanged()
    }

    override fun pageTitle(): String? {
        return "Tags"
    }
}
