/*
 * Shows the current account's chat rooms, one row per room with its latest message, from a local
 * table that mirrors the server. Server results from fetchLatestSubjectList and pushes on the
 * socket's latest event both go through addLatestMessageModel, which inserts, updates or deletes
 * table rows. The table's allData observer in getDbData then rebuilds messageList and, from it,
 * the adapter list. Shown rows pass through updateListInfo (drops rows deleted for this role),
 * filterDataList (tags and order) and, when switched on, filterReadReplied. dbModel must exist
 * before any filter or table call; the observer is removed in onPause and added again in onResume.
 */
package com.norvilix.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.AskQuestionActivity
import com.norvilix.activities.AskTherapistActivity
import com.norvilix.activities.ChatActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.MessageFilterActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.SwipeMessageAdapter
import com.norvilix.databinding.FragmentHomeBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.LatestMessageHelper
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.MessageInfo
import com.norvilix.models.ResponseModel
import com.norvilix.models.RoomInfoModel
import com.norvilix.models.UserProfileModel
import com.norvilix.roomDatabase.LatestMessageData
import com.norvilix.roomDatabase.LatestMessageDataModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.socket.SocketHandler
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.io.Serializable
import java.util.Locale

import org.json.JSONObject

/**
 * onViewCreated creates dbModel and subscribes to the socket, onResume observes the table and
 * requests the server list, onPause stops observing, and onDestroyView unsubscribes and releases
 * the binding.
 */
class HomeFragment : ThemeFragment() {

    /**
     * Created in onViewCreated, so code that can run earlier checks isInitialized before use.
     */
    private lateinit var dbModel: LatestMessageDataModel
    private var _binding: FragmentHomeBinding? = null
    /**
     * Timestamp sent as "ts" with the latest-message request. It starts empty and is refreshed
     * only after a request has been started, so each request carries the time of the previous one.
     */
    private var ts: String = ""
    /**
     * Guards against overlapping latest-message requests: set when a request starts and cleared in
     * parseResponseData or on pull-to-refresh.
     */
    private var isApiCalled: Boolean = false
    /**
     * Counts requests started since the last pull-to-refresh, which resets it to 0.
     */
    private var apiCallCounter: Int = 0
    /**
     * Kept as a field, so it outlives the view and is reattached to each new RecyclerView.
     */
    private val messageListAdapter: SwipeMessageAdapter = SwipeMessageAdapter()
    /**
     * Rows decoded from the table by the allData observer, newest first; the adapter's mList is
     * always a filtered copy of it.
     */
    private var messageList = ArrayList<LatestMessageModel>()

    private var isReadRepliedFilter: Boolean = false
    private var mSocket: Socket? = null
    /**
     * Kept so onDestroyView can remove exactly this listener from the socket.
     */
    private var latestListener: Emitter.Listener? = null

