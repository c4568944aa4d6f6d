/*
 * Draws one chat-room row from a LatestMessageModel. Assigning the model runs updateLayout, which
 * fills in the room subject, sender name, avatar, message preview, relative time, delivery-status
 * icon and unread/reply indicator. It then applies theme colours and sizes the swipe action views
 * to the row's height. ThemeLayout calls configureUI when night mode changes, and that override
 * runs updateLayout again with the current model. Clicks on the avatar area go to whatever
 * profilePicClickListener is set to at the moment of the click.
 */
package com.norvilix.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.SwipeMessageListItemBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.bumptech.glide.Glide
import java.util.Locale

class SwipeMessageListItemLayout(context: Context) : ThemeLayout(context) {
    var binding: SwipeMessageListItemBinding

    /**
     * Every assignment, even of the same value, re-renders the row. The initializer writes the
     * backing field directly, so no render happens during construction.
     */
    var latestMessageModel: LatestMessageModel? = null
        set(value) {
            field = value
            updateLayout()
        }

    lateinit var cModel: ChatRoomCarrierModel

    init {
        // Inflating with attachToRoot true adds the row's views as children of this LinearLayout.
        binding = SwipeMessageListItemBinding.inflate(LayoutInflater.from(context), this, true)

        // The listener is read when the click happens, so setting profilePicClickListener after
        // init still takes effect; while it is null, clicks do nothing.
        binding.imageViewLayout.setOnClickListener {
            profilePicClickListener?.onClick(it)
        }
    }

    var profilePicClickListener: OnClickListener? = null

