/*
 * Shows a scrollable list of scholar profiles from the scholar-list API, with text search,
 * pull-to-refresh and tap-to-open-profile. Each load path resets the paging fields, takes a fresh
 * timestamp into ts and calls fetchScholarList or searchAlim. These paths are first view creation,
 * Enter in the search field, a swipe refresh and clearing the query. Both request methods build a
 * JSON payload for callScholarListApi, whose callbacks feed parseResponseData, which hands parsed
 * profiles to the adapter. isApiCalled blocks a second request while one is pending, and
 * requestGeneration lets only the newest request's callback reach the parser.
 */
package com.norvilix.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.FragmentScholarsListBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class ScholarsListFragment : ThemeFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so any code that can run after the view is
     * gone reaches views through _binding?, and such calls do nothing then.
     */
    private var _binding: FragmentScholarsListBinding? = null

    private val usersListAdapter = UsersListAdapter()

    //-----------------------------| Pagination Vars |------------------------------->
    var isApiCalled: Boolean = false
    /**
     * Incremented on each request and reset to 0 on each fresh load, but the payloads send a fixed
     * "page" of 0, so its value does not shape the request.
     */
    var page: Int = 0
    /**
     * Bumped once per request sent; each callback captures its own value and parses only if it
     * still matches, so a reply to a superseded request is dropped.
     */
    private var requestGeneration: Int = 0
    private var userListModel: UserListModel? = null
    //<------------------------------------------------------------------------------

    var searchString: String = ""
    /**
     * Refreshed from AppFunctions before each fresh load and sent as "ts" in both request
     * payloads.
     */
    var ts: String = ""

    //-----------------------------| Lifecycle Methods |------------------------------>
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentScholarsListBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_scholars)
        _binding?.let { binding: FragmentScholarsListBinding ->

            binding.searchLayout.let { addSearchLayoutListener(it) }

            binding.searchLayout.searchField.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the key-down of Enter starts a search; the key-up is still consumed by
                    // the return below, so Enter is handled once.
                    if (event != null && event.action == KeyEvent.ACTION_DOWN) if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        searchString = binding.searchLayout.searchField.text.toString()
                        usersListAdapter.mList.clear() //->Clear Adapter array list
                        searchString = binding.searchLayout.searchField.text.toString()
                        ts = AppFunctions.getInstance().timeStamp
                        isApiCalled = false
                        page = 0
                        // The list is cleared and isApiCalled reset first, so the guard in
                        // searchAlim lets this new search through even if an older request is
                        // pending.
                        searchAlim(searchString)
                    }
                    return keyCode == KeyEvent.KEYCODE_ENTER
                }
            })

            val mLayoutManager = LinearLayoutManager(context)
            mLayoutManager.orientation = RecyclerView.VERTICAL
            binding.recyclerView.layoutManager = mLayoutManager
            // setHasFixedSize is safe only while item changes do not resize the RecyclerView
            // itself.
            binding.recyclerView.setHasFixedSize(true)

            binding.swipeRefreshLayout.setOnRefreshListener {
                ts = AppFunctions.getInstance().timeStamp
                usersListAdapter.mList.clear() //->Clear Adapter array list
                usersListAdapter.notifyDataSetChanged()
                // The shimmer placeholder stays visible until hideProgress runs after the response.
                binding.shimmerRecyclerView.setVisibility(View.VISIBLE)
                ts = AppFunctions.getInstance().timeStamp
                isApiCalled = false
                page = 0
                // The refresh repeats whichever mode is active: an empty searchString reloads the
                // full list, otherwise the last search is sent again.
                if(searchString.isEmpty()){
                    fetchScholarList()
                }else{
                    searchAlim(searchString)
                }
            }

            usersListAdapter.mClickListener = object : ItemClickListener {
                override fun onItemClick(view: View, model: ATWKModel?) {
                    if(model != null) {
                        // The cast throws ClassCastException if the adapter ever passes a model
                        // that is not a UserProfileModel.
                        loadProfileActivity(model as UserProfileModel)
                    }
                }
            }

            binding.recyclerView.adapter = usersListAdapter
        }

        // Runs outside the binding block, so the first fetch starts even if _binding were null.
        usersListAdapter.mList.clear() //->Clear Adapter array list
        ts = AppFunctions.getInstance().timeStamp
        fetchScholarList()
    }
    //<------------------------------------------------------------------------------

    private fun searchAlim(searchString: String) {
        if (!ATWKApp.getInstance().isInternetAvailable) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()

        // When a request is already pending, the call only shows progress and sends nothing; the
        // pending reply is what clears the flag.
        if (!isApiCalled) {
            isApiCalled = true
            page++

            //-----------------| Create Request Payload |-------------->
            val obj = JSONObject()
            obj.put("page", 0)
            // Same payload as fetchScholarList plus the "s" search text.
            obj.put("limit", -1)
            obj.put("ts", ts)
            obj.put("s", searchString)
            //<-------------------------------------------------------

            val requestId = ++requestGeneration
            val apiFunctions = ApiFunctions()
            apiFunctions.callScholarListApi(
                obj,
                object : ATWKWebService.OnResponseCallback {
                    override fun onErrorResponse(message: String?, code: Int) {
                        // This error variant only defers to the interface default and does not
                        // call parseResponseData, so it neither clears isApiCalled nor hides
                        // progress here.
                        super.onErrorResponse(message, code)
                    }

                    override fun onSuccessResponse(response: String?) {
                        // Both success and error bodies go through the same parser, which acts
                        // only when the JSON has success set.
                        if (requestId == requestGeneration) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        if (requestId == requestGeneration) parseResponseData(response)
                    }
                })
        }
    }

    //-----------------------------| Network Callback |---------------------------->
    // Requests the full scholar list from the API.
    private fun fetchScholarList() {
        if (!ATWKApp.getInstance().isInternetAvailable) {
            hideProgress()
            // Without a connection, progress is stopped and an alert shown; isApiCalled and page
            // are left as they were.
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()

        if (!isApiCalled) {
            isApiCalled = true
            page++

            //-----------------| Create Request Payload |-------------->
            val obj = JSONObject()
            obj.put("page", 0)
            obj.put("limit", -1)
            obj.put("ts", ts)
            //<-------------------------------------------------------

            val requestId = ++requestGeneration
            val apiFunctions = ApiFunctions()
            apiFunctions.callScholarListApi(
                obj,
                object : ATWKWebService.OnResponseCallback {
                    override fun onErrorResponse(message: String?, code: Int) {
                        super.onErrorResponse(message, code)
                    }

                    override fun onSuccessResponse(response: String?) {
                        if (requestId == requestGeneration) parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        if (requestId == requestGeneration) parseResponseData(response)
                    }
                })
        }
    }
    //<-------------------------------------------------------------------------

    fun parseResponseData(response: String?) {
        // Cleared before parsing, so another request can go out even when the body is empty or
        // success is false.
        isApiCalled = false
        // Progress is hidden before parsing, so the spinner and shimmer stop even when the body is
        // empty or malformed.
        hideProgress()

        if (!response.isNullOrEmpty()) {
            val userListModel = try {
                Gson().fromJson(
                    response,
                    UserListModel::class.java
                )
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is ignored: the adapter keeps its current items and no message is
                // shown.
                return
            }

            Log.d("", "")
            if (userListModel.success) {
                this.userListModel  = userListModel
                // A success response is taken to carry data; the !! throws NullPointerException if
                // data is null.
                val list: ArrayList<UserProfileModel> = userListModel.data!!
                // New items go through addListWithFilter instead of a direct addAll, so the
                // adapter decides what is shown.
                usersListAdapter.addListWithFilter(list)
            }
        }
    }

    override fun showProgress() {
        // The refresh spinner appears only for an empty list, so a reload over existing rows shows
        // no spinner.
        if(usersListAdapter.mList.isEmpty()) {
            _binding?.swipeRefreshLayout?.setRefreshing(true)
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        _binding?.swipeRefreshLayout?.isRefreshing = false
        // Also hides the shimmer placeholder that swipe refresh and an empty query make visible.
        _binding?.shimmerRecyclerView?.setVisibility(View.GONE)
    }

    private fun updateListInfo(list: ArrayList<UserProfileModel>) {
        hideProgress()

        //-----------------| Remove Last Loading Item |----------------->
        if (usersListAdapter.mList.isNotEmpty())
            // Clears the loading marker from the previous last row before the new rows are
            // appended.
            usersListAdapter.mList.last().isLoading = false
        //<-----------------------------------------------------------

        //->Add Only if Number of items are equal to data fetch limit.
        if (list.size == AppConfig.getInstance().apiDataLimit)
            // A batch as large as the data limit marks its last row as loading, as more may
            // follow. For example, with a limit of 20, a batch of 20 flags its last row, while a
            // batch of 7 flags none and ends the list.
            list.last().isLoading = true

        usersListAdapter.mList.addAll(list)
        // notifyDataSetChanged redraws every row; it is needed here because mList is changed
        // directly rather than through an adapter method.
        usersListAdapter.notifyDataSetChanged()

        Log.d("list", usersListAdapter.mList.toString())
    }

    //-----------------------------| Fragment Load Methods |------------------------>
    private fun loadProfileActivity(model: UserProfileModel) {
        val intent = Intent(context, UserProfileActivity::class.java)
        // The profile screen reads the model back under the key "extra_user_model".
        intent.putExtra("extra_user_model", model)
        startActivity(intent)
    }
    //<------------------------------------------------------------------------------

    //-----------------------------| Action Listeners |------------------------------>
    override fun searchQueryStringChange(query: String) {
        // Only an emptied query triggers a reload here, back to the full list; a non-empty query
        // waits for Enter in the search field.
        if (query.isEmpty()) {
            //----------| Send API Request |--------------->
            searchString = ""
            usersListAdapter.mList.clear() //->Clear Adapter array list
            _binding?.shimmerRecyclerView?.setVisibility(View.VISIBLE)
            isApiCalled = false
            page = 0
            ts = AppFunctions.getInstance().timeStamp
            fetchScholarList()
            //<---------------------------------------------
        }
        // The superclass call runs for every query, after any reload started above.
        super.searchQueryStringChange(query)
    }
    //<------------------------------------------------------------------------------

    override fun configureUI() {
        super.configureUI()
        // The shimmer placeholder rows follow the theme, using the dark item layout when the light
        // theme is off.
        if (AppConfig.getInstance().is_light_theme) {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_qna_list_item)
        } else {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_qna_list_item_dark)
        }
    }
}
