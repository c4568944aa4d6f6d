/*
 * Shows a list of users, lets the user pick one, and redirects the message received in the
 * "latest_model" extra to that user through the redirect API. onCreate reads the extra, wires
 * search, refresh, item-click and button listeners, then calls fetchBoth. List responses go
 * through parseResponseData into the adapter, and clicks go through reloadList to record the
 * selection. The ask button runs submitButtonHandler, then parseRedirectData, then a dialog, then
 * sentResult, which finishes the activity. The fields isApiCalled, page, ts and searchString are
 * shared state: every reload path resets them before it requests the list again.
 */
package com.norvilix.activities

import android.app.Activity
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
import com.norvilix.databinding.ActivityRedirectMessageBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.io.Serializable
import java.util.Locale

class RedirectMessageActivity : ThemeActivity() {

    /**
     * Inflated in onCreate; touching it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityRedirectMessageBinding
    /**
     * True while a list request is in flight. Each loader skips sending when it is set, and
     * parseResponseData clears it, so only one list request runs at a time unless a reset clears
     * it first.
     */
    var isApiCalled = false
    /**
     * Incremented each time a list request is sent and set back to 0 whenever the list is reset.
     */
    var page = 0

    /**
     * Set only by reloadList; submitButtonHandler refuses to send while it is null.
     */
    private var selectedUserModel: UserProfileModel? = null
    private val usersListAdapter = UsersListAdapter()
    /**
     * The message being redirected. Its room and message IDs go into the redirect request, and it
     * is handed back as the result after a successful redirect.
     */
    private var pendingModel: LatestMessageModel? = null
    /**
     * Holds the last list response that reported success.
     */
    private var userListModel: UserListModel? = null
    /**
     * Current query. When it is empty, swipe refresh reloads with fetchBoth; otherwise it repeats
     * searchBoth with it.
     */
    var searchString = ""
    /**
     * Stamp taken at each reset. fetchBoth and searchBoth capture it per request and drop any
     * response whose stamp no longer matches, so a reply from before a reset cannot add rows to
     * the new list.
     */
    var ts = ""
    /**
     * Used in the "Please select" alert. If scholarInfo is null, the safe call yields null and
     * toString turns it into the text "null".
     */
    var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedirectMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPageTitleView(binding.pageTitle)
        setSupportActionBar(binding.toolbar)

        addSearchLayoutListener(binding.searchLayout)

        // A missing extra gives null; an extra of some other type makes the cast throw
        // ClassCastException.
        val model = intent?.extras?.getSerializable("latest_model") as LatestMessageModel?

        if (model == null) {
            // finish only schedules closing, so the setup below, including fetchBoth, still runs.
            finish()
        } else {
            pendingModel = model
            type = model.scholarInfo?.type.toString()
        }

