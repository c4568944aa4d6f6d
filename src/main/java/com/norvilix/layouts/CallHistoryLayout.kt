/*
 * Renders one call-history row from a UserCallHistoryData: relative time, name, duration, avatar,
 * a direction icon and theme colours. setModel stores the record and calls updateLayout, and the
 * overridden configureUI runs the same updateLayout, so the row can be redrawn against the current
 * AppConfig theme flag. Text fields are only written when the model supplies a value, so a reused
 * row keeps earlier text where the new record lacks it.
 */
package com.norvilix.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.CallHistoryItemLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.utcTimeAgo
import com.norvilix.roomDatabase.UserCallHistoryData
import com.bumptech.glide.Glide

class CallHistoryLayout: ThemeLayout {
    lateinit var binding: CallHistoryItemLayoutBinding
    /**
     * Private and written only by setModel; getModel returns it and updateLayout reads it.
     */
    private var model: UserCallHistoryData? = null
    constructor(context: Context): super(context) {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = CallHistoryItemLayoutBinding.inflate(inflater, this, true)
    }

    fun setModel(userCallHistoryData: UserCallHistoryData?) {
        model = userCallHistoryData
        updateLayout()
    }

    fun getModel(): UserCallHistoryData? {
        return model
    }

    private fun updateLayout() {
        // With a null model or a null date, the previous time text stays on screen.
        if (model?.date != null) {
            binding.messageTitle.text = utcTimeAgo(model!!.date!!)
        }

        // The placeholder depends on the signed-in user, and the !! throws if AppConfig has no
        // currentUser, even when model is null.
        val placeholder: Int = AppFunctions.getInstance().getProfilePlaceholder(
            AppConfig.getInstance().currentUser!!
        )

        // Runs even when model is null; the error placeholder is shown when the image cannot be
        // loaded.
        Glide.with(this)
            .load(model?.image)
            .error(placeholder)
            .centerCrop()
            .into(binding.profileImage)

        if (model != null) {
            binding.title.text = model?.name
            binding.duration.text = model?.duration
            val type: Int? = model?.type
            if (type != null) {
                // Codes map as follows: 0 gives the incoming icon tinted light red, 1 the incoming
                // icon in onlineColor, and 2 the outgoing icon in onlineColor. Any other code
                // leaves the icon and tint as they were.
                when (type) {
                    0 -> {
                        // incoming missed
                        binding.messageStatusImg.setImageResource(R.drawable.ic_incoming_svg)
                        binding.messageStatusImg.imageTintList = ColorStateList.valueOf(
                            resources.getColor(R.color.light_red_color, context.theme)
                        )
                    }

                    1 -> {//incoming
                        binding.messageStatusImg.setImageResource(R.drawable.ic_incoming_svg)
                        binding.messageStatusImg.imageTintList = ColorStateList.valueOf(
                            resources.getColor(R.color.onlineColor, context.theme)
                        )
                    }

                    2 -> {//outgoing
                        binding.messageStatusImg.setImageResource(R.drawable.ic_outgoing_svg)
                        binding.messageStatusImg.imageTintList = ColorStateList.valueOf(
                            resources.getColor(R.color.onlineColor, context.theme)
                        )
                    }
                }
            }
        }
        // Applied on every update whether or not a model is set, so a theme change followed by
        // configureUI recolours the avatar ring and title.
        if (AppConfig.getInstance().is_light_theme) {
            binding.profileImage.circleColor = (
                context.resources.getColor(R.color.text_color_light, context.theme)
            )
            binding.title.setTextColor(resources.getColor(R.color.text_color_light, context.theme))
        } else {
            binding.profileImage.circleColor = (
                context.resources.getColor(R.color.bg_color_light, context.theme)
            )
            binding.title.setTextColor(resources.getColor(R.color.text_color_dark, context.theme))
        }
    }

    override fun configureUI() {
        super.configureUI()
        updateLayout()
    }
}
