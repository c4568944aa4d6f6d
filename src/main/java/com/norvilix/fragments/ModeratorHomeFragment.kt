/*
 * Shows a moderator's rooms with their pending message counts and keeps them current. Each resume
 * or pull-to-refresh posts a pending-count request, and the reply flows through
 * parsePendingCountResponse into updatePendingCountList; while the fragment is resumed, a
 * "moderator/pending" socket listener raises counts or inserts new rooms in place. After each list
 * change, setCount sums the counts into the main activity's notification badge. A second list of
 * latest pending messages is filled through parseResponseData, kept whole in finalData and
 * filtered into pendingListAdapter by the search text. An OK result from ApproveActivity removes
 * the approved message from that list.
 */
package com.norvilix.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ApproveActivity
import com.norvilix.activities.ApproveMultipleActivity
import com.norvilix.activities.MainActivity
import com.norvilix.activities.ScholarUnrepliedListActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.LatestMessageListAdapter
import com.norvilix.adapters.PendingCountAdapter
import com.norvilix.adapters.SwipeMessageAdapter
import com.norvilix.databinding.FragmentModeratorHomeBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.LatestMessageHelper
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.PendingCountModel
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.socket.SocketHandler
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.socket.client.Socket
import java.util.concurrent.Executors
import org.json.JSONObject
import androidx.recyclerview.widget.RecyclerView

/**
 * The host activity must be a ThemeActivity, since several callbacks cast requireActivity() to it.
 */
