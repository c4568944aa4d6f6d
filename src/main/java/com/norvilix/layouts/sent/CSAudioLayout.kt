/*
 * A chat bubble for a sent audio message. updateChatInfo binds a MessageModel, sets the delivery
 * icon and the reply preview, and calls updateAudioLayout. updateAudioLayout shows either a
 * download button or a small player loaded with the local file. Downloads go through a Fetch
 * instance that only updateChatInfo creates, so a download click before the first bind would hit
 * an uninitialized lateinit. fetchListener shows progress while the file transfers. On cancel,
 * completion or error it detaches and calls hideProgress, which this class overrides to re-run
 * updateAudioLayout, so a finished file turns the download button into the player.
 */
package com.norvilix.layouts.sent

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
import com.norvilix.databinding.ChatSentAudioLayoutBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.layouts.ThemeLayout
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import com.bumptech.glide.Glide
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock

import java.io.File

class CSAudioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeLayout(context, attrs, defStyleAttr) {

    /**
     * The bound message, assigned in updateChatInfo. The path helpers, download, link opening and
     * layout refresh all read it, and the delayed reply-preview sizing compares against it by
     * identity to drop stale work.
     */
    var messageModel: MessageModel? = null
    val binding = ChatSentAudioLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned once per instance, on the first updateChatInfo call, and never reassigned.
     * downloadFile and fetchListener both depend on it being set.
     */
    private lateinit var fetch: Fetch
    /**
     * Click handlers are wired once, at construction. They read messageModel when clicked, so they
     * act on whichever message is bound at that moment.
     */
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
    }

    /**
     * Clicks on the reply preview go to this listener. If it is null, the safe call means the
     * click does nothing.
     */
    var extraClickListener: OnClickListener? = null


    /**
     * Progress is shown when a download is added or started. Cancel, completion and error all
     * remove the listener and hide it, and the overridden hideProgress then rebuilds the bubble, so
     * a finished file swaps the download button for the player.
     */
    private val fetchListener = object : FetchListener{
        // onAdded and onStarted both show the same progress text, so progress appears whichever of
        // the two events fires first.
        override fun onAdded(download: Download) {
            Log.d("","")
            showProgress("Downloading...")
        }

        // The listener is detached before hideProgress, so each terminal event leaves no listener
        // on fetch from this download.
        override fun onCancelled(download: Download) {
            Log.d("","")
            fetch.removeListener(this)
            hideProgress()
        }

        override fun onCompleted(download: Download) {
            Log.d("","")
            fetch.removeListener(this)
            hideProgress()
        }

        // Deletion, pause, queueing and the progress ticks only log. The progress UI changes only
        // on add, start and the three terminal events.
        override fun onDeleted(download: Download) {
            Log.d("","")
        }

        override fun onDownloadBlockUpdated(
            download: Download,
            downloadBlock: DownloadBlock,
            totalBlocks: Int
        ) {
            Log.d("","")
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            Log.d("","")
            fetch.removeListener(this)
            hideProgress()
        }

        override fun onPaused(download: Download) {
            Log.d("","")
        }

        override fun onProgress(
            download: Download,
            etaInMilliSeconds: Long,
            downloadedBytesPerSecond: Long
        ) {
            Log.d("","")
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            Log.d("","")
        }

        override fun onRemoved(download: Download) {
            Log.d("","")
        }

        override fun onResumed(download: Download) {
            Log.d("","")
        }

        override fun onStarted(
            download: Download,
            downloadBlocks: MutableList<out DownloadBlock>,
            totalBlocks: Int
        ) {
            Log.d("","")
            showProgress("Downloading...")
        }

        override fun onWaitingNetwork(download: Download) {
            Log.d("","")
        }

    }



    /**
     * Gives the local file the player checks. A sent message maps to <external
     * files>/Documents/atwk_folder/<ID>.m4a; for example, ID 42 gives .../atwk_folder/42.m4a. Any
     * other message uses media_url directly as a file path. With no bound model, the non-sent
     * branch throws a NullPointerException from the !! operator.
     */
    private fun audioFileUrl(): File {
        val msg = messageModel
        var fileUrl = ""
        if (msg?.is_sent == true){
            fileUrl = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath+File.separator + "atwk_folder"+File.separator+ msg.ID + ".m4a"
        }else{
            fileUrl = msg?.media_url!!
        }


        val file = File(fileUrl)
        return file
    }

    /**
     * The download destination. It builds the same Documents/atwk_folder/<ID>.m4a path as
     * audioFileUrl, but whether or not the message is sent.
     */
    fun getStoragePath(): File{
        val msg = messageModel
        var fileUrl = ""
        fileUrl = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath+File.separator + "atwk_folder"+File.separator+msg?.ID + ".m4a"
        val file = File(fileUrl)
        return file
    }

    /**
     * Builds the remote address by joining the service downloadUrl and media_url, then hands it to
     * any app that handles ACTION_VIEW. Nothing happens if no message is bound.
     */
    private fun openLinkNewWindow(){
        val mm = messageModel
        if (mm != null) {
            val url = ATWKWebService.service.downloadUrl+mm.media_url
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
    }

    /**
     * Deletes the copy at audioFileUrl first so the player cannot load it while the new download
     * runs, then runs the normal download path, including its permission checks.
     */
    private fun downloadFileAgain(){
        val audioFile = audioFileUrl()
        if (audioFile.exists()){
            audioFile.delete()
        }
        downloadFile()
    }

    /**
     * Before downloading, each of the four known host activities is asked for storage or audio
     * access. From Android 13 (TIRAMISU) on, that means the read-permission check and
     * startAudioRequest; below it, checkPermissions and requestPermissions. A missing permission
     * triggers the request and returns without downloading, so the user has to tap again after
     * granting. A host of any other type skips the checks.
     */
    private fun downloadFile(){
        val myContext = context
        if (myContext is ChatActivity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (!myContext.checkReadPermission()){
                    myContext.startAudioRequest()
                    return
                }
            }else{
                if (!myContext.checkPermissions()){
                    myContext.requestPermissions()
                    return
                }
            }
        }
        else if (myContext is ChatHistoryActivity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (!myContext.checkReadPermission()){
                    myContext.startAudioRequest()
                    return
                }
            }else{
                if (!myContext.checkPermissions()){
                    myContext.requestPermissions()
                    return
                }
            }
        }
        else if (myContext is ApproveMultipleActivity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (!myContext.checkReadPermission()){
                    myContext.startAudioRequest()
                    return
                }
            }else{
                if (!myContext.checkPermissions()){
                    myContext.requestPermissions()
                    return
                }
            }
        }
        else if (myContext is ApproveActivity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (!myContext.checkReadPermission()){
                    myContext.startAudioRequest()
                    return
                }
            }else{
                if (!myContext.checkPermissions()){
                    myContext.requestPermissions()
                    return
                }
            }
        }

        // Without a bound message, nothing is enqueued and no listener is added.
        val mm = messageModel
        if (mm != null) {
            val url = ATWKWebService.service.downloadUrl+mm.media_url
            val path = getStoragePath().absolutePath

            // Fetch downloads from url and writes to path, which comes from getStoragePath.
            val request = Request(url, path)

            request.priority = Priority.HIGH
            request.networkType = NetworkType.ALL

            // The listener is added per download and removed by itself on cancel, completion or
            // error. The two empty lambdas ignore the enqueue success and failure callbacks, so
            // only listener events update the UI.
            fetch.addListener(fetchListener)
            fetch.enqueue(request, {}, {})
        }
    }

    private fun playAudioFile(){
    }

    /**
     * Every progress hide, including the one after a download ends, refreshes the audio area, so
     * the existence check in updateAudioLayout decides between the player and the download button.
     */
    override fun hideProgress() {
        super.hideProgress()
        updateAudioLayout()
    }
    /**
     * Binds a message, or null, to the bubble. The fetch setup at its start has to happen before
     * any download click works.
     */
    fun updateChatInfo(messageModel: MessageModel?){
        // One instance per bubble, so a download's end removes the listener from the instance
        // that it was added to.
        if (!::fetch.isInitialized) fetch =  Fetch.Impl.getInstance(AppConfig.instance.fetchConfiguration)
        // Resets the preview visibility and the padding left over from any earlier binding before
        // applying this message's values. dpToPx(15) is used for all four sides.
        binding.extraLayout.visibility = View.GONE
        var dp = AppFunctions.instance.dpToPx(15)
        binding.mTvParent.setPadding(dp, dp, dp, dp)
        this.messageModel = messageModel
        // The text view is hidden even though its text is set below, so the text copy handler has
        // nothing visible to click.
        binding.messageTextView.visibility = GONE
        // updateAudioLayout runs here only when a model is bound. It can schedule its own preview
        // sizing as well as the one below.
        messageModel?.let {
            binding.messageTextView.text = it.content
            binding.dateTextView.text = it.utcTimeAgo()
            updateAudioLayout()
        }

        if (messageModel != null){
            // Status is compared in lower case, so "Rejected" and "rejected" both get the red
            // close icon. Pending gets a single tick. Approved with is_read 0 gets a grey double
            // tick. Any other status, including approved and read, gets the double tick in the
            // receive colour.
            if (messageModel.status.lowercase() == "rejected"){
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.light_red_color),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.ic_baseline_close_24).centerCrop()
                    .placeholder(R.drawable.ic_baseline_close_24).into(binding.deliverImg)
            }else if (messageModel.status.lowercase() == "pending"){
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.single_tick).centerCrop()
                    .placeholder(R.drawable.single_tick).into(binding.deliverImg)
            }else if (messageModel.status.lowercase() == "approved" && (messageModel.is_read == 0)){
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.offlineColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.double_tick).centerCrop()
                    .placeholder(R.drawable.double_tick).into(binding.deliverImg)
            }else{
                binding.deliverImg.setColorFilter(
                    ContextCompat.getColor(context, R.color.receive_chat_color),
                    PorterDuff.Mode.SRC_ATOP
                )
                Glide.with(context).load(R.drawable.double_tick).centerCrop()
                    .placeholder(R.drawable.double_tick).into(binding.deliverImg)
            }

            // For a message that is not sent, a non-moderator sees the not-sent icon, which
            // replaces the status icon set above. A moderator keeps the status icon.
            if (!messageModel.is_sent){
                AppConfig.instance.currentUser?.let {user ->
                    val currentUserModel = user
                    if (!currentUserModel.isModerator()){
                        binding.deliverImg.setColorFilter(
                            ContextCompat.getColor(context, R.color.heading_color_light),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        Glide.with(context).load(R.drawable.ic_not_sent).centerCrop()
                            .placeholder(R.drawable.ic_not_sent).into(binding.deliverImg)
                    }
                }

            }
        }


        // The reply preview is only shown for replies seen by non-moderators
        if (messageModel?.replied_to != 0){
            // Note that a null messageModel makes replied_to null, which is not 0, so this branch
            // is entered without a bound message too.
            val currentUserModel = AppConfig.instance.currentUser
            if (currentUserModel != null && !currentUserModel.isModerator()){
                val otherUserModel = AppConfig.instance.otherModel
                val messageList = AppConfig.instance.messageList
                val filterItems = arrayListOf<MessageModel>()
                // Scans the whole shared message list for the replied-to ID and uses the first
                // match. If nothing matches, the method still returns below while leaving the
                // preview hidden.
                messageList.forEach { item ->
                    if (item.ID == messageModel?.replied_to){
                        filterItems.add(item)
                    }
                }
                if (filterItems.isNotEmpty()){
                    val msModel = filterItems.first()
                    // Replies to the current user's own message are labelled "You". Otherwise the
                    // other participant's name is shown.
                    if (AppConfig.instance.currentUserID != msModel.sent_from){
                        binding.userName.text = otherUserModel.name
                    }else{
                        binding.userName.text = "You"
                    }

                    // A text reply shows its content. Any other type shows the type string itself,
                    // such as the audio type name.
                    if (msModel.type == "text"){
                        binding.type.text = msModel.content
                    }else{
                        binding.type.text = msModel.type
                    }

                    // A thumbnail is loaded only when the replied-to message has a media_url, from
                    // the same downloadUrl prefix used for downloads.
                    if (msModel.media_url.isNotEmpty()) {
                        Glide.with(context).load(ATWKWebService.service.downloadUrl + msModel.media_url).centerCrop().into(binding.image)

                        binding.image.visibility = VISIBLE
                    }else{
                        binding.image.visibility = GONE
                    }
                    // Posting waits until the bubble has been measured, so the parent width is
                    // known. The identity check skips the resize if the view was bound to another
                    // message in the meantime.
                    binding.mTvParent.post{
                        if (this@CSAudioLayout.messageModel !== messageModel) return@post
                        val yourTextViewWidth = binding.mTvParent.width
                        // The preview takes the bubble's measured width and wraps its height, and
                        // the top padding is dropped so the preview sits flush at the top.
                        val parms = RelativeLayout.LayoutParams(yourTextViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        binding.extraLayout.layoutParams = parms
                        binding.extraLayout.visibility = VISIBLE
                        if ((messageModel?.replied_to != 0)){
                            binding.mTvParent.setPadding(dp, 0, dp, dp)
                        }else{
                            binding.mTvParent.setPadding(dp, dp, dp, dp)
                        }
                    }
                }
                // Returning here keeps the preview that the posted block will show. Every other
                // path falls through and hides it.
                return
            }
        }
        binding.extraLayout.visibility = GONE

    }

    /**
     * Decides between the player and the download button by whether audioFileUrl exists on disk.
     * It also repeats the reply-preview setup, but only when AppConfig enables the extra layout.
     */
    private fun updateAudioLayout(){
        binding.extraLayout.visibility = View.GONE
        // Resets the visibility and padding the same way updateChatInfo does, because hideProgress
        // calls this method on its own.
        var dp = AppFunctions.instance.dpToPx(15)
        binding.mTvParent.setPadding(dp, dp, dp, dp)
        val model = messageModel
        model?.let { it ->
            val file = audioFileUrl()
            // If the file exists, the player is loaded both as a single track and as a one-item
            // playlist, with next and previous disabled. If not, the download button is shown.
            if (file.exists()){
                val audio = ArgAudio.createFromFilePath("","",file.absolutePath)
                binding.smallPlayerView.loadSingleAudio(audio)
                binding.smallPlayerView.disableNextPrevButtons()
                val list = ArgAudioList(true).add(audio)
                binding.smallPlayerView.loadPlaylist(list)
                binding.downloadLayout.visibility = View.GONE
                binding.playLayout.visibility = View.VISIBLE
            }else{
                binding.downloadLayout.visibility = View.VISIBLE
                binding.playLayout.visibility = View.GONE
            }
        }



        // The reply preview is only shown for replies seen by non-moderators when enabled
        if (model?.replied_to != 0){
            val currentUserModel = AppConfig.instance.currentUser
            if (currentUserModel != null && !currentUserModel.isModerator() && AppConfig.instance.isExtraLayoutEnable()){
                val otherUserModel = AppConfig.instance.otherModel
                val messageList = AppConfig.instance.messageList
                val filterItems = arrayListOf<MessageModel>()
                messageList.forEach { item ->
                    if (item.ID == model?.replied_to){
                        filterItems.add(item)
                    }
                }
                if (filterItems.isNotEmpty()){
                    val msModel = filterItems.first()
                    if (AppConfig.instance.currentUserID != msModel.sent_from){
                        binding.userName.text = otherUserModel.name
                    }else{
                        binding.userName.text = "You"
                    }

                    if (msModel.type == "text"){
                        binding.type.text = msModel.content
                    }else{
                        binding.type.text = msModel.type
                    }

                    if (msModel.media_url.isNotEmpty()) {
                        Glide.with(context).load(ATWKWebService.service.downloadUrl + msModel.media_url).centerCrop().into(binding.image)

                        binding.image.visibility = VISIBLE
                    }else{
                        binding.image.visibility = GONE
                    }
                    // The layout listener removes itself on its first call, so the resize runs
                    // once per refresh. It then checks that messageModel is still the same object
                    // captured as model before touching the views.
                    binding.mTvParent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            binding.mTvParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (messageModel !== model) return

                            // The preview is sized to the bubble's measured width. In a layout
                            // pass this width reflects the current content.
                            val width = binding.mTvParent.width

                            // Match binding.extraLayout width to binding.mTvParent
                            val parms = RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
                            binding.extraLayout.layoutParams = parms
                            binding.extraLayout.visibility = VISIBLE
                            if ((model?.replied_to != 0)){
                                binding.mTvParent.setPadding(dp, 0, dp, dp)
                            }else{
                                binding.mTvParent.setPadding(dp, dp, dp, dp)
                            }
                        }
                    })

                }
                // Returning here keeps the preview that the layout callback will make visible. The
                // line after this block hides it for every other case.
                return
            }
        }
        binding.extraLayout.visibility = GONE
    }
}
