package com.norvilix.interfaces

import android.view.View

import com.norvilix.models.ATWKModel

interface ItemClickListener {
    /**
     * view may be null; model is always non-null.
     */
    fun onItemClick(view: View?, model: ATWKModel)
}
