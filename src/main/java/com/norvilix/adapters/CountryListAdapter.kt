/*
 * Shows ListItemModel entries in ListItemLayout rows, using a shared ViewHolder class. Only the
 * title is clickable. Its listener is set once per created row and reads whatever model is
 * currently bound to that row, cast to ATWKModel.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvilix.holders.ViewHolder
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.ListItemLayout
import com.norvilix.models.ATWKModel
import com.norvilix.models.ListItemModel

class CountryListAdapter : RecyclerView.Adapter<ViewHolder>() {
    var mClickListener: ItemClickListener? = null
    var mList: List<ListItemModel> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val context = parent.context
        val item = ListItemLayout(context)
        item.binding.listItemTitle.setOnClickListener {
            // The cast throws if the bound model is not an ATWKModel.
            mClickListener?.onItemClick(it, item.getListItemModel() as ATWKModel)
        }
        return ViewHolder(item)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val item = mList[position]
        (holder.itemView as ListItemLayout).setListItemModel(item)
    }

    override fun getItemCount(): Int = mList.size
}
