/*
 * Shows one UnrepliedChatroomItemLayout per LatestMessageModel in mList and forwards clicks with
 * the model at the row's current position. updateList copies items in unsorted, and refreshData
 * then reorders whatever mList already holds.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.UnrepliedChatroomItemLayout
import com.norvilix.models.LatestMessageModel

class UnrepliedChatroomAdapter : RecyclerView.Adapter<UnrepliedChatroomAdapter.ViewHolder>() {

    var mList: ArrayList<LatestMessageModel> = arrayListOf()
    var mClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = UnrepliedChatroomItemLayout(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        (holder.itemView as UnrepliedChatroomItemLayout).apply {
            this.model = model
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Using the position as the view type means a holder is only recycled for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder (ItemView : View)
        : RecyclerView.ViewHolder(ItemView) {

        init {

            itemView.setOnClickListener { view ->
                val position = bindingAdapterPosition
                // Rows being removed or not yet laid out report NO_POSITION, and indexing mList
                // with it would throw.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                mClickListener?.onItemClick(
                    view,
                    mList[position]
                )
            }
        }
    }

    // Chats with a known sender come first, each group newest first
    fun refreshData() {
        // This uses two stable sorts: ascending by created_at with nulls first, then false before
        // true on sender presence. Reversing puts the sender group first, newest first, with null
        // dates last. For example, dates 1 and 3 with a sender and 2 without end up as 3, 1, 2.
        val sorted = mList.sortedBy { it.messageInfo?.created_at }
            .sortedBy { it.scholarInfo != null || it.userInfo != null }
            .reversed()

        mList.clear()
        mList.addAll(sorted)

        notifyDataSetChanged()
    }

    fun updateList(list: ArrayList<LatestMessageModel>) {
        mList.clear()
        mList.addAll(list)

        notifyDataSetChanged()
    }
}
