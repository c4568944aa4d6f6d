package com.norvilix.layouts

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var extraLayoutSpace = 5 // Your custom extra space (adjust as needed)

    // Set the custom extra space
    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        // No check is made, so any Int is returned as given.
        this.extraLayoutSpace = extraLayoutSpace
    }

    /**
     * The value is in pixels. The default of 5 lays out only 5 px beyond the visible area.
     */
    @Deprecated("Deprecated in Java")
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return extraLayoutSpace
    }
}
