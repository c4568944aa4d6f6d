/*
 * Renders one sent text message bubble: the text, its relative time, a delivery status icon, an
 * optional Open Graph link preview and an optional preview of the message it replies to.
 * updateChatInfo resets the parts it may change before filling them in, so one instance can be
 * rebound to different models, as happens with recycled list rows. The link preview is fetched on
 * a background thread and handed to loadOGData on the main thread. Both that callback and the
 * reply-preview layout pass check that the view still shows the same message before touching it.
 * The reply preview finds the replied-to message in the message list held by AppConfig.
 */
package com.norvilix.layouts.sent

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.anandwana001.ogtagparser.LinkSourceContent
import com.anandwana001.ogtagparser.OgTagParser
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ChatSentTextLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget

import java.util.concurrent.Executors

/**
 * The JvmOverloads constructor lets the view be created both from code and from XML inflation.
 */
class CSTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToRoot true adds the layout's views as children of this layout, and
     * because this runs before init, binding's views exist when init wires the listeners.
     */
    val binding = ChatSentTextLayoutBinding.inflate(
        LayoutInflater.from(getContext()),
        this,
        true
    )
    /**
     * Width from the inflated layout, kept so each bind can undo the 150dp narrowing that the
     * reply preview may apply; without the restore a recycled view would keep the narrow width.
     */
    private val defaultTextWidth = binding.messageTextView.layoutParams.width
    /**
     * The model from the latest updateChatInfo call; posted layout work compares against it by
     * identity to skip results for a model that has since been replaced.
     */
    private var boundModel: MessageModel? = null
    /**
     * Called when the reply preview is tapped; it is read at click time, so it may be set after
     * init.
     */
    var extraClickListener:OnClickListener? = null
    init {
        configureUI()
        // Tapping the message text passes the text currently shown to copyTextToClipboard.
        binding.messageTextView.setOnClickListener {
            copyTextToClipboard(binding.messageTextView.text.toString())
        }
        binding.extraLayout.setOnClickListener {
            extraClickListener?.onClick(it)
        }
    }
     /**
      * Binds a message in a fixed order: reset visibility, padding and width, set text and time,
      * then decide the link preview, the status icon and the reply preview.
      */
     fun updateChatInfo(model: MessageModel?) {
         boundModel = model

         binding.extraLayout.visibility = View.GONE
        binding.ogLayout.visibility = View.GONE

         // 15dp on all sides is the default padding; the reply preview later drops the top padding
         // to 0.
         var paddingInPx = AppFunctions.instance.dpToPx(15)
         binding.mTvParent.setPadding(paddingInPx,paddingInPx,paddingInPx,paddingInPx)
         binding.messageTextView.layoutParams.width = defaultTextWidth
         binding.messageTextView.requestLayout()

        model?.let { mItem ->
            binding.messageTextView.text = mItem.content
            binding.dateTextView.text = mItem.utcTimeAgo()

        }
        // A null model or content becomes the string "null" here, which is not a valid URL, so the
        // preview is skipped. Only content that is a URL as a whole after trimming gets a preview;
        // text with words before the link fails.
        val isValidUrl = model?.content?.trim().toString().run {
            URLUtil.isValidUrl(this)
        }
        if (isValidUrl && AppConfig.instance.isOGEnabled){
            // Fetch Open Graph data off the main thread, then show it on the main thread
            val uiHandler = Handler(Looper.getMainLooper())
            // A new single-thread executor per bind; calling shutdown right after execute still
            // lets the queued fetch run and then lets the thread end.
            val item = Executors.newSingleThreadExecutor()
            item.execute {
                val parser = OgTagParser()
                val data = parser.getContents(model?.content?.trim().toString())
                // Views may only be touched on the main thread, so the parsed result is posted to
                // the main looper.
                uiHandler.post {
                    // The row may have been rebound to another message while the fetch ran; the
                    // preview is applied only if the text shown still matches this model's trimmed
                    // content.
                    if (binding.messageTextView.text.toString().trim() == model?.content?.trim()) {
                        loadOGData(data)
                    }
                }
            }
            item.shutdown()
        }else{
            binding.ogLayout.visibility = View.GONE
        }
        // Status comparison is case-insensitive. Rejected gets a red close icon, pending a single
        // tick, approved but unread (is_read 0) a double tick in the offline colour, and anything
        // else, such as approved with is_read 1, a double tick in the receive chat colour.
        model?.let { mItem ->
           if (mItem.status.lowercase() == "rejected"){
                binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.light_red_color), android.graphics.PorterDuff.Mode.SRC_ATOP)
                Glide.with(context)
                    .load(R.drawable.ic_baseline_close_24)
                    .centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.deliverImg)
            }else if (mItem.status.lowercase() == "pending") {
               binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.offlineColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
               Glide.with(context)
                   .load(R.drawable.single_tick)
                   .centerCrop()
                   .placeholder(R.drawable.single_tick)
                   .into(binding.deliverImg)
           }else  if (mItem.status.lowercase() == "approved" && mItem.is_read==0) {
               binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.offlineColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
               Glide.with(context)
                   .load(R.drawable.double_tick)
                   .centerCrop()
                   .placeholder(R.drawable.double_tick)
                   .into(binding.deliverImg)
           }else{
               binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.receive_chat_color), android.graphics.PorterDuff.Mode.SRC_ATOP)
               Glide.with(context)
                   .load(R.drawable.double_tick)
                   .centerCrop()
                   .placeholder(R.drawable.double_tick)
                   .into(binding.deliverImg)
           }
            // A message not yet sent replaces the status icon with the not-sent icon for
            // non-moderators; moderators, or no signed-in user, keep the status icon.
            if (!mItem.is_sent) {
                val currentUser = AppConfig.instance.getCurrentUser()
                currentUser?.let { user ->
                    if (user.isModerator) {
                        // Leave default behavior if user is a moderator
                    } else {
                        binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.heading_color_light), android.graphics.PorterDuff.Mode.SRC_ATOP)
                        Glide.with(context)
                            .load(R.drawable.ic_not_sent)
                            .centerCrop()
                            .placeholder(R.drawable.ic_not_sent)
                            .into(binding.deliverImg)
                    }
                }
            }
        }
        var currentHolderPosition = model
        // A replied_to of 0 means the message is not a reply, so the preview stays hidden.
        if (currentHolderPosition?.replied_to!=0){
            val currentUser = AppConfig.instance.getCurrentUser()
            if (currentUser == null) {
                binding.extraLayout.visibility = View.GONE
            }
            currentUser?.let { user ->
                if (user.isModerator || !AppConfig.instance.isExtraLayoutEnable) {
                    // Hide the reply preview for moderators or when it is disabled
                    binding.extraLayout.visibility = View.GONE

                } else {
                    val otherModel = AppConfig.instance.getOtherModel()
                    // If the list is missing, the let block ends here and extraLayout stays hidden
                    // from the reset at the top.
                    val messageList = AppConfig.instance.getMessageList() ?: return@let // Handle case where messageList is null
                    // Finds the replied-to message by ID; if several match, the first is used.
                    val filteredList = messageList.filter { currentHolderPosition != null && it.ID == currentHolderPosition.replied_to }
                    if (filteredList.isEmpty()) {
                        // Handle case where no matching message is found
                        binding.extraLayout.visibility = View.GONE
                    } else {
                        val item = filteredList.first()

                        val currentUserID = AppConfig.instance.getCurrentUserID()
                        // A reply to one's own message is labelled You, otherwise with the other
                        // user's name from AppConfig.
                        if (currentUserID == item.sent_from) {
                            binding.userName.text = "You"
                        } else {
                            binding.userName.text = otherModel.name
                        }

                        // Text messages preview their content; other types show the type name
                        // instead.
                        if (item.type == "text") {
                            binding.type.text = item.content
                        } else {
                            binding.type.text = item.type
                        }

                        // Media paths are appended to the download base URL of the web service.
                        if (item.media_url.isNotEmpty()) {
                            Glide.with(context)
                                .load(ATWKWebService.service.downloadUrl + item.media_url)
                                .centerCrop()
                                .into(binding.image)
                            binding.image.visibility = View.VISIBLE
                        } else {
                            binding.image.visibility = View.GONE
                        }

                        // Posted so that mTvParent has been measured and its width is known; the
                        // preview is sized to match the bubble width.
                        binding.mTvParent.post {
                            // Skips the work if updateChatInfo has since bound a different model,
                            // so a stale layout pass does not show another message's preview.
                            if (boundModel !== currentHolderPosition) return@post
                            val width = binding.mTvParent.width
                            val layoutParams = RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
                            binding.extraLayout.layoutParams = layoutParams
                            binding.extraLayout.visibility = View.VISIBLE

                            // When the replied-to message is an image whose content is longer than
                            // this message's text, the text view is narrowed to 150dp; for
                            // example, content of 40 characters against a reply of 12.
                            if (item.content.length > currentHolderPosition?.content?.length!! && item.type.lowercase().contains("image")) {
                                binding.messageTextView.layoutParams.width = AppFunctions.instance.dpToPx(150)
                            }

                            if (currentHolderPosition?.replied_to!= 0) {
                                // With the preview shown above the text, the top padding is
                                // removed so the preview sits at the top edge of the bubble.
                                binding.mTvParent.setPadding(paddingInPx,0,paddingInPx,paddingInPx)
                            }else{
                                binding.mTvParent.setPadding(paddingInPx,paddingInPx,paddingInPx,paddingInPx)
                                binding.extraLayout.visibility = View.GONE

                            }
                        }
                    }
                }
            }
        }else{
            binding.extraLayout.visibility = View.GONE

        }

    }
    /**
     * Fills the link preview from parsed Open Graph data; null data leaves the preview hidden as
     * reset by updateChatInfo. The image loads asynchronously, so the title and description can
     * appear before it.
     */
    fun loadOGData(data: LinkSourceContent?) {
        data?.let {
            Glide.with(context)
                .asBitmap()
                .load(data.image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        binding.ogImage.visibility = View.VISIBLE
                        binding.ogImage.setImageBitmap(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failed image hides only the image; the title and description may still
                        // show.
                        binding.ogImage.visibility = View.GONE

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            binding.ogTitle.text = data.ogTitle
            binding.ogDescription.text = data.ogDescription
            // A blank title or description is hidden so it takes no space; the preview card itself
            // is shown either way.
            if (binding.ogTitle.text.trim().isEmpty()){
                binding.ogTitle.visibility = View.GONE
            }else{
                binding.ogTitle.visibility = View.VISIBLE
            }

            if (binding.ogDescription.text.trim().isEmpty()){
                binding.ogDescription.visibility = View.GONE
            }else{
                binding.ogDescription.visibility = View.VISIBLE
            }
            binding.ogLayout.visibility = View.VISIBLE

        }

    }
}
