/*
 * Shows a searchable list of therapists, lets the user select one, and on submit asks the server
 * to create a chat room with the entered subject before opening the chat screen with the room
 * details. The first load starts at the end of onCreate through fetchTherapistList. Pressing
 * Enter, pulling to refresh and clearing the query each empty the adapter list, reset isApiCalled,
 * page and ts, and then request the list again. Each list request takes a new requestSeq number,
 * and its reply is parsed only if no later request has started. parseResponseData appends the
 * results and restores the selection through reloadList, so extraId from the launching intent can
 * preselect an entry.
 */
package com.norvilix.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.ActivityAskTherapistBinding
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
import org.json.JSONObject

class AskTherapistActivity: ThemeActivity(){
    lateinit var binding: ActivityAskTherapistBinding

    /**
     * Set while a list request is in flight, so fetchTherapistList and searchTherapist start no
     * second request. parseResponseData clears it, and so does each reset path before a fresh
     * load.
     */
    private  var isApiCalled = false
    private var page = 0

    private var selectedUserModel: UserProfileModel? = null

    private  var  userListModel: UserListModel?= null
    private val usersListAdapter = UsersListAdapter()
    private var searchString = ""

    /**
     * Timestamp sent with list requests. It is taken anew at each reset, so the first load from
     * onCreate sends the initial value.
     */
    private var ts = ""
    /**
     * Counts list requests. Each callback keeps its own number and drops the reply if a later
     * request has been issued since, e.g. the reply to request 3 is ignored once request 4 has
     * started.
     */
    private var requestSeq = 0

