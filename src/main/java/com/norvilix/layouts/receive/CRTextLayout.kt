/*
 * Shows a received text message in a themed chat bubble: the text, a relative time, a
 * delivery-status icon for moderators, an optional link preview and an optional preview of the
 * message being replied to. Setting messageModel or calling updateChatInfo resets the bubble and
 * fills it from the model. Link metadata is fetched on a one-off background thread and posted back
 * to the main thread, and the reply preview is sized in a callback posted until after layout. Both
 * deferred paths capture a bind token and do nothing once bindId has moved on, so a view rebound
 * to a newer message ignores results meant for the older one.
 */
package com.norvilix.layouts.receive

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.anandwana001.ogtagparser.LinkSourceContent
import com.anandwana001.ogtagparser.OgTagParser
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ChatReceiveTextLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import java.util.concurrent.Executors

class CRTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view during
     * construction, before init runs.
     */
    val binding: ChatReceiveTextLayoutBinding = ChatReceiveTextLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Invoked when the reply preview (extraLayout) is tapped; while it is null those taps do
     * nothing.
     */
    var extraClickListener: OnClickListener? = null

    /**
     * Counter bumped on every updateChatInfo call; async callbacks compare their captured value
     * with it to detect that the view has since been bound to another message.
     */
    private var bindId = 0

    /**
     * Any assignment rebinds the whole view through updateChatInfo, null included.
     */
    var messageModel: MessageModel? = null
        set(value) {
            field = value
            updateChatInfo(value)
        }

    init {

        // Applies the theme colours once at construction; binding is declared above init, so its
        // views already exist here.
        configureUI()

        // Tapping the message body hands its current text to copyTextToClipboard.
        binding.messageTextView.setOnClickListener {
            copyTextToClipboard(binding.messageTextView.text.toString())
        }

        binding.extraLayout.setOnClickListener {
            extraClickListener?.onClick(it)
        }
    }

    /**
     * Picks the bubble drawable and text colour from the global light-theme flag: the light
     * background pairs with dark text, the dark background with light text.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.getInstance().is_light_theme) {
            binding.backgroundLayout.background = ContextCompat.getDrawable(context,R.drawable.cr_bg_light)
            binding.messageTextView.setTextColor(
                resources.getColor(
                    R.color.text_color_dark,
                    context.theme
                )
            )
        } else {
            binding.backgroundLayout.background = ContextCompat.getDrawable(context,R.drawable.cr_bg_dark)
            binding.messageTextView.setTextColor(resources.getColor(R.color.text_color_light, context.theme))
        }
    }

    fun updateChatInfo(messageModel: MessageModel?) {
        // For example, if bindId was 4, this call captures 5; a later rebind makes bindId 6, so
        // callbacks still holding 5 skip their work.
        val bindToken = ++bindId
        // Reset to defaults first because the view may be reused: both previews hidden and 15 dp
        // padding on every side, changed again only if this message qualifies.
        binding.extraLayout.visibility = View.GONE
        binding.ogLayout.visibility = View.GONE
        val padding = AppFunctions.getInstance().dpToPx(15)
        binding.mTvParent.setPadding(padding, padding, padding, padding)
        messageModel?.let { model ->
            binding.messageTextView.text = model.content
            binding.dateTextView.text = model.utcTimeAgo()
        }

        val url = messageModel?.content.toString().trim()

        // A link preview is tried only when the whole trimmed content is a valid URL and the
        // feature is enabled in config.
        if (URLUtil.isValidUrl(url) && AppConfig.getInstance().isOGEnabled()) {
            // Handler for posting the parsed result back to the main thread
            val handler = Handler(Looper.getMainLooper())
            // A fresh single-thread executor per bind; calling shutdown right after execute still
            // lets the queued fetch run, after which the thread ends.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // Background execution code
                val ogTagParser = OgTagParser()
                // getContents fetches the page over the network, which is why it runs off the main
                // thread.
                val content: LinkSourceContent = ogTagParser.getContents(url)
                // Update UI on the main thread
                handler.post {
                    if (bindToken == bindId) {
                        loadOGData(content)
                    }
                }
            }
            executor.shutdown()
        } else {
            binding.ogLayout.visibility = View.GONE
        }

        messageModel?.let {
            // Status is compared case-insensitively: rejected gets a red close icon, pending a
            // grey single tick, approved but unread a grey double tick, and anything else a double
            // tick in the receive colour. For example "Approved" with is_read() of 1 falls to the
            // last branch.
            if (it.status.lowercase() == "rejected") {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.light_red_color),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.ic_baseline_close_24)
                    .centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.deliverImg)
            } else if (it.status.lowercase() == "pending") {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.single_tick)
                    .centerCrop()
                    .placeholder(R.drawable.single_tick)
                    .into(binding.deliverImg)
            } else if (it.status.lowercase() == "approved" && it.is_read() == 0) {
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.double_tick)
                    .centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.deliverImg)
            } else {

                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.receive_chat_color),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context)
                    .load(R.drawable.double_tick)
                    .centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.deliverImg)
            }
            // The status icon is shown only when a current user exists and is a moderator.
            if (AppConfig.getInstance().currentUser?.isModerator() == true) {
                binding.deliverImg.visibility = View.VISIBLE
            } else {
                binding.deliverImg.visibility = View.GONE
            }
        }

        if (messageModel?.replied_to != 0) {
            // The reply preview is built only for a current user who is not a moderator and only
            // when the extra layout is enabled; comparing with false also rules out a null
            // currentUser.
            if (AppConfig.getInstance().currentUser?.isModerator() == false) {
                if(AppConfig.getInstance().isExtraLayoutEnable()){
                    val otherModel = AppConfig.getInstance().otherModel
                    // Looks up the replied-to message by ID in the shared message list; only the
                    // first match is used, and with no match the preview stays hidden.
                    AppConfig.getInstance().messageList.let { messageList ->
                        val messageHistory = messageList.filter { it2 ->
                            it2.ID == messageModel?.replied_to
                        }
                        if (messageHistory.isNotEmpty()) {
                            val messageModel = messageHistory.first()
                            // Messages sent by the current user are labelled "You"; any other
                            // sender gets the other participant's name.
                            if (AppConfig.getInstance().currentUserID == messageModel.sent_from) {
                                binding.userName.text = "You"
                            } else {
                                binding.userName.text = otherModel.name
                            }
                            // Text replies quote their content; any other type shows only its type
                            // string.
                            if(messageModel.type=="text"){
                                binding.type.text = messageModel.content
                            } else{
                                binding.type.text = messageModel.type
                            }

                            // A non-empty media_url is appended to the service download URL and
                            // loaded as a thumbnail; otherwise the image view is hidden.
                            if(messageModel.media_url.isNotEmpty()){
                                Glide.with(context)
                                    .load(ATWKWebService.service.getDownloadUrl() + messageModel.media_url)
                                    .centerCrop()
                                    .into(binding.image)
                                binding.image.visibility = View.VISIBLE
                            } else{
                                binding.image.visibility = View.GONE
                            }

                            // Posted so mTvParent has been laid out and reports a real width; the
                            // preview is then given exactly that width.
                            binding.mTvParent.post{
                                if (bindToken != bindId) return@post
                                val messageParentWidth = binding.mTvParent.width
                                // Match the reply preview width to the message bubble
                                val newLayoutParams = RelativeLayout.LayoutParams(
                                    messageParentWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                binding.extraLayout.layoutParams = newLayoutParams
                                binding.extraLayout.visibility = View.VISIBLE
                                if(this@CRTextLayout.messageModel?.replied_to!=0){
                                    // Top padding drops to 0 while a reply preview is shown, so
                                    // the preview sits directly above the text.
                                    binding.mTvParent.setPadding(padding,0,padding,padding)
                                } else{
                                    binding.mTvParent.setPadding(padding,padding,padding,padding)
                                }

                            }
                        } else {
                            binding.extraLayout.visibility = View.GONE
                        }
                    }
                }

            }
        }

    }

    /**
     * Fills the link preview from parsed Open Graph data, and null hides the whole preview. The
     * image loads asynchronously as a bitmap and is hidden if loading fails, while title and
     * description are each shown only when non-blank after trimming.
     */
    fun loadOGData(content: LinkSourceContent?){
        if(content!=null){
            Glide.with(context)
                .asBitmap()
                .load(content.image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        binding.ogImage.visibility = View.VISIBLE
                        binding.ogImage.setImageBitmap(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.ogImage.visibility = View.GONE
                    }

                    // Nothing to release here, because the bitmap is set directly on ogImage.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            binding.ogTitle.text = content.ogTitle
            binding.ogDescription.text = content.ogDescription
            if(binding.ogTitle.text.trim().isNotEmpty()){
                binding.ogTitle.visibility = View.VISIBLE
            } else{
                binding.ogTitle.visibility = View.GONE
            }

            if(binding.ogDescription.text.trim().isNotEmpty()){
                binding.ogDescription.visibility = View.VISIBLE
            } else {
                binding.ogDescription.visibility = View.GONE
            }
            binding.ogLayout.visibility = View.VISIBLE
        } else {
            binding.ogLayout.visibility = View.GONE
        }

    }

}
