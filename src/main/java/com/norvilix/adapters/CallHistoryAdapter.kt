/*
 * Lists call history entries, each shown by a CallHistoryLayout built from one
 * UserCallHistoryData. Tapping a row wraps that entry's user id in a new FirebaseUserModel and
 * passes it to mClickListener. Listeners therefore receive only the id, not the call record.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.CallHistoryLayout
import com.norvilix.models.FirebaseUserModel
import com.norvilix.roomDatabase.UserCallHistoryData

class CallHistoryAdapter : RecyclerView.Adapter<CallHistoryAdapter.ViewHolder>() {
    var mClickListener: ItemClickListener? = null
    /**
     * Assigning a new list does not notify the adapter, so callers must trigger a refresh
     * themselves.
     */
    var mList: List<UserCallHistoryData> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val context = parent.context
        val item = CallHistoryLayout(context)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        if (position <= mList.size) {
            val item = mList[position]
            (holder.itemView as CallHistoryLayout).setModel(item)
        }
    }

    override fun getItemCount(): Int = mList.size

    inner class ViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { view ->
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = mList[bindingAdapterPosition]
                // A null userId becomes an empty UserID instead of cancelling the click.
                mClickListener?.onItemClick(view, FirebaseUserModel().apply { UserID = item.userId ?: "" })
            }
        }
    }
}
