/*
 * Lets the user act in bulk on one room's pending messages. The PendingCountModel from the
 * launching intent supplies the room, user and scholar IDs that every request uses. The room's
 * pending messages load into an edit-mode chat list, where the user ticks messages before pressing
 * approve, reject, close or redirect. The ticked IDs are collected into messageIDs; after a
 * successful action refreshChat removes them from the list, and the screen finishes once no
 * message is left. Redirect swaps the main section for a searchable user list, and the chosen
 * user's ID is sent with the IDs, while a socket listener appends new pending messages as long as
 * the screen is resumed.
 */
package com.norvilix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.adapters.ChatListAdapter
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.ActivityApproveMultipleBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.MessageModel
import com.norvilix.models.PendingCountModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.RoomInfoModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.socket.SocketHandler
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.json.JSONArray
import org.json.JSONObject

class ApproveMultipleActivity : ThemeActivity() {
    private lateinit var binding: ActivityApproveMultipleBinding
    private lateinit var pendingCountModel: PendingCountModel
    private var page = 0
    private var searchString: String = ""
    /**
     * True while a user-list request sent by fetchBoth or searchBoth is outstanding. Both skip
     * sending while it is set, and parseResponseData clears it when a current response arrives.
     */
    private var isApiCalled = false
    /**
     * Bumped for every user-list request. Each callback compares its captured value with this, so
     * only the newest request's reply reaches parseResponseData. Example: a refresh sends request
     * 1, Enter then sends request 2, and a late reply to 1 is dropped.
     */
    private var requestSeq = 0
    /**
     * User picked in the redirect list; submitButtonHandler sends its ID as scholar_id.
     */
    private var selectedUserModel: UserProfileModel? = null