    private fun updateLayout() {
        val userInfo = latestMessageModel?.userInfo
        val roomInfo = latestMessageModel?.roomInfo
        val messageInfo = latestMessageModel?.messageInfo

        // All four parts must be present. Otherwise the content views keep what an earlier model
        // put there, and only the theme and swipe-size steps below run.
        if (latestMessageModel != null && userInfo != null && roomInfo != null && messageInfo != null) {

            if(latestMessageModel!!.isLoading) {
                binding.progressLayout.visibility = View.VISIBLE
            } else {
                binding.progressLayout.visibility = View.GONE
            }

            // Only the first character is title-cased, so "hello world" becomes "Hello world". A
            // null subject throws here.
            binding.title.text =
                roomInfo.subject!!.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            binding.subTitle.text =
                latestMessageModel!!.userInfo?.name.toString()
                    .replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
            // The placeholder is picked from the sender's gender and role flags and is used as
            // Glide's error drawable when the avatar fails to load.
            val placeHolder = AppFunctions.instance.getProfilePlaceholder(
                userInfo.is_male,
                userInfo.is_female,
                userInfo.isUser,
                userInfo.isAlim,
                userInfo.isTherapist
            )
            Glide.with(context).load(latestMessageModel!!.userInfo?.finalImageUrl)
                .centerCrop()
                .error(placeHolder)
                .into(binding.profileImage)

            // Media types get a fixed label. Any other type shows the content with its first
            // letter capitalised, and null content throws.
            when (messageInfo.type) {
                "audio" -> {
                    binding.messageTitle.text = "Audio"
                }
                "image" -> {
                    binding.messageTitle.text = "Image"
                }
                "document" -> {
                    binding.messageTitle.text = "Document"
                }
                else -> {
                    binding.messageTitle.text =
                        latestMessageModel!!.messageInfo?.content!!.replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
                }
            }
            binding.messageTime.text = "\u2022 " + latestMessageModel!!.messageInfo?.utcTimeAgo().toString()

            // Status to icon: REJECTED is a red cross; PENDING is a grey single tick; APPROVED is
            // a double tick, grey while is_read is 0 and receive_chat_color once read; any other
            // status looks like APPROVED and read. SRC_ATOP tints only the icon's opaque pixels.
            if (messageInfo.status == "REJECTED") {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.light_red_color
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.ic_baseline_close_24).centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.messageStatusImg)
            } else if (messageInfo.status == "PENDING") {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.offlineColor
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.single_tick).centerCrop()
                    .placeholder(R.drawable.single_tick)
                    .into(binding.messageStatusImg)
            } else if (messageInfo.status == "APPROVED") {
                if (latestMessageModel?.messageInfo != null && latestMessageModel!!.messageInfo!!.is_read == 0) {
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.offlineColor
                        ), android.graphics.PorterDuff.Mode.SRC_ATOP
                    )
                    Glide.with(context).load(R.drawable.double_tick).centerCrop()
                        .placeholder(R.drawable.double_tick)
                        .into(binding.messageStatusImg)
                } else {
                    binding.messageStatusImg.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.receive_chat_color
                        ), android.graphics.PorterDuff.Mode.SRC_ATOP
                    )
                    Glide.with(context).load(R.drawable.double_tick).centerCrop()
                        .placeholder(R.drawable.double_tick)
                        .into(binding.messageStatusImg)
                }
            } else {
                binding.messageStatusImg.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.receive_chat_color
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.double_tick).centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.messageStatusImg)
            }

            // Show indicator logic for User
            if (AppConfig.instance.currentUser != null && AppConfig.instance.currentUser!!.isUser && messageInfo.is_read == 0) {
                // A user account sees the indicator for unread messages. Alim or therapist
                // accounts see it for messages not yet replied to. Everyone else never sees it.
                binding.rightIndicator.visibility = View.VISIBLE
            } else if (AppConfig.instance.currentUser?.isAlim == true || AppConfig.instance.currentUser?.isTherapist == true) {
                if (messageInfo.is_replied == 0) {
                    binding.rightIndicator.visibility = View.VISIBLE
                } else {
                    binding.rightIndicator.visibility = View.GONE
                }
            } else {
                binding.rightIndicator.visibility = View.GONE
            }

            // Own messages show the status icon instead of the indicator
            if (AppConfig.instance.currentUserID != null && AppConfig.instance.currentUserID == messageInfo.sent_from) {
                // This check runs after the indicator logic on purpose. For the signed-in
                // account's own messages it shows the status icon and hides the indicator,
                // overriding the choice above.
                binding.messageStatusImg.visibility = View.VISIBLE
                binding.rightIndicator.visibility = View.GONE
            } else {
                binding.messageStatusImg.visibility = View.GONE
            }
        }

        // Background color changing based on theme
        if (AppConfig.instance.is_light_theme) {
            // This part runs even when the model is null or incomplete, so a theme change always
            // recolours the row.
            binding.mainLayout.setBackgroundColor(resources.getColor(R.color.white, context.theme))
            binding.profileImage.circleColor = resources.getColor(R.color.bg_color_light, context.theme)
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_light, context.theme))
        } else {
            binding.mainLayout.setBackgroundColor(resources.getColor(R.color.bg_color_dark, context.theme))
            binding.profileImage.circleColor = resources.getColor(R.color.bg_color_dark, context.theme)
            binding.title.setTextColor(ATWKApp.instance.resources.getColor(R.color.text_color_dark, context.theme))
        }

        // Swipe to read, delete and archive room layout
        binding.mainLayout.post {
            // Posting defers this until after layout, when mainLayout has a measured height; read
            // earlier, it would be 0. For a 72px row, the archive, delete and read views each
            // become 72px tall with wrap-content width. All three share one LayoutParams instance.
            binding.mainLayout.height.also { height ->
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height).also { layoutParams ->
                    binding.archiveRoom.layoutParams = layoutParams
                    binding.deleteRoom.layoutParams = layoutParams
                    binding.readRoom.layoutParams = layoutParams
                }
            }
        }
    }

    override fun configureUI() {
        super.configureUI()
        // The base configureUI is empty, so the row's state comes entirely from updateLayout with
        // the current model.
        updateLayout()
    }

}
