/*
 * Shows UniqueModel entries in a RecyclerView, where each row is a UniqueGroupItemLayout built in
 * code and handed its model on bind. refreshData keeps only entries that have both userInfo and
 * scholarInfo, clears isLoading on the last kept entry, replaces the contents of mList and redraws
 * the whole list. An empty input clears the list. Row taps pass the model at the current position
 * to mClickListener.
 */
package com.norvilix.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.UniqueGroupItemLayout
import com.norvilix.models.UniqueModel

class UniqueListAdapter : RecyclerView.Adapter<UniqueListAdapter.ViewHolder>() {

    /**
     * The same ArrayList instance is kept and only cleared and refilled, never reassigned inside
     * this class.
     */
    var mList = ArrayList<UniqueModel>()

    var mClickListener: ItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener {
                // The guard skips taps on holders without an adapter position, where indexing
                // mList would fail.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mClickListener?.onItemClick(it, mList[bindingAdapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // No XML is inflated, because the row view is constructed directly from the parent's
        // context.
        return ViewHolder(UniqueGroupItemLayout(context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Assigning uniqueModel hands the model to the row layout, which renders it itself.
        val model = mList[position]
        (holder.itemView as UniqueGroupItemLayout).uniqueModel = model
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun refreshData(unFilteredList: List<UniqueModel>){
        if(unFilteredList.isNotEmpty()) {
            val tempList = unFilteredList.filter { m -> m.userInfo != null && m.scholarInfo != null }
            // For example, [A ok, B missing userInfo, C ok] keeps [A, C] and sets C.isLoading to
            // false. If nothing passes the filter, mList is emptied and the list still redraws.
            tempList.lastOrNull()?.isLoading = false
            mList.clear()
            mList.addAll(tempList)
            notifyDataSetChanged()
        }else
            clearList()
    }

    /**
     * This ArrayList overload runs the same steps as the List version.
     */
    fun refreshData(unFilteredList: ArrayList<UniqueModel>){
        if(unFilteredList.isNotEmpty()) {
            val tempList = unFilteredList.filter { m -> m.userInfo != null && m.scholarInfo != null }
            tempList.lastOrNull()?.isLoading = false
            mList.clear()
            mList.addAll(tempList)
            notifyDataSetChanged()
        }else
            clearList()
    }

    private fun clearList(){
        mList.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives each row its own view type, so a holder is reused only at
        // the position it was created for.
        return position
    }
}