    var chatListAdapter = ChatListAdapter()
    private val usersListAdapter = UsersListAdapter()
    private var isRedirectShowing = false
    private lateinit var permissionSnackbar: Snackbar
    /**
     * IDs of the messages an action applies to. It is filled from the ticked messages before
     * approve, reject or redirect, read by refreshChat to drop those messages, then cleared.
     */
    private var messageIDs = ArrayList<Int>()
    /**
     * Name of the last pressed action button. showProgressCircle matches it to pick the spinner,
     * and sendMessageApproval passes it to the API.
     */
    var state = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        chatListAdapter.chatEditMode = true
        super.onCreate(savedInstanceState)
        binding = ActivityApproveMultipleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Without a PendingCountModel extra, onCreate stops here, so no list, header or click
        // handler is set up.
        pendingCountModel = intent?.getSerializableExtra("extra_pending_count") as PendingCountModel? ?: return

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        })
        binding.recyclerView.adapter = chatListAdapter
        // The room ID may be null here; fetchPendingMessages asserts it non-null before calling
        // the API.
        fetchPendingMessages(pendingCountModel.roomInfo?.ID)
        updateHeader()

        // Approve and reject first collect the ticked messages in updateMessageIds, which sends
        // nothing when none are ticked.
        binding.approve.setOnClickListener {
            state = "approve"
            updateMessageIds()
        }
        // Close sends no message IDs: sendMessageApproval(true) leaves message_id out and, on a
        // success callback, empties the whole list.
        binding.closed.setOnClickListener {
            state = "thanks"
            sendMessageApproval(true)
        }
        binding.reject.setOnClickListener {
            state = "reject"
            updateMessageIds()
        }
        // The spinner is shown before the selection check. handleRedirectMessage hides it again
        // when nothing is ticked; otherwise it stays until a redirect result or Back.
        binding.redirect.setOnClickListener {
            state = "redirect"
            showProgressCircle("redirect")
            handleRedirectMessage()
        }

        binding.redirectRV.setLayoutManager(LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        })
        binding.redirectRV.adapter = usersListAdapter

        // Enter starts a fresh search. The list is emptied, isApiCalled is cleared so a pending
        // request no longer blocks, and the text is kept in searchString for later refreshes.
        binding.searchLayout.searchField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            searchString = binding.searchLayout.searchField.text.toString()
                            usersListAdapter.mList.clear()
                            usersListAdapter.notifyDataSetChanged()
                            searchString = binding.searchLayout.searchField.text.toString()
                            isApiCalled = false
                            page = 0
                            searchBoth(searchString)
                            return true
                        }
                    }
                }
                // Only Enter is reported as handled; other keys, Backspace included, reach the
                // field.
                return keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        // Pull-to-refresh reloads the user list from scratch. It repeats the last Enter search if
        // searchString is set, else it fetches the unfiltered list.
        binding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            if (searchString.isEmpty())
                fetchBoth()
            else
                searchBoth(searchString)
        }
        // Tapping a user selects it. An item that is not a UserProfileModel clears the selection,
        // because the as? cast yields null.
        usersListAdapter.mClickListener = object: ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                if (model != null) {
                    reloadList(model as? UserProfileModel)    
                }
            }
        }
        binding.askButton.setOnClickListener {
            submitButtonHandler()
        }
    }

    /**
     * Keeps the adapter's highlighted item and selectedUserModel the same and redraws the list;
     * null clears both.
     */
    fun reloadList(model: UserProfileModel?) {
        usersListAdapter.selectedItem = model
        selectedUserModel = model
        usersListAdapter.notifyDataSetChanged()
    }

    /**
     * Gathers the ticked messages (shouldDelete) into messageIDs. If there are any, it loads the
     * user list and swaps the main section for the redirect section; isRedirectShowing then makes
     * Back undo the swap.
     */
    private fun handleRedirectMessage() {
        val messages = chatListAdapter.mList.filterIsInstance<MessageModel>()
        val allSelectedMessages = messages.filter { it.shouldDelete }

        if (allSelectedMessages.isEmpty()) {
            showAlertDialog("Alert!", "No messages selected.")
            hideProgressCircle()
        } else {
            messageIDs.clear()
            allSelectedMessages.forEach { message -> messageIDs.add(message.ID) }
            fetchBoth()
            isRedirectShowing = true
            binding.mainSection.visibility = View.GONE
            binding.redirectSection.visibility = View.VISIBLE
        }
    }

    /**
     * While the redirect section is showing, Back returns to the main section and restores the
     * action buttons instead of leaving the screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!isRedirectShowing) {
            super.onBackPressed()
        } else {
            binding.mainSection.visibility = View.VISIBLE
            binding.redirectSection.visibility = View.GONE
            isRedirectShowing = false
            hideProgressCircle()
        }
    }

    /**
     * Sends a user search for the given text. Offline, it only stops the refresh spinner and
     * alerts. The body asks for page 0 with limit -1 plus the search text in s.
     */
    private fun searchBoth(searchString: String) {
        if (!ATWKApp.instance.isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.") ;return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page += 1
            val requestBody = JSONObject().apply {
                put("page", 0)
                put("limit", -1)
                put("s", searchString)
            }
            // seq is captured for the callbacks; see requestSeq.
            val seq = ++requestSeq

            ApiFunctions().fetchBoth(requestBody, object: ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    // Both outcomes go through parseResponseData, which clears isApiCalled and the
                    // spinner even when the body is empty or not JSON.
                    if (seq == requestSeq) parseResponseData(response)
                }
                override fun onErrorResponse(response: String?) {
                    if (seq == requestSeq) parseResponseData(response)
                }
            })
        }
    }

    /**
     * Sends a redirect of messageIDs to the selected user, and roomInfo.ID is asserted non-null.
     * With no user picked, selectedUserModel?.ID is null and org.json's put removes the scholar_id
     * key, so the request goes out without it.
     */
    private fun submitButtonHandler() {
        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.") ; return
        }
        val requestBody = JSONObject().apply {
            put("room_id", pendingCountModel.roomInfo?.ID!!)
            put("message_id", JSONArray(messageIDs))
            put("scholar_id", selectedUserModel?.ID)
        }
        // Success and error both go to parseRedirectData, which shows the server's message and, on
        // success, removes the redirected messages.
        ApiFunctions().callRedirectMessagesByIDApi(requestBody, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                parseRedirectData(response)
            }
            override fun onErrorResponse(response: String?) {
                parseRedirectData(response)
            }
        })
    }

    /**
     * Clears isApiCalled and the spinner first, so any reply, even an empty or malformed one, lets
     * the next request go out. A JsonSyntaxException is swallowed, and only a body with success
     * true adds its data through the adapter's addListWithFilter.
     */
    fun parseResponseData(response: String?) {
        isApiCalled = false
        hideProgress()
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson(response, UserListModel::class.java)!!
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("","")
            if (responseModel.success == true) {
                val data = responseModel.data!!
                usersListAdapter.addListWithFilter(data)
            }
        }
    }

    /**
     * The swipe layout's spinner serves as the loading indicator for user-list requests.
     */
    override fun showProgress() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * After the base version runs, this also hides the shimmer placeholder list.
     */
    override fun hideProgress() {
        super.hideProgress()
        binding.swipeRefreshLayout.isRefreshing = false
        binding.shimmerRecyclerView.visibility = View.GONE

    }
    /**
     * Collects the ticked messages' IDs and sends them for the current state. With none ticked it
     * alerts and sends nothing, and no button spinner is shown.
     */
    private fun updateMessageIds() {

        val messages = chatListAdapter.mList.filterIsInstance<MessageModel>()
        val allSelectedMessages = messages.filter { it.shouldDelete }

        if (allSelectedMessages.isEmpty()) {
            showAlertDialog("Alert!", "No messages selected.") ; return
        }
        messageIDs.clear()
        allSelectedMessages.forEach { message -> messageIDs.add(message.ID) }
        sendMessageApproval()
    }

    /**
     * Fills the header from the room, scholar and user models. The redirect block is hidden only
     * when the remark is non-null and empty. A null remark takes the else branch and shows the
     * block with no text, while a remark "x" shows it with "x".
     */
    private fun updateHeader() {
        binding.ayatollahField.text = pendingCountModel.roomInfo?.ayatollah
        binding.subjectField.text = pendingCountModel.roomInfo?.subject
        binding.scholarField.text = pendingCountModel.scholarInfo?.name
        binding.userField.text = pendingCountModel.userInfo?.name
        if (pendingCountModel.roomInfo != null && pendingCountModel.roomInfo?.redirect_remark != null
            && pendingCountModel.roomInfo?.redirect_remark?.isEmpty() == true) {
            binding.redirectedBy.visibility = View.GONE
        }
        else {
            binding.tvRedirectRemark.text = pendingCountModel.roomInfo?.redirect_remark
            binding.redirectedBy.visibility = View.VISIBLE
        }
    }

    /**
     * Opens ChatHistoryActivity for this room, with hideRedirect set on the carrier model passed
     * to it.
     */
    private fun loadChatHistoryActivity(model: RoomInfoModel) {
        val carrierModel = ChatRoomCarrierModel()
        carrierModel.room_id = model.ID
        carrierModel.subject = model.subject
        carrierModel.ayatollah = model.ayatollah
        carrierModel.hideRedirect = true
        val intent = Intent(this, ChatHistoryActivity::class.java).apply {
            putExtra("carrier_model", carrierModel)
        }
        startActivity(intent)
    }

    /**
     * Loads the room's pending messages. Offline, it returns without any alert. id is asserted
     * non-null, so a room without an ID throws here.
     */
    private fun fetchPendingMessages(id: Int?) {
        if (!ATWKApp.instance.isInternetAvailable()) return
        val apiFunctions = ApiFunctions()
        apiFunctions.fetchPendingMessagesByRoom(id!!, object: ATWKWebService.OnResponseCallback {

            override fun onSuccessResponse(response: String?) {
                parseRoomResponse(response)
            }

            override fun onErrorResponse(response: String?) {
                parseRoomResponse(response)
            }
        })
    }

    /**
     * Parses with ChatActivity's RoomResponseModel; error replies are parsed this way too.
     * Malformed JSON, or success other than true, leaves the list unchanged.
     */
    private fun parseRoomResponse(response: String?) {
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson(response, ChatActivity.RoomResponseModel::class.java)!!
            } catch (e: JsonSyntaxException) {
                return
            }
            if (responseModel.success == true) {
                updateChat(responseModel.data?.messages)
            }
        }
    }

    /**
     * The snackbar is rebuilt on every start. Its Settings action opens this app's details page in
     * system settings, where denied permissions can be granted.
     */
    override fun onStart() {
        super.onStart()
        permissionSnackbar = Snackbar.make(binding.root, "Write permission required to save the downloaded file.", Snackbar.LENGTH_LONG)
        permissionSnackbar.setAction("Settings", object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.setData(uri)
                startActivity(intent)
            }
        })
        // From API 33, audio, media and camera are checked, as storage write can never be granted
        // there. Below 33, only storage and audio are checked. Any missing permission re-requests
        // the whole set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkRecordPermissions() || !checkDocPermission() || !checkReadPermission() || !checkCamPermission())
                requestPermissions()
        } else {
            if (!checkPermissions() || !checkRecordPermissions())
                requestPermissions()
        }
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE; onStart uses it below API 33.
     */
    override fun checkPermissions(): Boolean {
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED
    }
    fun checkRecordPermissions(): Boolean {
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * This check and the two after it return true below API 33, so they never trigger a request
     * there.
     */
    fun checkReadPermission(): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    private fun checkDocPermission(): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }
    private fun checkCamPermission(): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * Asks for the set that matches the checks in onStart. Both arrays share one request code,
     * which onRequestPermissionsResult filters on.
     */
    private fun startStoragePermissionRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), Constants.STORAGE_PERMISSION_REQUEST_CODE)
        else
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA), Constants.STORAGE_PERMISSION_REQUEST_CODE)
    }
    /**
     * Requests READ_MEDIA_AUDIO alone on API 33 and up; it does nothing below that.
     */
    fun startAudioRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_AUDIO), Constants.STORAGE_PERMISSION_REQUEST_CODE)
        }
    }
    override fun requestPermissions() {
        startStoragePermissionRequest()
    }

    /**
     * Walks the results in the order they are listed. Each denied permission overwrites the text
     * of the one shared snackbar and shows it if hidden. If RECORD_AUDIO and then CAMERA are
     * denied, the camera message is the one left showing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.STORAGE_PERMISSION_REQUEST_CODE) {
            for (i in permissions.indices) {
                val permission = permissions.get(i);
                when (permission) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionSnackbar.setText("Write permission required to save the downloaded file.")
                        if (!permissionSnackbar.isShown()) {
                            permissionSnackbar.show()
                        }
                    }
                    Manifest.permission.RECORD_AUDIO -> if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionSnackbar.setText("Record Audio permission required to record audio files.")
                        if (!permissionSnackbar.isShown()) {
                            permissionSnackbar.show()
                        }
                    }
                    Manifest.permission.READ_MEDIA_AUDIO -> if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionSnackbar.setText("Read Media Audio permission required to manage audio files.")
                        if (!permissionSnackbar.isShown()) {
                            permissionSnackbar.show()
                        }
                    }
                    Manifest.permission.READ_MEDIA_IMAGES -> if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionSnackbar.setText("Read Media Images permission required to manage images.")
                        if (!permissionSnackbar.isShown()) {
                            permissionSnackbar.show()
                        }
                    }

                    Manifest.permission.CAMERA -> if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionSnackbar.setText("Camera permission required to access camera.")
                        if (!permissionSnackbar.isShown()) {
                            permissionSnackbar.show()
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The room's listener that onResume adds is removed, so resumes do not pile them up.
        SocketHandler.getSocket()?.off("rooms/${pendingCountModel.roomInfo?.ID}/message")
        // Turns off the transition animation for this pause.
        overridePendingTransition(0, 0)
    }

    /**
     * Replaces the list with the fetched messages, so fetches from both onCreate and onResume do
     * not add duplicates. Each message gets the current user's ID as sent_from and is_sent true,
     * which asserts that a current user exists. The spinner is hidden even when data is null.
     */
    private fun updateChat(data: ArrayList<MessageModel>?) {
        if (data != null) {
            data.forEach { item ->
                item.sent_from = AppConfig.instance.currentUser?.ID!!
                item.is_sent = true
            }
            chatListAdapter.mList.clear()
            chatListAdapter.mList.addAll(data)
            chatListAdapter.notifyDataSetChanged()
        }
        hideProgress()
    }

    /**
     * Builds the approval body; with isClosed, message_id is left out. Null IDs become the text
     * "null" through toString. The offline check comes after the body is built and skips both the
     * spinner and the call.
     */
    private fun sendMessageApproval(isClosed: Boolean = false) {
        val requestBody = JSONObject().apply {
            if (!isClosed) {
                put("message_id", JSONArray(messageIDs))
            }
            put("sent_to", pendingCountModel.scholarInfo?.ID.toString())
            put("room_id", pendingCountModel.roomInfo?.ID.toString())
            put("sent_from", pendingCountModel.userInfo?.ID.toString())
            put("ts", AppFunctions.instance.getTimeStamp())
        }

        if (!ATWKApp.instance.isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgressCircle(state)
        ApiFunctions().approveRejectMultiple(requestBody, state, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                // The list is emptied on every success callback. When the body also reports
                // success, refreshChat then finds no messages and checkBack finishes the screen.
                if (isClosed) {
                    chatListAdapter.mList.clear()
                    chatListAdapter.notifyDataSetChanged()
                }
                parseRedirectData(response)
            }

            override fun onErrorResponse(response: String?) {
                parseRedirectData(response)
            }
        })
    }


    /**
     * Only an emptied query resets the user list and reloads it unfiltered. isApiCalled is left as
     * it is, so if a request is still outstanding, fetchBoth only shows the spinner. Every query
     * then goes to the base class.
     */
    override fun searchQueryStringChange(query: String) {
        if (query.isEmpty()) {
            searchString = ""
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            page = 0
            fetchBoth()
        }
        super.searchQueryStringChange(query)
    }

    /**
     * Unfiltered counterpart of searchBoth. It has the same isApiCalled gate, requestSeq stamp and
     * page 0 / limit -1 body, without the s field.
     */
    private fun fetchBoth() {
        if (!ATWKApp.instance.isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.") ; return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page += 1
            val requestBody = JSONObject().apply {
                put("page", 0)
                put("limit", -1)
            }
            val seq = ++requestSeq

            ApiFunctions().fetchBoth(requestBody, object: ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    if (seq == requestSeq) parseResponseData(response)
                }
                override fun onErrorResponse(response: String?) {
                    if (seq == requestSeq) parseResponseData(response)
                }
            })
        }
    }

    /**
     * Subscribes to the room's message event while resumed, and onPause removes it. It also
     * reloads the pending messages, which replaces the list.
     */
    override fun onResume() {
        super.onResume()
        SocketHandler.getSocket()?.on("rooms/${pendingCountModel.roomInfo?.ID}/message") {
            // The first argument of each event is read as a JSON object whose data field is parsed
            // as a MessageModel; other argument shapes are ignored.
            if (it.isNotEmpty()) {
                val jsonObject = it[0]
                if (jsonObject is JSONObject) {
                    val dataString = jsonObject.get("data").toString()
                    val model = Gson().fromJson(dataString, MessageModel::class.java)
                    // runOnUiThread moves the list change onto the main thread, where adapter
                    // changes must happen.
                    runOnUiThread {
                        // Only messages with status pending, in any letter case, are added. A
                        // message whose ID is already listed is skipped, so a repeated event
                        // inserts nothing.
                        if (model.status.lowercase() == "pending") {
                            model.sent_from = AppConfig.instance.currentUser?.ID!!
                            val mList = chatListAdapter.mList.filterIsInstance<MessageModel>()
                            val isPresent = mList.filter { it.ID == model.ID }
                            if (isPresent.isEmpty()) {
                                chatListAdapter.mList.add(model)

                                chatListAdapter.notifyItemInserted(chatListAdapter.mList.size - 1)
                            }
                        }
                    }
                }
            }
        }
        pendingCountModel.roomInfo?.let {
            fetchPendingMessages(it.ID)
        }
    }

    /**
     * Hides every button spinner first, then shows the server's message in a non-cancelable OK
     * dialog. Only success true also runs refreshChat. An empty or malformed body changes nothing
     * beyond the spinners.
     */
    fun parseRedirectData(response: String?) {
        hideProgressCircle()
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson(response, ResponseModel::class.java)!!
            } catch (e: JsonSyntaxException) {
                return
            }
            if (responseModel.success == true) {

                val options = DialogOptions().apply {
                    cancelable = false
                    positiveButtonTitle = "OK"
                    negativeButton = false
                }
                showAlertDialog(this, "", responseModel.message, options, object: AlertDialogListener {
                    override fun onPositiveClick() {
                    }

                    override fun onNegativeClick() {
                    }
                })
                refreshChat()
            } else {
                val options = DialogOptions().apply {
                    cancelable = false
                    positiveButtonTitle = "OK"
                    negativeButton = false
                }
                showAlertDialog(this, "", responseModel.message, options, object: AlertDialogListener {
                    override fun onPositiveClick() {
                    }
                    override fun onNegativeClick() {
                    }
                })
            }
        }
    }

    /**
     * Drops the acted-on messages and returns to the main section. Example: with IDs 4, 7 and 9
     * listed and messageIDs [7], the list keeps 4 and 9. The rebuilt list holds only MessageModel
     * items, and messageIDs is cleared for the next action.
     */
    private fun refreshChat() {
        val messages = chatListAdapter.mList.filterIsInstance<MessageModel>()
        var allSelectedMessages = ArrayList(messages.filter { !messageIDs.contains(it.ID) })
        chatListAdapter.mList.clear()
        chatListAdapter.mList.addAll(allSelectedMessages)
        chatListAdapter.notifyDataSetChanged()
        messageIDs.clear()

        binding.mainSection.visibility = View.VISIBLE
        binding.redirectSection.visibility = View.GONE
        isRedirectShowing = false
        checkBack()
    }

    /**
     * Finishes the screen once no MessageModel is left in the list.
     */
    fun checkBack() {
        val allSelectedMessages = chatListAdapter.mList.filterIsInstance<MessageModel>()
        if (allSelectedMessages.isEmpty()) {
            finish()
        }
    }

    /**
     * Tints the header texts and picks the shimmer placeholder layout to match the light or dark
     * theme.
     */
    override fun configureUI() {
        super.configureUI()
        val is_light_theme = AppConfig.instance.is_light_theme
        if (is_light_theme) {
            binding.subjectField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.ayatollahField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.scholarField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.userField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.tvRedirectRemark.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_chat_list_item)
        } else {
            binding.subjectField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.ayatollahField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.scholarField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.userField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.tvRedirectRemark.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_chat_list_item_dark)
        }
    }

    /**
     * Reuses the scholar profile menu; configureOptionMenu below sets which of its items show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scholar_profile_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Hides the ask-new and call items and shows the latest item with its icon tinted in the
     * theme's text color. Other items stay as inflated.
     */
    override fun configureOptionMenu() {
        super.configureOptionMenu()
        activityOptionsMenu?.let {
            it.size().let { s ->
                repeat(s) { i ->
                    val menuItem = it.getItem(i)
                    when (menuItem.itemId) {
                        R.id.nav_ask_new -> {
                            menuItem.isVisible = false
                        }
                        R.id.nav_call -> {
                            menuItem.isVisible = false
                        }
                        R.id.nav_latest_mod -> {
                            menuItem.isVisible = true
                            val icon = resources.getDrawable(R.drawable.ic_latest_svg, theme)
                            if (AppConfig.instance.is_light_theme) {
                                icon.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.text_color_light, theme), PorterDuff.Mode.SRC_ATOP)
                            } else {
                                icon.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.text_color_dark, theme), PorterDuff.Mode.SRC_ATOP)
                            }
                            menuItem.icon = icon
                        }
                    }
                }
            }
        }
    }

    /**
     * The latest item opens the room's chat history, and roomInfo is asserted non-null. The base
     * class still handles every item afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_latest_mod) {
            loadChatHistoryActivity(pendingCountModel.roomInfo!!)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Swaps the button named by type for its spinner, and an unmatched type swaps nothing. The
     * root view is disabled in every case.
     */
    private fun showProgressCircle(type: String) {
        when (type) {
            "approve" -> {
                binding.approve.visibility = View.GONE
                binding.approveProgress.visibility = View.VISIBLE
            }
            "reject" -> {
                binding.reject.visibility = View.GONE
                binding.rejectProgress.visibility = View.VISIBLE
            }
            "thanks" -> {
                binding.closed.visibility = View.GONE
                binding.closeProgress.visibility = View.VISIBLE
            }
            "redirect" -> {
                binding.redirect.visibility = View.GONE
                binding.redirectProgress.visibility = View.VISIBLE
            }
        }
        binding.root.isEnabled = false
    }

    /**
     * Restores all four buttons and hides all four spinners, whichever one was showing.
     */
    private fun hideProgressCircle() {
        binding.approve.visibility = View.VISIBLE
        binding.reject.visibility = View.VISIBLE
        binding.redirect.visibility = View.VISIBLE
        binding.closed.visibility = View.VISIBLE

        binding.rejectProgress.visibility = View.GONE
        binding.closeProgress.visibility = View.GONE
        binding.approveProgress.visibility = View.GONE
        binding.redirectProgress.visibility = View.GONE
    }
}
