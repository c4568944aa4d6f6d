/*
 * Renders a received audio message in a chat bubble and manages getting its audio file onto local
 * storage. updateChatInfo must run first: it creates the Fetch instance, stores the model and
 * fills in the text, delivery tick and reply preview. Each model maps to one local .m4a path. A
 * tap on the download view checks permissions on the host activity, then queues a Fetch download
 * to that path with fetchListener attached. When the download ends, hideProgress re-runs
 * updateAudioLayout, which switches from the download view to the player once the file exists.
 */
package com.norvilix.layouts.receive

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.arges.sepan.argmusicplayer.Models.ArgAudio
import com.arges.sepan.argmusicplayer.Models.ArgAudioList
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.activities.ApproveActivity
import com.norvilix.activities.ApproveMultipleActivity
import com.norvilix.activities.ChatActivity
import com.norvilix.activities.ChatHistoryActivity
import com.norvilix.databinding.ChatReceiveAudioLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.io.File

/**
 * Custom view for one received audio message, built on ThemeLayout, whose showProgress and
 * hideProgress the download callbacks drive.
 */
class CRAudioLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ThemeLayout(context, attrs, defStyleAttr) {

    /**
     * Current bound message; audioFileUrl, downloadFile and the deferred layout check in
     * updateChatInfo all read it, so rebinding changes which file and URL they use.
     */
    var messageModel: MessageModel? = null
    val binding = ChatReceiveAudioLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var extraClickListener: OnClickListener? = null
    /**
     * Assigned only in updateChatInfo, so a download tap before the first updateChatInfo call
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var fetch: Fetch
    private lateinit var fetchListener: FetchListener

    init {
        configureUI()

        binding.downloadLayout.setOnClickListener {
            downloadFile()
        }

        binding.downloadAgain.setOnClickListener {
            downloadFileAgain()
        }

        binding.openNewWindow.setOnClickListener {
            openLinkNewWindow()
        }

        binding.playAudio.setOnClickListener {
            playAudioFile()
        }

        binding.messageTextView.setOnClickListener {
            copyTextToClipboard(binding.messageTextView.text.toString())
        }

        binding.extraLayout.setOnClickListener {
            extraClickListener?.onClick(it)
        }

        // Shared by every download this view starts: it is added right before each enqueue and
        // removes itself on cancel, completion or error, which also hides the progress view and
        // refreshes the audio layout.
        fetchListener = object : FetchListener {
            override fun onAdded(download: Download) {
                showProgress("Downloading...")
            }

            override fun onCancelled(download: Download) {
                Log.d("", "")
                fetch.removeListener(this)
                hideProgress()
            }

            override fun onCompleted(download: Download) {
                Log.d("", "")
                fetch.removeListener(this)
                hideProgress()
            }

            override fun onDeleted(download: Download) {
                Log.d("", "")
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
                Log.d("", "")
            }

            override fun onError(download: Download, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
                Log.d("", "")
                fetch.removeListener(this)
                hideProgress()
            }

            override fun onPaused(download: Download) {
                Log.d("", "")
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                Log.d("", "")
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                Log.d("", "")
            }

            override fun onRemoved(download: Download) {
                Log.d("", "")
            }

            override fun onResumed(download: Download) {
                Log.d("", "")
            }

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                Log.d("", "")
                showProgress("Downloading...")
            }

            override fun onWaitingNetwork(download: Download) {
                Log.d("", "")
            }

        }
    }

    private fun playAudioFile() {
    }

    /**
     * Besides hiding progress, this re-checks whether the audio file now exists, so a finished
     * download swaps in the player without a rebind.
     */
    override fun hideProgress() {
        super.hideProgress()
        updateAudioLayout()
    }

    /**
     * Builds the local path from the message ID, e.g. ID 42 gives <app Documents
     * dir>/atwk_folder/42.m4a; returns null only when no model is bound, and the file may not
     * exist yet.
     */
    private fun audioFileUrl(): File? {
        val messageModel = this.messageModel
        if(messageModel != null) {

            val externalFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            val builder = StringBuilder()
            builder.append(externalFolder?.absolutePath)
            builder.append(File.separator).append("atwk_folder")
            builder.append(File.separator).append(messageModel.ID).append(".m4a")

            val file = File(builder.toString())
            return file
        }

        return null
    }

