/*
 * Shows a received call entry whose single text view, binding.tvCall, is filled either from a
 * message's content or from a string passed in.
 */
package com.norvilix.layouts.receive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.norvilix.databinding.ChatReceiveCallLayoutBinding
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel

class CRCallLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ThemeLayout(context, attrs, defStyleAttr) {

    val binding = ChatReceiveCallLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun updateMessageInfo(model: MessageModel) {
        binding.tvCall.text = model.content
    }

    /**
     * Overwrites what updateMessageInfo set; whichever call runs last decides the text.
     */
    fun setText(value: String) {
        binding.tvCall.text = value
    }

}
