package com.norvilix.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.ArchiveSwipeMessageAdapter
import com.norvilix.databinding.FragmentHomeBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.LatestMessageHelper
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class ArchiveListFragment : ThemeFragment() {
    private var _binding: FragmentHomeBinding? = null

    /**
     * Stable ids are set in onViewCreated before this adapter is attached, because RecyclerView
     * rejects changing them once observers are registered.
     */
    private val messageListAdapter = ArchiveSwipeMessageAdapter()
    var ts: String = ""
    private var apiCallCounter = 0
    private var localResponseModel: ResponseModel? = null

    /**
     * Guards fetchArchiveList so only one archive request is in flight; parseResponseData clears
     * it on both success and error.
     */
    private var isApiCalled: Boolean = false
    private var isReadRepliedFilter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
    }

    private fun setReadRepliedFilter(value: Boolean) {
        isReadRepliedFilter = value
        if (isReadRepliedFilter) {
            addReadFilter()
        } else {
            removeReadFilter()
        }
    }

    fun removeReadFilter() {
        messageListAdapter.mList.clear()
        updateListInfo(backupData)
        if (AppConfig.instance.is_light_theme)
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter)
        else
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_dark)
    }

    /**
     * Snapshot of the unfiltered list taken by filterReadReplied, which removeReadFilter restores.
     */
    var backupData = ArrayList<LatestMessageModel>()

    // Users see unread messages, alims and therapists see unreplied ones; messages sent by the current user are skipped
    private fun filterReadReplied() {
        // The snapshot must be taken before mList is replaced below, or removeReadFilter would
        // restore the filtered rows.
        backupData.clear()
        backupData.addAll(messageListAdapter.mList)
        var newData = ArrayList<LatestMessageModel>()

        if (AppConfig.instance.currentUser?.isUser() == true) {
            newData.clear()
            newData.addAll(messageListAdapter.mList.filter {
                it.messageInfo != null
                        && it.messageInfo?.is_read == 0
                        && it.messageInfo?.sent_from != AppConfig.instance.currentUserID
            })
        } else if (AppConfig.instance.currentUser?.isAlim() == true
            || AppConfig.instance.currentUser?.isTherapist() == true
        ) {
            newData.clear()
            newData.addAll(messageListAdapter.mList.filter {
                it.messageInfo != null
                        && it.messageInfo?.is_replied == 0
                        && it.messageInfo?.sent_from != AppConfig.instance.currentUserID

            })
        } else {
            // Roles other than user, alim or therapist get an empty list while the filter is on.
            messageListAdapter.mList.clear()
            messageListAdapter.mList.addAll(newData)
            messageListAdapter.notifyDataSetChanged()
            return
        }
        messageListAdapter.mList.clear()
        messageListAdapter.mList.addAll(newData)
        messageListAdapter.notifyDataSetChanged()
    }

    fun addReadFilter() {
        filterReadReplied()
        if (AppConfig.instance.is_light_theme)
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_selected)
        else
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_selected_dark)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the delegate and binding here means late callbacks find a null binding and
        // their view updates are skipped.
        LatestMessageHelper.getHelper().delegate = null
        _binding?.recyclerView?.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_archive)
        _binding?.apply {
            searchLayout.apply {
                addSearchLayoutListener(this)
            }
            recyclerView.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            recyclerView.setHasFixedSize(true)

            // A refresh restarts paging, so the counter returns to 0 and the next request asks for
            // page 1 with a new timestamp.
            swipeRefreshLayout.setOnRefreshListener {
                messageListAdapter.mList.clear()
                ts = AppFunctions.instance.getTimeStamp()
                shimmerRecyclerView.visibility = View.VISIBLE
                isApiCalled = false
                apiCallCounter = 0
                fetchArchiveList()
            }

            // Must run before recyclerView.adapter is assigned.
            messageListAdapter.setHasStableIds(true)

            messageListAdapter.mItemArchiveListener = object : ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    // The position is looked up in the current list and passed through the network
                    // call unchanged.
                    val index = messageListAdapter.mList.indexOf((model as LatestMessageModel))
                    unarchiveRoom(index)
                }
            }
            recyclerView.adapter = messageListAdapter
            swipeRefreshLayout.isEnabled = true
            // A new view starts paging from page 1, so rows kept from an earlier view are dropped.
            messageListAdapter.mList.clear()
            messageListAdapter.notifyDataSetChanged()
            apiCallCounter = 0

            // The timestamp is assigned before the first fetch so the request carries it.
            ts = AppFunctions.instance.getTimeStamp()
            fetchArchiveList()

            ivReadFilter.setOnClickListener {
                setReadRepliedFilter(!isReadRepliedFilter)
            }
        }
    }


    private fun unarchiveRoom(adapterPosition: Int) {
        val model = messageListAdapter.mList.get(adapterPosition)
        if (!AppFunctions.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgressActivity()
        val param = JSONObject()
        param.put("ts", AppFunctions.instance.getTimeStamp())
        ApiFunctions().callUnarchiveRoomApi(
            model.roomInfo?.ID!!, param,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    // Success and error both go to one parser; only a body whose success flag is
                    // true removes the row.
                    parseDeleteArchiveResponseData(response, adapterPosition)
                }

                override fun onErrorResponse(response: String) {
                    parseDeleteArchiveResponseData(response, adapterPosition)
                }
            })
    }

    fun parseDeleteArchiveResponseData(response: String?, adapterPosition: Int) {
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson<ResponseModel>(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (responseModel.success) {
                backupData.remove(messageListAdapter.mList[adapterPosition])
                messageListAdapter.deleteRoom(adapterPosition)
            }
        }
    }

    private fun fetchArchiveList() {
        if (!AppFunctions.instance.isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()

        if (!isApiCalled) {
            isApiCalled = true
            // Incremented before the request, so the first page sent is 1.
            apiCallCounter++
            val jsonObject = JSONObject()
            jsonObject.put("page", apiCallCounter)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)

            ApiFunctions().callArchiveMessageApi(
                jsonObject,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        parseResponseData(response)
                    }
                })
        }
    }

    fun parseResponseData(response: String?) {
        hideProgress()
        // Cleared before parsing so an empty or failed response still allows the next fetch.
        isApiCalled = false
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson<ArchiveListResponseModel>(
                    response,
                    ArchiveListResponseModel::class.java
                )
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            if (responseModel.success) {
                localResponseModel = responseModel
                val list = (responseModel.data)!!
                updateListInfo(list)
            }
        }
    }

    /**
     * Appends a page and moves the loading marker to the last row. With an API limit of 20, a
     * 20-item page marks its last row as loading; a 15-item page leaves no marker.
     */
    private fun updateListInfo(list: ArrayList<LatestMessageModel>) {
        if (messageListAdapter.mList.isNotEmpty()) {
            messageListAdapter.mList.last().isLoading = false
        }
        if (list.size == AppConfig.instance.getApiDataLimit()) {
            list.last().isLoading = true
        }
        messageListAdapter.mList.addAll(list)
        messageListAdapter.notifyDataSetChanged()

        // New rows arrive unfiltered, so an active filter is reapplied after appending.
        if (isReadRepliedFilter) {
            filterReadReplied()
        }
    }

    fun updateListInfo() {
        hideProgress()
    }

    inner class ArchiveListResponseModel : ResponseModel() {
        var data: ArrayList<LatestMessageModel>? = null
        var recordsTotal: Int = 0
    }

    /**
     * Also hides the shimmer placeholder and stops the swipe-refresh spinner, which every fetch
     * path relies on.
     */
    override fun hideProgress() {
        super.hideProgress()
        _binding?.shimmerRecyclerView?.visibility = View.GONE
        _binding?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun configureUI() {
        // Updates the filter icon so it matches the current filter state and the active theme.
        if (isReadRepliedFilter) {
            if (AppConfig.instance.is_light_theme)
                _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_selected)
            else
                _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_selected_dark)
        } else {
            if (AppConfig.instance.is_light_theme)
                _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter)
            else
                _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_dark)
        }
        super.configureUI()
        if (AppConfig.instance.is_light_theme) {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_message_list_item)
        } else {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_message_list_item_dark)
        }
    }
}
