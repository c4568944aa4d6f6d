/*
 * Lists users with unanswered queries: each row shows the user's image, name and a count badge.
 * The image placeholder, circle colour and title colour follow the current theme. updateList
 * replaces the contents and redraws everything, and taps hand the row's model to onItemClick.
 */
package com.norvilix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ScholarUnrepliedListActivity
import com.norvilix.helpers.AppFunctions
import com.bumptech.glide.Glide
import com.mikhaellopez.circularimageview.CircularImageView

open class PendingQueryAdapter :
    RecyclerView.Adapter<PendingQueryAdapter.ViewHolder>() {

    var mList: ArrayList<ScholarUnrepliedListActivity.ScholarUnreadModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.pending_query_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val context = ATWKApp.getInstance().applicationContext
        val isLightTheme = AppConfig.getInstance().is_light_theme
        if (isLightTheme) {
            // Glide uses the application context, so the load is not tied to any activity's
            // lifecycle.
            Glide.with(context)
                .load(item.userInfo?.finalImageUrl)
                .centerCrop()
                .placeholder(R.drawable.placeholder_male_light)
                .into(holder.profileImage)
            holder.profileImage.circleColor = (context.resources
                .getColor(R.color.bg_color_light, context.theme))
            holder.title.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.text_color_light, context.theme))

        } else {
            Glide.with(context)
                .load(item.userInfo?.finalImageUrl)
                .centerCrop()
                .placeholder(R.drawable.placeholder_male_dark)
                .into(holder.profileImage)
            holder.profileImage.circleColor = (context.resources
                .getColor(R.color.bg_color_dark, context.theme))
            holder.title.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.text_color_dark, context.theme))
        }
        // The count text uses the dark-theme text colour in both themes.
        holder.countTxt.setTextColor(ATWKApp.getInstance().resources.getColor(R.color.text_color_dark, context.theme))

        // If userInfo is null, the title is set to null and shows empty.
        holder.title.text = item.userInfo?.name
        holder.countTxt.text = "${item.roomCount}"

        // Badge size follows the count's digit count: 7 gives 25x25 dp, 120 or 1200 give 45x24,
        // and 12345 gives 55x24. The five-digit check runs second, so it overrides the three-digit
        // one.
        var params = RelativeLayout.LayoutParams(AppFunctions.getInstance().dpToPx(25), AppFunctions.getInstance().dpToPx(25))

        // Widen the badge for longer counts
        if(holder.countTxt.text.toString().length >= 3) {
            params = RelativeLayout.LayoutParams(AppFunctions.getInstance().dpToPx(45), AppFunctions.getInstance().dpToPx(24))

        }
        if(holder.countTxt.text.toString().length >= 5) {
            params = RelativeLayout.LayoutParams(AppFunctions.getInstance().dpToPx(55), AppFunctions.getInstance().dpToPx(24))
        }
        // Fresh LayoutParams carry none of the layout's rules, so end alignment must be added
        // again on every bind.
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        holder.notiLayout.layoutParams = params

    }

    fun updateList(list: ArrayList<ScholarUnrepliedListActivity.ScholarUnreadModel>) {
        // The incoming list's items are copied into mList, so later changes to the caller's list
        // do not reach the adapter.
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val profileImage: CircularImageView = itemView.findViewById(R.id.profile_image) as CircularImageView
        val title: TextView = itemView.findViewById(R.id.title) as TextView
        val countTxt: TextView = itemView.findViewById(R.id.count_text_view) as TextView
        val notiLayout: RelativeLayout = itemView.findViewById(R.id.noti_count_layout) as RelativeLayout

        init {
            itemView.setOnClickListener {
                // The range check rejects NO_POSITION (-1) and any position left past the end
                // after updateList shrinks the list.
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mList.size) {
                    onItemClick?.invoke(mList[bindingAdapterPosition])
                }
            }
        }
    }

    /**
     * onItemClick is looked up at tap time, so assigning it later still takes effect.
     */
    var onItemClick: ((ScholarUnrepliedListActivity.ScholarUnreadModel) -> Unit)? = null
}
