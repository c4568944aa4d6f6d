package com.norvilix.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.MessageHistoryLayoutBinding
import com.norvilix.models.RoomInfoModel
import java.util.Locale

/**
 * Row showing a room's subject, creation date and loading state, coloured for the current theme.
 */
class MessageHistoryLayout : ThemeLayout {
    var roomInfo: RoomInfoModel? = null
    set(value) {
        field = value
        updateLayoutInfo()
    }

    val binding = MessageHistoryLayoutBinding.inflate(
        LayoutInflater.from(context),this , true
    )

    constructor(context: Context) : super(context)

    private fun updateLayoutInfo() {
        if(roomInfo?.isLoading == true) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            binding.progressLayout.visibility = View.GONE
        }
        roomInfo?.let {
            // Only the first character is capitalised, using the default locale, so "tax help"
            // becomes "Tax help" and an empty subject stays empty.
            binding.title.text = it.subject.replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
            }
            binding.subTitle.text = it.formattedCreateDate()
        }

        if (AppConfig.getInstance().is_light_theme) {
            binding.title.setTextColor(
                ATWKApp.getInstance().resources.getColor(
                    R.color.text_color_light,
                    context.theme
                )
            )

            // The arrow tint always matches the title colour for the active theme.
            binding.rightIndicator.imageTintList = ColorStateList.valueOf(
                this.resources.getColor(
                    R.color.text_color_light,
                    this.context.theme
                )
            )
        } else {
            binding.title.setTextColor(
                ATWKApp.getInstance().resources.getColor(
                    R.color.text_color_dark,
                    context.theme
                )
            )
            binding.rightIndicator.imageTintList = ColorStateList.valueOf(
                this.resources.getColor(
                    R.color.text_color_dark,
                    this.context.theme
                )
            )
        }
    }

    override fun configureUI() {
        // The row is refreshed before ThemeLayout's own configureUI runs.
        updateLayoutInfo()
        super.configureUI()
    }
}
