/*
 * Shows the stored call history, newest first, and opens a user's profile when an entry is tapped.
 * A fragment-scoped CallHistoryDataModel supplies the entries as observable data. Each time that
 * data changes, setAdapter reverses the list, gives it to one adapter that lives as long as the
 * fragment, and swaps the list for an empty-state label when there is nothing to show. Updates are
 * tied to the view's lifecycle, so none arrive after onDestroyView clears the binding.
 */
package com.norvilix.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.activities.UserProfileActivity
import com.norvilix.adapters.CallHistoryAdapter
import com.norvilix.databinding.FragmentCallHistoryBinding
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel
import com.norvilix.models.FirebaseUserModel
import com.norvilix.roomDatabase.CallHistoryDataModel
import com.norvilix.roomDatabase.UserCallHistoryData

class CallHistoryFragment : ThemeFragment() {

    private var _binding: FragmentCallHistoryBinding? = null
    private lateinit var model: CallHistoryDataModel
    /**
     * Created once with the fragment, so the same adapter is attached again on each new view and
     * each emission.
     */
    private val callHistoryAdapter = CallHistoryAdapter()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentCallHistoryBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_call_history)

        _binding?.apply {
            val manager = LinearLayoutManager(context)
            manager.orientation = RecyclerView.VERTICAL
            recyclerView.layoutManager = manager
            recyclerView.setHasFixedSize(true)

            // Because the model is scoped to this fragment, it survives a configuration change.
            model = ViewModelProvider(this@CallHistoryFragment).get(CallHistoryDataModel::class.java)
            // Observing with viewLifecycleOwner stops emissions once the view is destroyed.
            model.getAllData().observe(viewLifecycleOwner) {
                setAdapter(it)
            }

            callHistoryAdapter.mClickListener = object : ItemClickListener {
                override fun onItemClick(view: View?, model: ATWKModel?) {
                    if (model != null) {
                        // Each clicked item is cast to FirebaseUserModel; any other ATWKModel
                        // subtype would throw ClassCastException here.
                        loadProfileActivity(model as FirebaseUserModel)
                    }
                }

            }
        }
    }

    private fun setAdapter(list: List<UserCallHistoryData>) {

        // Reversing puts the last stored entry at the top, so entries stored as [a, b, c] are
        // shown as c, b, a.
        val orderedList = list.reversed()
        // This replaces the manager set in onViewCreated on every emission; a new
        // LinearLayoutManager is vertical by default, so the orientation stays the same.
        val layoutManager = LinearLayoutManager(requireContext())

        _binding?.recyclerView?.layoutManager = layoutManager
        _binding?.recyclerView?.adapter = callHistoryAdapter
        callHistoryAdapter.mList = orderedList
        callHistoryAdapter.notifyDataSetChanged()

        // Exactly one of the list and the "no history" label is visible at a time.
        if (orderedList.isEmpty()) {
            _binding?.recyclerView?.visibility = View.GONE
            _binding?.tvNoHistory?.visibility = View.VISIBLE
        } else {
            _binding?.recyclerView?.visibility = View.VISIBLE
            _binding?.tvNoHistory?.visibility = View.GONE
        }
    }

    private fun loadProfileActivity(model: FirebaseUserModel) {

        val intent = Intent(context, UserProfileActivity::class.java)
        // The profile screen receives only the user ID, under the "extra_user_id" key.
        intent.putExtra("extra_user_id", model.UserID)

        startActivity(intent)

    }
}
