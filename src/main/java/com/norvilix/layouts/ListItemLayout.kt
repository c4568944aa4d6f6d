/*
 * Shows one selectable list row: a name, a tick when selected and a separator line, coloured for
 * the light or dark theme. setListItemModel stores the model and redraws through updateLayoutInfo.
 * Colours are chosen only at that moment, from AppConfig's flag, so a later theme switch needs
 * another setListItemModel call.
 */
package com.norvilix.layouts

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.CountryListItemBinding
import com.norvilix.models.ListItemModel

class ListItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    val binding: CountryListItemBinding

    private var listItemModel: ListItemModel? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = CountryListItemBinding.inflate(inflater, this, true)
    }

    fun setListItemModel(listItemModel: ListItemModel?) {
        this.listItemModel = listItemModel
        updateLayoutInfo()
    }

    fun getListItemModel(): ListItemModel? {
        return listItemModel
    }

    private fun updateLayoutInfo() {
        // With a null model nothing is updated, so a reused row keeps its previous name, tick and
        // colours.
        if (listItemModel != null) {
            binding.listItemTitle.text = listItemModel!!.name
            if (listItemModel!!.selected) {
                binding.selectedTick.visibility = VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not
                // shift between selected and unselected states.
                binding.selectedTick.visibility = INVISIBLE
            }
            if (AppConfig.getInstance().is_light_theme) {
                // Title and separator colours come from the resources of ATWKApp.instance, and the
                // !! throws if that instance is null; the tick tint uses this view's own
                // resources.
                binding.listItemTitle.setTextColor(
                    ATWKApp.instance!!.resources.getColor(
                        R.color.text_color_light,
                        context.theme
                    )
                )
                binding.separatorLine.setBackgroundColor(
                    ATWKApp.instance!!.resources
                        .getColor(R.color.separator_color_light, context.theme)
                )
                // SRC_ATOP recolours only the tick's opaque pixels with the title colour, so its
                // shape is kept.
                binding.selectedTick.setColorFilter(
                    PorterDuffColorFilter(
                        resources.getColor(R.color.text_color_light, context.theme),
                        PorterDuff.Mode.SRC_ATOP
                    )
                )
            } else {
                binding.listItemTitle.setTextColor(
                    ATWKApp.instance!!.resources.getColor(
                        R.color.text_color_dark,
                        context.theme
                    )
                )
                binding.separatorLine.setBackgroundColor(
                    ATWKApp.instance!!.resources
                        .getColor(R.color.separator_color_dark, context.theme)
                )
                binding.selectedTick.setColorFilter(
                    PorterDuffColorFilter(
                        resources.getColor(R.color.text_color_dark, context.theme),
                        PorterDuff.Mode.SRC_ATOP
                    )
                )
            }
        }
    }
}
