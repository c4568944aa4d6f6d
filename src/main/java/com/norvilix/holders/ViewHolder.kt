package com.norvilix.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

//class ViewHolder to manage view of data
class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)
