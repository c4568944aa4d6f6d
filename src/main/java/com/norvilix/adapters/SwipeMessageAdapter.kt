/*
 * Drives a list of swipeable chat-room rows built from LatestMessageModel entries, where each row
 * is a SwipeMessageListItemLayout with hidden delete, archive and read actions. Binding gives the
 * row its model and a ChatRoomCarrierModel built from the room info. A tap on the main content
 * passes that carrier to mMainClickListener, or closes the row if it is swiped open. Delete,
 * archive and profile-picture taps pass the LatestMessageModel at the current position to their
 * listeners. The read action calls markRead itself and shows the server's message in a toast, and
 * delete, archive and read all close the row afterwards.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.helpers.AppFunctions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.SwipeMessageListItemLayout
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class SwipeMessageAdapter : RecyclerView.Adapter<SwipeMessageAdapter.ViewHolder>() {
    /**
     * Filled and changed by the caller; adapter positions index straight into it.
     */
    var mList = ArrayList<LatestMessageModel>()

    var mItemDeleteListener: ItemClickListener? = null
    var mItemArchiveListener: ItemClickListener? = null
    var mMainClickListener: ItemClickListener? = null
    var profilePicClickListener: ItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = SwipeMessageListItemLayout(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        val itemView = holder.itemView as SwipeMessageListItemLayout
        itemView.latestMessageModel = model
        val carrierModel = ChatRoomCarrierModel()
        // Binding requires roomInfo with a non-null ID, subject and ayatollah; any null throws
        // during bind.
        carrierModel.room_id = model.roomInfo?.ID!!
        carrierModel.subject = model.roomInfo?.subject!!
        carrierModel.ayatollah = model.roomInfo?.ayatollah!!
        carrierModel.userInfo = model.userInfo
        itemView.cModel = carrierModel
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each position reports its own view type, so a holder is only recycled into the same
     * position, and every new position gets a freshly created row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            // Listeners are set once per holder and read cModel and bindingAdapterPosition when
            // tapped, so they follow whatever was bound last.
            val listItem = itemView as SwipeMessageListItemLayout
            var root = listItem.binding.root

            listItem.binding.mainContent.setOnClickListener {

                // A tap on an opened row only closes it, so the row must be closed before a tap
                // reaches the main listener.
                if (!root.isOpened) {
                    mMainClickListener?.onItemClick(it, (listItem.cModel as ATWKModel))
                } else {
                    root.close(true)
                }
            }

            listItem.binding.deleteRoom.setOnClickListener {
                // The row closes even when the position is gone and no listener fires.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) mItemDeleteListener?.onItemClick(it, mList[bindingAdapterPosition])
                root.close(true)
            }

            listItem.binding.archiveRoom.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) mItemArchiveListener?.onItemClick(it, mList[bindingAdapterPosition])
                root.close(true)
            }

            listItem.binding.readRoom.setOnClickListener {
                // getOrNull returns null for NO_POSITION (-1) or an out-of-range index, so the
                // request is skipped instead of throwing.
                var model = mList.getOrNull(bindingAdapterPosition)
                var roomId = model?.roomInfo?.ID
                if (roomId != null)
                    readAllMessages(roomId)

                root.close(true)
            }

            listItem.profilePicClickListener = View.OnClickListener {
                if (profilePicClickListener != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    profilePicClickListener?.onItemClick(it, mList[bindingAdapterPosition])
                }
            }

        }

        private fun readAllMessages(roomId: Int) {
            // With no connection, no request is sent and the user gets no feedback.
            if (!(ATWKApp.instance.isInternetAvailable())) {
                return
            }


            // The request body carries only a "ts" field holding AppFunctions' timestamp.
            var dataObj = JSONObject()
            dataObj.put("ts", AppFunctions.instance.getTimeStamp())

            ApiFunctions().markRead(roomId,
                dataObj, object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String) {
                        parseResponseData(response)
                    }

                    // Error responses are ignored, and no toast is shown.
                    override fun onErrorResponse(response: String) {
                    }
                })
        }

        /**
         * A non-empty body is parsed as ResponseModel and its message is toasted. A body that
         * cannot be parsed, or a null or empty one, shows the generic retry toast instead.
         */
        fun parseResponseData(response: String?) {
            if (!response.isNullOrEmpty()) {
                val respModel = try {
                    Gson().fromJson(response, ResponseModel::class.java)
                } catch (e: JsonSyntaxException) {
                    Toast.makeText(
                        ATWKApp.instance.applicationContext,
                        "Something went wrong. Please try again after sometime.",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                Toast.makeText(
                    ATWKApp.instance.applicationContext,
                    respModel.message,
                    Toast.LENGTH_LONG
                ).show()
            } else
                Toast.makeText(
                    ATWKApp.instance.applicationContext,
                    "Something went wrong. Please try again after sometime.",
                    Toast.LENGTH_LONG
                ).show()
        }
    }
}
