/*
 * Lists rooms, each drawn by a MessageHistoryLayout that receives its RoomInfoModel on bind, and
 * forwards taps to mClickListener. Nothing in this adapter notifies RecyclerView of changes, so
 * whoever changes mList must call a notify method.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.MessageHistoryLayout
import com.norvilix.models.RoomInfoModel

class MessageHistoryAdapter :
    RecyclerView.Adapter<MessageHistoryAdapter.ViewHolder>() {
    var mClickListener: ItemClickListener? = null
    var mList: ArrayList<RoomInfoModel> = ArrayList<RoomInfoModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = MessageHistoryLayout(parent.context)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val mView = holder.itemView as MessageHistoryLayout
        mView.roomInfo = item
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { view ->
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && mClickListener != null) mClickListener!!.onItemClick(view, mList[position])
            }
        }
    }
}
