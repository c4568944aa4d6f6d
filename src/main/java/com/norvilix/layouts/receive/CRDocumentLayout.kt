/*
 * Shows one received document message in a chat. updateChatInfo fills the text, relative time,
 * delivery icon and an optional reply preview from a MessageModel. It also stores that model so
 * the download click and a deferred layout callback can read it. The init block wires three
 * clicks: the message text goes to copyTextToClipboard, the download row opens the document, and
 * the reply preview forwards to extraClickListener. The reply preview reads shared state from
 * AppConfig (current user, other participant, loaded message list), and its width is applied one
 * layout pass later than the rest of the binding.
 */
package com.norvilix.layouts.receive

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ChatReceiveDocumentLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide

class CRDocumentLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ThemeLayout(context, attrs, defStyleAttr) {
    /**
     * Property initializers run before the init block, so the inflated child views, attached to
     * this view, already exist when the listeners are wired.
     */
    val binding = ChatReceiveDocumentLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Last model passed to updateChatInfo. While it is still null, a download click does nothing.
     * The posted width callback also compares against it by reference.
     */
    var messageModel: MessageModel? = null
    /**
     * Receives clicks on the reply preview; while null, those clicks are ignored.
     */
    var extraClickListener: OnClickListener? = null

    init {
        configureUI()

        binding.messageTextView.setOnClickListener {
            copyTextToClipboard(binding.messageTextView.text.toString())
        }

        binding.downloadLayout.setOnClickListener {
            openLinkNewWindow()
        }

        binding.extraLayout.setOnClickListener {
            extraClickListener?.onClick(it)
        }
    }

    private fun openLinkNewWindow() {
        // The URL is the service's download base followed directly by media_url, with nothing
        // inserted between them.
        messageModel?.let { message ->
            val url = ATWKWebService.service.getDownloadUrl() + message.media_url
            // Open the document's download URL in an external viewer
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
    }

    fun updateChatInfo(model: MessageModel?) {
        // Each call starts from a hidden preview and full padding, so state from an earlier model
        // does not carry over when this one shows no preview.
        binding.extraLayout.visibility = View.GONE

        val padding = AppFunctions.instance.dpToPx(15)
        binding.mTvParent.setPadding(padding, padding, padding, padding)

        messageModel = model

        // With a null model, the text fields keep whatever they showed before.
        model?.let {
            binding.messageTextView.text = it.content
            binding.dateTextView.text = it.utcTimeAgo()
        }

        model?.let {
            // Status is compared in lower case, so "Rejected" also matches, and the branch order
            // decides the icon. For example, status "Approved" with is_read 1 skips the third
            // branch and ends in the last, giving a double tick tinted receive_chat_color; any
            // status not listed lands there too.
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
            // Delivery status is shown only to moderators; a null current user hides it.
            if (currentUser?.isModerator == true) {
                binding.deliverImg.visibility = View.VISIBLE
            } else {
                binding.deliverImg.visibility = View.GONE
            }
        }

        // The preview is built only for a known non-moderator user, since a null isModerator fails
        // the false test, and only when isExtraLayoutEnable allows it.
        if (model?.replied_to != 0 && AppConfig.instance.currentUser?.isModerator == false && AppConfig.instance.isExtraLayoutEnable()) {
            // otherModel must be set whenever this branch is reached, or the !! throws.
            val otherModel = AppConfig.instance.otherModel!!

            // The replied-to message is looked up only in the list AppConfig already holds. If it
            // is absent, the preview stays hidden; if several messages share the ID, the first is
            // used.
            val replyMessages = AppConfig.instance.messageList.filter { it.ID == model?.replied_to }
            if (replyMessages.isNotEmpty()) {
                val replyModel = replyMessages.first()

                if (AppConfig.instance.currentUserID == replyModel.sent_from) {
                    binding.userName.text = "You"
                } else {
                    binding.userName.text = otherModel.name
                }

                // Text replies preview their content; any other kind shows only its type string.
                if (replyModel.type == "text") {
                    binding.type.text = replyModel.content
                } else {
                    binding.type.text = replyModel.type
                }

                if (replyModel.media_url.isNotEmpty()) {
                    Glide.with(context)
                        .load(ATWKWebService.service.getDownloadUrl() + replyModel.media_url)
                        .centerCrop()
                        .into(binding.image)
                    binding.image.visibility = View.VISIBLE
                } else {
                    binding.image.visibility = View.GONE
                }

                // Posting defers the sizing until after the pending layout pass, when mTvParent
                // has a measured width rather than zero.
                binding.mTvParent.post {
                    // Skip if this view has been bound to another message since the post.
                    if (messageModel !== model) return@post
                    // Now you can safely get the width
                    val width = binding.mTvParent.width

                    // Match the reply preview's width to the message bubble
                    val newParams = RelativeLayout.LayoutParams(
                        width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )

                    binding.extraLayout.layoutParams = newParams
                    binding.extraLayout.visibility = View.VISIBLE

                    // replied_to is already known to be nonzero here, so the top padding is
                    // dropped while the preview is shown.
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
