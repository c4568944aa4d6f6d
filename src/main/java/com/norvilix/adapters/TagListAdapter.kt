/*
 * Shows a list of TagModel rows in a RecyclerView, each with its tag text capitalised, a tick when
 * selected, and colours picked from the app-wide light/dark flag. The caller fills mList and sets
 * mClickListener. onCreateViewHolder inflates a row, and onBindViewHolder fills and colours it. A
 * tap on the row or on its title passes the row view and the model at the holder's current
 * position to the listener.
 */
package com.norvilix.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ScholarModel
import com.norvilix.models.TagModel

import java.util.Locale

import kotlin.Unit

class TagListAdapter: RecyclerView.Adapter<TagListAdapter.ViewHolder>() {

    var onItemClick: ((ScholarModel) -> (Unit))? = null
    /**
     * Rows in display order. getItemCount, binding and click lookups all index this list, and it
     * starts empty, so nothing shows until it is assigned.
     */
    var mList = listOf<TagModel>()

    /**
     * When null, taps are silently dropped.
     */
    var mClickListener: ItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTxt: TextView = itemView.findViewById(R.id.list_item_title)
        var separator: View = itemView.findViewById(R.id.separator_line)
        var tick: ImageView = itemView.findViewById(R.id.selected_tick)

        init {
            itemView.setOnClickListener {
                // A holder reports NO_POSITION while it is being removed or before its data is
                // laid out, so this guard keeps mList from being indexed with -1.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mClickListener?.onItemClick(it, mList[bindingAdapterPosition])
            }
            // The title gets its own listener, so a tap on the text, which it may consume, is
            // still delivered. It passes itemView rather than the TextView, so the listener sees
            // the same view either way.
            titleTxt.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mClickListener?.onItemClick(itemView, mList[bindingAdapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.country_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        // Only the first character changes, using the default locale: "music" becomes "Music".
        // Text that is already capitalised or empty is left as it is.
        holder.titleTxt.text = model.tag.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        if (model.selected)
            holder.tick.visibility = View.VISIBLE
        else
            holder.tick.visibility = View.INVISIBLE

        // Both branches set every colour because holders are recycled and would otherwise keep
        // another row's colours. The flag is read at bind time, so a theme change shows only on
        // rows that are bound again.
        if(AppConfig.getInstance().is_light_theme) {
            holder.titleTxt.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.text_color_light, ATWKApp.getInstance().theme))
            holder.separator.setBackgroundColor(ATWKApp.getInstance().resources.getColor(R.color.separator_color_light, ATWKApp.getInstance().theme))
            holder.tick.imageTintList = ColorStateList.valueOf(ATWKApp.getInstance().getColor(R.color.text_color_light))
        }else{
            holder.titleTxt.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.text_color_dark, ATWKApp.getInstance().theme))
            holder.separator.setBackgroundColor(ATWKApp.getInstance().resources.getColor(R.color.separator_color_dark, ATWKApp.getInstance().theme))
            holder.tick.imageTintList = ColorStateList.valueOf(ATWKApp.getInstance().getColor(R.color.text_color_dark))
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
