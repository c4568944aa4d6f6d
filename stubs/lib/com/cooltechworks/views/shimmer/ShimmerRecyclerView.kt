// Stand-in for cooltechworks' ShimmerRecyclerView (not served here): a RecyclerView that shows
// copies of a demo (placeholder) layout while content loads; the callers show and hide it.
package com.cooltechworks.views.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ShimmerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {
    private val demoChildCount = 10

    /** Fills the list with copies of [layout]. */
    fun setDemoLayoutReference(@LayoutRes layout: Int) {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        adapter = DemoAdapter(layout, demoChildCount)
    }

    private class DemoAdapter(
        @LayoutRes private val layout: Int,
        private val count: Int,
    ) : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

        override fun getItemCount(): Int = count
    }
}
