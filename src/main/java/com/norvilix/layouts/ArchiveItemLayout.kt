/*
 * Renders one archived conversation row: the room subject, the sender's name and avatar, a
 * last-message preview, the message time, a delivery-status icon and an attention indicator. It
 * then applies light or dark colours. Assigning latestMessageModel redraws the row, and
 * configureUI redraws it again after the base class's configuration. The data part runs only when
 * the model and its user, room and message parts are all non-null. Theme colours are applied on
 * every redraw. The current user, user ID and theme are read from AppConfig each time.
 */
package com.norvilix.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ArchiverListItemLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.LatestMessageModel
import com.bumptech.glide.Glide

import java.util.Locale

class ArchiveItemLayout(context: Context) : ThemeLayout(context) {

    var binding: ArchiverListItemLayoutBinding

    /**
     * Inflates the row's views and attaches them as children of this layout.
     */
    init {
        binding = ArchiverListItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Each assignment redraws the row. A null model skips the data part but still reapplies theme
     * colours, so the previous texts and images stay visible.
     */
    var latestMessageModel: LatestMessageModel? = null
        set(value) {
            field = value
            updateLayout()
        }



    private fun updateLayout() {

        var userInfo = latestMessageModel?.userInfo
        var model = latestMessageModel?.roomInfo
        var messageInfo = latestMessageModel?.messageInfo

        // The locals captured above are smart-cast inside this block. The later !! on
        // latestMessageModel's parts rely on this check.
        if (latestMessageModel != null && userInfo != null && model != null && messageInfo != null) {


            // The progress view's visibility follows isLoading on every redraw.
            if (latestMessageModel!!.isLoading) {
                binding.progressLayout.visibility = View.VISIBLE
            } else {
                binding.progressLayout.visibility = View.GONE
            }

            // Only the first character is title-cased, using the device locale; e.g. "help needed"
            // becomes "Help needed".
            binding.title.text =
                latestMessageModel!!.roomInfo!!.subject!!.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            binding.subTitle.text =
                latestMessageModel!!.userInfo!!.name.toString()
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

            // The placeholder depends on the sender's gender and role flags. It is used only as
            // Glide's error image when the profile URL fails to load.
            var placeHolderID = AppFunctions.instance.getProfilePlaceholder(
                userInfo.is_male,
                userInfo.is_female,
                userInfo.isUser,
                userInfo.isAlim,
                userInfo.isTherapist
            )

            Glide.with(context).load(latestMessageModel!!.userInfo!!.finalImageUrl)
                .centerCrop()
                .error(placeHolderID)
                .into(binding.profileImage)

            // Audio, image and document messages show a fixed label instead of their content. Any
            // other type, including null, shows the content with its first letter capitalised.
            when (messageInfo.type) {

                "audio" -> {
                    binding.messageTitle.setText("Audio")
                }
                "image" -> {
                    binding.messageTitle.setText("Image")
                }
                "document" -> {
                    binding.messageTitle.setText("Document")
                }
                else -> {
                    binding.messageTitle.text =
                        latestMessageModel!!.messageInfo!!.content!!.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                }
            }

            // The time is prefixed with a bullet character and a space.
            binding.messageTime.text =
                "\u2022 ${latestMessageModel!!.messageInfo!!.utcTimeAgo()}"

            // Exact, case-sensitive matches decide the icon. REJECTED shows a cross in light red,
            // and PENDING shows a single tick in offlineColor. APPROVED shows a double tick tinted
            // by read state. Any other status shows a double tick in receive_chat_color.
            if (messageInfo!!.status == "REJECTED") {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.light_red_color),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                )

                Glide.with(context).load(R.drawable.ic_baseline_close_24)
                    .centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.messageStatusImg)

            } else if (messageInfo!!.status == "PENDING") {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                )

                var res = R.drawable.single_tick
                Glide.with(context).load(res).centerCrop().placeholder(res)
                    .into(binding.messageStatusImg)

            } else if (messageInfo!!.status == "APPROVED") {

                val res = R.drawable.double_tick

                // Only is_read equal to 0 counts as unread; any other value, not just 1, gets the
                // read tint.
                if (messageInfo!!.is_read == 0) {

                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(context, R.color.offlineColor),
                        android.graphics.PorterDuff.Mode.SRC_ATOP
                    )

                    Glide.with(context).load(res).centerCrop()
                        .placeholder(res)
                        .into(binding.messageStatusImg)
                } else {
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(context, R.color.receive_chat_color),
                        android.graphics.PorterDuff.Mode.SRC_ATOP
                    )

                    Glide.with(context).load(res).centerCrop()
                        .placeholder(res)
                        .into(binding.messageStatusImg)
                }

            } else {

                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.receive_chat_color),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                )

                var res = R.drawable.double_tick
                Glide.with(context).load(res).centerCrop().placeholder(res)
                    .into(binding.messageStatusImg)
            }


            //Right Indicator
            if (AppConfig.instance.currentUser?.isUser == true && messageInfo!!.is_read == 0) {
                // A user with isUser set sees the indicator for unread messages. If isUser is set
                // but the message is read, the alim/therapist check still runs. For an alim or
                // therapist, the indicator shows while is_replied is 0.
                binding.rightIndicator.visibility = View.VISIBLE
            } else if (AppConfig.instance.currentUser?.isAlim == true || AppConfig.instance.currentUser?.isTherapist == true) {
                if (messageInfo!!.is_replied == 0) {
                    binding.rightIndicator.visibility = View.VISIBLE
                } else {
                    binding.rightIndicator.visibility = View.GONE
                }
            } else {
                binding.rightIndicator.visibility = View.GONE
            }


            // The status icon appears only on messages the current user sent, and then it hides
            // the indicator. A null current user ID hides the icon and leaves the indicator as
            // decided above.
            if (AppConfig.instance.currentUserID == null || AppConfig.instance.currentUserID != messageInfo.sent_from) {
                binding.messageStatusImg.visibility = View.GONE
            } else {
                binding.messageStatusImg.visibility = View.VISIBLE
                binding.rightIndicator.visibility = View.GONE
            }

        }

        // This runs even when the data part was skipped, so rows without data are still restyled
        // when the theme changes.
        if (AppConfig.instance.is_light_theme) {
            binding.mainLayout.setBackgroundColor(
                context.resources.getColor(
                    R.color.white,
                    context.theme
                )
            )

            binding.profileImage.circleColor = (
                context.resources.getColor(
                    R.color.bg_color_light,
                    context.theme
                )
            )
            // The title colour is read from the application's resources but resolved against this
            // view's theme.
            binding.title
                .setTextColor(
                    ATWKApp.instance.resources
                        .getColor(R.color.text_color_light, context.theme)
                )

        } else {
            binding.mainLayout.setBackgroundColor(
                context.resources.getColor(
                    R.color.bg_color_dark,
                    context.theme
                )
            )

            binding.profileImage.circleColor = (
                context.resources.getColor(
                    R.color.bg_color_dark,
                    context.theme
                )
            )
            binding.title
                    .setTextColor(
                        ATWKApp.instance.resources
                                .getColor(R.color.text_color_dark, context.theme)
                )
        }


    }

    /**
     * Runs the base configuration first, then redraws both the data and the theme colours.
     */
    override fun configureUI() {
        super.configureUI()
        updateLayout()
    }
}
