/*
 * Shows a pull-to-refresh list of therapist profiles from the therapist list API, with a search
 * field that submits on Enter. Fetch and search both build a JSON request. The isApiCalled flag
 * lets only one request run at a time, and requestSeq lets only the latest call's reply reach
 * parseResponseData. Each reset path (Enter, swipe, cleared search) clears the adapter list, takes
 * a new ts, clears isApiCalled and sets page to 0 before requesting again. parseResponseData
 * appends the parsed users through the adapter and stops the progress indicators; tapping a row
 * opens that user's profile.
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
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.FragmentTherapistListBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONObject

class TherapistListFragment : ThemeFragment() {

    /**
     * View binding, valid only between onCreateView and onDestroyView, so later callbacks read it
     * through safe calls.
     */
    private var _binding: FragmentTherapistListBinding? = null

    private var userListModel: UserListModel? = null
    private val usersListAdapter = UsersListAdapter()
    /**
     * Last query submitted with Enter; when empty, swipe refresh reloads the full list instead of
     * searching.
     */
    private var searchString = ""
    /**
     * Timestamp sent as ts with each request; taken anew from AppFunctions on every reset.
     */
    var ts = ""

    /**
     * True while a request is outstanding. While it is set, fetch and search only show progress,
     * and parseResponseData clears it.
     */
    var isApiCalled = false
    var page = 0;
    /**
     * Incremented for each request, and each callback compares its captured value with it so
     * replies to superseded requests are dropped. Example: a search sends seq 3, then a swipe
     * resets isApiCalled and sends seq 4; when 3 answers, requestSeq is 4 and the reply is
     * ignored.
     */
    private var requestSeq = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTherapistListBinding.inflate(inflater, container, false)
        val activity = requireActivity() as ThemeActivity
        activity.updateHomeIndicator()

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_therapist)

        // Without a binding no listeners are attached, but the list is still requested;
        // showProgress and hideProgress then do nothing because they check _binding.
        val binding = _binding ?: run {
            fetchTherapistList()
            return
        }
        addSearchLayoutListener(binding.searchLayout)
        // The search runs on the Enter key's down event; the up event is consumed but does
        // nothing.
        binding.searchLayout.searchField.setOnKeyListener { view, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchString = binding.searchLayout.searchField.text.toString()
                usersListAdapter.mList.clear()
                searchString = binding.searchLayout.searchField.text.toString()
                ts = AppFunctions.getInstance().timeStamp
                isApiCalled = false
                page = 0
                searchTherapist(searchString)
            }
            // Only the Enter key is consumed; other keys reach the search field.
            keyCode == KeyEvent.KEYCODE_ENTER
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        // Reruns the active search if there is one, otherwise reloads the full list, starting from
        // an empty list with the shimmer placeholder visible.
        binding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            binding.shimmerRecyclerView.visibility = View.VISIBLE
            isApiCalled = false
            page = 0;
            ts = AppFunctions.getInstance().timeStamp
            if (searchString.isEmpty()) {
                fetchTherapistList()
            } else {
                searchTherapist(searchString)
            }
        }

        // Rows must hold UserProfileModel, since the cast throws for any other type; null models
        // are ignored.
        usersListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                model?.let {
                    loadProfileActivity(it as UserProfileModel)
                }
            }
        }

        // The adapter is a fragment field that outlives the view, so items from an earlier view
        // are cleared before it is attached again.
        usersListAdapter.mList.clear()
        binding.recyclerView.adapter = usersListAdapter

        fetchTherapistList()
    }

    /**
     * Sends the same request as fetchTherapistList plus the query as s. With no connection it
     * shows an alert and sends nothing; with a request already outstanding it only shows progress.
     */
    private fun searchTherapist(str: String) {
        if (!ATWKApp.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++
            val jObject = JSONObject()
            jObject.put("page", 0)
            jObject.put("limit", -1)
            jObject.put("ts", ts)
            jObject.put("s", str)
            val seq = ++requestSeq
            val apiFunctions = ApiFunctions()
            apiFunctions.callTherapistListApi(jObject, object :
                ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    // Success and error replies both go to parseResponseData, which also clears
                    // isApiCalled.
                    if (seq == requestSeq) parseResponseData(response)
                }

                override fun onErrorResponse(response: String) {
                    if (seq == requestSeq) parseResponseData(response)
                }
            })
        }
    }

    /**
     * Loads the unfiltered list; its request matches searchTherapist's, without the s field.
     */
    private fun fetchTherapistList() {
        if (!ATWKApp.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            page++
            val jObject = JSONObject()
            jObject.put("page", 0)
            jObject.put("limit", -1)
            jObject.put("ts", ts)
            val seq = ++requestSeq
            val apiFunctions = ApiFunctions()
            apiFunctions.callTherapistListApi(jObject, object :
                ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    if (seq == requestSeq) parseResponseData(response)
                }

                override fun onErrorResponse(response: String) {
                    if (seq == requestSeq) parseResponseData(response)
                }
            })
        }
    }

    /**
     * Runs for success and error replies alike. It stops progress and clears isApiCalled first, so
     * an empty or unparseable reply still allows the next request.
     */
    public fun parseResponseData(response: String?) {
        hideProgress()
        isApiCalled = false
        if (response == null || response.isEmpty()) {

            return
        }
        val gson = Gson()
        // Malformed JSON is ignored. A parsed model whose success is false leaves the list
        // unchanged.
        val model: UserListModel = try {
            gson.fromJson(response, UserListModel::class.java)
        } catch (e: JsonParseException) {
            return
        }
        Log.d("", "")
        if (model.success) {
            this.userListModel = model
            // data must be non-null when success is true. Items are appended through
            // addListWithFilter, not swapped in, so callers clear mList before each reload.
            usersListAdapter.addListWithFilter(model.data!!)
            hideProgress()
        }
    }


    /**
     * Shows only the swipe spinner and, unlike hideProgress, does not call the base
     * implementation.
     */
    override fun showProgress() {
        _binding?.let {
            it.swipeRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Also hides the shimmer placeholder that refresh and a cleared search make visible.
     */
    override fun hideProgress() {
        super.hideProgress()
        _binding?.let {
            it.swipeRefreshLayout.isRefreshing = false
            it.shimmerRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Appends a page and moves the loading marker: the previous last row loses isLoading, and the
     * new last row gets it only when the page is full. Example: with apiDataLimit 20, a 20-item
     * list marks item 20 as loading; a 12-item list marks none.
     */
    private fun updateListInfo(list: ArrayList<UserProfileModel>) {

        if (!usersListAdapter.mList.isEmpty()) {
            usersListAdapter.mList.last().isLoading = false
        }
        if (list.size == AppConfig.getInstance().apiDataLimit) {
            list.last().isLoading = true
        }
        usersListAdapter.mList.addAll(list)
        usersListAdapter.notifyDataSetChanged()
        Log.d("list", usersListAdapter.mList.toString())
    }

    /**
     * Passes the tapped model to UserProfileActivity under extra_user_model.
     */
    private fun loadProfileActivity(model: UserProfileModel) {
        val profileIntent = Intent(context, UserProfileActivity::class.java)
        profileIntent.putExtra("extra_user_model", model)
        startActivity(profileIntent)
    }

    /**
     * Picks the shimmer placeholder layout that matches the light or dark theme.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.getInstance().is_light_theme) {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_qna_list_item)
        } else {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_qna_list_item_dark)
        }
    }

    /**
     * Only an emptied query reloads the full list here; non-empty queries are sent with the Enter
     * key. The base method runs in both cases.
     */
    override fun searchQueryStringChange(query: String) {
        if (query.isEmpty()) {
            searchString = ""
            usersListAdapter.mList.clear()
            _binding?.shimmerRecyclerView?.visibility = View.VISIBLE

            isApiCalled = false
            ts = AppFunctions.getInstance().timeStamp
            page = 0
            fetchTherapistList()
        }
        super.searchQueryStringChange(query)
    }
}
