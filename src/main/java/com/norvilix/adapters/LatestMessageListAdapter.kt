/*
 * Shows latest-message entries in a RecyclerView, each drawn by a MessageListItemLayout that gets
 * its model on bind. updateList copies the given list into mList, then refreshData reorders it and
 * redraws every row. Taps pass the view and its model to mClickListener.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.MessageListItemLayout
import com.norvilix.models.LatestMessageModel

class LatestMessageListAdapter :
    RecyclerView.Adapter<LatestMessageListAdapter.ViewHolder>() {
    var mClickListener: ItemClickListener? = null
    var mList: ArrayList<LatestMessageModel> = ArrayList<LatestMessageModel>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = MessageListItemLayout(parent.context)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val mView = holder.itemView as MessageListItemLayout
        mView.latestMessageModel = item
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            // Taps that land while the holder has no adapter position are ignored.
            itemView.setOnClickListener { view ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION && mClickListener != null) mClickListener!!.onItemClick(view, mList[bindingAdapterPosition])
            }
        }
    }

    fun refreshData() {
        // Newest first; entries with scholar or user info come before the rest
        val scholars = mList.sortedBy{it.messageInfo?.created_at}.sortedBy {
            it.scholarInfo != null || it.userInfo != null
        }
        mList.clear()
        mList.addAll(scholars.reversed())
        notifyDataSetChanged()
    }

    fun updateList(list:ArrayList<LatestMessageModel>) {
        mList.clear()
        mList.addAll(list)
        refreshData()
    }
}
