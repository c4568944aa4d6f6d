/*
 * Sends a received message to one of four child layouts chosen by its type string, and forwards
 * the children's click events to listeners on this view. updateChatInfo hides every child, shows
 * the matching one and then rewires the children's listeners.
 */
package com.norvilix.layouts.receive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.norvilix.databinding.ReceiveChatLayoutBinding
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel

class ReceiveChatLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeLayout(context, attrs, defStyleAttr) {

    val binding: ReceiveChatLayoutBinding = ReceiveChatLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Receives taps forwarded from every child's extra area; image taps go to their own listener
     * on the next line.
     */
    var extraClickListener: OnClickListener? = null
    var imageClickListener: OnClickListener? = null

    /**
     * A null model, or a type that matches none of the checks, leaves all four children hidden.
     */
    fun updateChatInfo(messageModel: MessageModel?) {
        binding.textLayout.visibility = View.GONE
        binding.imageLayout.visibility = View.GONE
        binding.audioLayout.visibility = View.GONE
        binding.documentLayout.visibility = View.GONE

        messageModel?.let {
            // Checks run in order and match substrings, so a type containing both "image" and
            // "text" goes to the image layout; only the audio check ignores case.
            if (it.type.contains("image")) {
                binding.imageLayout.updateChatInfo(it)
                binding.imageLayout.visibility = View.VISIBLE
            } else if (it.type.contains("text")) {
                binding.textLayout.updateChatInfo(it)
                binding.textLayout.visibility = View.VISIBLE
            } else if (it.type.contains("document")) {
                binding.documentLayout.updateChatInfo(it)
                binding.documentLayout.visibility = View.VISIBLE
            } else if (it.type.lowercase().contains("audio")) {
                binding.audioLayout.updateChatInfo(it)
                binding.audioLayout.visibility = View.VISIBLE
            }
        }

        // Each wrapper reads this layout's listener at click time, so listeners assigned after
        // binding still take effect; a null listener makes the tap do nothing.
        binding.imageLayout.imageClickListener = OnClickListener {
            imageClickListener?.onClick(it)
        }

        binding.textLayout.extraClickListener = OnClickListener {
            extraClickListener?.onClick(it)
        }
        binding.documentLayout.extraClickListener = OnClickListener {
            extraClickListener?.onClick(it)
        }
        binding.audioLayout.extraClickListener = OnClickListener {
            extraClickListener?.onClick(it)
        }

        binding.imageLayout.extraClickListener = OnClickListener {
            extraClickListener?.onClick(it)
        }

    }

}
