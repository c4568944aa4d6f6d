/*
 * Renders one latest-message entry: the sender's picture and capitalised name, the room subject
 * and a right-hand indicator, coloured for the light or dark theme. Setting model to a non-null
 * value redraws at once, while setting it to null leaves the views unchanged. configureUI redraws
 * the current model before calling the base class's configureUI.
 */
package com.norvilix.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.UnrepliedChatroomItemBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.LatestMessageModel
import com.bumptech.glide.Glide
import java.util.Locale

class UnrepliedChatroomItemLayout constructor(context: Context) : ThemeLayout(context) {
    /**
     * A null assignment skips the redraw, so the previous entry's text and image remain visible.
     */
    var model: LatestMessageModel? = null
    set(value) {
        field = value
        if(value != null)
            updateLayout(value)
    }

    val binding : UnrepliedChatroomItemBinding
    init {
        binding =
            UnrepliedChatroomItemBinding.inflate(LayoutInflater.from(context),
                this, true)
    }

    private fun updateLayout(model: LatestMessageModel) {
        val userInfo = model.userInfo
        // The image loads only when userInfo exists; without it, profileImage keeps whatever it
        // showed before.
        if(userInfo != null)
        {
            // The placeholder is chosen from the gender and role flags rather than from the whole
            // profile object.
            val placeholder = AppFunctions.instance.getProfilePlaceholder(userInfo.is_male, userInfo.is_female, userInfo.isUser, userInfo.isAlim, userInfo.isTherapist)
            Glide.with(context).load(model.userInfo?.finalImageUrl).centerCrop()
                .placeholder(placeholder).into(binding.profileImage)
        }


        // If userInfo or its name is null, the title is set to null, and the view shows no text.
        binding.title.text = model.userInfo?.name?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()) else it.toString() }
        binding.subTitle.text = model.roomInfo?.subject

        // The theme is read from the global config on each redraw; the indicator tint is wrapped
        // in a single-colour ColorStateList, so it applies in every view state.
        if(AppConfig.instance.is_light_theme) {
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, context.theme))
            binding.profileImage.circleColor = context.resources.getColor(R.color.bg_color_light, context.theme)
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, context.theme))
            binding.rightIndicator.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_light, context.theme))
        } else {
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, context.theme))
            binding.profileImage.circleColor = context.resources.getColor(R.color.bg_color_dark, context.theme)
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, context.theme))
            binding.rightIndicator.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, context.theme))
        }
    }

    override fun configureUI() {
        // A redraw happens only when a model exists, and it runs before the base class's
        // configureUI.
        model?.let {
            updateLayout(it)
        }
        super.configureUI()
    }
}
