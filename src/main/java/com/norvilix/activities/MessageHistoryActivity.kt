/*
 * Shows the rooms for one user and scholar as a paged list that grows as the user scrolls and
 * restarts from page one on pull-to-refresh. onCreate reads both ids, wires the adapter and the
 * refresh and scroll listeners, and starts fetchMessageHistoryList. Each reply goes through
 * parseResponseData, which keeps the model for its total count and appends its rooms through
 * updateListInfo. The page, isApiCalled, ts and refreshCount fields carry state between these
 * calls, and tapping a room opens ChatHistoryActivity.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.AppConfig
import com.norvilix.adapters.MessageHistoryAdapter
import com.norvilix.databinding.ActivityMessageHistoryBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.RoomInfoModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class MessageHistoryActivity : ThemeActivity() {

    lateinit var binding: ActivityMessageHistoryBinding
    var userId: Int? = null
    private var scholarId: Int? = null
    var page = 0
    var isApiCalled = false
    lateinit var messageList: UserRoomsModel
    val messageHistoryAdapter = MessageHistoryAdapter()
    var ts = ""
    private var refreshCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(pageTitleView = binding.pageTitle)
        setSupportActionBar(binding.toolbar)

        // getInt returns 0 for a missing key, so these are null only when the intent has no extras
        // at all.
        userId = intent?.extras?.getInt("extra_user_id")
        scholarId = intent?.extras?.getInt("extra_scholar_id")

        // finish() does not end onCreate, so the list setup below still runs before the activity
        // closes.
        if (userId == null || scholarId == null)
            finish()
        else {
            // The same ts is sent with every page of this list until a refresh takes a new one.
            ts = AppFunctions.getInstance().timeStamp
            fetchMessageHistoryList()
        }


        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setHasFixedSize(true)

        messageHistoryAdapter.mClickListener = object :
            ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    // Assumes every item the adapter reports is a RoomInfoModel; any other type
                    // throws ClassCastException here.
                    loadChatHistoryActivity(model as RoomInfoModel)
                }
            }

        binding.recyclerView.adapter = messageHistoryAdapter

        // Clears the rows and bumps refreshCount so that replies already in flight are ignored. It
        // also resets isApiCalled and page, so the next request asks for page 1 even while an
        // older call is pending.
        binding.swipeRefreshLayout.setOnRefreshListener {
            messageHistoryAdapter.mList.clear()
            messageHistoryAdapter.notifyDataSetChanged()
            refreshCount++
            binding.shimmerRecyclerView.visibility = View.VISIBLE
            isApiCalled = false
            ts = AppFunctions.getInstance().timeStamp
            page = 0
            fetchMessageHistoryList()
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = recyclerView.childCount
                val totalItemCount = manager.itemCount
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                // True once the last row is on screen. For example, 5 visible children from
                // position 15 of 20 items gives 20 >= 20. A new page is then requested only while
                // fewer rows are loaded than recordsTotal.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    val count = messageHistoryAdapter.mList.size
                    if (count < messageList.recordsTotal) {
                        fetchMessageHistoryList()
                        return
                    }
                }
                Log.d("scrolling", "no")

            }
        })
    }

    /**
     * Offline, this stops the spinner and shows an alert. While a request is in flight,
     * isApiCalled drops repeated scroll triggers. page is incremented before sending, so the first
     * request asks for page 1.
     */
    fun fetchMessageHistoryList() {
        if (!AppFunctions.getInstance().isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
        } else {
            // The spinner is shown even when the call below is skipped because a request is
            // already pending.
            showProgress()
            if (!isApiCalled) {
                isApiCalled = true
                page++
                val json = JSONObject()
                json.put("page", page)
                json.put("limit", AppConfig.getInstance().apiDataLimit)
                json.put("user_id", userId)
                json.put("scholar_id", scholarId)
                json.put("ts", ts)
                // Captured per request: if a refresh increments refreshCount before this reply
                // arrives, the reply is dropped.
                val requestRefresh = refreshCount
                ApiFunctions().getUserRoomsApi(
                    json,
                    object : ATWKWebService.OnResponseCallback {
                        override fun onSuccessResponse(response: String) {
                            if (requestRefresh == refreshCount) parseResponseData(response)
                        }

                        override fun onErrorResponse(response: String) {
                            if (requestRefresh == refreshCount) parseResponseData(response)
                        }

                        override fun onErrorResponse(message: String, code: Int) {
                            super.onErrorResponse(message, code)
                        }
                    })
            }
        }
    }


    override fun pageTitle(): String {
        return "Message History"
    }

    /**
     * Gson target for the rooms reply: data is one page of rooms and recordsTotal is the server's
     * total, which the scroll listener compares with the loaded count.
     */
    inner class UserRoomsModel() : ResponseModel() {
        var recordsTotal = 10
        var data = ArrayList<RoomInfoModel>()
    }

    private fun loadChatHistoryActivity(model: RoomInfoModel) {
        val carrierModel = ChatRoomCarrierModel()
        carrierModel.room_id = model.ID
        carrierModel.subject = model.subject
        carrierModel.ayatollah = model.ayatollah
        val intent = Intent(this, ChatHistoryActivity::class.java)
        intent.putExtra("carrier_model", carrierModel)
        startActivity(intent)
    }

    fun parseResponseData(response: String?) {
        hideProgress()
        // Reset before parsing, so a malformed or unsuccessful reply still lets the next fetch go
        // out.
        isApiCalled = false
        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, UserRoomsModel::class.java)
            } catch (e: JsonSyntaxException) {
                // Unparseable JSON is dropped silently, leaving the list and messageList as they
                // were.
                return
            }
            Log.d("", "")
            if (model.getSuccess()) {
                messageList = model
                updateListInfo(model.data)
            }
        }
    }

    override fun showProgress() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideProgress() {
        super.hideProgress()
        binding.swipeRefreshLayout.isRefreshing = false
        // Also hides the shimmer placeholder shown during a refresh.
        binding.shimmerRecyclerView.visibility = View.GONE
    }

    private fun updateListInfo(list: java.util.ArrayList<RoomInfoModel>) {
        // Only the newest last row may carry isLoading. The previous last row is cleared, and the
        // new last row is flagged only when the page is full: with a limit of 10, 10 rooms
        // returned flags the tenth and 7 returned flags none.
        if (messageHistoryAdapter.mList.isNotEmpty())
            messageHistoryAdapter.mList.last().isLoading = false
        if (list?.size == AppConfig.getInstance().apiDataLimit) {
            list.last().isLoading = true
        }


        messageHistoryAdapter.mList.addAll(list)
        messageHistoryAdapter.notifyDataSetChanged()
        Log.d("list", messageHistoryAdapter.mList.toString())
    }

}
