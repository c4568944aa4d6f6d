/*
 * Renders one sent image message in a chat list. updateChatInfo loads the picture, caption, time
 * and delivery-status icon, then may show a preview of the replied-to message built from
 * AppConfig's message list. Image taps and preview taps are forwarded to listeners that the owner
 * assigns. boundModel records the last bound model, so a layout pass queued for an earlier binding
 * does nothing once the view is reused.
 */
package com.norvilix.layouts.sent

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ChatSentImageLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide

class CSImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0)
	:
	ThemeLayout(context, attrs,
		defStyleAttr) {

	val binding: ChatSentImageLayoutBinding =
		ChatSentImageLayoutBinding.inflate(LayoutInflater.from(context),
			this, true)
	/**
	 * Receives taps on the image; nothing happens while it is null.
	 */
	var imageClickListener: OnClickListener? = null
	var extraClickListener: OnClickListener? = null
	/**
	 * Compared by identity in the deferred preview layout to detect that the view was rebound.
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

	@SuppressLint("SetTextI18n")
	fun updateChatInfo(model: MessageModel?) {
		// Stored first, so a pending post from an earlier binding sees the new model and skips its
		// work.
		boundModel = model
		// Clears preview state and padding left over from a previous binding.
		binding.extraLayout.visibility = GONE
		val padding = AppFunctions.instance.dpToPx(15)
		binding.mTvParent.setPadding(padding,
			padding,
			padding,
			padding)
		model?.let {
			binding.messageTextView.text = it.content
			binding.dateTextView.text = it.utcTimeAgo()

			// Sent images use a server-relative path; unsent ones load media_url directly.
			if (it.is_sent()) {
				Glide.with(context)
					.load(ATWKWebService.service.downloadUrl + it.media_url)
					.centerCrop().into(binding.chatImg)
			}
			else {
				Glide.with(context).load(it.media_url).centerCrop().into(binding.chatImg)
			}

			val currentUser = AppConfig.instance.currentUser
			// For moderators the image is loaded from the server URL, whatever was chosen above.
			if (currentUser != null && currentUser.isModerator) {
				ATWKWebService.service.downloadUrl + it.media_url
				Glide.with(context)
					.load(ATWKWebService.service.downloadUrl + it.media_url)
					.centerCrop().into(binding.chatImg)
			}
		}

		model?.let {
			// Status is matched case-insensitively, e.g. "PENDING" gives the single tick.
			if (it.status.lowercase() == "rejected") {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.light_red_color),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.ic_baseline_close_24).centerCrop()
					.placeholder(R.drawable.ic_baseline_close_24).into(binding.deliverImg)

			}
			else if (it.status.lowercase() == "pending") {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.offlineColor),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.single_tick).centerCrop()
					.placeholder(R.drawable.single_tick).into(binding.deliverImg)
			}
			else if (it.status.lowercase() == "approved" && it.is_read() == 0) {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.offlineColor),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.double_tick).centerCrop()
					.placeholder(R.drawable.double_tick).into(binding.deliverImg)
			}
			else {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.receive_chat_color),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.double_tick).centerCrop()
					.placeholder(R.drawable.double_tick).into(binding.deliverImg)
			}
			// For a non-moderator, an unsent message shows the not-sent icon in place of the
			// status icon.
			if (!it.is_sent()) {
				val currentUser = AppConfig.instance.currentUser
				if (currentUser != null && !currentUser.isModerator) {
					binding.deliverImg.setColorFilter(ContextCompat.getColor(context,
						R.color.heading_color_light),
						PorterDuff.Mode.SRC_ATOP)
					Glide.with(context).load(R.drawable.ic_not_sent).centerCrop()
						.placeholder(R.drawable.ic_not_sent).into(binding.deliverImg)
				}

			}
		}

		// Preview of the message this one replies to
		val hasReply = model?.replied_to == 0
		// A replied_to of 0 hides the preview; a non-zero value or a null model reaches the false
		// branch.
		when (hasReply) {
			false ->  {
				val currentUser = AppConfig.instance.currentUser
				// The preview needs a signed-in non-moderator user and the preview flag enabled.
				if (currentUser == null || currentUser.isModerator || !AppConfig.instance.isExtraLayoutEnable) {
					binding.extraLayout.visibility = GONE
				}
				else {
					val appAdmin = AppConfig.instance.otherModel
					val messageList = AppConfig.instance.messageList
					// Takes the first message whose ID matches replied_to; if none match, the
					// preview stays hidden.
					val repliedList =
						messageList.filter { model != null && it.ID == model.replied_to }

					if (repliedList.isNotEmpty()) {
						val repliedMessage = repliedList.first()
						// The author label is "You" when the replied message came from the current
						// user, otherwise the other party's name.
						if (AppConfig.instance.currentUserID != repliedMessage.sent_from) {
							binding.userName.text = appAdmin.name
						}
						else {
							binding.userName.text = "You"
						}
						if (repliedMessage.type == "text") {
							binding.type.text = repliedMessage.content
						}
						else {
							binding.type.text = repliedMessage.type
						}
						// A thumbnail is shown only when the replied message has a media path.
						if (repliedMessage.media_url.length > 0) {
							Glide.with(context).load(ATWKWebService.service.downloadUrl + repliedMessage.media_url).centerCrop().into(binding.image)
							binding.image.visibility = VISIBLE
						}
						else {
							binding.image.visibility = GONE
						}
						// Runs after layout so that mTvParent's measured width is available for
						// sizing the preview.
						binding.mTvParent.post {
							if (boundModel !== model) return@post
							val w = binding.mTvParent.width
							binding.extraLayout.layoutParams =
								RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
							binding.extraLayout.visibility = VISIBLE
							// replied_to is non-zero here, so the top padding is set to 0; with
							// the 15 dp padding this gives 15, 0, 15, 15.
							val hasReply = model?.replied_to == 0
							when (hasReply) {
								true -> {
									binding.mTvParent.setPadding(padding, padding, padding,
										padding)
								}
								false -> {
									binding.mTvParent.setPadding(padding, 0, padding,
										padding)
								}
							}
						}
					}
				}
			}
			true -> {
				binding.extraLayout.visibility = GONE
			}
		}
	}
}
