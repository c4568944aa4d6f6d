/*
 * Shows one pending-item row from a PendingCountModel. Room subject and pending count come from
 * roomInfo, user name and avatar from userInfo, and the scholar name from scholarInfo. Each part
 * is optional, and a missing part leaves its views as an earlier model left them. Theme colours
 * follow the light or dark setting, and configureUI reassigns itemModel to itself to run the
 * redraw again.
 */
package com.norvilix.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.PendingItemLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.PendingCountModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide

class PendingItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemeLayout(context, attrs, defStyleAttr) {
    private val binding =
        PendingItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null assignment is stored but leaves the views untouched.
     */
    var itemModel: PendingCountModel? = null
        set(value) {
            field = value
            if (value != null) updateLayoutInfo(value)
        }
    private fun updateLayoutInfo(model: PendingCountModel) {
        if (model.roomInfo != null) {
            binding.title.text = model.roomInfo!!.subject
            binding.countTextView.text = model.roomInfo!!.pendingCount.toString()
        }
        if (model.userInfo != null) {
            // The avatar URL is the service's download base followed directly by image_url, by
            // plain string concatenation with no separator added.
            val url = ATWKWebService.service.downloadUrl + model.userInfo!!.image_url
            binding.userTitle.text = model.userInfo!!.name
            val defaultPlaceholder =
                AppFunctions.getInstance().getProfilePlaceholder(model.userInfo!!)
            // The role-based placeholder shows while the avatar loads.
            Glide.with(this).load(url).placeholder(defaultPlaceholder).centerCrop()
                .into(binding.profileImage)
        }
        if (model.scholarInfo != null) {
            binding.subTitle.text = model.scholarInfo!!.name
        }
        // The redirect icon is hidden only when roomInfo exists and its remark is present but
        // empty: "" hides it, while a null remark or a missing roomInfo shows it.
        if (model.roomInfo != null && model.roomInfo!!.redirect_remark != null && model.roomInfo!!.redirect_remark!!.isEmpty()) {
            binding.redirectIcon.visibility = View.GONE
        } else {
            binding.redirectIcon.visibility = View.VISIBLE
        }

        // The theme colours are applied on every redraw, whichever model parts were present.
        if (AppConfig.getInstance().is_light_theme()) {
            binding.profileImage.circleColor =
                context.resources.getColor(R.color.bg_color_light, context.theme)
            binding.title.setTextColor(
                ATWKApp.getInstance().resources.getColor(
                    R.color.text_color_light, context.theme
                )
            )
        } else {
            binding.profileImage.circleColor =
                context.resources.getColor(R.color.bg_color_dark, context.theme)
            binding.title.setTextColor(
                ATWKApp.getInstance().resources.getColor(
                    R.color.text_color_dark, context.theme
                )
            )
        }
    }

    override fun configureUI() {
        // Self-assignment runs the setter, redrawing the current model when it is non-null, before
        // the base setup.
        itemModel = itemModel
        super.configureUI()
    }
}
