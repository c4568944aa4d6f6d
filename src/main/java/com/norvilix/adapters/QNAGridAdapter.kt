/*
 * Shows a grid of square profile images for a fixed list of QNAModel entries and reports taps
 * through onItemClick. Each bind loads the entry's scholar_image with Glide and picks the light or
 * dark placeholder from the app-wide theme flag. The click listener is attached once per holder
 * and reads the current bound position at tap time, so it stays correct after recycling.
 */
package com.norvilix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.layouts.SquareImageView
import com.norvilix.models.QNAModel
import com.bumptech.glide.Glide

class QNAGridAdapter(val mList: List<QNAModel>) :
    RecyclerView.Adapter<QNAGridAdapter.ViewHolder>() {
    /**
     * Set by the owner; while it is null, taps do nothing.
     */
    var onItemClick: ((QNAModel) -> Unit)? = null
    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.qna_grid_item, parent, false)
        return ViewHolder(view)
    }
    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        val ctx = ATWKApp.instance.applicationContext

        // The theme flag only chooses the placeholder shown while the image loads; the requested
        // image is the same in both branches.
        if (AppConfig.instance.is_light_theme) {
            Glide.with(ctx)
                .load(model.scholar_image)
                .centerCrop()
                .placeholder(R.drawable.male_sq_placeholder_light)
                .into(holder.profileImage)
        } else {
            Glide.with(ctx)
                .load(model.scholar_image)
                .centerCrop()
                .placeholder(R.drawable.male_sq_placeholder_dark)
                .into(holder.profileImage)
        }
    }
    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the image view of a grid item
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: SquareImageView = itemView.findViewById(R.id.profile_image)

        init {
            itemView.setOnClickListener {
                // A holder that is being removed or is not yet laid out has no position, and
                // indexing mList with it would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(mList[bindingAdapterPosition])
            }
        }
    }
}
