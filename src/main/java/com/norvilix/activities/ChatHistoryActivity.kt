/*
 * Shows one chat room's message history, loaded from the room API, and lets a moderator pick
 * messages and redirect them to another user chosen from a searchable list. Two layouts are
 * inflated up front: binding for the chat and redBinding for the redirect picker. The overridden
 * setContentView reads isRedirectShowing to choose the matching toolbar, so that flag must be set
 * before every swap. Room data flows from fetchRoomData through parseRoomApiResponseData into
 * updateHeaderInfo and updateListInfo. User-list loads go through fetchBoth or searchBoth, where
 * isApiCalled and requestSeq control which request runs and which reply is applied.
 */
package com.norvilix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.adapters.ChatListAdapter
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.ActivityChatBinding
import com.norvilix.databinding.ActivityRedirectMessageBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.DateModel
import com.norvilix.models.MessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class ChatHistoryActivity : ThemeActivity() {
    /**
     * Chat layout, shown first and restored with setContentView(binding.root) whenever redirect
     * mode ends.
     */
    lateinit var binding: ActivityChatBinding
    /**
     * Inflated in onCreate even if redirect mode is never entered, so its listeners and adapter
     * are wired once, before any swap.
     */
    private lateinit var redBinding: ActivityRedirectMessageBinding
    /**
     * Read from the "carrier_model" intent extra; its room_id is the room that fetchRoomData
     * requests.
     */
    private var carrierModel: ChatRoomCarrierModel? = null
    private val chatListAdapter = ChatListAdapter()
    /**
     * Set only in handleRedirectMessage, from the first selected message, and sent as room_id by
     * submitButtonHandler.
     */
    var roomID = 0
    /**
     * Assigned only after a successful room response, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userModel: UserProfileModel
    lateinit var scholarModel: UserProfileModel

    private var roomResponseModel: RoomResponseModel? = null
    /**
     * Built in onStart, not onCreate; onRequestPermissionsResult relies on onStart having run
     * first.
     */
    private lateinit var permissionSnackbar: Snackbar

    /**
     * Empty, because updateHeaderInfo fills the header's title view from the scholar profile
     * instead.
     */
    override fun pageTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        // Inflating the redirect layout here keeps its views alive while the chat layout is on
        // screen.
        redBinding = ActivityRedirectMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Both sections stay hidden until room data arrives; updateHeaderInfo sets rightLayout,
        // and chatSectionLayout is not made visible anywhere in this class.
        binding.rightLayout.visibility = View.GONE
        binding.chatSectionLayout.visibility = View.GONE
        // When a carrier model is present, the header text is filled at once and room data is
        // requested; otherwise the activity finishes.
        carrierModel = intent.extras?.getSerializable("carrier_model") as ChatRoomCarrierModel
        if (carrierModel != null) {
            updateChatInfo()
            fetchRoomData()
        } else {
            // finish() does not return from onCreate, so the setup below still runs on this path.
            finish()
        }

        val currentUser = AppConfig.getInstance().currentUser
        if (currentUser != null) {
            // Only moderators get the redirect button and the adapter's chatEditMode; for everyone
            // else both stay off.
            if (currentUser.isModerator) {
                binding.redirectParent.visibility = View.VISIBLE
                chatListAdapter.chatEditMode = true
            }
        }

        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = chatListAdapter

        binding.redirectParent.setOnClickListener { handleRedirectMessage() }

        // The base class's search listener delivers text changes to searchQueryStringChange;
        // Enter, handled below, runs the actual search.
        addSearchLayoutListener(redBinding.searchLayout)
        // Only Enter on key-down starts a search, and only Enter is marked as handled, so other
        // keys, Backspace included, reach the field.
        redBinding.searchLayout.searchField.setOnKeyListener { v, keyCode, event ->
            if (event != null) {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchString = redBinding.searchLayout.searchField.text.toString()
                    // The list is cleared first so search results replace the current users
                    // instead of being appended by addListWithFilter.
                    usersListAdapter.mList.clear()
                    usersListAdapter.notifyDataSetChanged()
                    searchString = redBinding.searchLayout.searchField.text.toString()
                    // Paging state is reset so the isApiCalled guard in searchBoth lets the new
                    // request through, and it carries a fresh ts.
                    isApiCalled = false
                    ts = AppFunctions.getInstance().timeStamp
                    page = 0
                    searchBoth(searchString)
                }
            }
            // Enter is consumed on both key-down and key-up, so the field never receives it.
            keyCode == KeyEvent.KEYCODE_ENTER
        }

        val rvLayoutmgr = LinearLayoutManager(this)
        rvLayoutmgr.orientation = RecyclerView.VERTICAL
        redBinding.recyclerView.layoutManager = rvLayoutmgr
        redBinding.recyclerView.setHasFixedSize(true)
        // A zero change duration stops rows from cross-fading when reloadList rebinds them after
        // each selection.
        redBinding.recyclerView.itemAnimator?.changeDuration = 0

        redBinding.askButton.setOnClickListener { submitButtonHandler() }

        usersListAdapter.allowRadioSelection = true
        redBinding.recyclerView.layoutManager = rvLayoutmgr
        redBinding.recyclerView.setHasFixedSize(true)

        // Pull-to-refresh uses the same reset as a search, then reloads either the full list or
        // the current search, depending on whether searchString is empty.
        redBinding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().timeStamp
            if (searchString.isEmpty()) fetchBoth()
            else searchBoth(searchString)
        }

        usersListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                // A model that is not a UserProfileModel becomes null through as?, which clears
                // the current selection.
                if (model != null) reloadList(model as? UserProfileModel)
            }
        }

        redBinding.recyclerView.adapter = usersListAdapter
    }

    private fun handleRedirectMessage() {
        // Date headers are dropped and only the messages flagged shouldDelete are kept. For
        // example, [Date, msg 5 flagged, msg 7] gives redirectMessageIDs [5] and roomID taken from
        // msg 5.
        var messages = chatListAdapter.mList.filterIsInstance<MessageModel>()

        messages = messages.filter { it.shouldDelete }
        if (messages.isNotEmpty()) {
            redirectMessageIDs.clear()
            for (messageModel in messages) {
                redirectMessageIDs.add(messageModel.ID)
            }
            // Every message in the adapter comes from one room response, so the first selected
            // message's room_id stands for all of them.
            roomID = messages[0].room_id
            fetchBoth()
            // The flag is set before setContentView so that the override installs redBinding's
            // toolbar and title view.
            isRedirectShowing = true
            setContentView(redBinding.root)
        } else {
            showAlertDialog("Alert!", "No messages selected.")
        }
    }

    /**
     * Sends the selected message IDs with the picked user's ID. If no user is picked, org.json's
     * put with a null value removes the scholar_id key instead of sending null.
     */
    private fun submitButtonHandler() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        val params = JSONObject()
        params.put("room_id", roomID)
        params.put("message_id", JSONArray(redirectMessageIDs))
        params.put("scholar_id", selectedUserModel?.ID)
        ApiFunctions().callRedirectMessagesByIDApi(
            params,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    // Success and error callbacks are handled alike; the success field in the body
                    // decides the outcome.
                    parseRedirectData(response)
                }

                override fun onErrorResponse(response: String?) {
                    parseRedirectData(response)
                }
            })
    }

    /**
     * On success, a dialog is shown and the redirected messages are dropped from the chat. On
     * failure, only the dialog is shown and redirectMessageIDs is kept. Both dialogs switch back
     * to the chat layout when dismissed.
     */
    private fun parseRedirectData(response: String?) {
        if (!response.isNullOrEmpty()) {
            val data = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                // An unparseable body resets the flag and returns without showing a dialog.
                isRedirectShowing = false
                return
            }

            if (data.success) {
                val options = DialogOptions()
                options.cancelable = false
                options.positiveButtonTitle = "OK"
                options.negativeButton = false
                this.showAlertDialog("", data.message, options,
                    object : AlertDialogListener {
                        override fun onPositiveClick() {
                            isRedirectShowing = false
                            setContentView(binding.root)
                        }

                        override fun onNegativeClick() {
                            isRedirectShowing = false
                            setContentView(binding.root)
                        }
                    })
                // The chat list is updated right away, while the dialog is still open, not when OK
                // is pressed.
                refreshChat()
            } else {
                val options = DialogOptions()
                options.cancelable = false
                options.positiveButtonTitle = "OK"
                options.negativeButton = false
                this.showAlertDialog("", data.message, options,
                    object : AlertDialogListener {
                        override fun onPositiveClick() {
                            isRedirectShowing = false
                            setContentView(binding.root)
                        }

                        override fun onNegativeClick() {
                            isRedirectShowing = false
                            setContentView(binding.root)
                        }
                    })
            }
        }
        // The flag is cleared on every path once the response is handled, while the dialog buttons
        // handle the switch back to the chat layout.
        isRedirectShowing = false
    }

    private fun refreshChat() {
        // Only MessageModel entries are kept, and updateListInfo then rebuilds the DateModel
        // headers for the remaining messages.
        var messages = chatListAdapter.mList.filterIsInstance<MessageModel>()
        // For example, with IDs [5] and the list [Date A, msg 5, msg 6], msg 6 is kept and
        // updateListInfo produces [Date A, msg 6].
        messages = messages.filter { !redirectMessageIDs.contains(it.ID) }

        updateListInfo(ArrayList(messages))
        // Clearing the IDs means the next redirect starts from an empty selection.
        redirectMessageIDs.clear()
    }

    /**
     * The selection is kept in two places: the adapter uses it to draw the radio state, and
     * selectedUserModel supplies scholar_id on submit.
     */
    fun reloadList(userProfileModel: UserProfileModel?) {
        usersListAdapter.selectedItem = userProfileModel
        selectedUserModel = userProfileModel
        usersListAdapter.notifyDataSetChanged()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first leaves redirect mode and returns to the chat, and only then leaves the
        // activity.
        if (isRedirectShowing) {
            isRedirectShowing = false
            setContentView(binding.root)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Callers must set isRedirectShowing before calling this. In chat mode, pageTitleView is left
     * as it is and only the toolbar is swapped.
     */
    override fun setContentView(view: View?) {
        if (isRedirectShowing) {
            pageTitleView = redBinding.pageTitle
            setSupportActionBar(redBinding.toolbar)
        } else {
            setSupportActionBar(binding.toolbar)
        }

        super.setContentView(view)
        // configureUI runs after the swap, so the recolouring applies to the views now on screen.
        configureUI()
    }


    // ****************************************************************************************************
    // ************************************ Redirection Layout Section ************************************
    // ****************************************************************************************************
    private var redirectMessageIDs = ArrayList<Int>()
    /**
     * Read by setContentView and onBackPressed to tell which layout is showing.
     */
    var isRedirectShowing = false
    /**
     * Although declared after onCreate in the source, this property initializer runs during
     * construction, before onCreate uses the adapter.
     */
    private val usersListAdapter = UsersListAdapter()
    /**
     * Incremented for each request started and reset to 0, together with ts, on every refresh,
     * search or cleared query.
     */
    var page = 0
    /**
     * Timestamp from AppFunctions, refreshed on each reset and sent with every user-list request.
     */
    var ts: String = ""
    /**
     * While true, fetchBoth and searchBoth only show progress and send nothing. parseResponseData
     * clears it, and so does each reset.
     */
    var isApiCalled: Boolean = false
    /**
     * Each request captures ++requestSeq, and its callback applies the reply only if the value
     * still matches. For example, a fetch takes seq 1, a reset and search take seq 2, and a late
     * reply to seq 1 is dropped.
     */
    private var requestSeq = 0
    private var selectedUserModel: UserProfileModel? = null
    var searchString: String = ""

    /**
     * Requests every user at once with page 0 and limit -1. Progress is shown even when the guard
     * skips the call.
     */
    private fun fetchBoth() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++
            val params = JSONObject()
            params.put("page", 0)
            params.put("limit", -1)
            params.put("ts", ts)
            val seq = ++requestSeq
            ApiFunctions().fetchBoth(params, object : ATWKWebService.OnResponseCallback {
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
     * Holds the last successful user-list response.
     */
    private var userListModel: UserListModel? = null
    /**
     * Success and error callbacks both end up here, so the success field of the body decides what
     * happens, not the callback. Progress is hidden for every response.
     */
    fun parseResponseData(response: String?) {
        // The guard is cleared before parsing, so even an unparseable reply allows the next
        // request.
        isApiCalled = false
        hideProgress()
        if (!response.isNullOrEmpty()) {
            val data = try {
                Gson().fromJson(response, UserListModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            if (data.success) {
                userListModel = data
                val users = data.data!!

                // New users are added to whatever the adapter already holds; callers that want a
                // fresh list clear mList first.
                usersListAdapter.addListWithFilter(users)
            }
        }
    }

    /**
     * Only the redirect layout's swipe spinner is shown; the base implementation is not called
     * here.
     */
    override fun showProgress() {
        redBinding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideProgress() {
        super.hideProgress()
        redBinding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * A cleared query resets paging and reloads the full list. A non-empty query is only passed to
     * the base class, and the search itself waits for Enter.
     */
    override fun searchQueryStringChange(query: String) {
        if (query.isEmpty()) {
            searchString = ""
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().timeStamp
            fetchBoth()
        }

        super.searchQueryStringChange(query)
    }

    /**
     * Same request as fetchBoth, with the query added as "s". It shares the guard and requestSeq
     * with fetchBoth, so a search and a fetch never apply replies over each other.
     */
    private fun searchBoth(searchString: String) {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            showAlertDialog(
                "Alert!",
                "Internet connection not available."
            )
            return
        }

        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++
            val params = JSONObject()
            params.put("page", 0)
            params.put("limit", -1)
            params.put("ts", ts)
            params.put("s", searchString)
            val seq = ++requestSeq
            ApiFunctions().fetchBoth(
                params,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String?) {
                        if (seq == requestSeq) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        if (seq == requestSeq) parseResponseData(response)
                    }
                }
            )
        }
    }

    private fun updateChatInfo() {
        // The first character is title-cased in the default locale when it is lowercase, so
        // "history" shows as "History". A null subject leaves the text null.
        binding.subjectField.text = carrierModel?.subject?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        }
        binding.ayatollahField.text = carrierModel?.ayatollah?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        }
    }

    /**
     * Each header text view gets the light or dark text colour, and the online indicator border
     * gets the matching background colour. The message field is always black, whatever the theme.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.getInstance().is_light_theme) {
            binding.subjectField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            binding.ayatollahField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            binding.userName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            binding.type.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            binding.onlineIndicator.borderColor = resources.getColor(R.color.bg_color_light, theme)
            binding.title.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            // The shimmer placeholder rows use a layout matched to the theme.
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_chat_list_item)
        } else {
            binding.subjectField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )
            binding.ayatollahField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )
            binding.userName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )
            binding.type.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )
            binding.onlineIndicator.borderColor = resources.getColor(R.color.bg_color_dark, theme)
            binding.title.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )
            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_chat_list_item_dark)
        }
        binding.messageField.setTextColor(resources.getColor(R.color.black, theme))
    }

    /**
     * Room data is refetched on every resume; on first launch, onCreate and then onResume each
     * send a request.
     */
    override fun onResume() {
        super.onResume()
        if (carrierModel != null)
            fetchRoomData()
    }

    override fun onStart() {
        super.onStart()
        // The snackbar is anchored to binding.fab and rebuilt on every start. Its Settings action
        // opens this app's details page in system settings.
        permissionSnackbar = Snackbar.make(
            binding.fab,
            "Write permission required to save the downloaded file.", Snackbar.LENGTH_LONG
        )
        permissionSnackbar.setAction(
            "Settings"
        ) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" URI with this app's package name points the settings screen at this app.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }

        // From API 33 the media, camera and audio permissions are checked, as storage write can
        // never be granted there. Below that only storage write and audio recording are checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // One missing permission is enough to trigger a request for the whole set.
            if (!checkRecordPermissions() || !checkDocPermission() || !checkReadPermission() || !checkCamPermission())
                requestPermissions()
        } else
            if (!checkPermissions() || !checkRecordPermissions())
                requestPermissions()
    }

    override fun checkPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checked on every API level, unlike the media and camera checks below.
     */
    fun checkRecordPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Below API 33 this permission does not exist, so it counts as granted.
     */
    fun checkReadPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    private fun checkDocPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    private fun checkCamPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * Every request uses the same request code, so onRequestPermissionsResult handles them all in
     * one branch.
     */
    private fun startStoragePermissionRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                Constants.STORAGE_PERMISSION_REQUEST_CODE
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA,
                ),
                Constants.STORAGE_PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Does nothing below API 33.
     */
    fun startAudioRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO
                ), Constants.STORAGE_PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Every permission request made by the base class goes through this activity's own set.
     */
    override fun requestPermissions() {
        startStoragePermissionRequest()
    }

    /**
     * permissions and grantResults are walked in step by index. Each denied permission replaces
     * the snackbar text, so the last denied entry in the array decides the message shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.STORAGE_PERMISSION_REQUEST_CODE) {
            for ((index, permission) in permissions.withIndex()) {
                when (permission) {
                    Manifest.permission.READ_MEDIA_IMAGES -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Read Media Images permission required to manage images.")
                            if (!permissionSnackbar.isShown)
                                permissionSnackbar.show()
                        }
                    }

                    Manifest.permission.CAMERA -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Camera permission required to access camera.")
                            if (!permissionSnackbar.isShown)
                                permissionSnackbar.show()
                        }
                    }

                    Manifest.permission.READ_MEDIA_AUDIO -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Read Media Audio permission required to manage audio files.")
                            if (!permissionSnackbar.isShown)
                                permissionSnackbar.show()
                        }
                    }

                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Write permission required to save the downloaded file.")
                            if (!permissionSnackbar.isShown)
                                permissionSnackbar.show()
                        }
                    }

                    Manifest.permission.RECORD_AUDIO -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Record Audio permission required to record audio files.")
                            if (!permissionSnackbar.isShown)
                                permissionSnackbar.show()
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Zero enter and exit animations remove the transition when the activity is left.
        overridePendingTransition(0, 0)
    }

    /**
     * The subtitle is built from the parts that are present, each capitalised, and joined with " •
     * ". For example, status "ONLINE" and language "english" give "Online • English". A null model
     * blanks the title and subtitle.
     */
    private fun updateHeaderInfo(scholarModel: UserProfileModel?) {
        if (scholarModel != null) {
            binding.title.text = scholarModel.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            }
            // This value is overwritten by the joined line below.
            binding.subTitle.text = scholarModel.nationality

            val lineBreakContent = ArrayList<String>()

            if (scholarModel.currentOnlineStatus().isNotEmpty()) {
                // The status is lowercased before capitalising, so "ONLINE" becomes "Online".
                lineBreakContent.add(scholarModel.currentOnlineStatus().lowercase().replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                })
            }

            // An updated_at of 0 leaves out the time-ago part.
            if (scholarModel.updated_at != 0 && scholarModel.utcTimeAgo().isNotEmpty()) {
                lineBreakContent.add(scholarModel.utcTimeAgo())
            }
            if (scholarModel.location.isNotEmpty()) {
                lineBreakContent.add(scholarModel.location.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                })
            }
            if (scholarModel.nationality.isNotEmpty()) {
                lineBreakContent.add(scholarModel.nationality.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                })
            }
            if (scholarModel.language.isNotEmpty()) {
                lineBreakContent.add(scholarModel.language.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                })
            }

            binding.subTitle.text = lineBreakContent.joinToString(" \u2022 ")

            // The subtitle colour and the indicator image both follow the scholar's online status.
            binding.subTitle.setTextColor(resources.getColor(scholarModel.onlineStatusColor(), theme))
            val status = resources.getDrawable(scholarModel.onlineStatusImage(), theme)
            Glide.with(
                applicationContext
            )
                .load(status)
                .centerCrop()
                .into(binding.onlineIndicator)


            // Selecting the TextView lets a marquee ellipsize scroll long subtitle text.
            binding.subTitle.isSelected = true

            val placeholder =
                AppFunctions.getInstance().getProfilePlaceholder(scholarModel)
            // The same placeholder is shown while the image loads and if loading fails.
            Glide.with(applicationContext)
                .load(scholarModel.finalImageUrl)
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .into(binding.profileImage)
        } else {
            binding.title.text = ""
            binding.subTitle.text = ""
        }

        binding.subTitle.visibility = View.VISIBLE
        // A blank subtitle is hidden so it takes no space.
        if (binding.subTitle.text.toString().trim().isEmpty())
            binding.subTitle.visibility = View.GONE
        // rightLayout is hidden for therapists and shown in every other case, including a null
        // model.
        if (scholarModel != null && scholarModel.isTherapist) binding.rightLayout.visibility =
            View.GONE
        else binding.rightLayout.visibility = View.VISIBLE
    }

    /**
     * Rebuilds the adapter list, inserting a DateModel whenever chatGroupTime differs from the
     * previous message. For example, times [A, A, B] give [Date A, m1, m2, Date B, m3]. Only
     * adjacent messages share a header, so input is expected in chat order.
     */
    fun updateListInfo(messageModels: ArrayList<MessageModel>) {
        hideProgress()

        chatListAdapter.mList.clear()

        var previousChatDate = ""
        for (messageModel in messageModels) {
            if (messageModel.chatGroupTime == previousChatDate) {
                chatListAdapter.mList.add(messageModel)
            } else {
                previousChatDate = messageModel.chatGroupTime
                val date = DateModel()
                date.date = previousChatDate
                chatListAdapter.mList.add(date)
                chatListAdapter.mList.add(messageModel)
            }
        }

        hideProgress()

        chatListAdapter.notifyDataSetChanged()
        // The shimmer placeholder is hidden once real rows are in the adapter.
        binding.shimmerRecyclerView.visibility = View.GONE

        // Jumps to the last row, which is the newest message when the input is in chat order.
        scrollListToBottom()
    }

    private fun scrollListToBottom() {
        binding.recyclerView.scrollToPosition(chatListAdapter.mList.size - 1)
    }

    private fun fetchRoomData() {
        if (!AppFunctions.getInstance().isInternetAvailable) {
            showAlertDialog(
                "Alert!",
                "Internet connection not available."
            )
            return
        }
        val params = JSONObject()
        // A fresh timestamp is sent with each room request.
        params.put("ts", AppFunctions.getInstance().timeStamp)

        // carrierModel is checked for null by both callers before this runs.
        ApiFunctions().getRoomData(carrierModel?.room_id!!, params, object :
            ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                parseRoomApiResponseData(response)
            }

            override fun onErrorResponse(response: String?) {
                parseRoomApiResponseData(response)
            }
        })
    }

    private fun parseRoomApiResponseData(response: String?) {
        if (!response.isNullOrEmpty()) {
            val data = try {
                Gson().fromJson(response, RoomResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            if (data.success) {
                roomResponseModel = data
                // The room's user ID is also stored globally as moderatorTempId.
                userModel = data.data!!.user!!
                AppConfig.getInstance().moderatorTempId = userModel.ID
                scholarModel = data.data!!.scholar!!
                updateHeaderInfo(scholarModel)

                // Every fetched message is marked as sent before display.
                for (messageModel in data.data!!.messages) messageModel.is_sent = true

                updateListInfo(data.data!!.messages)
            }
        }
    }

    // Wrapper for the room API response
    inner class RoomResponseModel : ResponseModel() {
        /**
         * Filled by Gson from the response's data object.
         */
        var data: DataModel? = null
    }

    /**
     * Holds the room's user, the scholar whose details go into the header, and the room's messages
     * in the order they are shown.
     */
    inner class DataModel {
        var user: UserProfileModel? = null

        var scholar: UserProfileModel? = null

        var messages = ArrayList<MessageModel>()
    }
}
