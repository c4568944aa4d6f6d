/*
 * Renders a chat thread from a mixed list in which MessageModel entries become ChatLayout rows and
 * any other entry becomes a DateLayout row. getItemViewType picks 0 or 1 for each entry and
 * onCreateViewHolder builds the matching layout, so the list contents and row types must agree at
 * bind time. chatEditMode is copied into each chat row on bind, so changing it only shows once
 * rows are rebound. Three listeners receive the tapped MessageModel: one for row taps, one for
 * image taps and one for the extra control.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.ChatLayout
import com.norvilix.layouts.DateLayout
import com.norvilix.models.DateModel
import com.norvilix.models.MessageModel

class ChatListAdapter : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {
    var mClickListener: ItemClickListener? = null
    var imageClickListener: ItemClickListener? = null
    var mList = ArrayList<Any>()
    var chatEditMode: Boolean = false
    var extraClickListener: ItemClickListener? = null

    // creates a chat row for view type 0, otherwise a date row
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        if (viewType == 0) {
            val context = parent.context
            val item = ChatLayout(context)
            return ViewHolder(item)
        } else {
            val context = parent.context
            val item = DateLayout(context)
            return ViewHolder(item)
        }
    }

    // binds the message or date model to the row
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        if (holder.itemView is ChatLayout) {
            val message = holder.itemView as ChatLayout
            message.editMode = chatEditMode
            // The casts here are safe only because getItemViewType places ChatLayout rows at
            // MessageModel positions alone.
            message.setMessageModel(mList[position] as MessageModel)
        } else if (holder.itemView is DateLayout) {
            (holder.itemView as DateLayout).setDateModel(mList[position] as DateModel)
        }
    }

    // total number of rows
    override fun getItemCount(): Int = mList.size

    override fun getItemViewType(position: Int): Int =
        when {
            // Any entry that is not a message is treated as a date row: a DateModel yields 1 and a
            // MessageModel yields 0.
            mList[position] !is MessageModel -> 1
            else -> 0
        }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            // Date rows get no listeners, so only chat rows report clicks.
            if (itemView is ChatLayout) {
                itemView.setOnClickListener {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The position is read at click time, so the callback follows the item after
                    // inserts or removals.
                    val obj = mList[bindingAdapterPosition]
                    if (obj is MessageModel) {
                        mClickListener?.onItemClick(it, obj)
                    }
                }
                itemView.imageClickListener = View.OnClickListener {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                    val obj = mList[bindingAdapterPosition]
                    if (obj is MessageModel) {
                        // The image and extra callbacks pass the whole row view to the listener,
                        // not the child view that was tapped.
                        imageClickListener?.onItemClick(itemView, obj)
                    }
                }

                itemView.extraClickListener = View.OnClickListener {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                    val obj = mList[bindingAdapterPosition]
                    if (obj is MessageModel) {
                        extraClickListener?.onItemClick(itemView, obj)
                    }
                }
            }
        }
    }
}