    /**
     * User ID taken from the extra_user_id intent extra. An empty extra leaves it unchanged, and
     * it is used to preselect the matching entry in the list.
     */
    private var extraId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAskTherapistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.getStringExtra("extra_user_id")?.let {
            if (it.isNotEmpty()) this.extraId = it
        }

        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)

        addSearchLayoutListener(binding.searchLayout)

         binding.searchLayout.searchField.setOnKeyListener { _, keyCode, event ->
            if (event != null) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {

                            // Enter starts a fresh search. The list is emptied and the paging
                            // state and ts are reset. isApiCalled is cleared so that an earlier
                            // in-flight request does not block searchTherapist.
                            this.searchString = binding.searchLayout.searchField.text.toString()
                            usersListAdapter.mList.clear()
                            usersListAdapter.notifyDataSetChanged()
                            searchString = binding.searchLayout.searchField.text.toString()
                            isApiCalled = false
                            ts = AppFunctions.getInstance().getTimeStamp()
                            page = 0

                            this.searchTherapist(this.searchString)

                            return@setOnKeyListener true
                        }
                        else -> {
                        }
                    }
                }
            }
            // Only Enter is marked as handled; other keys, Backspace included, reach the field.
            keyCode == KeyEvent.KEYCODE_ENTER
        }

        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = llm
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator?.changeDuration = 0

        binding.askButton.setOnClickListener { this.submitButtonHandler() }

        usersListAdapter.allowRadioSelection = true

        binding.recyclerView.layoutManager = llm
        binding.recyclerView.setHasFixedSize(true)

        // Pull-to-refresh reloads from scratch and keeps the current search. With an empty
        // searchString it fetches the full list; otherwise it repeats the search.
        binding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().getTimeStamp()

            if(searchString.isEmpty()) {
                fetchTherapistList()
            } else {
                searchTherapist(searchString)
            }
        }

        // A tapped entry that is not a UserProfileModel reaches reloadList as null, which falls
        // back to the entry matching extraId.
        usersListAdapter.mClickListener = object: ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                model?.let {
                    reloadList(model as? UserProfileModel)
                }
            }
        }

        binding.recyclerView.adapter = usersListAdapter

        this.fetchTherapistList()
    }

    /**
     * Called from the item tap listener and after each list reply. It refreshes the whole list so
     * that the selection mark redraws on every row.
     */
    fun reloadList(model: UserProfileModel?) {
        usersListAdapter.selectedItem = model
        this.selectedUserModel = model

        // The tapped entry takes the adapter highlight; only when the tap carries no user does an
        // entry whose ID matches extraId take it. selectedUserModel keeps the tapped model, and
        // that model is what submission sends as scholar_id.
        val preSelectedList = usersListAdapter.mList.filter { it.ID.toString() == extraId }
        if(model == null && preSelectedList.isNotEmpty()) usersListAdapter.selectedItem = preSelectedList[0]
        usersListAdapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Zero enter and exit animations remove the transition animation when this screen goes to
        // the background.
        overridePendingTransition(0, 0);
    }

    private fun updateListInfo(infoList: ArrayList<UserProfileModel>) {
        hideProgress()

        if (usersListAdapter.mList.isNotEmpty()) usersListAdapter.mList.last().isLoading = false
        if (infoList.size == AppConfig.getInstance().apiDataLimit) infoList.last().isLoading = true

        usersListAdapter.mList.addAll(infoList)
        usersListAdapter.notifyDataSetChanged()

        Log.d("list", usersListAdapter.mList.toString())
    }

    /**
     * The subject is checked first, so when both the subject and the selection are missing only
     * the subject alert appears. A subject made only of spaces counts as empty.
     */
    private fun validateFields(): Boolean {

        if (this.binding.subjectField.text.toString().trim().isEmpty()) {
            this.showAlertDialog("Alert!", "Please enter subject.")
            return false
        }

        if (this.selectedUserModel == null) {
            this.showAlertDialog("Alert!", "Please select scholar.")
            return false
        }

        return true
    }

    /**
     * Checks connectivity, validates the form, then posts the room request. Success and error
     * replies both go to parseRoomApiResponseData, which decides on the parsed success flag.
     */
    private fun submitButtonHandler() {
        if(ATWKApp.getInstance().isInternetAvailable()) {
            if (this.validateFields()) {

                if(AppFunctions.getInstance().isInternetAvailable()) {
                    showProgressActivity()

                    val params = JSONObject()
                    params.put("subject", binding.subjectField.text.toString())
                    params.put("ayatollah", "Therapist")
                    // selectedUserModel is non-null here because validateFields returned true.
                    params.put("scholar_id", selectedUserModel?.ID!!)
                    params.put("ts", AppFunctions.getInstance().getTimeStamp())

                    val apiServiceObj = ApiFunctions()
                    apiServiceObj.createChatRoom(params, object: ATWKWebService.OnResponseCallback {
                        override fun onSuccessResponse(response: String) {
                            parseRoomApiResponseData(response)
                        }

                        override fun onErrorResponse(response: String) {
                            parseRoomApiResponseData(response)
                        }
                    })
                } else {
                    showAlertDialog("Alert!", "Internet connection not available.")
                }
            }
        } else {
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    /**
     * Passes the carrier model as an extra and finishes this screen, so going back from the chat
     * does not return here.
     */
    private fun loadChatActivity(carrierModel: ChatRoomCarrierModel) {
        val intent = Intent(this, ChatActivity::class.java);
        intent.putExtra("carrier_model", carrierModel)
        this.startActivity(intent)
        finish()
    }

    /**
     * The spinner shows even when a request is already in flight. The isApiCalled check then skips
     * the call, and the reply to the earlier request hides the spinner.
     */
    private fun fetchTherapistList() {
        if(ATWKApp.getInstance().isInternetAvailable()) {
            showProgress()

            if (!isApiCalled) {
                isApiCalled = true
                page++

                val params = JSONObject()
                params.put("page", 0)
                params.put("limit", -1)
                params.put("ts", ts)
                // The number is taken before the call, so the callbacks compare it against
                // whatever requestSeq holds when the reply arrives.
                val seq = ++requestSeq

                val apiServiceObj = ApiFunctions()
                apiServiceObj.callTherapistListApi(params, object: ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }
                })
            }
        } else {
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    /**
     * Works like fetchTherapistList and adds the query as "s". It shares isApiCalled and
     * requestSeq with that method, so only the reply to whichever of the two was issued last is
     * applied.
     */
    private fun searchTherapist(searchString: String) {
        if(ATWKApp.getInstance().isInternetAvailable()) {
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

                val apiServiceObj = ApiFunctions()
                apiServiceObj.callTherapistListApi(params, object: ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String) {
                        if (seq == requestSeq) parseResponseData(response)
                    }
                })
            }
        } else {
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    /**
     * Handles both success and error replies to list requests. isApiCalled is cleared first, so
     * even an empty or malformed reply lets the next request start. Malformed JSON is dropped
     * without a message.
     */
    fun parseResponseData(response: String?) {
        isApiCalled = false
        hideProgress()
        if (!response.isNullOrEmpty()) {
            val responseModel = try {
                Gson().fromJson(response, UserListModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }

            Log.d("", "");

            if (responseModel.success) {
                userListModel = responseModel
                usersListAdapter.addListWithFilter(responseModel.data!!)
                // An existing selection is kept across reloads. Without one, the first entry whose
                // ID matches extraId is chosen, e.g. extraId "12" picks the user with ID 12.
                // Through reloadList that entry also becomes selectedUserModel, which is the model
                // sent on submit.
                reloadList(selectedUserModel ?: usersListAdapter.mList.firstOrNull { it.ID.toString() == extraId })
            }
        }
    }

    /**
     * Uses the pull-to-refresh spinner as the loading indicator for the list.
     */
    override fun showProgress() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Runs the base class's hide as well, then stops the spinner.
     */
    override fun hideProgress() {
        super.hideProgress()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Gson target for the create-room reply: the fields of ResponseModel plus the room data.
     */
    inner class CreateChatRoomResponse: ResponseModel() {
        var data: DataModel? = null
    }

    /**
     * Gson fills these fields by reflection, so the private setters and vals still receive the
     * reply's values. The field names match the JSON keys.
     */
    inner class DataModel {
        var ID: Int  = 0
            private set
        var created_at: Int  = 0
            private set
        var is_archived: Int  = 0
            private set
        var scholar_id: Int  = 0
            private set
        var updated_at: Int  = 0
            private set
        var user_id: Int  = 0
            private set
        val subject: String = ""
        val ayatollah: String = ""
    }

    /**
     * Only a successful reply opens the chat. Any other reply just hides the progress indicator.
     * room_id, subject and ayatollah come from the reply, and userInfo comes from the selected
     * therapist.
     */
    private fun parseRoomApiResponseData(response: String?) {
        hideProgressActivity()

        if (!response.isNullOrEmpty()) {
            val responseModel = Gson().fromJson(response, CreateChatRoomResponse::class.java)

            Log.d("", "");

            if (responseModel.success) {
                val carrierModel = ChatRoomCarrierModel().apply {
                    room_id = responseModel.data?.ID!!
                    subject = responseModel.data?.subject!!
                    ayatollah = responseModel.data?.ayatollah!!

                    userInfo = selectedUserModel
                }

                loadChatActivity(carrierModel)
            }
        }
    }

    /**
     * Clearing the query resets searchString and reloads the full list. A non-empty change only
     * goes to the base class, because searches start on Enter.
     */
    override fun searchQueryStringChange(query: String) {
        if (query.isEmpty()) {
            this.searchString = ""

            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().getTimeStamp()

            fetchTherapistList()
        }
        super.searchQueryStringChange(query)
    }
}
