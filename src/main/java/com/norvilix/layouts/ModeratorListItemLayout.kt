/*
 * Renders one row of a moderator's latest-message list from a ModeratorLatestMessageModel.
 * Assigning latestMessageModel redraws the row at once, and configureUI redraws it again after the
 * base class setup. The row's texts, images and status icon are written only when the model and
 * its user, room and message parts are all present; otherwise the views keep whatever an earlier
 * model wrote. The profile-ring and title colours come from the light or dark theme setting on
 * every redraw. The status icon and the right-hand indicator also depend on tempInfo, compared
 * with the message's sender and read or replied flags.
 */
package com.norvilix.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.MessageListItemBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ModeratorLatestMessageModel
import com.bumptech.glide.Glide
import java.util.Locale

class ModeratorListItemLayout(context: Context) : ThemeLayout(context) {
    var binding = MessageListItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Every assignment redraws, even when it is the same model or null; a null model changes only
     * the theme colours.
     */
    var latestMessageModel: ModeratorLatestMessageModel? = null
        set(value) {
            field = value
            updateLayout()
        }

    private fun updateLayout() {
        val userInfo = latestMessageModel?.userInfo
        val modelInfo = latestMessageModel?.roomInfo
        val messageInfo = latestMessageModel?.messageInfo
        // All four must be non-null before any row content is touched, so a partial model leaves
        // the previous row's content in place.
        if (latestMessageModel != null && userInfo != null && modelInfo != null && messageInfo != null) {
            if (latestMessageModel!!.isLoading) {
                binding.progressLayout.visibility = View.VISIBLE
            } else
                binding.progressLayout.visibility = View.GONE

            // The first character is title-cased in the default locale, e.g. "fiqh" becomes
            // "Fiqh"; the rest is unchanged.
            binding.title.text = latestMessageModel!!.roomInfo?.subject!!.replaceFirstChar {
                if (it.isLowerCase())
                    it.titlecase(
                        Locale.getDefault()
                    )
                else
                    it.toString()
            }
            binding.subTitle.text = latestMessageModel!!.userInfo?.name.toString()
                .replaceFirstChar {
                    if (it.isLowerCase())
                        it.titlecase(
                            Locale.getDefault()
                        )
                    else
                        it.toString()
                }

            // The placeholder is picked from the user's gender and role flags and is passed only
            // as Glide's error image, so it shows when the profile image fails to load.
            val defaultImage = AppFunctions.getInstance().getProfilePlaceholder(
                userInfo.is_male(),
                userInfo.is_female(),
                userInfo.isUser,
                userInfo.isAlim,
                userInfo.isTherapist
            )

            Glide.with(context).load(latestMessageModel!!.userInfo?.finalImageUrl).centerCrop()
                .error(defaultImage).into(binding.profileImage)
            // Image, audio and document messages show a fixed label instead of their content; any
            // other type shows the content, capitalised like the title.
            when (messageInfo.type) {
                "image" -> {
                    binding.messageTitle.text = "Image"
                }
                "audio" -> {
                    binding.messageTitle.text = "Audio"
                }
                "document" -> {
                    binding.messageTitle.text = "Document"
                }
                else -> {
                    binding.messageTitle.text =
                        latestMessageModel!!.messageInfo?.content!!.replaceFirstChar {
                            if (it.isLowerCase())
                                it.titlecase(
                                    Locale.getDefault()
                                )
                            else
                                it.toString()
                        }
                }
            }
            // Shown as a bullet followed by the message's relative time from utcTimeAgo.
            binding.messageTime.text = "\u2022 ${latestMessageModel!!.messageInfo?.utcTimeAgo()}"

            // Status picks the tick: REJECTED gets a light-red close icon, PENDING an offlineColor
            // single tick, APPROVED a double tick, and any other status a receive_chat_color
            // double tick. SRC_ATOP tints only the icon's opaque pixels.
            if (messageInfo.status == "REJECTED") {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.light_red_color
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.ic_baseline_close_24).centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.messageStatusImg)
            } else if (messageInfo.status == "PENDING") {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.offlineColor
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.single_tick).centerCrop()
                    .placeholder(R.drawable.single_tick).into(binding.messageStatusImg)
            } else if (messageInfo.status == "APPROVED") {
                // An unread approved message (is_read() == 0) gets the offlineColor tint; a read
                // one gets the same receive_chat_color tint as an unknown status.
                if (latestMessageModel!!.messageInfo != null && latestMessageModel!!.messageInfo!!.is_read() == 0) {
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(
                            context!!,
                            R.color.offlineColor
                        ), android.graphics.PorterDuff.Mode.SRC_ATOP
                    )
                    Glide.with(context).load(R.drawable.double_tick).centerCrop()
                        .placeholder(R.drawable.double_tick).into(binding.messageStatusImg)
                } else {
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(
                            context!!,
                            R.color.receive_chat_color
                        ), android.graphics.PorterDuff.Mode.SRC_ATOP
                    )
                    Glide.with(context).load(R.drawable.double_tick).centerCrop()
                        .placeholder(R.drawable.double_tick).into(binding.messageStatusImg)
                }
            } else {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.receive_chat_color
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.double_tick).centerCrop()
                    .placeholder(R.drawable.double_tick).into(binding.messageStatusImg)
            }

            // The indicator shows for a user-role tempInfo while the message is unread. For an
            // alim or therapist it shows while is_replied() is 0. For example, an alim with
            // is_replied() == 1 hides it, and so does a null tempInfo.
            if ((latestMessageModel!!.tempInfo != null && latestMessageModel!!.tempInfo!!.isUser && messageInfo.is_read() == 0) || ((latestMessageModel!!.tempInfo != null && latestMessageModel!!.tempInfo!!.isAlim) || (latestMessageModel!!.tempInfo != null && latestMessageModel!!.tempInfo!!.isTherapist))) {
                // The unread-user case is tested first, so a tempInfo that is both user and alim
                // with an unread message shows the indicator whatever the replied flag is.
                if (latestMessageModel!!.tempInfo != null && latestMessageModel!!.tempInfo!!.isUser && messageInfo.is_read() == 0) {
                    binding.rightIndicator.visibility = View.VISIBLE
                } else {
                    if (messageInfo.is_replied() == 0)
                        binding.rightIndicator.visibility = View.VISIBLE
                    else
                        binding.rightIndicator.visibility = View.GONE
                }
            } else
                binding.rightIndicator.visibility = View.GONE

            // When tempInfo's ID equals the sender, the status tick is shown and the indicator is
            // hidden, overriding the step above. The tick is therefore visible only on messages
            // sent from that ID, so this step must stay after the indicator logic.
            if (latestMessageModel!!.tempInfo != null && latestMessageModel!!.tempInfo!!.ID == messageInfo.sent_from) {
                binding.messageStatusImg.visibility = View.VISIBLE
                binding.rightIndicator.visibility = View.GONE
            } else binding.messageStatusImg.visibility = View.GONE
        }

        // This runs even when the model is incomplete, so theme colours are always refreshed.
        if (AppConfig.getInstance().is_light_theme()) {
            binding.profileImage.circleColor =
                context.resources.getColor(R.color.bg_color_light, context.theme)
            binding.title.setTextColor(
                ATWKApp.getInstance().resources.getColor(
                    R.color.text_color_light,
                    context.theme
                )
            )
        } else {
            binding.profileImage.circleColor =
                context.resources.getColor(R.color.bg_color_dark, context.theme)
            binding.title.setTextColor(
                ATWKApp.getInstance().resources.getColor(
                    R.color.text_color_dark,
                    context.theme
                )
            )
        }
    }

    /**
     * Base setup runs first, then the row content and theme colours are applied again on top of
     * it.
     */
    override fun configureUI() {
        super.configureUI()
        updateLayout()
    }
}
