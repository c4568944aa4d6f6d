/*
 * Shows a pull-to-refresh list of UniqueModel entries and leaves their loading to
 * UniqueListHelper. The fragment sets the helper's callback in onViewCreated. onStart shows
 * progress, both onComplete overloads stop it and hand the list to the adapter, and onError only
 * stops it. Swipe refresh calls helper.refreshData and search text is written to helper.search, so
 * requests start from the helper. Tapping a row opens MessageHistoryActivity for that entry's user
 * and scholar IDs.
 */
package com.norvilix.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvilix.R
import com.norvilix.activities.MessageHistoryActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.UniqueListAdapter
import com.norvilix.databinding.FragmentUniqueListBinding
import com.norvilix.helpers.UniqueListHelper
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.interfaces.ListUpdateCallback
import com.norvilix.models.ATWKModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.UniqueModel

class UniqueListFragment : ThemeFragment() {

    /**
     * View binding, null outside onCreateView to onDestroyView; the progress methods use safe
     * calls, so late helper callbacks never touch a destroyed view.
     */
    private var _binding: FragmentUniqueListBinding? = null

    /**
     * Response shape that carries a total record count and the UniqueModel rows.
     */
    inner class UniqueMessageList : ResponseModel() {
        var recordsTotal: Int = 0
        val data = ArrayList<UniqueModel>()
    }

    private val uniqueListAdapter = UniqueListAdapter()
    /**
     * Outlives the view, so the callback set in onViewCreated is replaced each time the view is
     * recreated.
     */
    val helper = UniqueListHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUniqueListBinding.inflate(inflater, container, false)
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

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_moderator_home)

        // If the binding is missing, no listeners, adapter or helper callback are set.
        val binding = _binding ?: return
        addSearchLayoutListener(binding.searchLayout)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        binding.recyclerView.adapter = uniqueListAdapter

        uniqueListAdapter.mClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, model: ATWKModel?) {
                // Rows must hold UniqueModel; the cast throws for another type or for null.
                loadMessageHistory(model as UniqueModel)
            }
        }


        binding.swipeRefreshLayout.setOnRefreshListener {
            helper.refreshData()
        }

        helper.callback = object : ListUpdateCallback{
            override fun onComplete(list : ArrayList<UniqueModel>){
                hideProgress()
                uniqueListAdapter.refreshData(list)
            }
            override fun onStart(){
                showProgress()
            }
            // Errors leave the list unchanged and stop the progress indicators.
            override fun onError(response : String){
                hideProgress()
            }

            // Same handling as the ArrayList overload, for a read-only List.
            override fun onComplete(list: List<UniqueModel>) {
                hideProgress()
                uniqueListAdapter.refreshData(list)
            }
        }
    }


    /**
     * Both userInfo and scholarInfo must be set, or the !! operators throw.
     */
    private fun loadMessageHistory( uniqueModel: UniqueModel) {
        val messageHistoryIntent = Intent(requireActivity(), MessageHistoryActivity::class.java)
        messageHistoryIntent.putExtra(
            "extra_user_id",
            uniqueModel.userInfo!!.ID
        )
        messageHistoryIntent.putExtra(
            "extra_scholar_id",
            uniqueModel.scholarInfo!!.ID
        )
        startActivity(messageHistoryIntent)
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as ThemeActivity
        // Sets the light and dark home-tab images on the activity's center button, if it has one,
        // then makes the button visible.
        activity.homeCenterButton()?.updateCenterImages(
            R.drawable.home_tab_1_light, R.drawable.home_tab_1_dark
        )
        activity.showHomeCenterButton(true)
    }

    override fun showProgress() {
        // The spinner appears only while the list is empty, so helper reloads over rows already
        // shown do not display it.
        if (uniqueListAdapter.mList.isEmpty()) {
            _binding?.let {
                it.swipeRefreshLayout.isRefreshing = true
            }
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        _binding?.let {
            it.swipeRefreshLayout.isRefreshing = false
            it.shimmerRecyclerView.visibility = View.GONE
        }
    }


    /**
     * Only hands the query to the helper; the base implementation is not called.
     */
    override fun searchQueryStringChange(query: String) {
        helper.search = query
    }

}
