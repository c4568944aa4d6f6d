/*
 * Displays archived conversation rows, each an ArchiveItemLayout holding one LatestMessageModel
 * from mList. Callers fill mList and set the listeners. Each view holder wires its row's archive
 * button once, when the holder is created. It reads the item by its current adapter position at
 * click time, so clicks still match the right entry after deleteRoom removes one.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.ArchiveItemLayout
import com.norvilix.models.LatestMessageModel

class ArchiveSwipeMessageAdapter : RecyclerView.Adapter<ArchiveSwipeMessageAdapter.ViewHolder>() {
    var mMainClickListener: ItemClickListener? = null
    var mItemDeleteListener: ItemClickListener? = null
    var mItemArchiveListener: ItemClickListener? = null
    var mList = ArrayList<LatestMessageModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val context = parent.context
        val item = ArchiveItemLayout(context)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val latestMessageModel = mList[position]
        (holder.itemView as ArchiveItemLayout).latestMessageModel = latestMessageModel
    }

    override fun getItemCount(): Int = mList.size

    /**
     * A pos outside mList throws; the full refresh rebinds every row rather than animating a
     * single removal.
     */
    fun deleteRoom(pos: Int) {
        mList.removeAt(pos)
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            val item = itemView as ArchiveItemLayout
            item.binding.root.mItemRightListener = {
            }
            item.binding.archiveRoom.setOnClickListener {
                // Ignores clicks while the row has no adapter position, such as during a removal.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mItemArchiveListener?.onItemClick(it, mList[bindingAdapterPosition])
            }
        }
    }
}
