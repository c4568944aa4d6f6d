/*
 * Lists ModeratorLatestMessageModel rows with ModeratorListItemLayout and reports clicks with the
 * model at the row's current position. updateList replaces mList with the given items sorted by
 * messageInfo?.ID descending, and clearData empties it; both redraw every row.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.ModeratorListItemLayout
import com.norvilix.models.ModeratorLatestMessageModel

class UserLatestListAdapter : RecyclerView.Adapter<UserLatestListAdapter.ViewHolder>() {

    var mList: ArrayList<ModeratorLatestMessageModel> = arrayListOf()
    var mClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ModeratorListItemLayout(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as ModeratorListItemLayout).apply {
            latestMessageModel = mList[position]
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each position is its own view type, so holders are only reused for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder (ItemView : View): RecyclerView.ViewHolder(ItemView) {
        init {
            // Positions pending removal report NO_POSITION and are ignored.
            itemView.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) mClickListener?.onItemClick(it, mList[bindingAdapterPosition]) }
        }
    }

    fun updateList(list: ArrayList<ModeratorLatestMessageModel>) {
        // An ascending sort followed by a reverse puts the highest ID first. Items with no
        // messageInfo or ID sort first when ascending, so they end up last.
        val sorted = list
            .sortedBy { it.messageInfo?.ID }
            .reversed()

        mList.clear()
        mList.addAll(sorted)

        notifyDataSetChanged()
    }

    fun clearData() {
        mList.clear()

        notifyDataSetChanged()
    }
}
