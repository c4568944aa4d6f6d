/*
 * Shows the scholar's unreplied user queries in a searchable, pull-to-refresh list, and opens a
 * chatroom for the tapped user. fetchUnrepliedQueries sends the request, and both the success and
 * the one-argument error callbacks pass the body to parseRoomApiResponseData. That method copies
 * the rows into finalData and shows them in the adapter. finalData is the unfiltered list that
 * searchQueryStringChange filters and that the offline path shows again.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.adapters.PendingQueryAdapter
import com.norvilix.databinding.ActivityScholarUnreadListBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.Serializable
import java.util.Locale
import org.json.JSONObject

class ScholarUnrepliedListActivity : ThemeActivity() {
    private lateinit var binding: ActivityScholarUnreadListBinding
    private val pendingListAdapter: PendingQueryAdapter = PendingQueryAdapter()
    private var finalData = ArrayList<ScholarUnreadModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScholarUnreadListBinding.inflate(
            layoutInflater
        )
        setSupportActionBar(binding.toolbar)
        setContentView(binding.root)
        val searchLayout = binding.searchLayout
        addSearchLayoutListener(searchLayout)
        fetchUnrepliedQueries()
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Emptying the adapter first makes showProgress see an empty list, so the shimmer
            // placeholder appears during the refresh.
            pendingListAdapter.mList.clear()
            pendingListAdapter.notifyDataSetChanged()
            fetchUnrepliedQueries()
        }
        // Only the row's userInfo is passed on, under the "extra_user_model" key, and it is cast
        // to Serializable for putExtra.
        pendingListAdapter.onItemClick = { model: ScholarUnreadModel ->
            val intent = Intent(
                this@ScholarUnrepliedListActivity,
                UnrepliedChatroomActivity::class.java
            )
            intent.putExtra("extra_user_model", model.userInfo as Serializable?)
            startActivity(intent)
        }
    }

    private fun fetchUnrepliedQueries() {
        val isInternetAvailable = AppFunctions.getInstance().isInternetAvailable
        // Without network it hides progress and returns before showProgress, so nothing is
        // requested and the rows from the last response are shown again.
        if (!isInternetAvailable) {
            updateData(ArrayList(finalData))
            hideProgress()
            return
        }
        // showProgress runs only on this online path, so the shimmer is never shown when no
        // request is sent.
        showProgress()
        val jsonArg = JSONObject()
        jsonArg.put("ts", AppFunctions.getInstance().timeStamp)
        jsonArg.put("limit", -1)
        jsonArg.put("page", 0)
        ApiFunctions().fetchUnrepliedQueries(jsonArg, object : ATWKWebService.OnResponseCallback {
            // The two-argument error callback only defers to the interface's default; it does not
            // parse anything or hide progress here.
            override fun onErrorResponse(s: String, i: Int) {
                super.onErrorResponse(s, i)
            }

            override fun onSuccessResponse(response: String) {
                parseRoomApiResponseData(response)
            }

            // Error bodies go through the same parser, so the response's success flag decides
            // whether the list changes.
            override fun onErrorResponse(response: String) {
                parseRoomApiResponseData(response)
            }
        })
        // The layout manager and adapter are assigned again after each online request is issued,
        // not once in onCreate.
        val mLayoutManager = LinearLayoutManager(this@ScholarUnrepliedListActivity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.adapter = pendingListAdapter
    }

    private fun parseRoomApiResponseData(response: String?) {
        // Progress is hidden before any checks, so the shimmer and refresh spinner stop even for
        // an empty, malformed or unsuccessful response.
        hideProgress()
        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, PendingQueriesModel::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is dropped silently, and the rows already on screen stay as they
                // were.
                return
            }
            if (model.success) {
                // finalData gets its own copy of the rows, while the adapter receives model.data
                // itself. Clearing the adapter's list on refresh therefore leaves finalData
                // intact.
                finalData.clear()
                finalData.addAll(model.data)
                updateData(model.data)
            }
        }
    }

    private fun updateData(list: ArrayList<ScholarUnreadModel>) {
        pendingListAdapter.mList = list
        pendingListAdapter.notifyDataSetChanged()
    }

    override fun showProgress() {
        // The shimmer is shown only when no rows are displayed, so a refresh over an existing list
        // keeps the rows visible.
        if (pendingListAdapter.mList.isEmpty()) {
            binding.shimmerRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        binding.shimmerRecyclerView.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        super.hideProgress()
    }

    override fun configureUI() {
        super.configureUI()
        val lightTheme = AppConfig.getInstance().is_light_theme
        if (lightTheme) {
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_qna_list_item)
        } else {
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_qna_list_item_dark)
        }
    }

    override fun searchQueryStringChange(query: String) {
        // Matching is case-insensitive, trims the query and uses Locale.ROOT. For example, " ali "
        // becomes "ali" and matches the name "ALIYA". Rows with a null userInfo or name never
        // match.
        val list = ArrayList<ScholarUnreadModel>()
        list.addAll(finalData)
        val filterList: ArrayList<ScholarUnreadModel>
        // A query of only spaces is not empty, but it trims to "", which every non-null name
        // contains.
        if (query.isNotEmpty()) {
            filterList = ArrayList()
            for (model in list) {
                if (model.userInfo?.name?.lowercase(Locale.ROOT)
                        ?.contains(query.trim().lowercase(Locale.ROOT)) == true
                ) {
                    filterList.add(model)
                }
            }
            pendingListAdapter.updateList(filterList)
        } else {
            pendingListAdapter.updateList(finalData)
        }
        super.searchQueryStringChange(query)
    }

    override fun onResume() {
        // Reapplies the text still in the search field, so the list is filtered again when the
        // user comes back from the chatroom.
        searchQueryStringChange(binding.searchLayout.searchField.text.toString())
        super.onResume()
    }

    /**
     * Gson fills these from the response; roomCount stays 0 when the field is absent.
     */
    inner class ScholarUnreadModel {
        var userInfo: UserProfileModel? = null
        var roomCount = 0
    }

    /**
     * The success flag comes from ResponseModel, and data defaults to an empty list.
     */
    inner class PendingQueriesModel : ResponseModel() {
        val data = ArrayList<ScholarUnreadModel>()
    }
}
