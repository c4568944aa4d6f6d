/*
 * Shows the app-wide country list from AppConfig in a searchable RecyclerView, lets the user mark
 * one entry and returns that name as the activity result. On create, the entry whose name matches
 * the stored selectedCountry is flagged. filterCountryList then rebuilds the adapter's list from
 * the search query. A tap clears every flag on the shared list, flags the tapped entry and filters
 * again. Back press or the home button puts "selected_country" into a RESULT_OK intent and
 * finishes. The selected flags live on AppConfig's list objects, so they outlast this screen.
 */
package com.norvilix.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.AppConfig
import com.norvilix.adapters.CountryListAdapter
import com.norvilix.databinding.ActivityCountryBinding
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ListItemModel

class CountryActivity : ThemeActivity() {
    private lateinit var binding: ActivityCountryBinding
    private var filterData: List<ListItemModel> = listOf()
    private val countryListAdapter = CountryListAdapter()
    /**
     * Starts from the stored country and changes only when a row is tapped, so leaving without a
     * tap returns the original value.
     */
    private var selectedCountry: String = AppConfig.instance.selectedCountry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)
        addSearchLayoutListener(binding.searchLayout)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setHasFixedSize(true)
        countryListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                updateCountrySelection(model as? ListItemModel)
            }
        }
        binding.recyclerView.adapter = countryListAdapter

        // The match ignores case, so a stored "india" flags "India"; if no name matches, no row is
        // flagged.
        AppConfig.instance.countryList.forEach {
            it.selected = it.name.lowercase() == selectedCountry.lowercase()
        }
        filterCountryList()

        // Back is intercepted so that leaving always delivers a RESULT_OK result with the current
        // selection, not a cancel.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnSelectedCountry()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                returnSelectedCountry()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun searchQueryStringChange(query: String) {
        super.searchQueryStringChange(query)
        filterCountryList()
    }

    private fun filterCountryList() {
        filterData = listOf()
        // The emptiness check runs before trimming, so a query of only spaces trims to "" and
        // matches every country.
        if (searchQuery.isNotEmpty()) {
            // toList gives the adapter its own list, but it holds the same item objects, so later
            // selection changes show up in its rows.
            filterData = AppConfig.instance.countryList.toList().filter {
                it.name.lowercase().contains(searchQuery.trim().lowercase())
            }
        } else {
            filterData = AppConfig.instance.countryList.toList()
        }
        countryListAdapter.mList = filterData
        countryListAdapter.notifyDataSetChanged()
    }

    private fun updateCountrySelection(model: ListItemModel?) {
        if (model != null) {
            AppConfig.instance.countryList.forEach {
                it.selected = false
            }
            // The tapped row comes from the same shared list, so a name match is expected; first
            // throws NoSuchElementException if none is found.
            val listModel = AppConfig.instance.countryList.first { it.name.lowercase() == model.name.lowercase() }
            listModel.selected = true
            selectedCountry = model.name
            // Filtering again redraws the changed flags while keeping the current search query.
            filterCountryList()
        }
    }

    private fun returnSelectedCountry() {
        val intent = Intent()
        intent.putExtra("selected_country", selectedCountry)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun configureUI() {
        super.configureUI()
        // Redraws every row so they pick up the new theme colours.
        countryListAdapter.notifyDataSetChanged()
    }

    override fun pageTitle(): String { return "Country" }
}
