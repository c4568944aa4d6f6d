/*
 * Shows one chat message as a sent bubble, a received bubble or a received call, choosing among
 * them by comparing the sender id with AppConfig's current user id and moderator id.
 * setMessageModel stores the model and calls updateChatInfo, which hides every variant, fills and
 * shows the chosen one, and syncs the delete checkbox. The checkbox writes its state back into the
 * stored model's shouldDelete, and tapping the sent bubble toggles it. Image and extra taps from
 * either bubble are forwarded to the listeners held on this view.
 */
package com.norvilix.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.norvilix.AppConfig
import com.norvilix.databinding.ChatLayoutBinding
import com.norvilix.models.MessageModel

class ChatLayout(context: Context) : ThemeLayout(context) {
    var binding: ChatLayoutBinding
    private var messageModel: MessageModel? = null
    var imageClickListener: View.OnClickListener? = null
    var extraClickListener: View.OnClickListener? = null
    /**
     * Read only inside updateChatInfo, so a change shows after the next update.
     */
    var editMode: Boolean = false

    /**
     * Writes to whatever messageModel is stored when the event fires; with no stored model the
     * change is ignored, and a model passed straight to updateChatInfo is not the one written.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
        val model: MessageModel? = messageModel
        model?.shouldDelete = isChecked
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = ChatLayoutBinding.inflate(inflater, this, true)

        binding.selectCheckbox.setOnCheckedChangeListener(this.checkedChangeListener)

        // Toggling the checkbox fires checkedChangeListener, so a tap on a sent bubble marks or
        // unmarks that message for deletion.
        binding.sentChatLayout.setOnClickListener(View.OnClickListener {
            binding.selectCheckbox.setChecked(!binding.selectCheckbox.isChecked)
        })
    }

    fun setMessageModel(messageModel: MessageModel?) {
        this.messageModel = messageModel
        updateChatInfo(messageModel)
    }

    fun getMessageModel(): MessageModel? {
        return messageModel
    }

    fun updateChatInfo(model: MessageModel?) {
        binding.sentChatLayout.setVisibility(View.GONE)
        binding.receiveChatLayout.setVisibility(View.GONE)
        binding.call.setVisibility(View.GONE)
        binding.selectCheckbox.setVisibility(View.GONE)
        // The listener is detached around setChecked(false); otherwise the reset would write false
        // into the model that setMessageModel has just stored.
        binding.selectCheckbox.setOnCheckedChangeListener(null)
        binding.selectCheckbox.setChecked(false)
        binding.selectCheckbox.setOnCheckedChangeListener(checkedChangeListener)

        if (model != null) {
            val sentUserId: Int = model.sent_from
            val currentId: Int? = AppConfig.getInstance().currentUserID

            // Example: with currentUserID 7, sent_from 3 is drawn as received and sent_from 7 as
            // sent. A sender equal to moderatorTempId is always drawn as sent, and a null current
            // id makes every non-moderator message received.
            if ((currentId == null || sentUserId != currentId) && model.sent_from != AppConfig.getInstance().moderatorTempId
            ) {
                if (model.isCall()) {
                    binding.call.updateMessageInfo(model)
                    binding.call.setVisibility(View.VISIBLE)
                } else {
                    binding.receiveChatLayout.updateChatInfo(model)
                    binding.receiveChatLayout.setVisibility(View.VISIBLE)
                }
            } else {
                binding.sentChatLayout.updateChatInfo(model)
                binding.sentChatLayout.setVisibility(View.VISIBLE)
                // Only sent messages can show the checkbox, and only while editMode is on.
                if (editMode) binding.selectCheckbox.setVisibility(View.VISIBLE)
            }
            // Restores the saved selection with the listener detached, so rebinding does not
            // rewrite shouldDelete.
            binding.selectCheckbox.setOnCheckedChangeListener(null)
            binding.selectCheckbox.setChecked(model.shouldDelete)
            binding.selectCheckbox.setOnCheckedChangeListener(checkedChangeListener)
        }

        // These lambdas read imageClickListener and extraClickListener at tap time, so listeners
        // assigned after binding still receive the clicks.
        binding.sentChatLayout.imageClickListener = (View.OnClickListener { v: View? ->
            if (imageClickListener != null) imageClickListener!!.onClick(
                v
            )
        })
        binding.receiveChatLayout.imageClickListener = (View.OnClickListener { v: View? ->
            if (imageClickListener != null) imageClickListener!!.onClick(
                v
            )
        })

        binding.sentChatLayout.extraClickListener = (View.OnClickListener { v: View? ->
            if (extraClickListener != null) extraClickListener!!.onClick(
                v
            )
        })
        binding.receiveChatLayout.extraClickListener = (View.OnClickListener { v: View? ->
            if (extraClickListener != null) extraClickListener!!.onClick(
                v
            )
        })
    }
}