class ModeratorHomeFragment : ThemeFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; UI updates read it with ?. so any that
     * run after onDestroyView are skipped.
     */
    private var _binding: FragmentModeratorHomeBinding? = null
    /**
     * Set in onResume from SocketHandler; onPause removes the "moderator/pending" listeners from
     * it.
     */
    private var mSocket: Socket? = null
    private val messageListAdapter = SwipeMessageAdapter()
    private val pendingListAdapter = LatestMessageListAdapter()
    private val pendingCountAdapter = PendingCountAdapter()
    /**
     * Full, unfiltered latest-message list from the last parseResponseData;
     * searchQueryStringChange filters a copy of it, so clearing the search restores every item.
     */
    val finalData = arrayListOf<LatestMessageModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentModeratorHomeBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the helper's delegate together with the binding, so the helper has no delegate
        // once the view is gone.
        LatestMessageHelper.getHelper().delegate = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_moderator_home)

        // The binding was set in onCreateView; returning early leaves the view unconfigured
        // instead of failing.
        val binding = _binding ?: return

        addSearchLayoutListener(binding.searchLayout)

        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(true)

        // Pull-to-refresh empties the message list at once and then refetches only the counts,
        // since fetchPendingList does nothing more than fetchPendingCount.
        binding.swipeRefreshLayout.setOnRefreshListener{
            pendingListAdapter.mList.clear()
            pendingListAdapter.refreshData()
            fetchPendingList()
        }

        pendingListAdapter.mClickListener = object :ItemClickListener{
            override fun onItemClick(view: View, model: ATWKModel?) {
                // The cast assumes every item in the message list is a LatestMessageModel; the
                // chosen item goes to ApproveActivity through approveActivityResult.
                loadApproveActivity(model as LatestMessageModel)
            }
        }

        pendingCountAdapter.mClickListener = object :ItemClickListener{
            override fun onItemClick(view: View, m: ATWKModel?) {
                if (m is PendingCountModel) {
                    // Started with plain startActivity, so no result comes back here; the counts
                    // refresh when this fragment resumes again.
                    val intent = Intent(requireContext(), ApproveMultipleActivity::class.java)
                    intent.putExtra("extra_pending_count", m)
                    startActivity(intent)
                }
            }
        }
        pendingListAdapter.setHasStableIds(true)
        // The visible list is the per-room count adapter.
        binding.recyclerView.adapter = pendingCountAdapter
        binding.swipeRefreshLayout.isEnabled = true
    }

    override fun showProgress() {
        // Shimmer placeholders appear only while no counts are shown, i.e. on first load; later
        // refreshes show just the pull-to-refresh spinner.
        if (pendingCountAdapter.mList.isEmpty())
            _binding?.shimmerRecyclerView?.visibility = View.VISIBLE
    }

    private fun fetchPendingList() {
        fetchPendingCount()
    }

    private fun fetchPendingCount() {
        if (AppFunctions.instance.isInternetAvailable()) {
            // The spinner is turned on here and off in hideProgress, which each response parser
            // calls first.
            _binding?.swipeRefreshLayout?.isRefreshing = true
            val mainObj = JSONObject()
            showProgress()
            mainObj.put("ts", AppFunctions.instance.getTimeStamp())
            ApiFunctions().callPendingCount(mainObj, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String) {
                    parsePendingCountResponse(response)
                }

                // Error bodies are parsed the same way, so a failure body that still parses with
                // success true updates the list, and anything else only stops the progress
                // indicators.
                override fun onErrorResponse(response: String?) {
                    parsePendingCountResponse(response)
                }
            })
        } else {
            _binding?.swipeRefreshLayout?.isRefreshing = false
            showAlertDialog("Alert!", "Internet connection not available.")
        }
    }

    private fun parsePendingCountResponse(response: String?) {
        // Progress is hidden before any check, so empty, malformed or unsuccessful replies still
        // stop the shimmer and spinner while the current counts stay untouched.
        hideProgress()
        if (response.isNullOrEmpty())
            return

        val modal = try {
            Gson().fromJson(response, PendingCountResponseModel::class.java)
        } catch (e: JsonSyntaxException) {
            return
        }
        if (modal.success) {
            updatePendingCountList(modal.data)
        }
    }

    private fun updatePendingCountList(data: ArrayList<PendingCountModel>) {
        hideProgress()

        pendingCountAdapter.mList.clear()

        // Newest rooms first
        val list = data.sortedBy { it.roomInfo?.created_at }
        // Kotlin's sortedBy puts null created_at values before all others, so after reversing,
        // rooms without a creation time end up last; e.g. values "1", null, "3" sort to null, "1",
        // "3" and show as "3", "1", null.
        val reverseArray = arrayListOf<PendingCountModel>()
        reverseArray.addAll(list.reversed())
        // A fresh list is assigned rather than filled in place, so the earlier clear() only
        // empties the previous list object.
        pendingCountAdapter.mList = reverseArray
        pendingCountAdapter.notifyDataSetChanged()

        // setCount reaches the activity, so it runs only while the fragment is attached.
        if (isAdded) {
            setCount()
        }

        // Reapplies the current search text, which refreshes the message list from finalData; the
        // count list itself is never filtered.
        searchQueryStringChange(_binding?.searchLayout?.searchField?.text.toString())
    }

    /**
     * Called from PendingListCallback for both success and error replies; like the count parser,
     * it hides progress first and ignores empty, malformed or unsuccessful replies.
     */
    fun parseResponseData(response: String?) {
        hideProgress()
        if (response.isNullOrEmpty())
            return

        val model = try {
            Gson().fromJson(response, LatestResponseModel::class.java)
        } catch (e: JsonSyntaxException) {
            return
        }
        Log.d("","")
        // finalData receives a copy of the items while the adapter gets the response list itself,
        // so later filtering never shrinks finalData.
        if (model.success) {
            val dataList = model.data
            dataList?.also { it ->
                finalData.clear()
                finalData.addAll(it)
                updatePendingList(it)
            }
        }
    }

    private fun updatePendingList(data: ArrayList<LatestMessageModel>) {
        pendingListAdapter.mList.clear()
        pendingListAdapter.mList = data

        // The badge is recomputed from the per-room counts, not from this message list.
        if (isAdded) {
            setCount()
        }

        searchQueryStringChange(_binding?.searchLayout?.searchField?.text.toString())
    }

    /**
     * Sums pendingCount over the count rows and shows the total on the MainActivity badge only for
     * a moderator; e.g. rows with counts 2, no roomInfo and 3 give 2 + 0 + 3 = 5.
     */
    private fun setCount(){
        val handler = Handler(Looper.getMainLooper())

        // Sum the pending counts off the main thread, then update the badge on the main thread
        val counts = pendingCountAdapter.mList.map { it.roomInfo?.pendingCount ?: 0 }
        // The counts were copied on the calling thread before the executor starts, so the worker
        // never reads the adapter list while the UI thread changes it.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            var count = 0
            counts.forEach{
                count += it
            }

            handler.post {
                val currentUser = AppConfig.instance.currentUser
                val isModerator = currentUser != null && currentUser.isModerator()
                // A fragment left before the sum is done has no activity to update.
                if (isModerator) {
                    (activity as? MainActivity)?.updateNotiCount(count)
                }
            }
        }
        // shutdown lets the queued sum finish and then ends the single worker thread, so each call
        // creates and releases its own thread.
        executor.shutdown()
    }

    override fun searchQueryStringChange(query: String){
        var originalData = arrayListOf<LatestMessageModel>()
        originalData.addAll(finalData)
        // A whitespace-only query is not empty, so it takes this branch; trimmed to "", it matches
        // every item whose user name, subject or content is non-null.
        if (query.isNotEmpty()) {
            // A case-insensitive substring test of the trimmed query against any of the three
            // fields; e.g. " Math " matches a room subject "Applied mathematics".
            val filteredData = originalData.filter { it.userInfo?.name?.lowercase()?.contains(query.trim().lowercase()) == true || it.roomInfo?.subject?.lowercase()?.contains(query.trim().lowercase()) == true || it.messageInfo?.content?.lowercase()?.contains(query.trim().lowercase()) == true } as ArrayList<LatestMessageModel>

            pendingListAdapter.updateList(filteredData)
        } else
            pendingListAdapter.updateList(finalData)
        super.searchQueryStringChange(query)
    }

    fun loadApproveActivity(msgModel: LatestMessageModel) {
        // approveActivityResult reads the returned item back under the same "latest_model" key.
        val intent = Intent(context, ApproveActivity::class.java)
        intent.putExtra("latest_model", msgModel)
        approveActivityResult.launch(intent)
    }

    /**
     * Registered at construction, because the Activity Result API requires registration before the
     * fragment is created.
     */
    private val approveActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val latestModel =
                result.data?.getSerializableExtra("latest_model") as LatestMessageModel
            // Matching is by message ID, and only the first match is removed; e.g. approving
            // message 42 drops the first entry whose messageInfo.ID is 42.
            val modelToRemove = pendingListAdapter.mList.filter { it.messageInfo?.ID == latestModel.messageInfo?.ID }
            pendingListAdapter.mList.remove(modelToRemove.first())
            pendingListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * An OK result removes the first message whose ID matches the returned "latest_model", as in
     * approveActivityResult.
     */
    private val multipleApproveActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val latestModel =
                result.data?.getSerializableExtra("latest_model") as LatestMessageModel
            val modelToRemove = pendingListAdapter.mList.filter { it.messageInfo?.ID == latestModel.messageInfo?.ID }
            pendingListAdapter.mList.remove(modelToRemove.first())
            pendingListAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Counts are refetched on every resume, including return from ApproveMultipleActivity.
        fetchPendingList()

        val activity = (requireActivity() as ThemeActivity)
        val centerButton = activity.homeCenterButton()
        centerButton?.updateCenterImages(R.drawable.home_tab_0_light, R.drawable.home_tab_0_dark)
        activity.showHomeCenterButton(true)

        mSocket = SocketHandler.getSocket()

        // Socket.IO delivers events on its own thread, so all parsing and adapter changes are
        // moved to the UI thread.
        mSocket?.on("moderator/pending") { args ->
            if (args.isNotEmpty()) {
                // The payload's "data" field is turned back into a string so Gson can map it onto
                // LatestMessageModel.
                val messageInfo = (args[0] as JSONObject).get("data").toString()
                requireActivity().runOnUiThread {
                    val pendingObj =
                        Gson().fromJson(messageInfo, LatestMessageModel::class.java)
                    // Status is lowercased before comparing, so "Pending" and "PENDING" also
                    // count.
                    val msgStatus = pendingObj.messageInfo?.status?.lowercase()
                    if (msgStatus == "pending") {
                        // Each count row for the same room gains one, e.g. room 7 at 2 becomes 3;
                        // rows or events without roomInfo are skipped.
                        pendingCountAdapter.mList.forEach { cntModel ->
                            if (cntModel.roomInfo != null && pendingObj.roomInfo != null && cntModel.roomInfo!!.ID == pendingObj.roomInfo!!.ID) {
                                cntModel.roomInfo!!.pendingCount += 1
                            }
                        }
                    }
                    // A pending message for a room not yet listed inserts it at the top with count 1. The check comes
                    // after the increment loop, so a known room is never added twice.
                    if (msgStatus == "pending" && pendingObj.roomInfo != null && !isItemExist(pendingObj.roomInfo!!.ID)) {
                        val pcm = PendingCountModel()
                        pcm.roomInfo = pendingObj.roomInfo
                        // The new row shares the event's roomInfo object, whose incoming count is
                        // overwritten with 1.
                        pcm.roomInfo?.pendingCount = 1
                        pcm.scholarInfo = pendingObj.scholarInfo
                        pcm.userInfo = pendingObj.userInfo
                        pendingCountAdapter.mList.add(0, pcm)
                    }
                    // List and badge are refreshed after every event with data, even one that
                    // changed nothing.
                    pendingCountAdapter.notifyDataSetChanged()
                    setCount()
                }
            }
        }
    }

    /**
     * True if any count row has this room ID; rows with null roomInfo never match.
     */
    fun isItemExist(roomID: Int): Boolean {
        return pendingCountAdapter.mList.any { item: PendingCountModel ->
            item.roomInfo?.ID == roomID
        }
    }

    override fun onPause() {
        // Pairs with the registration in onResume so repeated resumes do not stack listeners.
        mSocket?.off("moderator/pending")
        super.onPause()
    }

    // Menu...
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.moderator_home_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun configureOptionMenu() {
        super.configureOptionMenu()

        activityOptionsMenu?.also { menu ->
            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                // The unread-list item is shown only when AppConfig's show-unread setting is on;
                // other items keep their visibility.
                if (item.itemId == R.id.nav_unread_list) {
                    item.isVisible = AppConfig.instance.getShowUnread()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.nav_unread_list) {
            // The selection still falls through to super, whose result is returned.
            startActivity(Intent(requireActivity(), ScholarUnrepliedListActivity::class.java))
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only stops the progress indicators.
     */
    fun updateListInfo() {
        hideProgress()
    }

    /**
     * Called at the start of every response parse, so both indicators stop whatever the outcome.
     */
    override fun hideProgress() {
        _binding?.shimmerRecyclerView?.visibility = View.GONE
        _binding?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun configureUI() {
        super.configureUI()

        // Shimmer placeholder rows follow the light or dark theme.
        if (AppConfig.instance.is_light_theme()) {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_message_list_item)
        } else {
            _binding?.shimmerRecyclerView?.setDemoLayoutReference(R.layout.shimmer_message_list_item_dark)
        }

    }

    /**
     * Gson target for the pending-count reply: success from ResponseModel plus one
     * PendingCountModel per room in data.
     */
    inner class PendingCountResponseModel : ResponseModel() {
        val data = arrayListOf<PendingCountModel>()
    }
    /**
     * Gson target for the latest-message reply; a null data is skipped by parseResponseData, and
     * recordsTotal is not read in this fragment.
     */
    class LatestResponseModel : ResponseModel() {
        var data: ArrayList<LatestMessageModel>? = null
        var recordsTotal: Int = 0
    }
}
