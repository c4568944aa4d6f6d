/*
 * Shows a paged list of user profiles in a RecyclerView, loaded from the user list API either
 * unfiltered or filtered by a search string. Both request paths share page, ts, isApiCalled and
 * requestSeq. A reset (Enter in the search field, pull-to-refresh, or clearing the query) empties
 * the adapter list, sets page to 0 and takes a new timestamp before asking for page one. Scrolling
 * to the end asks for the next page while fewer items are held than the last response's
 * recordsTotal. Each response is appended to the adapter list on the main thread, and tapping a
 * row opens the profile screen.
 */
package com.norvilix.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.databinding.FragmentUsersListBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.UserListModel
import com.norvilix.models.UserProfileModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

class UsersListFragment : ThemeFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; later uses go through ?.
     * so callbacks that arrive after the view is gone leave the UI alone.
     */
    private var _binding: FragmentUsersListBinding? = null

    /**
     * Set while a request is in flight so that repeated scroll events don't send the same page
     * twice; parseResponseData or a reset clears it.
     */
    var isApiCalled = false
    /**
     * Incremented before each request, so after a reset to 0 the first request asks for page 1.
     */
    var page = 0
    lateinit var userListModel: UserListModel
    var ts = ""
    /**
     * Incremented per request; each callback compares its captured value with it and drops the
     * response of any request that a newer one has superseded.
     */
    private var requestSeq = 0
    val usersListAdapter = UsersListAdapter()
    /**
     * Empty means browse mode; non-empty makes refresh and paging call searchUser instead of
     * fetchUsersList.
     */
    var searchString = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUsersListBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_users)
        val binding: FragmentUsersListBinding = _binding ?: return
        addSearchLayoutListener(binding.searchLayout)
        binding.searchLayout.searchField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Key events fire on both down and up; the reset and search run only on down,
                // while returning true for both consumes Enter.
                if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Emptying the list first means the adapter holds only search results, and
                    // showProgress sees an empty list and shows the spinner.
                    usersListAdapter.mList.clear()
                    searchString = binding.searchLayout.searchField.text.toString()
                    ts = AppFunctions.getInstance().getTimeStamp()
                    isApiCalled = false
                    page = 0
                    searchUser(searchString)
                }
                return keyCode == KeyEvent.KEYCODE_ENTER
            }
        })

        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setHasFixedSize(true)

        // Restarts from page one with a fresh timestamp in whichever mode is active, browse or
        // search.
        binding.swipeRefreshLayout.setOnRefreshListener {
            usersListAdapter.mList.clear()
            binding.shimmerRecyclerView.visibility = View.VISIBLE
            isApiCalled = false
            ts = AppFunctions.getInstance().getTimeStamp()
            page = 0
            if (searchString.isEmpty()) {
                fetchUsersList()
            } else {
                searchUser(searchString)
            }
        }

        usersListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                // A null model is ignored; any other item is cast to UserProfileModel before the
                // profile opens.
                if (model != null) {
                    loadProfileActivity(model as UserProfileModel)
                }
            }

        }

        binding.recyclerView.adapter = usersListAdapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Example: 5 attached children, first visible position 15 and 20 items gives 5 +
                // 15 >= 20, so the next page is requested if fewer than recordsTotal items are
                // held.
                val visibleItemCount = recyclerView.childCount
                val totalItemCount = manager.itemCount
                val pastVisibleItem = manager.findFirstVisibleItemPosition()

                if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {
                    // userListModel is the last successful response, so recordsTotal is the
                    // server's count for the current query.
                    if (usersListAdapter.mList.size < userListModel.recordsTotal) {
                        if (searchString.isEmpty()) {
                            fetchUsersList()
                        } else {
                            searchUser(searchString)
                        }
                        return
                    }
                }
                Log.d("scrolling", "no")
            }
        })
        // Initial load runs in browse mode and requests page 1.
        ts = AppFunctions.getInstance().getTimeStamp()
        fetchUsersList()
    }

    fun fetchUsersList() {
        // With no connection the spinner stops and an alert shows; page and isApiCalled stay as
        // they were.
        if (!AppFunctions.getInstance().isInternetAvailable) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        // showProgress spins only when the list is empty, so later pages load without a spinner.
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            ++page
            val seq = ++requestSeq
            val requestJson: JSONObject = JSONObject()
            requestJson.put("page", page)
            requestJson.put("limit", AppConfig.getInstance().getApiDataLimit())
            requestJson.put("ts", ts)
            ApiFunctions().callUserListApi(requestJson, object : ATWKWebService.OnResponseCallback {
                override fun onErrorResponse(s: String?, code: Int) {
                    super.onErrorResponse(s, code)
                }

                override fun onSuccessResponse(response: String?) {
                    // Success and error bodies both go to parseResponseData, which keeps only
                    // bodies that parse and report success.
                    if (seq == requestSeq) parseResponseData(response)
                }

                override fun onErrorResponse(response: String?) {
                    if (seq == requestSeq) parseResponseData(response)
                }
            })
        }
    }

    fun searchUser(query: String) {
        if (!AppFunctions.getInstance().isInternetAvailable) {
            hideProgress()
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }
        showProgress()
        if (!isApiCalled) {
            isApiCalled = true
            ++page
            val requestJson: JSONObject = JSONObject()
            requestJson.put("page", page)
            requestJson.put("limit", AppConfig.getInstance().getApiDataLimit())
            requestJson.put("ts", ts)
            // The request is the same as in fetchUsersList, with the query added under "s".
            requestJson.put("s", query)
            val seq = ++requestSeq
            ApiFunctions().callUserListApi(requestJson, object : ATWKWebService.OnResponseCallback {
                override fun onErrorResponse(s: String?, code: Int) {
                    super.onErrorResponse(s, code)
                }

                override fun onSuccessResponse(response: String?) {
                    if (seq == requestSeq) parseResponseData(response)
                }

                override fun onErrorResponse(response: String?) {
                    if (seq == requestSeq) parseResponseData(response)
                }
            })
        }
    }

    override fun showProgress() {
        // True only for the first page after a reset, since later pages land in a non-empty list.
        if (usersListAdapter.mList.isEmpty()) {
            _binding?.swipeRefreshLayout?.isRefreshing = true
        }
    }


    fun parseResponseData(response: String?) {
        // Progress is hidden and isApiCalled cleared before parsing, so an unusable response still
        // lets the next scroll send a request.
        hideProgress()
        isApiCalled = false
        if (!response.isNullOrEmpty()) {
            val dataModel = try {
                Gson().fromJson(response, UserListModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            Log.d("","")
            if (dataModel.success) {
                userListModel = dataModel
                // data is asserted non-null whenever success is true.
                updateListInfo(dataModel.data!!)
            }
        }
    }

    private fun updateListInfo(list: ArrayList<UserProfileModel>) {
        // The new page is appended to the adapter's own list, then the whole list is copied, so
        // adapterList holds every page loaded since the last reset.
        val adapterList = ArrayList<UserProfileModel>()
        usersListAdapter.mList.addAll(list)
        adapterList.addAll(usersListAdapter.mList)
        // A single-thread executor clears isLoading on each model in the background; shutdown
        // after execute lets the queued task finish before the thread ends.
        val executorService: ExecutorService = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        // Reset loading flags off the main thread, then hand the list to the adapter on it
        executorService.execute {
            for (model: UserProfileModel in adapterList) {
                model.isLoading = false
            }
            handler.post {
                // Posted to the main looper because RecyclerView adapters must be changed on the
                // main thread.
                usersListAdapter.addListWithFilter(adapterList, true)
            }
        }
        executorService.shutdown()

    }

    override fun hideProgress() {
        super.hideProgress()
        // The refresh and shimmer indicators are turned off only while the view exists.
        _binding?.swipeRefreshLayout?.isRefreshing = false
        _binding?.shimmerRecyclerView?.visibility = View.GONE
    }

    private fun loadProfileActivity(model: UserProfileModel) {
        val intent = Intent(context, UserProfileActivity::class.java)
        // The model is passed as a Serializable extra under "extra_user_model" for
        // UserProfileActivity to read.
        intent.putExtra("extra_user_model", model as Serializable)
        startActivity(intent)
    }

    override fun searchQueryStringChange(query: String) {
        // Only an empty query resets to browse mode here; non-empty text searches only when Enter
        // is pressed.
        if (query.isEmpty()) {
            searchString = ""
            usersListAdapter.mList.clear()
            _binding?.shimmerRecyclerView?.visibility = View.VISIBLE
            isApiCalled = false
            ts = AppFunctions.getInstance().getTimeStamp()
            page = 0
            fetchUsersList()
        }
        super.searchQueryStringChange(query)
    }
}
