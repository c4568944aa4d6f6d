/*
 * Shows a user and a scholar side by side from a UniqueModel, with names, circular images and a
 * loading overlay, coloured for the light or dark theme. Assigning uniqueModel redraws through
 * updateLayout, and configureUI redraws again after the base class's own theming work. Tapping
 * either image asks the app's current activity, when it is a ThemeActivity, to show that image's
 * URL in a popup.
 */
package com.norvilix.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.UniqueGroupItemLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.UniqueModel
import com.bumptech.glide.Glide
import java.util.Locale

class UniqueGroupItemLayout constructor(context: Context) : ThemeLayout(context) {
    /**
     * The setter redraws on every assignment, null included; with null only the theme colours are
     * reapplied and the earlier names and images stay.
     */
    var uniqueModel: UniqueModel? = null
    set(value) {
        field = value
        updateLayout()
    }

    var binding : UniqueGroupItemLayoutBinding
    init {
        binding =
            UniqueGroupItemLayoutBinding.inflate(LayoutInflater.from(context),
                this, true)

        // The model is read at tap time, so the URL follows the latest assignment; a null model or
        // scholarInfo passes null to the popup.
        binding.scholarImage.setOnClickListener {
            val finalImageUrl = uniqueModel?.scholarInfo?.finalImageUrl
            showImagePop(finalImageUrl)
        }

        binding.userImage.setOnClickListener {
            val finalImageUrl = uniqueModel?.userInfo?.finalImageUrl
            showImagePop(finalImageUrl)
        }
    }

    private fun showImagePop(finalImageUrl: String?) {
        // The popup is shown only when the current activity is a ThemeActivity; otherwise the tap
        // does nothing.
        val currentActivity = ATWKApp.instance.currentActivity
        if(currentActivity != null && currentActivity is ThemeActivity) {
            currentActivity.showPopupImage(finalImageUrl)
        }
    }

    private fun updateLayout() {
        val userInfo = uniqueModel?.userInfo
        val scholarInfo = uniqueModel?.scholarInfo

        // Content is filled in only when the model and both profiles are present; if any is
        // missing, the views keep what they showed before, though the theme colours below still
        // apply.
        if(uniqueModel != null && userInfo != null && scholarInfo != null) {
            if(uniqueModel!!.isLoading)
                binding.progressLayout.visibility = View.VISIBLE
            else
                binding.progressLayout.visibility = View.GONE

            // Only the first character is title-cased, so "test user" becomes "Test user"; an
            // empty name stays empty.
            binding.userName.text = userInfo.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()) else it.toString() }
            binding.scholarName.text = scholarInfo.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()) else it.toString() }

            // A placeholder is picked separately for each profile and shown in its image view
            // while Glide loads the URL.
            val userPlaceholder = AppFunctions.instance.getProfilePlaceholder(userInfo)
            val scholarPlaceholder = AppFunctions.instance.getProfilePlaceholder(scholarInfo)

            Glide.with(context).load(userInfo.finalImageUrl).centerCrop()
                .placeholder(userPlaceholder).into(binding.userImage)

            Glide.with(context).load(scholarInfo.finalImageUrl).centerCrop()
                .placeholder(scholarPlaceholder).into(binding.scholarImage)
        }

        // This branch runs whether or not a model is set, so the circle backgrounds and name
        // colours always follow the configured theme.
        if(AppConfig.instance.is_light_theme) {
            binding.userImage.circleColor = context.resources.getColor(R.color.bg_color_light, context.theme)
            binding.userName.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, context.theme))

            binding.scholarImage.circleColor = context.resources.getColor(R.color.bg_color_light, context.theme)
            binding.scholarName.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, context.theme))
        } else {
            binding.userImage.circleColor = context.resources.getColor(R.color.bg_color_dark, context.theme)
            binding.userName.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, context.theme))

            binding.scholarImage.circleColor = context.resources.getColor(R.color.bg_color_dark, context.theme)
            binding.scholarName.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, context.theme))
        }
    }

    /**
     * The base theming runs first, then the redraw, so these colours are applied last.
     */
    override fun configureUI() {
        super.configureUI()

        updateLayout()
    }
}
