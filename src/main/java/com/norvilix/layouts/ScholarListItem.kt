/*
 * A themed list row that shows one user profile. Assigning userProfileModel redraws the name,
 * online-status icon, a dot-separated subtitle and the avatar, while isItemSelected only toggles
 * the tick. Theme colours are applied once in init through configureUI. Tapping the avatar opens
 * the profile image in a popup on the current activity. Each model assignment also resets the tick
 * from showRadioButton, so set isItemSelected after the model.
 */
package com.norvilix.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.databinding.ScholarListItemBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.UserProfileModel
import com.bumptech.glide.Glide

class ScholarListItem(context: Context) : ThemeLayout(context) {
    val binding: ScholarListItemBinding = ScholarListItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Drives only the tick's visibility, and INVISIBLE keeps the tick's space so the row layout
     * does not shift.
     */
    var isItemSelected: Boolean = false
        set(value) {
            field = value
            binding.selectedTick.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    /**
     * Read only inside updateLayoutInfo, so a change takes effect on the next model assignment.
     */
    var showRadioButton: Boolean = false
    var userProfileModel: UserProfileModel? = null
        get() = field
        set(value) {
            field = value
            // Every assignment, including null, re-runs updateLayoutInfo, and a null value only
            // resets the tick while leaving the previous texts and images in place.
            updateLayoutInfo()
        }

    init {
        configureUI()
        binding.selectedTick.visibility = View.INVISIBLE

        binding.profileImage.setOnClickListener {
            // Taps made before any model is assigned are ignored.
            if (this.userProfileModel != null) {
                (ATWKApp.instance.currentActivity as ThemeActivity?)?.showPopupImage(userProfileModel?.finalImageUrl)
            }
        }
    }

    private fun updateLayoutInfo() {
        binding.selectedTick.visibility = if (showRadioButton) View.VISIBLE else View.INVISIBLE

        val userProfileModel = userProfileModel ?: return

        if (userProfileModel.isLoading) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            binding.progressLayout.visibility = View.GONE
        }

        binding.title.text = userProfileModel.name
        // The status icon is a drawable resource id from the model, resolved with the current
        // theme before Glide loads it.
        val img: Drawable = resources.getDrawable(userProfileModel.onlineStatusImage(), context.theme)
        Glide.with(this).load(img).centerCrop().into(binding.onlineStatus)

        // Subtitle parts come in a fixed order: nationality if non-empty, the profile ID only when
        // the viewer is a moderator, then the relative update time when updated_at is non-zero.
        // For example, nationality "FR", a moderator viewer, ID 42 and no update time give "FR •
        // 42". With no parts the subtitle is empty.
        val data = ArrayList<String>()
        if (userProfileModel.nationality.length > 0) {
            data.add(userProfileModel.nationality)
        }
        if (AppConfig.instance.currentUser != null && AppConfig.instance.currentUser?.isModerator == true) {
            data.add(userProfileModel.ID.toString())
        }
        if (userProfileModel.updated_at != 0) {
            if (userProfileModel.utcTimeAgo().toString().length > 0) {
                data.add(userProfileModel.utcTimeAgo())
            }
        }
        binding.subTitle.text = TextUtils.join(" • ", data)

        // The placeholder is chosen per profile and is shown while finalImageUrl loads.
        val profilePlaceholder: Int = AppFunctions.instance.getProfilePlaceholder(userProfileModel)
        Glide.with(this).load(userProfileModel.finalImageUrl).centerCrop().placeholder(profilePlaceholder)
            .into(binding.profileImage)
    }

    /**
     * Runs the base theming first, then picks light or dark colours for the avatar circle, title,
     * status border and tick tint from AppConfig's current theme.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.instance.is_light_theme()) {
            binding.profileImage.circleColor = resources.getColor(R.color.bg_color_light, context.theme)
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, context.theme))
            binding.onlineStatus.borderColor = resources.getColor(R.color.bg_color_light, context.theme)
            binding.selectedTick.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_color_light))
        } else {
            binding.profileImage.circleColor = resources.getColor(R.color.bg_color_dark, context.theme)
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, context.theme))
            binding.onlineStatus.borderColor = resources.getColor(R.color.bg_color_dark, context.theme)
            binding.selectedTick.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_color_dark))
        }
    }
}
