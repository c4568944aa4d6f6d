/*
 * Shows one sent message by choosing, from the message type, which of four child layouts (image,
 * text, document, audio) displays it. Taps from those children are forwarded to listeners set on
 * this layout. Each bind first hides all four children, so a reused instance shows only the one
 * that matches the new model.
 */
package com.norvilix.layouts.sent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.norvilix.databinding.SentChatLayoutBinding
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel

class SentChatLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeLayout(context, attrs, defStyleAttr) {
    val binding = SentChatLayoutBinding.inflate(
        LayoutInflater.from(getContext()),
        this,
        true
    )

    /**
     * Type checks are case-insensitive and run in order: anything containing "image", exactly
     * "text", anything containing "document", and every other type falls to the audio layout;
     * "IMAGE_JPEG" goes to image, "video" to audio. A null model leaves all four hidden.
     */
    fun updateChatInfo(model: MessageModel?) {
        binding.textLayout.visibility = View.GONE
        binding.imageLayout.visibility = View.GONE
        binding.audioLayout.visibility = View.GONE
        binding.documentLayout.visibility = View.GONE
        model?.let { mItem ->
            if (mItem.type.lowercase()
                    .contains("image")
            ) {
                binding.imageLayout.updateChatInfo(mItem)
                binding.imageLayout.visibility = View.VISIBLE
            } else if (mItem.type.lowercase().equals("text")) {
                binding.textLayout.updateChatInfo(mItem)
                binding.textLayout.visibility = View.VISIBLE
            }else if (mItem.type.lowercase().contains("document")) {
                binding.documentLayout.updateChatInfo(mItem)
                binding.documentLayout.visibility = View.VISIBLE
            } else {
                binding.audioLayout.updateChatInfo(mItem)
                binding.audioLayout.visibility = View.VISIBLE
            }}
            // The forwarding lambdas read this layout's listeners at click time, so listeners
            // assigned after binding still receive clicks; they are set on every bind, whatever
            // the model.
            binding.imageLayout.imageClickListener = OnClickListener {
                imageClickListener?.onClick(it)
            }
            binding.textLayout.extraClickListener = OnClickListener {
                extraClickListener?.onClick(it)
            }
            binding.audioLayout.extraClickListener = OnClickListener {
                extraClickListener?.onClick(it)
            }
        binding.documentLayout.extraClickListener = OnClickListener {
            extraClickListener?.onClick(it)
        }
        binding.imageLayout.extraClickListener = OnClickListener {
            extraClickListener?.onClick(it)
        }
        }
    var extraClickListener: OnClickListener? = null
    var imageClickListener: OnClickListener? = null

    }
