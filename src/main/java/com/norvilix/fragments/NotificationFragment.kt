/*
 * Shows the notification list held by the shared NotificationHelper in a vertical RecyclerView
 * with pull-to-refresh. onViewCreated puts an anonymous delegate on the helper and then starts a
 * fetch. When the helper reports listUpdated, the delegate reads the helper's list, stores the
 * first entry's ID in AppConfig and binds a new adapter over the list. onDestroyView removes the
 * delegate before it drops the binding.
 */
package com.norvilix.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.NotificationListAdapter
import com.norvilix.databinding.FragmentNotificationBinding
import com.norvilix.helpers.NotificationHelper
import com.norvilix.helpers.NotificationHelperDelegate
import com.norvilix.models.NotificationModel
import com.norvilix.models.NotificationResponseModel
import com.norvilix.models.ResponseModel

class NotificationFragment : ThemeFragment() {

    private var _binding: FragmentNotificationBinding? = null

    private val filterData = ArrayList<NotificationModel>()

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the delegate, which captured this fragment, before the binding it writes to is
        // set to null.
        NotificationHelper.helper.delegate = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_notification)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding?.recyclerView?.setLayoutManager(layoutManager)
        binding?.recyclerView?.setHasFixedSize(true)
        // A pull refresh only asks the helper to fetch again; the spinner is stopped in
        // listUpdated.
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            NotificationHelper.helper.fetchNotifications()
        }
        // The shared helper gets a new delegate every time the view is created, and loses it in
        // onDestroyView.
        NotificationHelper.helper.delegate = object : NotificationHelperDelegate {
            override fun listUpdated() {
                val data = NotificationHelper.helper.list
                if (data.isNotEmpty()) {
                    // The first entry's ID is saved as the last notification ID; this step is
                    // skipped for an empty list, where data[0] would throw.
                    AppConfig.getInstance().setLastNotificationID(data[0].ID)
                    updateListInfo(data)
                }
                // The spinner stops whether or not the list had entries.
                binding?.swipeRefreshLayout?.setRefreshing(false)
            }

            override fun loadingStarted() {
                Log.d("", "")
            }
        }
        // The fetch starts only after the delegate is set, so its result reaches this view.
        NotificationHelper.helper.fetchNotifications()
    }

    private fun updateListData() {

    }

    class NotificationResponse : ResponseModel() {
        val data = ArrayList<NotificationResponseModel>()
    }

    private fun updateListInfo(data: ArrayList<NotificationResponseModel>) {
        // A new adapter replaces the old one on each update.
        val adapter = NotificationListAdapter(data)
        binding?.recyclerView?.setAdapter(adapter)
    }
}
