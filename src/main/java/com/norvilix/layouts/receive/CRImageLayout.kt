/*
 * Shows one received image message in a chat. updateChatInfo fills the caption, relative time and
 * image from a MessageModel, picks a delivery icon, and may add a preview of the message it
 * replies to. The init block routes caption clicks to copyTextToClipboard, and image and preview
 * clicks to the two listener fields. The reply preview reads the current user, the other
 * participant and the loaded message list from AppConfig. Its width is applied in a posted
 * callback that checks boundModel, so an older bind cannot resize a view that now shows another
 * message.
 */
package com.norvilix.layouts.receive

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ChatReceiveImageLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide

class CRImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ThemeLayout(context, attrs, defStyleAttr) {
    val binding = ChatReceiveImageLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Receives clicks on chatImg; while null, those clicks are ignored.
     */
    var imageClickListener: OnClickListener? = null
    var extraClickListener: OnClickListener? = null
    /**
     * Used only to let a posted width callback tell whether the view still shows the model that
     * callback was created for.
     */
    private var boundModel: MessageModel? = null

    init {
        configureUI()

        binding.messageTextView.setOnClickListener {
            copyTextToClipboard(binding.messageTextView.text.toString())
        }

        binding.chatImg.setOnClickListener {
            imageClickListener?.onClick(it)
        }

        binding.extraLayout.setOnClickListener {
            extraClickListener?.onClick(it)
        }
    }

    fun updateChatInfo(model: MessageModel?) {
        // The preview is hidden and the padding reset on every call, so a previous model's preview
        // does not linger when this one has none.
        binding.extraLayout.visibility = View.GONE
        // Assigned before anything is posted, so the callback's check compares against this call's
        // model.
        boundModel = model

        val padding = AppFunctions.instance.dpToPx(15)
        binding.mTvParent.setPadding(padding, padding, padding, padding)

        model?.let {
            binding.messageTextView.text = it.content
            binding.dateTextView.text = it.utcTimeAgo()

            // The image URL is the download base followed directly by media_url.
            Glide.with(context)
                .load(ATWKWebService.service.getDownloadUrl() + it.media_url)
                .centerCrop()
                .into(binding.chatImg)
        }

        model?.let {
            // The lower-cased status picks the icon. An approved message with is_read 0 gets an
            // offlineColor double tick, while one with is_read 1, or any status not listed, falls
            // through to the receive_chat_color double tick.
            if (it.status.lowercase() == "rejected") {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.light_red_color),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.ic_baseline_close_24).centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.deliverImg)
            } else if (it.status.lowercase() == "pending") {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.single_tick).centerCrop()
                    .placeholder(R.drawable.single_tick)
                    .into(binding.deliverImg)
            } else if (it.status.lowercase() == "approved" && it.is_read == 0) {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.double_tick).centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.deliverImg)
            } else {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.receive_chat_color),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.double_tick).centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.deliverImg)
            }

            val currentUser = AppConfig.instance.currentUser
            // Only moderators see the delivery icon; a null current user hides it.
            if (currentUser?.isModerator == true) {
                binding.deliverImg.visibility = View.VISIBLE
            } else {
                binding.deliverImg.visibility = View.GONE
            }
        }

        // Requires a known non-moderator user (a null isModerator fails the false test) and
        // isExtraLayoutEnable returning true.
        if (model?.replied_to != 0 && AppConfig.instance.currentUser?.isModerator == false && AppConfig.instance.isExtraLayoutEnable()) {
            // otherModel must be set whenever this branch runs, or the !! throws.
            val otherModel = AppConfig.instance.otherModel!!

            // The lookup covers only messages already in AppConfig's list. A missing reply hides
            // the preview, and with duplicate IDs the first match is used.
            val replyMessages = AppConfig.instance.messageList.filter { it.ID == model?.replied_to }
            if (replyMessages.isNotEmpty()) {
                val replyModel = replyMessages.first()

                if (AppConfig.instance.currentUserID == replyModel.sent_from) {
                    binding.userName.text = "You"
                } else {
                    binding.userName.text = otherModel.name
                }

                // Text replies preview their content; other kinds show just the type string.
                if (replyModel.type == "text") {
                    binding.type.text = replyModel.content
                } else {
                    binding.type.text = replyModel.type
                }

                // An empty media_url hides the thumbnail, so an image left over from an earlier
                // bind is not shown.
                if (replyModel.media_url.isNotEmpty()) {
                    Glide.with(context)
                        .load(ATWKWebService.service.getDownloadUrl() + replyModel.media_url)
                        .centerCrop()
                        .into(binding.image)
                    binding.image.visibility = View.VISIBLE
                } else {
                    binding.image.visibility = View.GONE
                }

                // Deferred until after layout so mTvParent reports its measured width instead of
                // zero.
                binding.mTvParent.post {
                    // Reference comparison: a later updateChatInfo replaces boundModel, so this
                    // stale callback returns without touching the layout.
                    if (boundModel !== model) return@post
                    // Now you can safely get the width
                    val width = binding.mTvParent.width

                    // Match the reply preview's width to the message bubble
                    val newParams = RelativeLayout.LayoutParams(
                        width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )

                    binding.extraLayout.layoutParams = newParams
                    binding.extraLayout.visibility = View.VISIBLE

                    // replied_to is already nonzero on this path, so the top padding is removed
                    // while the preview sits above the bubble.
                    if (model?.replied_to != 0) {
                        binding.mTvParent.setPadding(padding, 0, padding, padding)
                    } else {
                        binding.mTvParent.setPadding(padding, padding, padding, padding)
                    }
                }


            } else {
                binding.extraLayout.visibility = View.GONE
            }
        } else {
            binding.extraLayout.visibility = View.GONE
        }
    }
}
