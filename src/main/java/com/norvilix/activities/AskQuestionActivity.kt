/*
 * Lets the user pick a scholar from a server-side list, choose an ayatollah and enter a subject,
 * then creates a chat room and opens ChatActivity. onCreate wires the search field,
 * pull-to-refresh, row clicks and the ask button, then calls fetchScholarList. fetchScholarList
 * and searchAlim send a list request through ApiFunctions, and their callbacks pass the reply to
 * parseResponseData, which fills the adapter and may preselect a scholar. Tapping a row calls
 * reloadList, which sets selectedUserModel. The ask button runs validateFields, then
 * createChatRoom, then parseRoomApiResponseData, then loadChatActivity. isApiCalled lets only one
 * list request be pending at a time, requestSeq drops stale replies, and searchString decides
 * which request a refresh sends.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.ActivityAskQuestionBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputEditText
import com.maxkeppeler.sheets.input.type.InputRadioButtons
import org.json.JSONObject

class AskQuestionActivity: ThemeActivity() {
    private var searchString = ""
    private var page = 0
    /**
     * Set to true when a list request is sent and back to false in parseResponseData or by a
     * refresh, search or cleared query. While it is true, fetchScholarList and searchAlim only
     * show progress and send nothing.
     */
    private var isApiCalled = false
    private val usersListAdapter: UsersListAdapter = UsersListAdapter()
    private var extraId = ""
    lateinit var binding: ActivityAskQuestionBinding
    private var selectedUserModel: UserProfileModel? = null
    private var userListModel: UserListModel? = null
    /**
     * Sent as "ts" with each list request. It starts empty and gets a fresh timestamp on
     * pull-to-refresh and when the search query is cleared.
     */
    private var ts: String = ""
    /**
     * Each list request takes ++requestSeq and keeps that number in its callback, which parses the
     * reply only if the number still matches. For example, if requests 1 and 2 are both sent, the
     * reply to request 1 is ignored.
     */
    private var requestSeq = 0

    /**
     * The last entry, at index size - 1 (10 here), is the free-text choice that showAyatollahList
     * routes to inputOtherAyatollah. Any entry added must go before it.
     */
    val ayatollahList = arrayListOf(
        "Al-Sayyid Ali Al-Husseini Al-Sistani",
        "Mohammed Taqi Al-modarresi",
        "Sayyid Ali Hosseini Khamenei",
        "Mohammad Hussein Fadlallah",
        "Shaykh Husayn Vahid Khorasani",
        "Sayyid Ruhollah Khomeini",
        "Sayyid Abu al-Qasim al-Khoei",
        "Sayyid Sadiq al-Husayni al-Shirazi",
        "Naser Makarem Shirazi",
        "Sayyid Kamal al-Haydari",
        "Other"
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAskQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setPageTitleView(binding.pageTitle)
        binding.toolbar.also { setSupportActionBar(it) }
        addSearchLayoutListener(binding.searchLayout)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator?.changeDuration = 0
        usersListAdapter.allowRadioSelection = true;
        addSearchLayoutListener(binding.searchLayout)

        // Only an Enter key-down starts a search: it empties the list, clears the pending flag and
        // sends the query. The final return also consumes Enter key-up events, so no Enter event
        // reaches other handlers.
        binding.searchLayout.searchField.setOnKeyListener { _, keyCode, event ->
            if (event != null && (event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                searchString = binding.searchLayout.searchField.text.toString()
                usersListAdapter.mList.clear()
                usersListAdapter.notifyDataSetChanged()
                searchString = binding.searchLayout.searchField.text.toString()
                isApiCalled = false
                page = 0
                searchAlim(searchString)
                return@setOnKeyListener true

            }
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_ENTER
        }
        // This ID is compared as text with each scholar's ID in parseResponseData, and the matching
        // row is preselected while no scholar is selected.
        val stringExtra = intent?.getStringExtra("extra_user_id")
        if (!stringExtra.isNullOrEmpty()) {
            extraId = stringExtra
        }

// Here we prepare the recycler view

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        // Pull-to-refresh clears the list and the pending flag and stamps a new ts. It then
        // reloads the full list, or repeats the current search if searchString is not empty.
        binding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().timeStamp
            if (searchString.isEmpty()){
                fetchScholarList()
            }
            else{
                searchAlim(searchString)
            }
        }
        // A clicked model that is not a UserProfileModel becomes null through the safe cast, which
        // clears the selection.
        usersListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                if (model != null) {
                    reloadList(model as? UserProfileModel)
                }
            }

        }
        binding.recyclerView.adapter = usersListAdapter

        binding.askButton.setOnClickListener {
            submitButtonHandler()
        }
        // The field cannot take focus, so no keyboard opens. Its text is set only through the
        // picker sheets that a tap opens.
        binding.ayatollahField.isFocusable = false
        binding.ayatollahField.setOnClickListener {
            showAyatollahList()
        }

        fetchScholarList()
    }

    /**
     * Index of the radio option shown as selected. It is kept between openings, so the sheet
     * reopens on the last choice.
     */
    private var tempAyatollah = 0
    private var selectedAyatollah = ""
    /**
     * Shows a bottom sheet with one required text input. Done writes the value stored under key
     * "0" to the field and to selectedAyatollah. Cancel leaves both unchanged.
     */
    fun inputOtherAyatollah(){
        InputSheet().build(this) {
            title("Ayatollah")
            with(
                InputEditText {
                    required()
                    label("Input your ayatollah name here")
                    hint("Ayatollah Name")
                }
            )
            cancelableOutside(false)
            displayCloseButton(false)
            displayNegativeButton(true)
            onNegative(text = "Cancel") {
            }
            onPositive(text = "Done") {
                selectedAyatollah = it.getString("0").toString()
                binding.ayatollahField.setText(selectedAyatollah)
            }
        }.apply {
            displayHandle(true)
            style(SheetStyle.BOTTOM_SHEET)
            draggable(false)
            cancelableOutside(false)
            displayToolbar(true)
            cornerRadius(5f)
            setCancelable(false)
        }.show()
    }
    private fun showAyatollahList(){
        // Seeds the name from the current index before the sheet opens, so pressing Done without
        // changing anything still writes a name. On first use, index 0 gives the first entry.
        selectedAyatollah = ayatollahList[tempAyatollah]
        InputSheet().build(this) {
            title("Ayatollah")
            with(
                InputRadioButtons {
                    required()
                    label("Please select ayatollah from the list below.")
                    options(ayatollahList.toMutableList())
                    selected(tempAyatollah)
                    // Choosing "Other" keeps the previous name in selectedAyatollah, because Done
                    // then opens the free-text sheet instead of writing a name.
                    changeListener { index ->
                        tempAyatollah = index
                        if (tempAyatollah != ayatollahList.size - 1){
                            selectedAyatollah = ayatollahList[tempAyatollah]
                        }
                    }
                }
            )
            displayCloseButton(false)
            displayNegativeButton(false)
            onPositive(text = "Done") {
                if (tempAyatollah == ayatollahList.size - 1){
                    inputOtherAyatollah()
                }
                else{
                    binding.ayatollahField.setText(selectedAyatollah)
                }
            }
        }.apply {
            displayHandle(true)
            style(SheetStyle.BOTTOM_SHEET)
            draggable(false)
            cancelableOutside(false)
            displayToolbar(true)
            cornerRadius(5f)
            setCancelable(false)
        }.show()
    }
    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations turns off the transition animation when this screen is
        // paused.
        overridePendingTransition(0, 0)
    }
    private fun updateListInfo(list: ArrayList<UserProfileModel>) {
        hideProgress()
        if (usersListAdapter.mList.isNotEmpty()) { // We will not show loading in last item
            usersListAdapter.mList.last().isLoading = false
        }
        if (list.size == AppConfig.getInstance().getApiDataLimit()) { // If the loaded list size is equals to models of API Data limit then we will show loading.
            list.last().isLoading = true
        }
        usersListAdapter.mList.addAll(list)
        val selectedItem = usersListAdapter.mList.filter { item -> item.ID.toString() == extraId }
        if (selectedItem.isNotEmpty()){
            usersListAdapter.selectedItem = selectedItem[0]
        }
        usersListAdapter.notifyDataSetChanged()
        Log.d("list", usersListAdapter.mList.toString())
    }

    /**
     * Checks the subject, then the ayatollah, then the scholar, and returns false at the first
     * failure, so only one alert appears. Text that is only whitespace counts as empty because it
     * is trimmed first.
     */
    private fun validateFields(): Boolean {
        val subject = binding.subjectField.text.toString().trim()
        val ayatollah = binding.ayatollahField.text.toString().trim()

        if (subject.isEmpty()) {
            showAlertDialog("Alert!", "Please enter subject.")
            return false
        }
        if (ayatollah.isEmpty()) {
            showAlertDialog("Alert!", "Please enter ayatollah.")
            return false
        }
        if (selectedUserModel == null) {
            showAlertDialog("Alert!", "Please select scholar.")
            return false
        }
        return true
    }

    /**
     * Success and error replies both go to parseRoomApiResponseData, which acts only when the
     * parsed success flag is true. The subject and ayatollah are sent untrimmed. scholar_id can be
     * read with !! because validateFields has already ensured a scholar is selected.
     */
    private fun submitButtonHandler() {

        if (!ATWKApp.getInstance().isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        if (validateFields()) {
            if (!AppFunctions.getInstance().isInternetAvailable()) {
                showAlertDialog("Alert!", "Internet connection not available.")
                return
            }
            showProgress()

            val json = JSONObject()
            json.put("subject", binding.subjectField.text.toString())
            json.put("ayatollah", binding.ayatollahField.text.toString())
            json.put("scholar_id", selectedUserModel?.ID!!.toInt())
            json.put("ts",  AppFunctions.getInstance().timeStamp)

            val apiFunctions = ApiFunctions()
            apiFunctions.createChatRoom(
                json,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        parseRoomApiResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        parseRoomApiResponseData(response)
                    }
                }
            )
        }


    }

    /**
     * finish() closes this form after ChatActivity starts, so Back from the chat does not return
     * here.
     */
    private fun loadChatActivity(model: ChatRoomCarrierModel){
        val intent =
            Intent(this@AskQuestionActivity, ChatActivity::class.java)
        intent.putExtra("carrier_model", model)
        startActivity(intent)
        finish()

    }
    /**
     * When offline, it hides progress and shows an alert without touching the flag. When a request
     * is already pending, it only shows progress, and the pending reply fills the list.
     */
    private fun fetchScholarList() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++
            val json = JSONObject()
            json.put("page", 0)
            json.put("limit", -1)
            json.put("ts", ts)
            // This number is captured by both callbacks below so that a newer request can make
            // this reply stale.
            val seq = ++requestSeq
            val apiFunctions = ApiFunctions()
            apiFunctions.callScholarListApi(
                json,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }
                }
            )
        }
    }

    /**
     * Builds the same request as fetchScholarList with an added "search" key. The parameter
     * shadows the searchString field.
     */
    private fun searchAlim(searchString: String) {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++
            val json = JSONObject()
            json.put("page", 0)
            json.put("limit", -1)
            json.put("ts", ts)
            json.put("search", searchString)
            val seq = ++requestSeq

            val apiFunctions = ApiFunctions()
            apiFunctions.callScholarListApi(
                json,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }
                }
            )
        }
    }

    // Here we parse the scholar list API response
    fun parseResponseData(response: String?) {
        // The flag is cleared and progress hidden before any checks, so an empty, failed or
        // unsuccessful reply still lets the next refresh or search run.
        isApiCalled = false
        hideProgress()
        // A reply that is not valid JSON for UserListModel returns quietly and leaves the list as
        // it was.
        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, UserListModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            // The stored model and added rows come only from a successful reply. reloadList then
            // sets selectedUserModel as well as the adapter selection, so a preselected scholar
            // passes validateFields without a tap.
            if (model.getSuccess()) {
                userListModel = model
                usersListAdapter.addListWithFilter(model.getData()!!)
                if (selectedUserModel == null) usersListAdapter.mList.firstOrNull { item -> item.ID.toString() == extraId }?.let { reloadList(it) }
            }

        }

    }

    /**
     * Uses the swipe layout's spinner as the progress indicator, so a refresh started by a pull
     * and one started in code look the same.
     */
    override fun showProgress() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Calls the base implementation as well before stopping the spinner.
     */
    override fun hideProgress() {
        super.hideProgress()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    // Below we parse the create chat room response and then open the chat activity
    private fun parseRoomApiResponseData(response: String?) {
        // On success, the carrier gets the room ID, subject and ayatollah from the reply's data,
        // plus the scholar chosen on this screen as userInfo.
        hideProgressActivity()
        if (!response.isNullOrEmpty()) {
            val model = try {
                Gson().fromJson(response, CreateChatRoomResponse::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("", "")
            if (model.getSuccess()) {
                loadChatActivity(ChatRoomCarrierModel().apply {
                    room_id = model.data!!.getID()
                    subject = model.data!!.getSubject()
                    ayatollah = model.data!!.getAyatollah()
                    userInfo = selectedUserModel
                })

            }

        }
    }

    /**
     * Both the adapter's highlight and the submit target come from this one model. Passing null
     * clears both. Every row is redrawn so the previous radio selection is unset.
     */
    fun reloadList(model: UserProfileModel?) {
        usersListAdapter.selectedItem = model
        selectedUserModel = model
        usersListAdapter.notifyDataSetChanged()
    }

    /**
     * Only an emptied query reloads the full list with a fresh ts. Other text is just passed to
     * the base class, and a search runs when Enter is pressed.
     */
    override fun searchQueryStringChange(query: String) {
        if (query.isEmpty()) {
            searchString = ""
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            ts = AppFunctions.getInstance().timeStamp
            page = 0
            fetchScholarList()
        }
        super.searchQueryStringChange(query)
    }

    /**
     * Gson target for the create-room reply. The success flag comes from ResponseModel, and the
     * room details come from the "data" object.
     */
    inner class CreateChatRoomResponse : ResponseModel() {
        var data: DataModel? = null
    }
    /**
     * Gson matches these private fields to JSON keys by field name, so renaming a field stops it
     * from being filled.
     */
    inner class DataModel {
        private var ID = 0
        private var user_id = 0
        private var scholar_id = 0
        private val subject: String = ""
        private val ayatollah: String = ""
        private var is_archived = 0
        private var created_at = 0
        private var updated_at = 0
        fun getID(): Int {
            return ID
        }

        fun getUser_id(): Int {
            return user_id
        }

        fun getScholar_id(): Int {
            return scholar_id
        }

        fun getSubject(): String {
            return subject
        }

        fun getAyatollah(): String {
            return ayatollah
        }


        fun is_archived(): Int {
            return is_archived
        }

        fun getCreated_at(): Int {
            return created_at
        }

        fun getUpdated_at(): Int {
            return updated_at
        }
    }
}
