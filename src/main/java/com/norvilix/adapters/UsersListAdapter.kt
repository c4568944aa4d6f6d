/*
 * Shows UserProfileModel rows as ScholarListItem views, optionally with a radio button, and marks
 * the row whose ID matches selectedItem's. addListWithFilter rebuilds mList as online, then away,
 * then offline users, each group newest updated_at first, and can flag the last row as loading.
 * Changes to allowRadioSelection or selectedItem only appear once rows are rebound, for example by
 * the notify in addListWithFilter.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.ScholarListItem
import com.norvilix.models.UserProfileModel

open class UsersListAdapter : RecyclerView.Adapter<UsersListAdapter.ViewHolder>() {

    var mList: ArrayList<UserProfileModel> = arrayListOf()
    var mClickListener: ItemClickListener? = null
    var allowRadioSelection = false

    var selectedItem: UserProfileModel? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ScholarListItem(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]

        (holder.itemView as ScholarListItem).apply {
            showRadioButton = allowRadioSelection
            userProfileModel = model
            // This is reset first because the holder may last have shown the selected user. The
            // check below sets it again only on an ID match, so a different instance with the same
            // ID still counts as selected.
            isItemSelected = false

            selectedItem.let {
                isItemSelected = it != null && model.ID == it.ID
            }

        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A per-position view type means holders are not shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(ItemView: View): RecyclerView.ViewHolder(ItemView) {

        init {
            itemView.setOnClickListener { view ->
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mClickListener?.onItemClick(
                    view,
                    mList[bindingAdapterPosition]
                )
            }

        }
    }

    private fun getOfflineList(list: ArrayList<UserProfileModel>): List<UserProfileModel> {
        return list.filter { it.user_status.lowercase() == "offline" }
            .sortedBy { it.updated_at }
            .reversed()
    }

    private fun getOnlineList(list: ArrayList<UserProfileModel>): List<UserProfileModel> {
        return list.filter { it.user_status.lowercase() == "online" }
            .sortedBy { it.updated_at }
            .reversed()
    }

    private fun getAwayList(list: ArrayList<UserProfileModel>): List<UserProfileModel> {
        return list.filter { it.user_status.lowercase() == "away" }
            .sortedBy { it.updated_at }
            .reversed()
    }

    /**
     * Statuses are compared case-insensitively, and users whose status is none of online, away or
     * offline are left out of mList. With setLoading true and an empty result, nothing is flagged.
     */
    fun addListWithFilter(list: ArrayList<UserProfileModel>, setLoading: Boolean = false) {
        mList.clear()
        mList.addAll(getOnlineList(list))
        mList.addAll(getAwayList(list))
        mList.addAll(getOfflineList(list))

        if(setLoading) mList.lastOrNull()?.isLoading = true

        notifyDataSetChanged()

    }

}
