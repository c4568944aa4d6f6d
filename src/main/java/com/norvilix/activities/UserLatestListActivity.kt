/*
 * Loads every row for the user passed in the intent, keeps the full result in finalData, and shows
 * a filtered view of it through the adapter. fetchLatestList checks connectivity, shows the
 * shimmer and requests page 0. Both success and error bodies go to parseResponseData, which hides
 * progress and, only on a successful body, replaces finalData and reapplies the current search
 * text through searchQueryStringChange. Swipe-to-refresh clears the adapter before fetching, so
 * the shimmer shows during the reload.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.adapters.UserLatestListAdapter
import com.norvilix.databinding.ActivityUserLatestListBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.ModeratorLatestMessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

/**
 * For moderators: the latest message of each room of one user (extra_user_model). Tapping a row
 * opens that room's history in ChatHistoryActivity.
 */
class UserLatestListActivity : ThemeActivity() {

    private lateinit var binding: ActivityUserLatestListBinding
    private var userProfile: UserProfileModel? = null
    private val latestListAdapter = UserLatestListAdapter()
    /** The full result; searches filter from this copy. */
    private val finalData = arrayListOf<ModeratorLatestMessageModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserLatestListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        addSearchLayoutListener(binding.searchLayout)

        // A missing extra gives null, which is handled below. An extra of another type throws
        // ClassCastException.
        userProfile = intent.extras?.getSerializable("extra_user_model") as UserProfileModel?

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        // The cast requires the adapter to pass a ModeratorLatestMessageModel; a null or any other
        // model throws here.
        latestListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                loadChatHistoryActivity(model as ModeratorLatestMessageModel)
            }
        }
        binding.recyclerView.adapter = latestListAdapter

        binding.swipeRefreshLayout.isEnabled = true
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Emptying the adapter first lets showProgress's empty-list check pass, so the shimmer
            // appears during the refresh.
            latestListAdapter.clearData()
            binding.swipeRefreshLayout.isRefreshing = true
            fetchLatestList()
        }

        // Without a user there is nothing to list.
        if (userProfile == null) {
            finish()
        } else {
            fetchLatestList()
        }
    }

    override fun pageTitle(): String {
        return "Latest Messages"
    }

    private fun fetchLatestList() {
        // Guards the refresh path; onCreate only fetches when userProfile is set.
        val user = userProfile ?: return
        if (!AppFunctions.instance.isInternetAvailable()) {
            // Stops the spinner that a swipe started before returning offline.
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        val params = JSONObject()
        // Only page 0 is ever requested, and no later page is fetched. Searches filter only what
        // this one call returns.
        params.put("page", 0)
        params.put("limit", -1)
        params.put("ts", AppFunctions.instance.getTimeStamp())
        val url = AppFunctions.instance.getUrlWithParams("moderator/user/${user.ID}/latest", params)
        networkService.getRequest(url, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                parseResponseData(response)
            }

            // Error bodies go through the same parser; they change the list only with success set.
            override fun onErrorResponse(response: String?) {
                parseResponseData(response)
            }
        })
    }

    private fun parseResponseData(response: String?) {
        hideProgress()
        // Empty or malformed bodies end here after progress is hidden. The previous list stays on
        // screen.
        if (response.isNullOrEmpty()) return
        val responseModel = try {
            Gson().fromJson(response, UserLatestResponseModel::class.java)
        } catch (e: JsonSyntaxException) {
            return
        }
        // An unsuccessful body leaves finalData and the adapter unchanged.
        if (responseModel.success) {
            finalData.clear()
            responseModel.data?.let { finalData.addAll(it) }
            // Reapplying the field's text keeps an active search across a refresh. For example,
            // with "times" typed, only matching rows of the new data are shown.
            searchQueryStringChange(binding.searchLayout.searchField.text.toString())
        }
    }

    override fun showProgress() {
        // The shimmer only stands in for an empty list.
        if (latestListAdapter.mList.isEmpty())
            binding.shimmerRecyclerView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.shimmerRecyclerView.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun loadChatHistoryActivity(model: ModeratorLatestMessageModel) {
        // Rows without roomInfo open nothing.
        val roomInfo = model.roomInfo ?: return
        val carrierModel = ChatRoomCarrierModel()
        carrierModel.room_id = roomInfo.ID
        carrierModel.subject = roomInfo.subject
        carrierModel.ayatollah = roomInfo.ayatollah
        carrierModel.userInfo = model.userInfo
        val intent = Intent(this, ChatHistoryActivity::class.java)
        intent.putExtra("carrier_model", carrierModel)
        startActivity(intent)
    }

    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme()) {
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_message_list_item)
        } else {
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_message_list_item_dark)
        }
    }

    override fun searchQueryStringChange(query: String) {
        super.searchQueryStringChange(query)
        // A row matches, ignoring case, on the room subject or the other party's name.
        val list = if (query.isEmpty()) finalData else ArrayList(finalData.filter {
            it.roomInfo?.subject?.lowercase()?.contains(query.lowercase()) == true
                    || it.userInfo?.name?.lowercase()?.contains(query.lowercase()) == true
        })
        latestListAdapter.updateList(list)
    }

    /** {success, data: [ModeratorLatestMessageModel]} */
    class UserLatestResponseModel : ResponseModel() {
        var data: ArrayList<ModeratorLatestMessageModel>? = null
    }
}