    /**
     * Opens the remote media in whatever app handles ACTION_VIEW for the URL, made by appending
     * media_url to the service download base URL.
     */
    private fun openLinkNewWindow() {
        val messageModel = this.messageModel
        if(messageModel != null) {
            val url =  ATWKWebService.service.getDownloadUrl() + messageModel.media_url

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
    }

    /**
     * Deletes any existing local copy first, so the download writes a fresh file to the same path;
     * the result of delete is not checked.
     */
    private fun downloadFileAgain() {

        val audiofile = audioFileUrl()
        if(audiofile != null && audiofile.exists()) {
            audiofile.delete()
        }

        downloadFile()
    }

    /**
     * For the four known host activities, a missing permission triggers that activity's request
     * and returns without downloading, so the user must tap again after granting; other contexts
     * skip the check.
     */
    private fun downloadFile() {

        if(context is ChatActivity) {
            val activity = context as ChatActivity
            // API 33 and above use the read/audio permission pair, older versions the general
            // permission pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if(!activity.checkReadPermission()) {
                    activity.startAudioRequest()
                    return
                }
            } else if (!activity.checkPermissions()) {
                activity.requestPermissions()
                return
            }
        } else if(context is ChatHistoryActivity) {
            val activity = context as ChatHistoryActivity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if(!activity.checkReadPermission()) {
                    activity.startAudioRequest()
                    return
                }
            } else if (!activity.checkPermissions()) {
                activity.requestPermissions()
                return
            }
        } else if(context is ApproveMultipleActivity) {
            val activity = context as ApproveMultipleActivity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if(!activity.checkReadPermission()) {
                    activity.startAudioRequest()
                    return
                }
            } else if (!activity.checkPermissions()) {
                activity.requestPermissions()
                return
            }
        } else if(context is ApproveActivity) {
            val activity = context as ApproveActivity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if(!activity.checkReadPermission()) {
                    activity.startAudioRequest()
                    return
                }
            } else if (!activity.checkPermissions()) {
                activity.requestPermissions()
                return
            }
        }

        val messageModel = this.messageModel

        val audioFile = audioFileUrl()
        // Download target is the same path that audioFileUrl gives updateAudioLayout, which is how
        // the player later finds the file.
        if(messageModel != null && audioFile != null) {

            val url =  ATWKWebService.service.getDownloadUrl() + messageModel.media_url
            val filePath = audioFile.absolutePath

            val fileRequest = Request(url, filePath)
            fileRequest.priority = Priority.HIGH
            fileRequest.networkType = NetworkType.ALL


            // Listener is attached per download and detached in its terminal callbacks, so
            // repeated taps do not pile up listeners once each download ends.
            fetch.addListener(fetchListener)
            fetch.enqueue(fileRequest,
                Func { // result of enqueue request
                },
                Func { // update with error
                })
        }

    }

    /**
     * Binds a model to this view, resetting the reply preview and padding first so nothing from an
     * earlier model remains; model may be null, which leaves only the reset state.
     */
    fun updateChatInfo(model: MessageModel?) {

        // One instance per bubble, so a download's end removes the listener from the instance
        // that it was added to.
        if (!::fetch.isInitialized) fetch = Fetch.getInstance(AppConfig.instance.fetchConfiguration)

        binding.extraLayout.visibility = GONE
        val padding = AppFunctions.instance.dpToPx(15)
        binding.mTvParent.setPadding(padding, padding, padding, padding)

        this.messageModel = model
        binding.messageTextView.visibility = GONE
        if(model != null) {
            binding.messageTextView.text = model.content
            binding.dateTextView.text = model.utcTimeAgo()

            updateAudioLayout()
        }

        if(model != null) {

            // Status is compared in lower case, so "Approved" matches. Rejected shows a red cross,
            // pending a grey single tick, approved and unread (is_read() == 0) a grey double tick;
            // anything else, such as approved and read, a double tick in receive_chat_color.
            if(model.status.lowercase() == "rejected") {
                binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.light_red_color), PorterDuff.Mode.SRC_ATOP)
                Glide.with(context)
                    .load(R.drawable.ic_baseline_close_24)
                    .centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24)
                    .into(binding.deliverImg);
            } else if(model.status.lowercase() == "pending") {
                binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.offlineColor), PorterDuff.Mode.SRC_ATOP)
                Glide.with(context)
                    .load(R.drawable.single_tick)
                    .centerCrop()
                    .placeholder(R.drawable.single_tick)
                    .into(binding.deliverImg);
            } else if(model.status.lowercase() == "approved" && model.is_read() == 0) {
                binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.offlineColor), PorterDuff.Mode.SRC_ATOP)
                Glide.with(context)
                    .load(R.drawable.double_tick)
                    .centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.deliverImg);
            } else {
                binding.deliverImg.setColorFilter(ContextCompat.getColor(context, R.color.receive_chat_color), PorterDuff.Mode.SRC_ATOP)
                Glide.with(context)
                    .load(R.drawable.double_tick)
                    .centerCrop()
                    .placeholder(R.drawable.double_tick)
                    .into(binding.deliverImg);
            }

            var user = AppConfig.instance.currentUser
            // The delivery tick is shown only to moderators; everyone else, including when no user
            // is set, gets it hidden.
            if(user != null && user.isModerator) {
                binding.deliverImg.visibility = View.VISIBLE
            } else {
                binding.deliverImg.visibility = View.GONE
            }

        }

        // Reply preview applies when the message replies to another (replied_to != 0). With a null
        // model the filter below matches nothing, so extraLayout stays hidden.
        if(model == null || model.replied_to != 0) {
            var user = AppConfig.instance.currentUser

            // Preview is built only for non-moderators and only when the extra layout is enabled
            // in AppConfig.
            if(user != null && !user.isModerator && AppConfig.instance.isExtraLayoutEnable) {
                // Non-null assertion throws if no other party model is set while a reply preview
                // is being built.
                var otherModel = AppConfig.instance.otherModel!!
                // Looks up the replied-to message by ID in the in-memory message list; if it is
                // not there, no preview is shown.
                var messages = AppConfig.instance.messageList.filter {
                    model != null && it.ID == model.replied_to

                }
                if(messages.isNotEmpty()) {

                    var firstMessageModel = messages.first()

                    // The original sender is shown as "You" only when the current user ID is set
                    // and equals sent_from; otherwise the other party's name is used.
                    if(AppConfig.instance.currentUserID == null || AppConfig.instance.currentUserID != firstMessageModel.sent_from) {
                        binding.userName.text = otherModel.name
                    } else {
                        binding.userName.text = "You"
                    }

                    // Text replies show the quoted content; other types show the type string
                    // itself, e.g. "audio".
                    if(firstMessageModel.type == "text") {
                        binding.type.text = firstMessageModel.content
                    } else {
                        binding.type.text = firstMessageModel.type
                    }


                    // A thumbnail is loaded only when the quoted message has a media URL.
                    if(firstMessageModel.media_url.length > 0) {
                        Glide.with(context)
                            .load(ATWKWebService.service.getDownloadUrl() + firstMessageModel.media_url)
                            .centerCrop()
                            .into(binding.image);

                        binding.image.visibility = View.VISIBLE
                    } else {
                        binding.image.visibility = View.GONE
                    }


                    // mTvParent's width is known only after layout, so sizing the preview waits
                    // for the next global layout pass.
                    binding.mTvParent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {

                            // REMOVE this listener with whatever method you prefer or else it gets called a LOT!
                            binding.mTvParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // If updateChatInfo bound a different model before this layout pass,
                            // the pass is stale and must not show the old preview; the check is by
                            // reference.
                            if(messageModel !== model) return

                            val width = binding.mTvParent.width


                            // Preview width matches the bubble width, e.g. a 600 px bubble gives a
                            // 600 px preview, with height wrapping its content.
                            val params1 = RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT)

                            binding.extraLayout.layoutParams = params1
                            binding.extraLayout.visibility = VISIBLE

                            if(model == null || model.replied_to != 0) {
                                // Top padding of the bubble is dropped while the preview is shown.
                                binding.mTvParent.setPadding(padding, 0, padding, padding)
                            } else {
                                binding.mTvParent.setPadding(padding, padding, padding, padding)
                            }
                        }
                    })
                }

            } else {
                binding.extraLayout.visibility = GONE
            }
        } else {
            binding.extraLayout.visibility = GONE
        }
    }

    /**
     * Also resets the reply preview and padding, so when hideProgress calls this after a download,
     * any preview stays hidden until updateChatInfo runs again.
     */
    private fun updateAudioLayout() {
        binding.extraLayout.visibility = GONE
        var padding = AppFunctions.instance.dpToPx(15)
        binding.mTvParent.setPadding(padding, padding, padding, padding)

        val model = this.messageModel
        if(model != null) {
            val audioFile = audioFileUrl()

            // An existing local file is the only signal that the audio is downloaded; a partial
            // file at the path would also count.
            if(audioFile != null && audioFile.exists()) {
                // audioFile downloaded
                val nextSong = ArgAudio.createFromFilePath("","",audioFile.absolutePath)
                // The file is loaded both as a single audio and as a one-entry playlist, with next
                // and previous disabled.
                binding.smallPlayerView.loadSingleAudio(nextSong)
                binding.smallPlayerView.disableNextPrevButtons()

                val playlist = ArgAudioList(true).add(nextSong)
                binding.smallPlayerView.loadPlaylist(playlist)

                // Download and play views are mutually exclusive; with no bound model neither is
                // changed.
                binding.downloadLayout.visibility = GONE
                binding.playLayout.visibility = VISIBLE

            } else {
                binding.downloadLayout.visibility = VISIBLE
                binding.playLayout.visibility = GONE
            }
        }
    }
}
