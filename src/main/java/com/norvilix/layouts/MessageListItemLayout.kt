package com.norvilix.layouts

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.MessageListItemBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.LatestMessageModel
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * Row for a room's latest message, showing the sender, a preview, the time and a status tick for
 * senders who are users.
 */
class MessageListItemLayout : ThemeLayout {
    var binding = MessageListItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    constructor(context: Context) : super(context)

    var latestMessageModel : LatestMessageModel? = null
    set(value) {
        field = value
        updateLayout()
    }

    /**
     * Content is updated only when the model and its user, room and message are all present; the
     * theme colours at the end are applied either way.
     */
    private fun updateLayout() {
        val userInfo = latestMessageModel?.userInfo
        val roomInfo = latestMessageModel?.roomInfo
        val messageInfo = latestMessageModel?.messageInfo

        if(latestMessageModel != null && userInfo != null && roomInfo != null && messageInfo != null) {

            if(latestMessageModel!!.isLoading) {
                binding.progressLayout.visibility = View.VISIBLE
            } else {
                binding.progressLayout.visibility = View.GONE
            }

            binding.title.text = latestMessageModel?.roomInfo?.subject!!.replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
            }
            binding.subTitle.text = latestMessageModel?.userInfo?.name.toString().replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
            }

            // The placeholder is picked from the sender's gender and role, and Glide shows it
            // while the profile image loads.
            val defaultIcon: Int  = AppFunctions.getInstance()
                .getProfilePlaceholder(
                    userInfo.is_male(),
                    userInfo.is_female(),
                    userInfo.isUser,
                    userInfo.isAlim,
                    userInfo.isTherapist
                )

            Glide.with(context).load(
                latestMessageModel?.userInfo?.finalImageUrl
            ).centerCrop()
                .placeholder(defaultIcon)
                .into(binding.profileImage)

            // Types are matched by substring in this order, so a type containing both "image/" and
            // "audio" shows as Image. Any other type shows the text content with its first letter
            // capitalised.
            if (messageInfo.type.contains("image/")) {
                binding.messageTitle.text = "Image"
            } else if (messageInfo.type.contains("audio")) {
                binding.messageTitle.text = "Audio"
            } else if (messageInfo.type.contains("document")) {
                binding.messageTitle.text = "Document"
            } else {
                binding.messageTitle.text = latestMessageModel?.messageInfo?.content!!.replaceFirstChar { char ->
                    if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                }
            }

            binding.messageTime.text = "\u2022 ${latestMessageModel?.messageInfo?.utcTimeAgo().toString()}"

            // Status is compared in lower case, so "Approved" and "APPROVED" both match. Rejected
            // gets a red cross and pending gets a single tick in offlineColor.
            if(userInfo.isUser) {
                if(messageInfo.status.lowercase() == "rejected") {
                    // The colour filter belongs to the view, so it tints whichever drawable Glide
                    // loads next.
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(context, R.color.light_red_color),
                        android.graphics.PorterDuff.Mode.SRC_ATOP
                    )
                    Glide.with(context).load(R.drawable.ic_baseline_close_24).centerCrop()
                        .placeholder(R.drawable.ic_baseline_close_24).into(binding.messageStatusImg)
                } else if(messageInfo.status.lowercase() == "pending") {
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(context, R.color.offlineColor), PorterDuff.Mode.SRC_ATOP
                    )
                    Glide.with(context).load(R.drawable.single_tick).centerCrop()
                        .placeholder(R.drawable.single_tick).into(binding.messageStatusImg)
                } else {
                    // Read state only changes the colour. Approved and read uses
                    // receive_chat_color, and approved but unread uses offlineColor. Any other
                    // status also gets a double tick in receive_chat_color.
                    if(messageInfo.status.lowercase() == "approved" && latestMessageModel?.messageInfo?.is_read() == 1){
                        binding.messageStatusImg.setColorFilter(
                            ContextCompat.getColor(context, R.color.receive_chat_color), PorterDuff.Mode.SRC_ATOP
                        )
                        Glide.with(context).load(R.drawable.double_tick).centerCrop()
                            .placeholder(R.drawable.double_tick).into(binding.messageStatusImg)
                    } else if(messageInfo.status.lowercase() == "approved"){
                        binding.messageStatusImg.setColorFilter(
                            ContextCompat.getColor(context, R.color.offlineColor), PorterDuff.Mode.SRC_ATOP
                        )
                        Glide.with(context).load(R.drawable.double_tick).centerCrop()
                            .placeholder(R.drawable.double_tick).into(binding.messageStatusImg)
                    } else {
                        binding.messageStatusImg.setColorFilter(
                            ContextCompat.getColor(context,
                                R.color.receive_chat_color
                            ), PorterDuff.Mode.SRC_ATOP
                        )
                        Glide.with(context).load(R.drawable.double_tick).centerCrop()
                            .placeholder(R.drawable.double_tick).into(binding.messageStatusImg)
                    }
                }

                binding.messageStatusImg.visibility = View.VISIBLE
            } else {
                binding.messageStatusImg.visibility = View.GONE
            }

            // This overrides the visibility set above unless the current user is a moderator. With
            // no current user the comparison is false, so the earlier choice stays.
            if(AppConfig.getInstance().currentUser?.isModerator == false) {
                binding.messageStatusImg.visibility = View.GONE
            }

            if(AppConfig.getInstance().currentUser?.isUser == true && messageInfo.is_read() == 0) {
                binding.rightIndicator.visibility = View.VISIBLE
            } else if (AppConfig.getInstance().currentUser?.isTherapist == true || AppConfig.getInstance().currentUser?.isAlim == true) {
                if(messageInfo.is_replied() == 0) {
                    binding.rightIndicator.visibility = View.VISIBLE
                } else {
                    binding.rightIndicator.visibility = View.GONE
                }
            } else {
                binding.rightIndicator.visibility = View.GONE
            }
        }
        // Profile ring and title colours follow the theme flag, even when the content was not
        // updated.
        if(AppConfig.getInstance().is_light_theme){
            binding.profileImage.circleColor = context.resources.getColor(
                R.color.bg_color_light,
                context.theme
            )
            binding.title.setTextColor(ATWKApp.getInstance().resources.getColor(
                R.color.text_color_light,
                context.theme
            ))
        } else {
            binding.profileImage.circleColor = context.resources.getColor(
                R.color.bg_color_dark,
                context.theme
            )
            binding.title.setTextColor(ATWKApp.getInstance().resources.getColor(
                R.color.text_color_dark,
                context.theme
            ))
        }
    }

    override fun configureUI() {
        super.configureUI()
        // The row is refreshed after ThemeLayout's configureUI, the opposite order to
        // MessageHistoryLayout.
        updateLayout()
    }
}
