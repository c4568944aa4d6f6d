/*
 * Lists QNAModel entries as rows with a round scholar image, a subject, a prefixed ayatollah name,
 * a count and a right-arrow indicator, and reports row taps through onItemClick. The caller
 * assigns mList, and this class does not notify RecyclerView, so the caller must refresh the view
 * after a swap. Each bind reapplies the theme colors from the app-wide light-theme flag, so a
 * recycled row picks up the current theme. Views are looked up once in the holder and reused
 * across binds.
 */
package com.norvilix.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.models.QNAModel
import com.bumptech.glide.Glide
import com.mikhaellopez.circularimageview.CircularImageView

class QNAListAdapter : RecyclerView.Adapter<QNAListAdapter.ViewHolder>() {

    var onItemClick: ((QNAModel) -> Unit)? = null

    /**
     * Replaced whole by the caller; it starts empty, so no rows show until it is set.
     */
    var mList: List<QNAModel> = mutableListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.qna_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        var ctx = ATWKApp.instance.applicationContext

        // The arrow drawable is loaded again on every bind, and the theme branch below applies its
        // tint.
        Glide.with(ctx)
            .load(ctx.resources.getDrawable(R.drawable.right_indicator, ctx.theme))
            .into(holder.rightIndicator)

        // Both branches set the same four things (placeholder, circle background, text colors and
        // arrow tint) from either light or dark resources, so any new themed view has to be added
        // to both.
        if (AppConfig.instance.is_light_theme) {
            Glide.with(ctx)
                .load(model.scholar_image)
                .centerCrop()
                .placeholder(R.drawable.placeholder_male_light)
                .into(holder.profileImage)
            holder.profileImage.circleColor = (ctx.resources.getColor(R.color.bg_color_light, ctx.theme))
            holder.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, ctx.theme))
            holder.countTxt.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, ctx.theme))
            holder.rightIndicator.setColorFilter(ContextCompat.getColor(ctx, R.color.text_color_light), PorterDuff.Mode.SRC_ATOP)
        } else {
            Glide.with(ctx)
                .load(model.scholar_image)
                .centerCrop()
                .placeholder(R.drawable.placeholder_male_dark)
                .into(holder.profileImage)
            holder.profileImage.circleColor = (ctx.resources.getColor(R.color.bg_color_dark, ctx.theme))
            holder.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, ctx.theme))
            holder.countTxt.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, ctx.theme))
            holder.rightIndicator.setColorFilter(ContextCompat.getColor(ctx, R.color.text_color_dark), PorterDuff.Mode.SRC_ATOP)
        }

        // sets list item title
        holder.title.text = model.subject
        // subTitle keeps its layout color in both themes, unlike title and countTxt.
        holder.subTitle.text = "Ayatollah "+model.ayatollah
        holder.countTxt.text = model.count.toString()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val profileImage: CircularImageView = itemView.findViewById(R.id.profile_image)
        val rightIndicator: ImageView = itemView.findViewById(R.id.right_indicator)
        val title: TextView = itemView.findViewById(R.id.title)
        val subTitle: TextView = itemView.findViewById(R.id.sub_title)
        val countTxt: TextView = itemView.findViewById(R.id.count_text_view)

        init {
            itemView.setOnClickListener {
                // The range check drops taps from holders with no position (NO_POSITION is -1) or
                // with a position past the current list. For example, after mList is swapped for a
                // shorter list, a row still showing index 5 of a 3-item list is ignored.
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mList.size)
                    onItemClick?.invoke(mList[bindingAdapterPosition])
            }
        }
    }
}
