/*
 * Shows the unreplied chatrooms for the user profile passed in the launching intent, as a
 * searchable list that can be pulled to refresh. The list is fetched through ApiFunctions, parsed
 * with Gson in parseResponseData, and the full result is kept in finalData while the adapter shows
 * either all of it or a search-filtered subset. Tapping a row opens ApproveActivity for that
 * chatroom. When it returns RESULT_OK, the handled chatroom is dropped from both the adapter list
 * and finalData.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.adapters.UnrepliedChatroomAdapter
import com.norvilix.databinding.ActivityUnrepliedChatroomsBinding
import com.norvilix.fragments.ModeratorHomeFragment
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class UnrepliedChatroomActivity : ThemeActivity() {

    private lateinit var binding: ActivityUnrepliedChatroomsBinding
    /**
     * Set once in onCreate from the intent extra; fetchUnrepliedList only calls the API while it
     * is non-null.
     */
    private var userProfile: UserProfileModel? = null
    private fun setUserProfile(value: UserProfileModel?) {
        userProfile = value
    }
    private val pendingListAdapter = UnrepliedChatroomAdapter()
    /**
     * Unfiltered copy of the last successful fetch; searchQueryStringChange rebuilds the adapter
     * contents from it each time.
     */
    private val finalData = arrayListOf<LatestMessageModel>()

    // Removes the chatroom that was handled in ApproveActivity from the list
    private val approveActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            val intent = activityResult.data
            // The result intent is expected to carry the same "latest_model" extra that
            // loadApproveActivity sends.
            val messageModel = intent?.getSerializableExtra("latest_model") as LatestMessageModel
            // Rows are matched by messageInfo ID. The adapter may be holding only a
            // search-filtered list, so finalData is cleaned separately; otherwise the row would
            // come back on the next search change.
            val found1 = pendingListAdapter.mList.filter { it.messageInfo?.ID == messageModel.messageInfo?.ID }
            pendingListAdapter.mList.remove(found1.first())
            finalData.removeAll { it.messageInfo?.ID == messageModel.messageInfo?.ID }
            pendingListAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnrepliedChatroomsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        addSearchLayoutListener(binding.searchLayout)


        // The safe cast turns a missing or wrongly typed extra into null, which makes the activity
        // finish.
        val userProfile = intent.extras?.getSerializable("extra_user_model") as? UserProfileModel
        setUserProfile(userProfile)

        if (this.userProfile != null) {
            fetchUnrepliedList()
        } else {
            // There is no return here, so the view setup below still runs before the activity
            // closes.
            finish()
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager

        binding.recyclerView.setHasFixedSize(true)

        // Clearing the adapter first makes showProgress display the shimmer. finalData is kept
        // until a successful response replaces it.
        binding.swipeRefreshLayout.setOnRefreshListener {
            pendingListAdapter.mList.clear()
            pendingListAdapter.refreshData()
            binding.swipeRefreshLayout.isRefreshing = true
            fetchUnrepliedList()
        }

        pendingListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                loadApproveActivity(model as LatestMessageModel)
            }
        }

        pendingListAdapter.setHasStableIds(true)
        binding.recyclerView.adapter = pendingListAdapter

        binding.swipeRefreshLayout.isEnabled = true
    }

    private fun fetchUnrepliedList() {
        // Exits before any request is made; hideProgress also stops a swipe-refresh spinner that
        // is already running.
        if (!AppFunctions.getInstance().isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            hideProgress()
            return
        }
        val params = JSONObject()
        showProgress()
        params.put("ts", AppFunctions.getInstance().getTimeStamp())
        params.put("limit", -1)
        params.put("page", 0)
        userProfile?.let {
            // Error bodies go through the same parser, so a response whose success flag is false
            // leaves the current list as it is.
            ApiFunctions().fetchUnrepliedList(it.ID, params, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }
                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }
            })
        }
    }

    override fun showProgress() {
        // The placeholder shimmer appears only when nothing is listed. For example, it shows on
        // the first load, but not while removals leave rows on screen.
        if (pendingListAdapter.mList.isEmpty())
            binding.shimmerRecyclerView.visibility = View.VISIBLE
    }

    fun parseResponseData(response: String?) {
        hideProgress()
        // A null, empty or malformed response returns here after the spinners are hidden, leaving
        // both lists unchanged.
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson(response, ModeratorHomeFragment.LatestResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            if (responseModel.success) {
                responseModel.data?.let {
                    // finalData receives copies of the references, while the adapter is handed the
                    // parsed list itself.
                    finalData.clear()
                    finalData.addAll(it)
                    updatePendingList(it)
                }
            }
        }
    }

    override fun hideProgress() {
        binding.shimmerRecyclerView.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun updatePendingList(data: ArrayList<LatestMessageModel>) {
        pendingListAdapter.mList = data
        pendingListAdapter.refreshData()
    }

    fun loadApproveActivity(messageModel: LatestMessageModel) {
        val intent = Intent(this, ApproveActivity::class.java)
        intent.putExtra("latest_model", messageModel)
        intent.putExtra("hide_reject_approve", true)
        approveActivityResult.launch(intent)
    }

    override fun onResume() {
        // Reapplies the current search text on return, so the shown rows reflect any change made
        // to finalData meanwhile.
        searchQueryStringChange(binding.searchLayout.searchField.text.toString())
        super.onResume()
    }

    override fun configureUI() {
        super.configureUI()
        val isLightTheme = AppConfig.getInstance().is_light_theme()
        // Chooses the shimmer placeholder layout that matches the current theme.
        if (isLightTheme) {
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_message_list_item)
        } else {
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_message_list_item_dark)
        }
    }

    override fun searchQueryStringChange(query: String) {
        val filteredList = arrayListOf<LatestMessageModel>()
        filteredList.addAll(finalData)
        // The query is trimmed and both sides are lowercased, so " Ann " matches a user name
        // "Joanna" or a room subject containing "ann".
        if (query.isNotEmpty()) {
            val searchedList = filteredList.filter {
                it.userInfo?.name?.lowercase()?.contains(query.trim().lowercase()) == true
                        || it.roomInfo?.subject?.lowercase()?.contains(query.trim().lowercase()) == true
            }
            pendingListAdapter.updateList(searchedList as ArrayList<LatestMessageModel>)
        } else {
            // An empty query passes finalData itself rather than a copy.
            pendingListAdapter.updateList(finalData)
        }
        super.searchQueryStringChange(query)
    }
}