        // Returns true for Enter on both key-down and key-up, so the field never handles Enter
        // itself. Other keys pass through, and only key-down triggers a search.
        binding.searchLayout.searchField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN) when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        searchString = binding.searchLayout.searchField.text.toString()
                        usersListAdapter.mList.clear()
                        usersListAdapter.notifyDataSetChanged()
                        searchString = binding.searchLayout.searchField.text.toString()
                        isApiCalled = false
                        // A fresh stamp makes any reply still in flight stale. Because isApiCalled
                        // was just cleared, the new search can start while that old reply is
                        // dropped by the stamp check.
                        ts = AppFunctions.getInstance().getTimeStamp()
                        page = 0
                        searchBoth(searchString)
                    }
                }
                return keyCode == KeyEvent.KEYCODE_ENTER
            }
        })

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        (binding.recyclerView.itemAnimator)?.changeDuration = 0

        binding.askButton.setOnClickListener { submitButtonHandler() }

        // Selection shown by the adapter is driven from reloadList through selectedItem.
        usersListAdapter.allowRadioSelection = true
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        // Pull-to-refresh performs the same reset as a new search, then repeats whichever load
        // matches the current query.
        binding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().getTimeStamp()
            if (searchString.isEmpty()) {
                fetchBoth()
            } else {
                searchBoth(searchString)
            }
        }

        // Items that are not a UserProfileModel become null through the safe cast, which clears
        // the selection.
        usersListAdapter.mClickListener = (object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {

                if (model != null) {
                    reloadList(model as? UserProfileModel)
                }
            }
        })
        binding.recyclerView.adapter = usersListAdapter
        // First load; no reset is needed because the list starts empty.
        fetchBoth()

    }

    /**
     * Loads the combined list. With no connection it stops the progress indicator and shows the
     * alert; the request is skipped.
     */
    private fun fetchBoth() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            hideProgress()
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        // Progress is shown before the guard, so while a request is already running this call only
        // shows the indicator.
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++

            val jsonObject = JSONObject()
            jsonObject.put("page", 0)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)
            // Captured so each callback can tell whether a reset happened after this request was
            // sent.
            val requestTs = ts

            ApiFunctions().fetchBoth(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    // Both callbacks parse the body, because a failed call still returns a body,
                    // just without a success status.
                    if (requestTs == ts) parseResponseData(response)
                }

                // in case of failure  as well, we have response but without success status.
                override fun onErrorResponse(response: String) {
                    if (requestTs == ts) parseResponseData(response)
                }

            })
        }
    }

    /**
     * Same flow as fetchBoth, with the query added under "s". Stale replies are dropped by the
     * same stamp check.
     */
    private fun searchBoth(searchString: String) {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            hideProgress()
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++

            val jsonObject = JSONObject()
            jsonObject.put("page", 0)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)
            jsonObject.put("s", searchString)
            val requestTs = ts

            ApiFunctions().fetchBoth(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    if (requestTs == ts) parseResponseData(response)
                }

                // in case of failure  as well, we have response but without success status.
                override fun onErrorResponse(response: String) {
                    if (requestTs == ts) parseResponseData(response)
                }

            })
        }
    }


    /**
     * Unlike fetchBoth, it leaves the progress indicator untouched when offline, and it parses
     * every reply whatever ts holds by then.
     */
    private fun fetchScholarList() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++

            val jsonObject = JSONObject()
            jsonObject.put("page", 0)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)

            ApiFunctions().callScholarListApi(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                // in case of failure  as well, we have response but without success status.
                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }

            })
        }
    }

    /**
     * Scholar search sends the query under "search", while searchBoth and searchTherapist use "s";
     * a reply is parsed without a stamp check.
     */
    private fun searchAlim(searchString: String) {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++

            val jsonObject = JSONObject()
            jsonObject.put("page", 0)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)
            jsonObject.put("search", searchString)

            ApiFunctions().callScholarListApi(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                // in case of failure  as well, we have response but without success status.
                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }

            })
        }
    }

    /**
     * Same request shape as fetchScholarList but sent to the therapist list call; a reply is
     * parsed without a stamp check.
     */
    private fun fetchTherapistList() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++

            val jsonObject = JSONObject()
            jsonObject.put("page", 0)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)

            ApiFunctions().callTherapistListApi(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                // in case of failure  as well, we have response but without success status.
                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }

            })
        }
    }

    /**
     * Therapist search sends the query under "s"; a reply is parsed without a stamp check.
     */
    private fun searchTherapist(searchString: String) {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            this.showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++

            val jsonObject = JSONObject()
            jsonObject.put("page", 0)
            jsonObject.put("limit", -1)
            jsonObject.put("ts", ts)
            jsonObject.put("s", searchString)

            ApiFunctions().callTherapistListApi(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseResponseData(response)
                }

                // in case of failure  as well, we have response but without success status.
                override fun onErrorResponse(response: String) {
                    parseResponseData(response)
                }

            })
        }
    }

    /**
     * Updates the adapter's selection and the activity's copy together, then rebinds every row so
     * the previously selected row is redrawn too. Passing null clears both.
     */
    fun reloadList(model: UserProfileModel?) {
        usersListAdapter.selectedItem = model
        selectedUserModel = model
        usersListAdapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Zero for both animations, so leaving this screen shows no transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Keeps the loading marker only on the last row. The old last row loses it, and the new last
     * row gets it when the page came back full. For example, with apiDataLimit 20, a 20-item list
     * marks its last item; a 13-item list marks none.
     */
    private fun updateListInfo(list: ArrayList<UserProfileModel>) {
        hideProgress()
        if (usersListAdapter.mList.isNotEmpty()) {
            usersListAdapter.mList.last().isLoading = false
        }
        if (list.size == AppConfig.getInstance().apiDataLimit) list.last().isLoading = true
        usersListAdapter.mList.addAll(list)
        usersListAdapter.notifyDataSetChanged()
        Log.d("list", usersListAdapter.mList.toString())
    }

    /**
     * With type "Scholar", the alert reads "Please select scholar."
     */
    private fun validateFields(): Boolean {

        if (selectedUserModel == null) {
            showAlertDialog("Alert!", "Please select ${type.toLowerCase(Locale.ROOT)}.")
            return false
        }

        return true
    }

    private fun submitButtonHandler() {
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            showAlertDialog(
                "Alert!",
                "Internet connection not available."
            )
            return
        }

        // org.json removes a key when its value is null, so missing room, message or selection IDs
        // are simply absent from the body.
        val jsonObject = JSONObject()
        jsonObject.put("room_id", pendingModel?.roomInfo?.ID)
        jsonObject.put("message_id", pendingModel?.messageInfo?.ID)
        jsonObject.put("scholar_id", selectedUserModel?.ID)

        // The body is built before this check, but it is sent only once a user is selected.
        if (validateFields()) {
            ApiFunctions().callRedirectApi(jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parseRedirectData(response)
                }

                override fun onErrorResponse(response: String) {
                    parseRedirectData(response)
                }
            })
        }
    }

    /**
     * An empty or malformed reply returns silently with no dialog. Otherwise a dialog that cannot
     * be dismissed shows the server message, and only its OK button continues.
     */
    private fun parseRedirectData(response: String) {
        if (response.isNotEmpty()) {
            val resModel = try {
                Gson().fromJson(response, ResponseModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }

            if (resModel.success) {
                val options = DialogOptions()
                options.cancelable = false
                options.positiveButtonTitle = "OK"
                options.negativeButton = false
                showAlertDialog(
                    this,
                    "", resModel.message,
                    options,
                    object : AlertDialogListener {
                        override fun onPositiveClick() {
                            // On success, OK sends pendingModel back with RESULT_OK.
                            sentResult(pendingModel)
                        }

                        override fun onNegativeClick() {

                        }

                    })
            } else {
                val options = DialogOptions()
                options.cancelable = false
                options.positiveButtonTitle = "OK"
                options.negativeButton = false
                showAlertDialog(
                    this,
                    "", resModel.message,
                    options,
                    object : AlertDialogListener {
                        override fun onPositiveClick() {
                            // On failure, OK still closes the screen, with RESULT_CANCELED and no
                            // extra.
                            sentResult(null)
                        }

                        override fun onNegativeClick() {

                        }

                    })

            }
        }
    }

    /**
     * Returns the model under the same "latest_model" key this screen reads in onCreate, then
     * finishes in both cases.
     */
    private fun sentResult(model: LatestMessageModel?) {
        val intent = Intent()
        if (model != null) {
            intent.putExtra("latest_model", model as Serializable)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    fun parseResponseData(response: String) {
        // Cleared before parsing, so an empty or malformed reply still lets the next request go
        // out.
        isApiCalled = false
        hideProgress()

        if (response.isNotEmpty()) {
            val resModel = try {
                Gson().fromJson(response, UserListModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }

            Log.d("", "")
            if (resModel.success) {
                userListModel = resModel
                // A reply with success set must also carry data, or the !! throws
                // NullPointerException.
                usersListAdapter.addListWithFilter(resModel.data!!)
            }
        }
    }

    override fun showProgress() {
        // Uses the pull-to-refresh spinner as the progress indicator instead of calling super.
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideProgress() {
        // Calls super as well, so any indicator the base class shows is also hidden.
        super.hideProgress()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Only a cleared query acts here: it resets the list and state, then reloads the full list.
     * Non-empty text waits for the Enter key.
     */
    override fun searchQueryStringChange(query: String) {
        if (query.isEmpty()) {
            searchString = ""
            usersListAdapter.mList.clear()
            usersListAdapter.notifyDataSetChanged()
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().getTimeStamp()
            fetchBoth()
        }
        // Runs after the reset, so the base class sees the new state.
        super.searchQueryStringChange(query)
    }

}
