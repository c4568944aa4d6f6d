/*
 * Shows pending-count items, each drawn by a PendingItemLayout that gets its PendingCountModel on
 * bind. Taps send the view and model to mClickListener. mList has no update method here, so
 * callers that change it must notify the adapter themselves.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.PendingItemLayout
import com.norvilix.models.PendingCountModel

class PendingCountAdapter :
    RecyclerView.Adapter<PendingCountAdapter.ViewHolder>() {
    var mClickListener: ItemClickListener? = null
    var mList: ArrayList<PendingCountModel> = ArrayList<PendingCountModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = PendingItemLayout(parent.context)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val mView = holder.itemView as PendingItemLayout
        mView.itemModel = item
    }

    /**
     * Returning the position makes every row a distinct view type, so holders are never shared
     * between positions.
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
            itemView.setOnClickListener { view ->
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION && mClickListener != null) mClickListener!!.onItemClick(view, mList[pos])
            }
        }
    }
}
