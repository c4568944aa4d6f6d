/*
 * Renders a fixed list of notifications from an inflated row layout. On each bind it colours the
 * date by the current theme, shows the message as HTML and formats the date from the model. Taps
 * on a bound row pass its model to onItemClick.
 */
package com.norvilix.adapters

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.models.NotificationResponseModel

/**
 * mList is read-only and there is no update method, so a new list needs a new adapter.
 */
open class NotificationListAdapter(val mList: List<NotificationResponseModel>) :
    RecyclerView.Adapter<NotificationListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.notification_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        // The colour is set on every bind because a recycled row keeps whatever colour it was last
        // given.
        if(AppConfig.getInstance().is_light_theme) {
            holder.date.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.heading_color_light, ATWKApp.getInstance().theme))
        }else {
            holder.date.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.heading_color_dark, ATWKApp.getInstance().theme))
        }
        // The message's newlines become <br/> because HTML parsing would otherwise collapse them
        // into spaces. The flag-taking fromHtml only exists from API 24, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.title.text = Html.fromHtml(item.message.replace("\n", "<br/>"),Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.title.text = Html.fromHtml(item.message.replace("\n", "<br/>"))
        }
        holder.date.text = item.epochToLocal()
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.notificationTitle) as TextView
        var date: TextView = itemView.findViewById(R.id.notificationDate) as TextView

        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(mList[bindingAdapterPosition])
            }
        }
    }

    /**
     * onItemClick is read when a tap happens, so it may be set after the adapter is attached.
     */
    var onItemClick: ((NotificationResponseModel) -> Unit)? = null
}
