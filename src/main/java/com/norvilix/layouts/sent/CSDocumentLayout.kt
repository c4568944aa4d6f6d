/*
 * Renders one sent document message in a chat list. A caller binds a MessageModel through
 * updateChatInfo, which fills in the file name, the time, a delivery-status icon and an optional
 * preview of the replied-to message, and keeps the model in messageModel. The click handlers set
 * up in init read that stored model, so a tap on the download area opens the file either from its
 * own URI or from the server download URL. Reply lookups read shared state held in AppConfig.
 */
package com.norvilix.layouts.sent

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.content.Intent

import androidx.core.content.ContextCompat

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ChatSentDocumentLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide

class CSDocumentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
	: ThemeLayout(context, attrs,
	defStyleAttr) {

	val binding: ChatSentDocumentLayoutBinding =
		ChatSentDocumentLayoutBinding.inflate(LayoutInflater.from(context),
		this, true)
	/**
	 * Set by the owner; taps on the reply preview are forwarded to it, and nothing happens while
	 * it is null.
	 */
	var extraClickListener: OnClickListener? = null

	/**
	 * Last model bound by updateChatInfo; the download click and the deferred preview layout both
	 * read it.
	 */
	var messageModel: MessageModel? = null

	init {
		configureUI()

		// Tapping the displayed file name copies it.
		binding.messageTextView.setOnClickListener {
			copyTextToClipboard(binding.messageTextView.text.toString())
		}
		binding.downloadLayout.setOnClickListener {
			// Needs updateChatInfo to have bound a model first; a tap while messageModel is null
			// throws.
			messageModel!!.let {
				if (!it.is_sent()) {
					val link = it.media_url
					// The extension is the text after the last dot, e.g. "report.pdf" gives "pdf";
					// a URL with no dot yields the whole string.
					val type = link.split(".").last()
					val mime = AppFunctions.instance.getMimeType(type)
					val intent = Intent(Intent.ACTION_VIEW)
					intent.setDataAndType(Uri.parse(it.media_url),
						mime)
					intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
					// Adds read-URI permission on top of NO_HISTORY, so the viewing app can read
					// the URI.
					intent.flags = intent.flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
					// Started from the app's current activity; if none is tracked, the tap does
					// nothing.
					ATWKApp.instance.currentActivity?.startActivity(intent)
				}
				else {
					openLinkNewWindow()
				}
			}
		}

		binding.extraLayout.setOnClickListener {
			extraClickListener?.onClick(it)
		}
	}

	private fun openLinkNewWindow() {
		// A message that was sent stores a server-relative path, so the download base URL is
		// prepended before opening.
		val link = ATWKWebService.service.downloadUrl + messageModel?.media_url
		val intent = Intent(Intent.ACTION_VIEW,
			Uri.parse(link))
		context.startActivity(intent)
	}

	/**
	 * Resets the preview and padding first, because the view may still show a previously bound
	 * message.
	 */
	@SuppressLint("SetTextI18n")
	fun updateChatInfo(model: MessageModel?) {
		binding.extraLayout.visibility = GONE
		val padding = AppFunctions.instance.dpToPx(15)
		binding.mTvParent.setPadding(padding,
			padding,
			padding,
			padding)
		messageModel = model

		model?.let {
			// For documents the text shows media_url, with newlines and spaces trimmed from both
			// ends, instead of the content.
			binding.messageTextView.text = it.media_url.trim('\n',
				' ')
			binding.dateTextView.text = it.utcTimeAgo()
		}

		model?.let {
			// Status is compared case-insensitively, so "Rejected" and "rejected" both pick the
			// red cross.
			if (it.status.lowercase() == "rejected") {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context,
					R.color.light_red_color),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.ic_baseline_close_24).centerCrop()
					.placeholder(R.drawable.ic_baseline_close_24).into(binding.deliverImg)
			}
			else if (it.status.lowercase() == "pending") {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context,
					R.color.offlineColor),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.single_tick).centerCrop()
					.placeholder(R.drawable.single_tick).into(binding.deliverImg)
			}
			else if (it.status.lowercase() == "approved" && it.is_read() == 0) {
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context,
					R.color.offlineColor),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.double_tick).centerCrop()
					.placeholder(R.drawable.double_tick).into(binding.deliverImg)
			}
			else {
				// Reached for a read approved message and for any status not matched above.
				binding.deliverImg.setColorFilter(ContextCompat.getColor(context,
					R.color.receive_chat_color),
					PorterDuff.Mode.SRC_ATOP)
				Glide.with(context).load(R.drawable.double_tick).centerCrop()
					.placeholder(R.drawable.double_tick).into(binding.deliverImg)
			}
			// An unsent message shown to a non-moderator overrides the status icon chosen above.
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
		// replied_to equal to 0 hides the preview; any other value, or a null model, takes the
		// false branch.
		when (hasReply) {
			false ->  {
				val currentUser = AppConfig.instance.currentUser
				// Moderators, a missing user and a disabled preview flag all keep the preview
				// hidden.
				if (currentUser == null || currentUser.isModerator || !AppConfig.instance.isExtraLayoutEnable) {
					binding.extraLayout.visibility = GONE
				}
				else {
					val appAdmin = AppConfig.instance.otherModel
					val messageList = AppConfig.instance.messageList
					// A null model filters to an empty list, so no preview is shown.
					val repliedList =
						messageList.filter { model != null && it.ID == model.replied_to }

					if (repliedList.isNotEmpty()) {
						val repliedMessage = repliedList.first()
						// Messages from the current user are labelled "You"; all others take the
						// other party's name.
						if (AppConfig.instance.currentUserID != repliedMessage.sent_from) {
							binding.userName.text = appAdmin.name
						}
						else {
							binding.userName.text = "You"
						}
						// Text replies show their content; other types show the type name itself.
						if (repliedMessage.type == "text") {
							binding.type.text = repliedMessage.content
						}
						else {
							binding.type.text = repliedMessage.type
						}
						if (repliedMessage.media_url.length > 0) {
							Glide.with(context)
								.load(ATWKWebService.service.downloadUrl + repliedMessage.media_url)
								.centerCrop().into(binding.image)
							binding.image.visibility = VISIBLE
						}
						else {
							binding.image.visibility = GONE
						}
						// Deferred until layout, because mTvParent has no width yet; the preview
						// is then sized to that width.
						binding.mTvParent.post {
							// Skips the work if the view was rebound to another model before this
							// ran.
							if (messageModel !== model) return@post
							val w = binding.mTvParent.width
							binding.extraLayout.layoutParams =
								RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
							binding.extraLayout.visibility = VISIBLE
							// Inside this branch replied_to is non-zero, so the false case
							// applies: top padding becomes 0 and the preview sits flush above the
							// text.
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
