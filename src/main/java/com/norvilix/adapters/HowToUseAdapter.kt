/*
 * Supplies the pages of a looping pager, each page showing an image loaded from an asset path in
 * itemList. inflateView builds a page from layout_item_how_to_use without attaching it to the
 * container, and bindView fills in its item_image.
 */
package com.norvilix.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.norvilix.ATWKApp
import com.norvilix.R

class HowToUseAdapter(
    itemList: ArrayList<String>,
    isInfinite: Boolean,
) : LoopingPagerAdapter<String>(itemList, isInfinite) {
    override fun inflateView(
        viewType: Int,
        container: ViewGroup,
        listPosition: Int,
    ): View =
        LayoutInflater
            .from(container.context)
            .inflate(
                R.layout.layout_item_how_to_use,
                container,
                false,
            )

    override fun bindView(
        convertView: View,
        listPosition: Int,
        viewType: Int,
    ) {
        val imagePath = itemList?.get(listPosition)
        // The path is opened as an app asset through the application's resources, and the stream
        // is closed once the drawable has been decoded, before the drawable is set on the view.
        val inputStream = imagePath?.let { ATWKApp.instance.resources.assets.open(it) }
        val image = convertView.findViewById<ImageView>(R.id.item_image)
        val drawable = Drawable.createFromStream(inputStream, null)
        inputStream?.close()
        image.setImageDrawable(drawable)
    }
}