    /**
     * Turning the filter on narrows the list that is shown now; turning it off re-observes the
     * table through getDbData so the full list is rebuilt.
     */
    private fun setReadRepliedFilter(value: Boolean) {
        isReadRepliedFilter = value
        if (value) {
            addReadFilter()
        } else {
            removeReadFilter()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment menu callbacks below are not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)

        (this.requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root;
    }

    fun addReadFilter() {
        // Narrows first, then only the icon changes to its selected variant for the current theme.
        filterReadReplied()
        if (AppConfig.instance.is_light_theme) {
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_selected)
        } else {
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_selected_dark)
        }
    }

    fun removeReadFilter() {
        // Re-observes the table; the observer rebuilds the unfiltered list and, with
        // isReadRepliedFilter now false, skips filterReadReplied.
        getDbData();
        if (AppConfig.instance.is_light_theme) {
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter)
        } else {
            _binding?.ivReadFilter?.setImageResource(R.drawable.read_filter_dark)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        LatestMessageHelper.getHelper().delegate = null
        // The event name must be built the same way as in onViewCreated, or the listener stays
        // registered.
        latestListener?.let { mSocket?.off("users/" + AppConfig.instance.currentUserID + "/latest", it) }

        // Cleared last so views are no longer touched; code that may run later uses _binding?. and
        // does nothing once it is null.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_home)

        mSocket = SocketHandler.getSocket()

        // Setup adapter here
       val rootView = _binding ?: return

        // Must come before the role checks below, because setReadRepliedFilter and getDbData use
        // dbModel.
        dbModel = ViewModelProvider(this).get(LatestMessageDataModel::class.java)

        // scholars and therapists start with the read/replied filter switched on
        if (AppConfig.instance.currentUser?.isAlim ?: false)
            setReadRepliedFilter(true);
        else if (AppConfig.instance.currentUser?.isTherapist ?: false)
            setReadRepliedFilter(true);

        mSocket = SocketHandler.getSocket()
        // Called on the socket's thread with the event arguments; only the first argument is read,
        // and its "data" field holds one LatestMessageModel as JSON.
        val listener = Emitter.Listener {
            if (it.isNotEmpty()) {
                val mMessage: JSONObject = it[0] as JSONObject
                val mModel = mMessage.get("data").toString()

                var app = ATWKApp.instance
                // Parsing and the table write are posted to the current activity's UI thread; if
                // no activity is current, the push is dropped.
                app.currentActivity?.runOnUiThread {
                    val message = Gson().fromJson(
                        mModel,
                        LatestMessageModel::class.java
                    )
                    // Marks the row so addLatestMessageModel may store scholarInfo instead of
                    // userInfo for user accounts.
                    message.fromSocket = true
                    if (::dbModel.isInitialized) {
                        addLatestMessageModel(message)
                    }
                }
            }
        }
        latestListener = listener
        mSocket?.on("users/" + AppConfig.instance.currentUserID + "/latest", listener)

        rootView.run {
            this.searchLayout.let {
                addSearchLayoutListener(it)
            }
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.setHasFixedSize(true)

            swipeRefreshLayout.setOnRefreshListener {
                // The request uses the old ts, and the new ts is taken afterwards; clearing
                // isApiCalled here lets a later refresh start a request even if this one has not
                // answered yet.
                fetchLatestSubjectList()
                ts = AppFunctions.getInstance().timeStamp
                isApiCalled = false
                apiCallCounter = 0
            }

            // RecyclerView throws if stable IDs are changed while the adapter has observers, and
            // this adapter survives view recreation, so the flag is only set the first time.
            if (!messageListAdapter.hasStableIds()) messageListAdapter.setHasStableIds(true)
            messageListAdapter.mMainClickListener = object : ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    model?.let {
                        // Opens the chat for the tapped row; the row model is cast to
                        // ChatRoomCarrierModel.
                        loadChatActivity(it as ChatRoomCarrierModel)
                    }
                }
            }

            ivReadFilter.setOnClickListener {
                setReadRepliedFilter(!isReadRepliedFilter)
            }

            messageListAdapter.mItemDeleteListener = object : ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    // The position is looked up by the model because swiped rows may have moved
                    // since the list was bound.
                    val mModel = model as LatestMessageModel
                    val index = messageListAdapter.mList.indexOf(mModel)
                    showDeleteWarning(index);
                }
            }
            messageListAdapter.mItemArchiveListener = object : ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    val mModel = model as LatestMessageModel
                    val index = messageListAdapter.mList.indexOf(mModel)
                    archiveRoom(index);
                }
            }

            messageListAdapter.profilePicClickListener = object : ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    val value = model as LatestMessageModel
                    showPopupImage(value.userInfo?.finalImageUrl)
                }
            }
            recyclerView.adapter = messageListAdapter
            swipeRefreshLayout.isEnabled = true
        }


    }

    private fun showDeleteWarning(adapterPosition: Int) {
        // The room ID is captured now and the row is found again on confirm, since the list can
        // change while the dialog is open. An unknown position gives a null ID.
        val roomId = messageListAdapter.mList.getOrNull(adapterPosition)?.roomInfo?.ID
        val options = DialogOptions()
        options.cancelable = false;
        options.negativeButtonTitle = "Cancel";
        options.positiveButtonTitle = "Delete Chat"
        options.negativeButton = true

        showAlertDialog(requireContext(), "Alert", "Do you want to delete this chat.", options, object : AlertDialogListener {
            override fun onPositiveClick() {
                // With a null captured ID this matches the first row whose room ID is also null.
                val index = messageListAdapter.mList.indexOfFirst { it.roomInfo?.ID == roomId }
                if (index >= 0) deleteRoomFromServer(index);
            }

            override fun onNegativeClick() {
            }
        })
    }

    private fun deleteRoomFromServer(adapterPosition: Int) {
        // The model is captured before the request, so the response removes this room even if rows
        // shift meanwhile.
        val mModel = messageListAdapter.mList.get(adapterPosition);
        if (AppFunctions.getInstance().isInternetAvailable) {
            showProgressActivity()
            val postParam = JSONObject()
            postParam.put("ts", AppFunctions.getInstance().timeStamp)
            val apiFunctions = ApiFunctions()
            // Both success and error bodies are parsed; only a body whose success flag is true
            // removes the row.
            apiFunctions.callDeleteRoomApi(mModel.roomInfo!!.ID, postParam, object :ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseDeleteArchiveResponseData(response, mModel);
                }

                override fun onErrorResponse(body: String?) {
                    parseDeleteArchiveResponseData(body, mModel);
                }
            })
        } else {
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    private fun archiveRoom(adapterPosition: Int) {
        // Same flow as deleteRoomFromServer, against the archive endpoint; the row disappears from
        // the local table on success either way.
        val mModel = messageListAdapter.mList.get(adapterPosition);
        if (AppFunctions.getInstance().isInternetAvailable) {
            showProgressActivity()
            val postParam = JSONObject()
            postParam.put("ts", AppFunctions.getInstance().timeStamp)
            val apiFunctions = ApiFunctions()
            apiFunctions.callArchiveRoomApi(mModel.roomInfo!!.ID, postParam, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseDeleteArchiveResponseData(response, mModel);
                }

                override fun onErrorResponse(body: String?) {
                    parseDeleteArchiveResponseData(body, mModel);
                }
            })
        } else {
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    fun parseDeleteArchiveResponseData(response:String?, mModel: LatestMessageModel) {
        // The progress view is hidden before parsing, so a malformed or empty body still ends the
        // spinner.
        hideProgressActivity();
        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, LatestResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (model.success) {
                // The row sent is the one removed, though the list may have changed meanwhile.
                // Removing it from the table refreshes the list through the allData observer.
                val roomID = mModel.roomInfo?.ID;
                val gson = Gson()
                val userInfo = gson.toJson(mModel.userInfo)
                val roomInfo = gson.toJson(mModel.roomInfo)
                val messageInfo = gson.toJson(mModel.messageInfo)
                // The table row is built from the captured model's room and message IDs, then the
                // allData observer rebuilds the list without it.
                dbModel.delete(LatestMessageData(messageInfo, roomInfo, userInfo, mModel.messageInfo?.ID, roomID))
            }
        }
    }

    override fun showProgress() {
       // Shows both the shimmer placeholder and the pull-to-refresh spinner; hideProgress undoes
       // both.
       _binding?.shimmerRecyclerView?.visibility = View.VISIBLE
        _binding?.swipeRefreshLayout?.isRefreshing = true
    }

    private fun fetchLatestSubjectList() {

        if (AppFunctions.getInstance().isInternetAvailable) {
            // While a request is pending, further calls from onResume, getDbData or refresh do
            // nothing.
            if (!isApiCalled) {
                isApiCalled = true
                apiCallCounter++
                val postParam = JSONObject()
                // Page 0 with limit -1 asks for every room in a single response.
                postParam.put("page", 0)
                postParam.put("limit", -1)
                postParam.put("ts", ts)
                val apiFunctions = ApiFunctions()
                apiFunctions.callLatestMessageApi(
                    AppConfig.instance.currentUserID.toString(),
                    postParam,
                    object : ATWKWebService.OnResponseCallback {
                        override fun onSuccessResponse(body: String?) {
                            parseResponseData(body)
                        }

                        override fun onErrorResponse(body: String?) {
                            parseResponseData(body);
                        }
                    }
                )
            }
        } else {
            hideProgress()
            // Without a connection the spinner is stopped and isApiCalled is left unchanged.
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    fun parseResponseData(response:String?) {
        // isApiCalled is cleared before parsing, so a failed parse still allows the next request.
        hideProgress()
        isApiCalled = false;
        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, LatestResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            if (model.success) {
                // Assumes data is present whenever success is true.
                refreshDatabase(model.data!!)
            }
        }

    }

    /**
     * Syncs the table with the server list. Example: messageList holds rooms A and B, the server
     * returns B and C; A has no match and is deleted, then updateDatabase updates B and inserts C.
     */
    private fun refreshDatabase(data: ArrayList<LatestMessageModel>) {
        val gson = Gson()
        // Compares against messageList, the rows last loaded, not the table itself; changes not
        // yet delivered by the observer are not seen here.
        for (item in messageList) {
            // data is the result fetched from the server with the newly added information
            val tempList = ArrayList<LatestMessageModel>();
            for (serverData in data) {
                if (serverData.roomInfo?.ID == item.roomInfo?.ID) {
                    tempList.add(serverData)
                }
            }
            if (tempList.isEmpty()) {
                // The delete row is rebuilt from the local item, with its room and message IDs.
                dbModel.delete(LatestMessageData(gson.toJson(item.messageInfo), gson.toJson(item.roomInfo), gson.toJson(item.userInfo), item.messageInfo?.ID, item.roomInfo?.ID))
            }
        }
        updateDatabase(data);
    }

    private fun updateDatabase(data: ArrayList<LatestMessageModel>) {
        for (item in data) {
            // Each server row goes through the same insert/update/delete decision as a socket
            // push.
            if (::dbModel.isInitialized)
            addLatestMessageModel(item)
        }
    }

    /**
     * Inserts, updates or deletes one room's row. Presence is judged by messageList, the rows last
     * loaded from the table. A room not in that list is inserted unless it is archived or
     * deleted. A listed room is deleted when archived or deleted and updated otherwise.
     */
    private fun addLatestMessageModel(item: LatestMessageModel) {
        // Collects rows with the same room ID; two null IDs compare equal, so a room without an ID
        // matches any other such row.
        val tempList = ArrayList<LatestMessageModel>();
        for (i in 0 until messageList.size) {
            val new = messageList[i].roomInfo?.ID
            if (new == item.roomInfo?.ID) {
                tempList.add(messageList[i])
            }
        }
        val roomId = item.roomInfo?.ID

        val gson = Gson()
        var userInfo: String
        // For a user account, a socket push that carries scholarInfo stores the scholar as the
        // row's person; server rows and other roles keep userInfo.
        if (item.fromSocket && AppConfig.instance.currentUser?.isUser == true  && item.scholarInfo != null) {
            userInfo = gson.toJson(item.scholarInfo)
        } else {
            userInfo = gson.toJson(item.userInfo)
        }
        val roomInfo = gson.toJson(item.roomInfo)
        val messageInfo = gson.toJson(item.messageInfo)

        if (tempList.isEmpty()) {
            // A new room that arrives already archived or deleted is never written.
            if (item.roomInfo?.archived != true && item.roomInfo?.deleted != true)
                dbModel.insert(LatestMessageData(messageInfo, roomInfo, userInfo, item.messageInfo?.ID, roomId))
        } else {
            if (item.roomInfo?.archived == true ||item.roomInfo?.deleted == true) {
                dbModel.delete(LatestMessageData(messageInfo, roomInfo, userInfo, item.messageInfo?.ID, roomId))
            } else {
                dbModel.update(LatestMessageData(messageInfo, roomInfo, userInfo, item.messageInfo?.ID, roomId))
            }
        }
    }

    /**
     * A row whose deleted flag is null is dropped too, because only an exact 0 is kept.
     */
    private fun updateListInfo(data: ArrayList<LatestMessageModel>) {
        var tempArray : ArrayList<LatestMessageModel>;
        if (AppConfig.instance.currentUser?.isUser == true) {
            tempArray = ArrayList(data.filter {
                it.roomInfo?.deleted_by_user == 0
            })
            messageListAdapter.mList.clear();
            messageListAdapter.mList.addAll(tempArray);
        } else {
            tempArray = ArrayList(data.filter {
                it.roomInfo?.deleted_by_scholar == 0
            })
            messageListAdapter.mList.clear();
            messageListAdapter.mList.addAll(tempArray);
        }
        // filterDataList then replaces mList again with the tag-filtered and ordered list.
        messageListAdapter.notifyDataSetChanged()
        filterDataList();

        Log.d("list", messageListAdapter.mList.toString())
    }

    /**
     * A row with a null subject, name or message content does not match on that field. An empty
     * query, or one that matches nothing, shows the rows that updateListInfo keeps rather than an
     * empty list.
     */
    override fun searchQueryStringChange(query: String) {
        // Search always starts from every visible row, so tag and read/replied filtering are not
        // applied to search results.
        val list = visibleMessages().filter {
            it.roomInfo?.subject?.lowercase(Locale.ROOT)?.contains(query.trim().lowercase(Locale.ROOT)) == true ||
                    it.userInfo?.name?.lowercase(Locale.ROOT)?.contains(query.trim().lowercase(Locale.ROOT)) == true ||
                    it.messageInfo?.content?.lowercase(Locale.ROOT)?.contains(query.trim().lowercase(Locale.ROOT)) == true
        }
        // The emptiness check uses the untrimmed query: a query of spaces trims to "", which every
        // non-null field contains, so it shows each row with any non-null subject, name or
        // content.
        if (query.isNotEmpty() && list.isNotEmpty()) {
            // The cast relies on filter returning an ArrayList.
            messageListAdapter.mList = list as ArrayList<LatestMessageModel>
        } else {
            messageListAdapter.mList = visibleMessages()
        }
        messageListAdapter.notifyDataSetChanged()


        super.searchQueryStringChange(query);
    }


    fun loadChatActivity(model: ChatRoomCarrierModel) {
        val intent = Intent(this.context, ChatActivity::class.java)
        // The cast throws if ChatRoomCarrierModel does not implement Serializable.
        intent.putExtra("carrier_model", model as Serializable)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        var homeButton = (this.requireActivity() as ThemeActivity).homeCenterButton()
        homeButton?.updateCenterImages(R.drawable.home_tab_0_light, R.drawable.home_tab_0_dark)
        (this.requireActivity() as ThemeActivity).showHomeCenterButton(true)
        // onPause removed the table observer, so it is added again here before the server is
        // asked.
        getDbData()

        fetchLatestSubjectList()
    }

    /**
     * Latest-message and delete/archive responses are parsed with this; recordsTotal is not read
     * here.
     */
    class LatestResponseModel: ResponseModel() {
        var recordsTotal : Int = 0;
        var data: ArrayList<LatestMessageModel>? = null
    }

    /**
     * Rebuilds messageList from the table on every change. An empty table empties the list, shows
     * the shimmer and asks the server, and ts is taken after that request is started. Called again from onResume
     * after onPause removed the observers.
     */
    fun getDbData() {
        // Each call adds a new observer tied to the view lifecycle; onPause removes all of them
        // together.
        dbModel.allData.observe(viewLifecycleOwner, Observer { it ->
            // newest message first
            val tableData = it.sortedBy { it.msgID }.reversed()

            messageList.clear();
            val gson = Gson();
            for (item in tableData) {
                val model = LatestMessageModel()
                model.roomInfo = gson.fromJson(item.roomInfo, RoomInfoModel::class.java)
                model.messageInfo = gson.fromJson(item.messageInfo, MessageInfo::class.java)
                model.userInfo = gson.fromJson(item.userInfo, UserProfileModel::class.java)
                messageList.add(model)
            }

            if (messageList.isEmpty()) {
                _binding?.shimmerRecyclerView?.visibility = View.VISIBLE;
                updateListInfo(messageList);
                // The request starts with the old ts, then ts is refreshed; if a request is
                // already pending this call does nothing.
                fetchLatestSubjectList()
                ts = AppFunctions.getInstance().timeStamp
            } else {
                _binding?.shimmerRecyclerView?.visibility = View.GONE;
                updateListInfo(messageList);
            }
            // The badge count is taken from all table rows, not from the filtered list on screen.
            setCount(messageList);
        })
    }

    /**
     * Users count unread rows, scholars and therapists count unreplied rows, and rows sent by the
     * current account are skipped. Example: three rows with is_read 0, 0, 1, where one unread row
     * was sent by the user, give 1. Other roles always get 0.
     */
    fun setCount(messageList: ArrayList<LatestMessageModel>) {
        val list = ArrayList<LatestMessageModel>();
        // only show count on is_alim, is_therapist, is_user
        if (AppConfig.instance.currentUser?.isUser == true) {
            list.clear()
            val temp1 = messageList.filter {
                it.messageInfo?.is_read == 0 &&
                        it.messageInfo?.sent_from != AppConfig.instance.currentUserID // if the sender is the user then he should not see the count
            }
            list.addAll(temp1)

        } else if (AppConfig.instance.currentUser?.isAlim == true || AppConfig.instance.currentUser?.isTherapist == true) {
            list.clear()
            val temp1 = messageList.filter {
                it.messageInfo?.is_replied == 0 &&
                        it.messageInfo?.sent_from != AppConfig.instance.currentUserID // if the sender is the user then he should not see the count
            }
            list.addAll(temp1)
        }

        (requireActivity() as MainActivity).also {
            if (list.isNotEmpty())
                it.updateNotiCount(list.size)
            else
                it.updateNotiCount(0)
        }
    }

    override fun onPause() {
        // Removes every observer on allData owned by the view lifecycle, including those added by
        // removeReadFilter.
        dbModel.allData.removeObservers(viewLifecycleOwner);

        super.onPause()
    }
    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as registerForActivityResult requires.
     */
    private val filterResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // After MessageFilterActivity confirms, tags and order are applied again to the rows
            // now shown.
            filterDataList()
        }
    }

    /**
     * Builds the union of rows whose subject, name or content contains any selected filter tag,
     * case-insensitively. A row matched by several tags appears once, at its first match. No tags
     * or no matches fall back to the messageList rows that updateListInfo keeps. messageList is
     * newest first, so filterBy 1
     * shows the oldest first.
     */
    private fun filterDataList() {
        var tempList = ArrayList<LatestMessageModel>();
        for (filter in AppConfig.instance.selectedFilter) {
            // Tags are matched against the adapter list as it stands: the visible rows after
            // updateListInfo, or the current filtered view after the filter screen returns.
            val temp = messageListAdapter.mList.filter {
                it.roomInfo?.subject?.lowercase(Locale.ROOT)?.contains(filter.tag.lowercase(Locale.ROOT)) == true ||
                        it.userInfo?.name?.lowercase(Locale.ROOT)?.contains(filter.tag.lowercase(Locale.ROOT)) == true ||
                        it.messageInfo?.content?.lowercase(Locale.ROOT)?.contains(filter.tag.lowercase(Locale.ROOT)) == true
            }
            for (item in temp) {
                if (!tempList.contains(item)) {
                    tempList.add(item)
                }
            }
        }
        // if filterBy is 0 first show Recent and oldText should be in last
        // if filterBy is 1 first show oldText and recent should be in last
        if (AppConfig.instance.filterBy ==1) {
            if (tempList.isNotEmpty()) {
                messageListAdapter.mList = ArrayList(tempList.reversed());
            } else {
                messageListAdapter.mList = ArrayList(visibleMessages().reversed());
            }
        } else {
            if (tempList.isNotEmpty()) {
                messageListAdapter.mList = tempList;
            } else {
                // Here mList becomes a new list of the messageList rows that updateListInfo keeps.
                messageListAdapter.mList = visibleMessages();
            }
        }
        messageListAdapter.notifyDataSetChanged()

        if (isReadRepliedFilter)
            // When switched on, read/replied filtering is applied last, narrowing the tag-filtered
            // rows.
            filterReadReplied()
    }

    private fun visibleMessages(): ArrayList<LatestMessageModel> {
        val isUser = AppConfig.instance.currentUser?.isUser == true
        return ArrayList(messageList.filter {
            // Only an exact 0 keeps the row; a null flag hides it.
            if (isUser) it.roomInfo?.deleted_by_user == 0 else it.roomInfo?.deleted_by_scholar == 0
        })
    }

    /**
     * Narrows the current adapter list into a new list rather than rebuilding from messageList, so
     * applying it twice gives the same rows. Accounts that are neither user, scholar nor therapist
     * are left with an empty list.
     */
    private fun filterReadReplied() {
        var tempList = ArrayList<LatestMessageModel>();
        val currentUser = AppConfig.instance.currentUser
        if (currentUser?.isUser == true) {
            tempList.clear()
            // Same rule as setCount: users keep unread rows, scholars and therapists keep
            // unreplied rows, and rows sent by the current account are dropped.
            val temp1 = messageListAdapter.mList.filter {
                it.messageInfo?.is_read == 0 &&
                        it.messageInfo?.sent_from != AppConfig.instance.currentUserID // if the sender is the user then he should not see the count
            }
            tempList.addAll(temp1)

        } else if (currentUser?.isAlim == true || currentUser?.isTherapist == true) {
            tempList.clear()
            val temp1 = messageListAdapter.mList.filter {
                it.messageInfo?.is_replied == 0 &&
                        it.messageInfo?.sent_from != AppConfig.instance.currentUserID // if the sender is the user then he should not see the count
            }
            tempList.addAll(temp1)
        } else {
            // mList is set to an empty list here.
            messageListAdapter.mList = tempList
            messageListAdapter.notifyDataSetChanged()
            return;
        }


        messageListAdapter.mList = tempList
        messageListAdapter.notifyDataSetChanged()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.home_menu_options, menu)
        super.onCreateOptionsMenu(menu, inflater);
    }

    override fun configureOptionMenu() {
        super.configureOptionMenu()

        // activityOptionsMenu may be null, and then nothing is changed.
        activityOptionsMenu?.let {
            for (i in 0 until it.size()) {
                val item = it.getItem(i)
                // The scholar Q&A item is always hidden on this screen.
                if (item.itemId == R.id.qna_scholar_view) {
                    item.isVisible = false
                }
                if (item.itemId == R.id.nav_ask_new) {
                    // Only user accounts can start a new question.
                    item.isVisible = AppConfig.instance.currentUser?.isUser == true;
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_ask_new) {
            this.showAskOptions()
        }

        if (item.itemId == R.id.message_filter_option) {
            val intent = Intent(context, MessageFilterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            // Launched for a result so filterResultLauncher can reapply the filters when the
            // screen returns OK.
            filterResultLauncher.launch(intent)
        }
        // The superclass still receives every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the overload that takes a list, this only stops the progress views.
     */
    fun updateListInfo() {
        hideProgress()
    }

    override fun hideProgress() {
        _binding?.shimmerRecyclerView?.visibility = View.GONE
        _binding?.swipeRefreshLayout?.isRefreshing = false
    }

    private fun showAskOptions() {
        val builder = OptionsSheet()
        builder.build(
            context = requireContext(),
        ) {

            title("Choose Option")

            displayMode(DisplayMode.GRID_VERTICAL)

            // The order of these options sets the index read in onPositive: 0 is the scholar, 1
            // the therapist.
            with(
                Option(com.norvilix.R.drawable.scholar_icon, "Scholar"),
                Option(com.norvilix.R.drawable.ic_therapist_svg,"Therapist")
            )

            onPositive { index: Int, _: Option ->
                if (index == 0) {
                    val intent = Intent(context, AskQuestionActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(intent)
                } else if (index == 1) {
                    val intent = Intent(context, AskTherapistActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(intent)
                }
            }

        }.apply {
            preventIconTint(false)
            columns(3)
            displayToolbar(true)
            displayCloseButton(false)
            setCancelable(true)
        }.show()
    }

    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme)
            // The shimmer placeholder layout follows the theme, as do the filter icons.
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_message_list_item)
        else
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_message_list_item_dark)

        // Reapplies the saved filter state only once onViewCreated has created dbModel; turning it
        // on again narrows the list once more, and turning it off re-observes the table.
        if (::dbModel.isInitialized) {
            // set the status of the filter when the database will be loaded
            setReadRepliedFilter(isReadRepliedFilter)
        }
    }
}
