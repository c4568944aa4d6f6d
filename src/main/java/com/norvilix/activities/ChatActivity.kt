/*
 * Shows one chat room between the signed-in user and another profile, and sends text, image,
 * audio, document and meeting-link messages into it. Server data, from the room fetch, socket
 * events and send responses, is written into the local chat store through dbmodel. The dbmodel
 * observer copies that room's rows into messageListForAdapter and calls updateListInfo, which
 * merges them with pending offline messages and rebuilds the adapter list with date headers. Each
 * send method stores a pending record instead of calling the server when there is no connection.
 * handleIntent must run before anything that reads binding, carrierModel or the view models, and
 * socket listeners exist only between onResume and onPause.
 */
package com.norvilix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anandwana001.ogtagparser.LinkSourceContent
import com.anandwana001.ogtagparser.OgTagParser
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.adapters.ChatListAdapter
import com.norvilix.audiorecorder.uikit.AudioRecorderDialog
import com.norvilix.audiorecorder.worker.AudioRecordListener
import com.norvilix.audiorecorder.worker.Recorder
import com.norvilix.databinding.ActivityChatBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.ShadowFilePickerUtils
import com.norvilix.helpers.performHapticFeedback
import com.norvilix.helpers.showAlertDialog
import com.norvilix.interfaces.AlertDialogListener
import com.norvilix.interfaces.DialogOptions
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.layouts.CustomLayoutManager
import com.norvilix.models.ATWKModel
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.DateModel
import com.norvilix.models.MessageModel
import com.norvilix.models.MessageModelOld
import com.norvilix.models.ResponseModel
import com.norvilix.models.UserProfileModel
import com.norvilix.models.ZoomMeetingModel
import com.norvilix.roomDatabase.ChatData
import com.norvilix.roomDatabase.ChatDataModel
import com.norvilix.roomDatabase.ChatSavedData
import com.norvilix.roomDatabase.ChatSavedDataModel
import com.norvilix.roomDatabase.PendingMessageHistoryDataModel
import com.norvilix.roomDatabase.UserPendingMessageHistoryData
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.socket.SocketHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.maxkeppeler.sheets.core.Image
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputEditText
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import io.socket.client.Socket
import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Overrides the configureUI, configureOptionMenu, checkPermissions and requestPermissions hooks of
 * ThemeActivity. All per-room state lives in the fields below, so a new intent through onNewIntent
 * overwrites it in handleIntent.
 */
class ChatActivity : ThemeActivity() {
    lateinit var binding: ActivityChatBinding
    private lateinit var pendingDataModel: PendingMessageHistoryDataModel
    private lateinit var dbmodel: ChatDataModel
    /**
     * Path of the last finished recording, set by audioRecordListener and read with a non-null
     * assertion by sendAudioToServer; cleared again by addNewMessage and when recording fails or
     * restarts.
     */
    private var recordedAudioUri: String? = null
    /**
     * Content URI returned by the camera or gallery picker; showImageSendAlert checks that it
     * opens, and imageToData decodes it.
     */
    private var selectedGalleryImage: Uri? = null
    /**
     * File path of the picked document, or null when nothing usable was picked;
     * confirmUploadDocument only asks when it is set.
     */
    private var selectedDocument: String? = null
    /**
     * ID of the message being replied to, as text; empty means no reply. Online sends pass it as
     * replied_to, offline sends convert it with toInt. addPendingModel, parseResponseData and the
     * reply panel's cancel button clear it.
     */
    private var selectedMsgId = ""
    /**
     * Shared by every upload: the image picker result, encodeAudio and encodeDocument each
     * overwrite it, so the last one to run before a send decides the extension sent with the
     * attachment.
     */
    private var extension = ""
    /**
     * Messages flagged shouldDelete, collected by doneButtonHandler for the delete confirmation
     * sheet.
     */
    var filterData = ArrayList<MessageModel>()
    /**
     * Changed only through setChatEditMode, so the adapter's copy of the flag stays in step.
     */
    private var chatEditMode = false
    /**
     * Turned true at the end of the first handleIntent; guards the text watcher and the swipe
     * helper so a second intent does not attach them again.
     */
    private var isViewSetUp = false
    /**
     * Taken from SocketHandler on every onResume; the same reference is used in onPause to remove
     * the listeners.
     */
    private var mSocket: Socket? = null
    /**
     * Room id, subject, ayatollah and the other party's profile. Most methods read room_id with a
     * non-null assertion, so they expect handleIntent to have set it.
     */
    private var carrierModel: ChatRoomCarrierModel? = null
    private var recorder: Recorder? = null
    private lateinit var permissionSnackbar: Snackbar
    /**
     * Its mList mixes DateModel headers with MessageModel rows, so an adapter position is not the
     * same as an index into messageListForAdapter.
     */
    private val chatListAdapter = ChatListAdapter()
    private var isPbHidden = true
    /**
     * Read once when the activity is constructed; sent as From in sendMeetingLinkToServer.
     */
    private val myEmail = AppConfig.getInstance().currentUserEmail
    /**
     * Sent as To by sendMeetingLinkToServer; createMeetingId declares a local with the same name,
     * which does not touch this field.
     */
    private var otherEmail = ""
    /**
     * Request code for the READ_EXTERNAL_STORAGE request in askPermissionAndBrowseFile;
     * onRequestPermissionsResult matches it to open the file browser once granted.
     */
    private val MY_REQUEST_CODE_PERMISSION = 33333
    private val MY_RESULT_CODE_FILECHOOSER = 44444
    /**
     * Set by disableChat and enableChat; updateListInfo reads it to decide whether the redirect
     * option may appear.
     */
    var isChatDisabled = false
    /**
     * Holds the unsent draft text per room, written by updateSavedMessages and read back by the
     * observer in handleIntent.
     */
    private lateinit var chatSavedModel: ChatSavedDataModel
    /**
     * Pending offline messages parsed from the app-wide livePendingString; replaced wholesale on
     * each change and merged in updateListInfo.
     */
    private var pendingList = ArrayList<MessageModel>()
    /**
     * This room's stored messages sorted by ID, rebuilt by the dbmodel observer. refreshDatabase
     * compares server messages against it, and the reply tap searches it.
     */
    val messageListForAdapter = ArrayList<MessageModel>()
    var otherModel = UserProfileModel()

    /**
     * Every row depends on the edit flag, so the whole adapter is rebound rather than single
     * items, and the list is then pinned to the newest message.
     */
    private fun setChatEditMode(value: Boolean) {
        this.chatEditMode = value
        chatListAdapter.chatEditMode = value
        chatListAdapter.notifyDataSetChanged()
        scrollListToBottom()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before handleIntent, because
        // handleIntent wires listeners and the adapter onto its views.
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        handleIntent(intent)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused activity keeps its original getIntent value here, so the new intent is passed
        // straight to handleIntent; a null intent leaves the current room in place.
        intent?.let { handleIntent(it) }
    }

    /**
     * Runs for both a fresh start and a reused activity; observers are registered again on each
     * new intent, while the text watcher and swipe helper are added only once.
     */
    fun handleIntent(intent: Intent) {
        // The input starts disabled with the normal hint; only validateUserAccount, after the room
        // fetch, turns it back on.
        disableChat()
        AppConfig.getInstance().hasUnknownNotification = false

        // The extras key must match the one used by whoever starts this activity; the cast expects
        // a ChatRoomCarrierModel under it.
        carrierModel = intent.extras?.getSerializable(
            "carrier_model"
        ) as ChatRoomCarrierModel
        if (carrierModel == null) {
            finish()
        } else {
            // When the carrier has a profile it becomes the other party here and in AppConfig, so
            // later screens see the same profile.
            if (carrierModel!!.userInfo != null) {
                otherModel = carrierModel!!.userInfo!!
                AppConfig.getInstance().otherModel = otherModel
            }
            // Marks the room read on the server, fills the header from the carrier, then fetches
            // fresh room data, which replaces userInfo and refreshes the local store.
            readAllMessages()
            updateChatInfo()
            fetchRoomData()

        }

        // The right-side layout is hidden whenever either party is a therapist and shown
        // otherwise.
        if (carrierModel?.userInfo?.isTherapist() == true || AppConfig.getInstance().currentUser?.isTherapist() == true) {
            binding.rightLayout.visibility = GONE
        } else {
            binding.rightLayout.visibility = VISIBLE
        }
        binding.redirectChatroom.setOnClickListener { view: View? -> redirectChatroom() }

        // stackFromEnd anchors rows to the bottom, so a short conversation sits against the input
        // field as chats usually do.
        val linearLayoutManager = CustomLayoutManager(this@ChatActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        linearLayoutManager.stackFromEnd = true

        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.setHasFixedSize(true)

        // Both branches show the same five options; the therapist check only picks which listener
        // handles the choice.
        binding.leftDrawable.setOnClickListener { view: View? ->
            val currentUser = AppConfig.getInstance().currentUser
            if (currentUser?.isTherapist() == true) {
                showAttachmentOptionsIfTherapist()
            } else {
                showAttachmentOptionsIfNotTherapist()
            }
        }

        // Scrolls to the last adapter index, which counts date headers as well as messages.
        binding.scollBtn.setOnClickListener { view: View? ->
            binding.recyclerView.smoothScrollToPosition(
                chatListAdapter.mList.size - 1
            )
        }
        // Tapping the right icon sends when the field has text and opens recording options when it
        // is empty.
        binding.rightDrawable.setOnClickListener { view: View? -> sendButtonClickHandler() }

        binding.headerLayout.setOnClickListener { view: View? ->
            openUserProfile()
        }
        binding.editCancelButton.setOnClickListener { view: View? -> cancelButtonHandler() }
        binding.editDoneButton.setOnClickListener { view: View? -> doneButtonHandler() }

        if (!isViewSetUp) binding.messageField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The icon is refreshed on every edit so it always matches the empty or non-empty
            // state that sendButtonClickHandler checks.
            override fun afterTextChanged(s: Editable) {
                changeRightDrawableIcon()

                val text = s.toString().trim()

                // When the trimmed text is a valid URL and previews are enabled, the Open Graph
                // page is fetched on a single-thread executor and the result is posted back to the
                // main looper for loadOGData. shutdown lets the queued fetch finish before the
                // thread ends. Each edit that leaves a valid URL starts its own fetch, and
                // previews are shown in the order the fetches finish.
                if (URLUtil.isValidUrl(text) && AppConfig.getInstance().isOGEnabled) {
                    val handler = Handler(Looper.getMainLooper())
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute {
                        val data = OgTagParser().getContents(text)
                        handler.post {
                            loadOGData(data)
                        }
                    }
                    executor.shutdown()
                } else {
                    // Any text that is not a URL hides the preview at once.
                    binding.ogLayout.visibility = GONE
                }

            }
        })

        chatListAdapter.mClickListener = HandleIntentClickListener()
        chatListAdapter.imageClickListener = (object : ItemClickListener {
            override fun onItemClick(view: View?, obj: ATWKModel?) {
                if (obj is MessageModel) {
                    // The adapter index is saved so updateListInfo can return to this row when
                    // AppConfig.fromImagePopup is set after the image popup closes.
                    val lastPos = chatListAdapter.mList.indexOf(obj)
                    AppConfig.getInstance().lastPos = lastPos

                    showPopupImage(obj.getFinalMediaUrl())
                }
            }

        })
        chatListAdapter.extraClickListener = (object : ItemClickListener {
            override fun onItemClick(view: View?, obj: ATWKModel?) {
                if (obj is MessageModel) {

                    // Finds the replied-to original by ID among stored messages, then maps it to
                    // its adapter index, which includes date headers; if the original is not
                    // loaded nothing scrolls.
                    val list2 = messageListForAdapter.filter { it.ID == obj.replied_to }
                    if (list2.isNotEmpty()) {
                        val index = chatListAdapter.mList.indexOf(list2[0])
                        binding.recyclerView.smoothScrollToPosition(index)
                    }

                }
            }

        })

        // The jump button shows whenever the last adapter row is not visible and hides once it is.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val layoutManager = rv.layoutManager as LinearLayoutManager

                val lastRecyclerItemPos: Int = layoutManager.findLastVisibleItemPosition()
                if (lastRecyclerItemPos == chatListAdapter.mList.size - 1) {
                    binding.scollBtn.visibility = GONE
                } else {
                    binding.scollBtn.visibility = VISIBLE
                }
            }
        })
        binding.recyclerView.adapter = chatListAdapter

        // Uses the same listener as the recorder dialogs, so a finished recording always goes
        // through sendAudioToServer.
        recorder = Recorder(audioRecordListener, this)
        // One snackbar is reused for every denied permission; onRequestPermissionsResult swaps its
        // text, and its Settings action opens this app's details screen in system settings.
        permissionSnackbar = Snackbar.make(
            binding.fab,
            "Write permission required to save the downloaded file.",
            Snackbar.LENGTH_LONG
        )
        permissionSnackbar.setAction("Settings") { view: View? ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", this@ChatActivity.packageName, null)
            intent.data = uri
            this@ChatActivity.startActivity(intent)
        }

        // ViewModelProvider returns the same instances for this activity on each call, so
        // observers are removed before being added again to keep one per LiveData after a new
        // intent.
        dbmodel = ViewModelProvider(this).get(ChatDataModel::class.java)
        pendingDataModel = ViewModelProvider(this).get(PendingMessageHistoryDataModel::class.java)
        dbmodel.allData.removeObservers(this)
        // Keeps only this room's rows, sorts them by ID and converts ChatData to MessageModel
        // through a Gson round-trip, which relies on both classes using the same field names. For
        // rows with IDs 7, 3 and 5 the adapter list is rebuilt from 3, 5, 7.
        dbmodel.allData.observe(this) { data ->
            val list = data.filter { it.room_id == carrierModel?.room_id }
            val sortedList = list.sortedBy {
                it.ID
            }
            val gson = Gson()
            val json = gson.toJson(sortedList)
            val list2 = gson.fromJson<List<MessageModel>>(
                json,
                object : TypeToken<List<MessageModel>>() {}.type
            )

            messageListForAdapter.clear()
            messageListForAdapter.addAll(list2)
            // AppConfig receives the same ArrayList object, so later clears and adds here are
            // visible through it too.
            AppConfig.getInstance().messageList = messageListForAdapter
            this.updateListInfo()
            Log.d("", "")
        }

        ATWKApp.getInstance().livePendingString.removeObservers(this)
        // The pending list arrives as a JSON array string and replaces pendingList completely
        // before the merged view is rebuilt.
        ATWKApp.getInstance().livePendingString.observe(this) { data ->
            val gson = Gson()
            val list2 = gson.fromJson<List<MessageModel>>(
                data,
                object : TypeToken<List<MessageModel>>() {}.type
            )
            this.pendingList.clear()
            this.pendingList.addAll(list2)

            this.updateListInfo()
        }

        chatSavedModel = ViewModelProvider(this).get(ChatSavedDataModel::class.java)
        chatSavedModel.allData.removeObservers(this)
        // The first saved draft for this room is put back in the field; with no saved row the
        // current text stays. The observer fires again whenever any draft is saved.
        chatSavedModel.allData.observe(this) {
            val list = it.filter { data -> data.room_id == carrierModel?.room_id }
            if (list.isNotEmpty()) {
                binding.messageField.setText(list.first().message)
            }
        }


        // No drag directions and both horizontal swipe directions by default; getSwipeDirs narrows
        // this per row.
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.absoluteAdapterPosition
                // Returns for positions that no longer exist, such as RecyclerView.NO_POSITION for
                // a row already detached.
                val model = chatListAdapter.mList.getOrNull(position) ?: return
                if (model is MessageModel) {
                    // Swiping right removes the row and puts it back at the same spot with a full
                    // rebind, so it returns to view instead of staying swiped away, then opens the
                    // reply panel unless the message is a call.
                    if (direction == ItemTouchHelper.RIGHT) {
                        chatListAdapter.mList.removeAt(position)
                        chatListAdapter.mList.add(position, model)
                        chatListAdapter.notifyDataSetChanged()

                        if (!model.isCall()) {
                            addExtraLayout(model)
                        }

                    }

                    // Swiping left restores the row the same way and asks to delete the message,
                    // again skipping calls.
                    if (direction == ItemTouchHelper.LEFT) {
                        chatListAdapter.mList.removeAt(position)
                        chatListAdapter.mList.add(position, model)
                        chatListAdapter.notifyDataSetChanged()

                        if (!model.isCall()) {
                            deleteMessage(model)
                        }
                    }

                    // Haptic feedback follows every message swipe, calls included.
                    this@ChatActivity.performHapticFeedback()
                }
            }

            // The decorator paints the reply or delete icon over the full swipe distance, while
            // the row itself moves half that distance and never vertically; a swipe of 200 pixels
            // paints 200 pixels of background and shifts the row 100.
            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                val position = viewHolder.absoluteAdapterPosition
                val model = chatListAdapter.mList.getOrNull(position)

                // Date headers must not move while swiping
                val amount = if (model is DateModel) {
                    0f
                } else {
                    dX
                }
                val amountY = if (model is DateModel) {
                    0f
                } else {
                    dY
                }
                RecyclerViewSwipeDecorator.Builder(
                    c,
                    recyclerView,
                    viewHolder,
                    amount,
                    amountY,
                    actionState,
                    isCurrentlyActive
                )

                    .addSwipeRightActionIcon(R.drawable.ic_reply)
                    .addSwipeLeftActionIcon(R.drawable.swipe_delete)
                    .create().decorate()
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    amount / 2,
                    0f,
                    actionState,
                    isCurrentlyActive
                )
            }

            // Rows that match neither rule fall through to the constructor's LEFT or RIGHT set;
            // onSwiped then ignores anything that is not a MessageModel.
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val position = viewHolder.absoluteAdapterPosition
                val model = chatListAdapter.mList.getOrNull(position)
                if (model is MessageModel) {
                    val message = model
                    // Messages from the other side can be replied to, own rejected ones deleted
                    if (message.sent_from != AppConfig.getInstance().currentUserID) {
                        return ItemTouchHelper.RIGHT
                    }
                    if (message.sent_from == AppConfig.getInstance().currentUserID) {
                        // Status is compared in lower case, so REJECTED and Rejected both allow
                        // the delete swipe.
                        val lowercase = message.status.lowercase()
                        if (lowercase == "rejected") {
                            return ItemTouchHelper.LEFT
                        }
                    }
                }
                return super.getSwipeDirs(recyclerView, viewHolder)
            }
        }

        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        // Attaching again would add a second touch helper reacting to the same swipes, so it
        // happens only on the first intent.
        if (!isViewSetUp) itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        isViewSetUp = true

        // A back callback is added on every handleIntent; each one just finishes the activity.
        onBackPressedDispatcher.addCallback(
            this /* lifecycle owner */,
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    finish()
                }
            })
    }

    private fun deleteMessage(model: MessageModel) {
        // DeleteMessageSheetBuilder fills the sheet with the message and this activity; the sheet
        // cannot be dismissed by tapping outside, so the user must pick a button.
        val info = InfoSheet().build(this, null, DeleteMessageSheetBuilder(model, this@ChatActivity))
        info.displayToolbar(false)
        info.displayHandle(true)
        info.cornerRadius(5f)
        info.setCancelable(false)

        info.displayPositiveButton(true)
        info.displayButtons(true)
        info.show()
    }

    /**
     * A null result from the parser hides the whole preview. Glide loads the image asynchronously,
     * so the image view is shown or hidden later than the texts, and a blank title or description
     * hides only its own view.
     */
    fun loadOGData(content: LinkSourceContent?) {
        if (content != null) {

            // Loads image using URL using Glide library
            Glide.with(this).asBitmap().load(content.image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        binding.ogImage.visibility = VISIBLE
                        binding.ogImage.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.ogImage.visibility = GONE
                    }
                })


            binding.ogTitle.text = content.ogTitle
            binding.ogDescription.text = content.ogDescription

            if (binding.ogTitle.text.trim().isEmpty()) {
                binding.ogTitle.visibility = GONE
            } else {
                binding.ogTitle.visibility = VISIBLE
            }
            if (binding.ogDescription.text.trim().isEmpty()) {
                binding.ogDescription.visibility = GONE
            } else {
                binding.ogDescription.visibility = VISIBLE
            }
            binding.ogLayout.visibility = VISIBLE

        } else {
            binding.ogLayout.visibility = GONE
        }
    }

    private fun addExtraLayout(model: MessageModel) {
        // Records the reply target and fills the reply panel: "you" for own messages, otherwise
        // the other party's name, which is asserted non-null.
        selectedMsgId = model.ID.toString()
        if (AppConfig.getInstance().currentUserID == model.sent_from) {
            binding.userName.text = resources.getString(R.string.you)
        } else {
            binding.userName.text = carrierModel?.userInfo?.name!!
        }
        binding.type.text = model.type
        // Only images show a thumbnail, loaded from the service download URL joined with
        // media_url; a text message shows its content in the type field, and other types show just
        // the type name, for example "audio".
        if (model.type == "image") {
            Glide.with(this).load(ATWKWebService.service.downloadUrl + model.media_url)
                .into(binding.image)
            binding.image.visibility = VISIBLE
        } else {
            binding.image.visibility = GONE
        }

        if (model.type == "text") {
            binding.type.text = model.content
        }

        binding.extraLayout.visibility = VISIBLE
        // Closing the panel also clears the reply target, so the next send is not a reply.
        binding.cancleBtn.setOnClickListener {
            binding.extraLayout.visibility = GONE
            selectedMsgId = ""
        }
    }

    /**
     * Listens on four event names built from the room id and the other user's ID; for room 12 the
     * message event is rooms/12/message. Socket callbacks run off the main thread, so every UI or
     * store change is posted with runOnUiThread.
     */
    override fun onResume() {
        super.onResume()
        mSocket = SocketHandler.socket
        mSocket?.let {
            it.on("rooms/${carrierModel?.room_id}/message") { args ->
                if (args.isNotEmpty()) {
                    val obj = args[0]
                    if (obj is JSONObject) {
                        // The first argument's data field is turned back into a JSON string and
                        // parsed as a MessageModel.
                        val dataString = obj["data"].toString()
                        val gson = Gson()
                        val data = gson.fromJson(dataString, MessageModel::class.java)

                        runOnUiThread {
                            // Plain users store every incoming message; other roles store only
                            // messages whose status is approved in any letter case. Storing
                            // triggers the dbmodel observer, which redraws the list.
                            if (AppConfig.getInstance().currentUser?.isUser() == true) {
                                addNewMessage(data)
                            } else if (data.status.lowercase() == "approved") {
                                addNewMessage(data)
                            }


                            // A message from the other party is marked read on the server at once,
                            // since the room is open.
                            if (carrierModel?.userInfo?.ID == data.sent_from) {
                                readAllMessages()
                            }
                        }
                    }
                }
            }
        }

        mSocket?.let {
            it.on("users/${carrierModel?.userInfo?.ID}/profile") { args ->
                if (args.isNotEmpty()) {
                    val obj = args[0]
                    if (obj is JSONObject) {
                        val dataString = obj["data"].toString()
                        val gson = Gson()
                        val data = gson.fromJson(dataString, UserProfileModel::class.java)

                        runOnUiThread {

                            // A profile event for anyone but the current user refreshes the
                            // header; currentUserID is asserted non-null.
                            if (data.ID != AppConfig.getInstance().currentUserID!!) {
                                updateHeaderInfo(data)
                            }

                        }
                    }
                }
            }
        }

        mSocket?.let {
            it.on("users/${carrierModel?.userInfo?.ID}/rooms/${carrierModel?.room_id}/read") { args ->
                runOnUiThread {
                    // The read and replied events only update local rows for the room; the
                    // observer then redraws them.
                    dbmodel.markAllRead(carrierModel?.room_id!!)
                }
            }
        }

        mSocket?.let {
            it.on("users/${carrierModel?.userInfo?.ID}/rooms/${carrierModel?.room_id}/replied") { args ->
                runOnUiThread {
                    dbmodel.markAllReplied(carrierModel?.room_id!!)
                }
            }
        }
    }

    override fun onPause() {
        // The draft is saved before the listeners are removed. Event names are rebuilt from
        // carrierModel; because onNewIntent runs while the activity is paused, they still match
        // the names registered in the last onResume.
        updateSavedMessages()
        mSocket?.off("rooms/${carrierModel?.room_id}/message")
        mSocket?.off("users/${carrierModel?.userInfo?.ID}/profile")
        mSocket?.off("users/${carrierModel?.userInfo?.ID}/rooms/${carrierModel?.room_id}/read")
        mSocket?.off("users/${carrierModel?.userInfo?.ID}/rooms/${carrierModel?.room_id}/replied")
        super.onPause()
        // Passing zero for both animations turns off the transition when leaving.
        overridePendingTransition(0, 0)
    }

    private fun doneButtonHandler() {
        // Gathers the messages ticked for deletion in edit mode; with none ticked an alert is
        // shown instead of the confirmation.
        val list = chatListAdapter.mList.filterIsInstance<MessageModel>().filter {
            it.shouldDelete == true
        }

        filterData = ArrayList(list)

        if (filterData.isNotEmpty()) {
            showDeleteConfirmation()
        } else {
            showAlertDialog(
                "Alert!",
                "No data selected to delete."
            )
        }
    }

    private fun showDeleteConfirmation() {
        // The Yes action receives this activity so it can carry out the deletion of filterData.
        val info = InfoSheet().build(this) {
            title("")
            content("Are you sure you want to delete?")
            onPositive("Yes", DeleteConfirmationPositiveAction(this@ChatActivity))
            onNegative("No", DeleteConfirmationNegativeAction)
            displayCloseButton(false)
            displayNegativeButton(true)
        }

        info.displayToolbar(false)
        info.displayHandle(true)
        info.cornerRadius(5f)
        info.setCancelable(false)

        info.displayPositiveButton(true)
        info.displayButtons(true)
        info.show()
    }

    /**
     * Offline it returns without any message or progress. The body carries the current field text
     * as content, type text and a timestamp, and both callbacks go to parseDeleteResponseData, so
     * the body decides success.
     */
    fun deleteMessageFromServer(msgID: Int) {
        if (!ATWKApp.getInstance().isInternetAvailable) return

        val jsonObject = JSONObject()
        jsonObject.put("content", binding.messageField.text.toString().trim())
        jsonObject.put("type", "text")
        jsonObject.put("ts", AppFunctions.getInstance().timeStamp)

        showProgressActivity()
        ApiFunctions().deleteMessageFromServer(msgID, jsonObject,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseDeleteResponseData(response, msgID)
                }

                override fun onErrorResponse(response: String?) {
                    parseDeleteResponseData(response, msgID)
                }
            })
    }

    /**
     * The message must be in the adapter list, since first throws when no row has msgID. It is
     * deleted from the local store and removed from the adapter directly, and deleting the last
     * recorded delete ID toggles edit mode.
     */
    fun removeMessageFromList(msgID: Int) {
        val id = carrierModel?.room_id
        val list = chatListAdapter.mList.filterIsInstance<MessageModel>().filter {
            it.ID == msgID
        }
        val model1 = list.first()
        dbmodel.delete(
            ChatData(
                model1.sent_from,
                model1.sent_to,
                id,
                model1.content,
                model1.type,
                model1.status,
                model1.media_url,
                model1.subject,
                model1.ayatollah,
                model1.replied_to,
                model1.is_read,
                model1.is_replied,
                model1.created_at,
                model1.updated_at,
                model1.shouldDelete,
                true, model1.ID
            )
        )

        chatListAdapter.mList.remove(list.first())
        chatListAdapter.notifyDataSetChanged()

        if (AppConfig.getInstance().lastDeleteID == msgID) {
            editButtonHandler()
        }
    }

    /**
     * Progress is hidden first on every path; an empty body gives a generic alert, success removes
     * the message, and a failure shows the server's message.
     */
    private fun parseDeleteResponseData(response: String?, msgID: Int) {
        hideProgressActivity()
        if (response.isNullOrEmpty()) {
            showAlertDialog(
                "Alert",
                "Something went wrong. Please try again after sometime."
            )
        } else {
            val gson = Gson()
            val data = gson.fromJson(response, ResponseModel::class.java)
            if (data.success == true) {

                removeMessageFromList(msgID)

            } else {
                showAlertDialog("Alert", data.message)
            }
        }
    }

    /**
     * Always leaves edit mode, unlike editButtonHandler, which toggles it.
     */
    private fun cancelButtonHandler() {
        setChatEditMode(false)
        binding.editSectionLayout.visibility = GONE
        binding.chatSectionLayout.visibility = VISIBLE
        configureOptionMenu()
    }

    private fun editButtonHandler() {
        setChatEditMode(!chatEditMode)
        if (chatEditMode) {
            binding.editSectionLayout.visibility = VISIBLE
            binding.chatSectionLayout.visibility = GONE
        } else {
            binding.editSectionLayout.visibility = GONE
            binding.chatSectionLayout.visibility = VISIBLE
        }
        configureOptionMenu()
    }

    /**
     * Registered as a property initialiser so it exists before the activity starts, as the
     * Activity Result API requires. A recognised text replaces the field; an empty or missing
     * result leaves it unchanged.
     */
    private var sttResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->

        if (result?.resultCode == RESULT_OK) {
            val intent = result.data
            val value = intent?.extras?.getString("extra_speech_text")
            if (value != null) {
                if (value.isNotEmpty()) {
                    binding.messageField.setText(value)
                }
            }
        }
    }


    /**
     * A finished recording is sent at once, while a new or failed recording clears the saved path
     * so an old file is not sent.
     */
    private val audioRecordListener: AudioRecordListener = object : AudioRecordListener {
        override fun onAudioReady(audioUri: String?) {
            recordedAudioUri = audioUri
            sendAudioToServer()
        }

        override fun onReadyForRecord() {
            recordedAudioUri = null
        }

        override fun onRecordFailed(errorMessage: String?) {
            recordedAudioUri = null
        }
    }

    /**
     * Shared by the camera and gallery pickers; a cancelled pick clears selectedGalleryImage, so
     * nothing is offered for upload.
     */
    private val startForProfileImageResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        val resultCode = result?.resultCode
        val data = result?.data

        if (resultCode == RESULT_OK && data != null) {
            selectedGalleryImage = data.data
            // The bytes sent are always JPEG-encoded by encodeImage, so the extension is "jpg".
            extension = "jpg"
            showImageSendAlert()

        } else {
            selectedGalleryImage = null
        }
    }

    private val documentPickerResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        val resultCode = result?.resultCode
        val data = result?.data

        if (resultCode == RESULT_OK && data != null) {
            // Resolves the picked content URI to a file path that encodeDocument can open later;
            // null when it could not be copied, so nothing is offered for upload.
            selectedDocument = ShadowFilePickerUtils.getFilePath(data.data!!, this)
            confirmUploadDocument()

        } else {
            selectedDocument = null
        }
    }

    private fun openUserProfile() {
        val intent = Intent(this@ChatActivity, UserProfileActivity::class.java)
        // account_status is set to 1 on the same profile object carrierModel holds, and that
        // object is passed to the profile screen.
        carrierModel!!.userInfo?.account_status = 1
        intent.putExtra("extra_user_model", carrierModel!!.userInfo as Serializable?)
        startActivity(intent)
    }

    private fun updateSavedMessages() {
        // The field text is saved for this room even when empty, which replaces any earlier draft.
        val msg = binding.messageField.text.toString()
        chatSavedModel.insert(ChatSavedData(msg, carrierModel?.room_id))
    }

    override fun onDestroy() {
        updateSavedMessages()
        super.onDestroy()
    }

    private fun sendButtonClickHandler() {
        // The check does not trim, so text of only spaces is sent as a message rather than opening
        // recording options.
        if (binding.messageField.text.toString().isEmpty()) {
            showRecordingOptions()
        } else {
            sendMessageToServer()
        }
    }

    private fun updateChatInfo() {
        // Only the first character is upper-cased, so a subject "family matters" is shown as
        // "Family matters".
        binding.subjectField.text = carrierModel?.subject?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        }
        binding.ayatollahField.text =
            carrierModel?.ayatollah?.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            }
        if (carrierModel?.userInfo != null) {
            updateHeaderInfo(carrierModel?.userInfo)
        }
    }

    private fun changeRightDrawableIcon() {
        if (binding.messageField.text.toString().isEmpty()) {
            binding.rightDrawable.setImageDrawable(
                resources.getDrawable(
                    R.drawable.mic_icon,
                    theme
                )
            )
        } else {
            binding.rightDrawable.setImageDrawable(
                resources.getDrawable(
                    R.drawable.send_btn_icon,
                    theme
                )
            )
        }
    }

    /**
     * Offers the same five options as the therapist version; only
     * ShowAttachmentOptionsNotTherapistListener differs. Three columns lay them out in two rows.
     */
    private fun showAttachmentOptionsIfNotTherapist() {

        val sheet = OptionsSheet().build(this) {
            title("Attachment Type")

            displayMode(DisplayMode.GRID_VERTICAL)
            with(
                Option(R.drawable.ic_document_icon, "Document"),
                Option(R.drawable.gallery_icon, "Gallery"),
                Option(R.drawable.ic_menu_camera, "Camera"),
                Option(R.drawable.microphone_new, "Audio"),
                Option(R.drawable.speaking, "STT")
            )

            onPositive(ShowAttachmentOptionsNotTherapistListener(this@ChatActivity))

        }

        sheet.preventIconTint(false)
        sheet.columns(3)
        sheet.displayToolbar(true)
        sheet.displayCloseButton(false)
        sheet.setCancelable(true)
        sheet.show()
    }

    /**
     * Same sheet as showAttachmentOptionsIfNotTherapist, answered by
     * ShowAttachmentOptionsTherapistListener.
     */
    private fun showAttachmentOptionsIfTherapist() {

        val sheet = OptionsSheet().build(this) {
            title("Attachment Type")

            displayMode(DisplayMode.GRID_VERTICAL)
            with(
                Option(R.drawable.ic_document_icon, "Document"),
                Option(R.drawable.gallery_icon, "Gallery"),
                Option(R.drawable.ic_menu_camera, "Camera"),
                Option(R.drawable.microphone_new, "Audio"),
                Option(R.drawable.speaking, "STT")
            )

            onPositive(ShowAttachmentOptionsTherapistListener(this@ChatActivity))

        }

        sheet.preventIconTint(false)
        sheet.columns(3)
        sheet.displayToolbar(true)
        sheet.displayCloseButton(false)
        sheet.setCancelable(true)
        sheet.show()
    }

    private fun inputMeetingTitle() {
        // The title sheet cannot be dismissed by tapping outside or by back; Done hands the input
        // to InputMeetingTitleResultHandler with this activity.
        val sheet = InputSheet().build(this) {
            title("")
            with(InputEditText(null, InputMeetingTitleConfigure))
            cancelableOutside(false)
            displayCloseButton(false)
            displayNegativeButton(true)
            onNegative("Cancel", InputMeetingTitleNegativeAction)
            onPositive("Done", InputMeetingTitleResultHandler(this@ChatActivity))
        }
        sheet.displayHandle(true)
        sheet.style(SheetStyle.BOTTOM_SHEET)
        sheet.draggable(false)
        sheet.cancelableOutside(false)
        sheet.displayToolbar(false)
        sheet.cornerRadius(5f)
        sheet.setCancelable(false)
        sheet.show()
    }

    fun createMeetingId(title: String) {
        // The topic is the title with a "Therapist " prefix and is URL-encoded with Uri.encode, so
        // "Weekly session" becomes "Therapist%20Weekly%20session".
        val topic = "Therapist $title"
        showProgress("Requesting meeting link")

        val otherEmail = MessageModelOld().scholarEmail

        // The email is sent only when therapistEmailList contains it; otherwise the literal "me"
        // goes in its place.
        val otherEmailStr: String = if (AppConfig.getInstance().therapistEmailList.contains(
                otherEmail)) {
            otherEmail
        } else {
            "me"
        }

        val url =
            "https://meeting.service.example/create-meeting.php?topic=${Uri.encode(topic)}&email=$otherEmailStr"

        // A plain error only hides progress; an error with a status code also alerts when that
        // code is 502.
        networkService.requestURL(url, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                parseCreateMeetingResponse(response)
            }

            override fun onErrorResponse(response: String?) {
                hideProgress()
            }

            override fun onErrorResponse(response: String?, statusCode: Int) {
                super.onErrorResponse(response, statusCode)
                hideProgress()
                if (statusCode == 502) {
                    showAlertDialog(
                        "",
                        "There is a server error. Please try again after sometime."
                    )
                }
            }
        })
    }

    /**
     * A parsed response becomes the link message sent to the server, and a null parse shows an
     * alert. An empty response only hides the progress.
     */
    fun parseCreateMeetingResponse(response: String?) {
        if (!response.isNullOrEmpty()) {
            val gson = Gson()
            val data = gson.fromJson(response, ZoomMeetingModel::class.java)

            if (data != null) {
                val text = "Zoom meeting \n\n" + data.join_url + "\n\npassword = " + data.password
                sendMeetingLinkToServer(text)
            } else {
                showAlertDialog("", "Unable to create meeting. Please try again.")
                hideProgress()
            }
        } else {
            hideProgress()
        }
    }

    /**
     * Builds the older message payload with capitalised keys, taking subject, ayatollah and the
     * reply ID from a new MessageModelOld and the status from messageStatus. Offline it alerts and
     * hides progress, and the response goes through parseResponseData like other sends.
     */
    private fun sendMeetingLinkToServer(message: String) {
        val model = MessageModelOld()

        if (!ATWKApp.getInstance().isInternetAvailable) {
            showAlertDialog("Alert!", "Internet connection not available.")
            hideProgress()
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("UserID", AppConfig.getInstance().currentUserID)
        jsonObject.put("From", myEmail)
        jsonObject.put("To", otherEmail)
        jsonObject.put("Subject", model.Subject)
        jsonObject.put("Ayatollah", model.ayatollah)
        jsonObject.put("Text", message.trim())
        jsonObject.put("IsVoice", "N")
        jsonObject.put("MessageStatus", this.messageStatus)
        jsonObject.put("MessageReplyID", model.msgID)

        showProgress("Sending message")
        networkService.postRequest(
            "Message/Send", jsonObject, object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }

                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }
            })
    }

    fun openCamera() {
        // Crops, compresses to 512 through the picker library and limits the result to 1024 by
        // 1024, saving into the atwk_folder under cacheDir; the result arrives in
        // startForProfileImageResult.
        ImagePicker.with(this).crop().cameraOnly().compress(512)

            .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg")).saveDir(
                File(
                    cacheDir, "atwk_folder"
                )
            ).maxResultSize(
                1024, 1024
            ).createIntent {
                startForProfileImageResult.launch(it)
            }
    }

    private fun showImageSendAlert() {
        // The stream is opened and closed only to check that the picked URI can be read; without
        // both a URI and a stream no sheet appears.
        val stream = selectedGalleryImage?.let {
            contentResolver.openInputStream(it)
        }
        stream?.close()

        if (selectedGalleryImage != null && stream != null) {

            val info = InfoSheet().build(this) {
                title("")
                content("Are you sure you want to upload this image?")
                onPositive("Yes", ImageSendPositiveAction(this@ChatActivity))
                onNegative("No", ImageSendNegativeAction)
                displayCloseButton(false)
                displayNegativeButton(true)
            }

            info.displayToolbar(true)
            info.cornerRadius(5f)
            info.setCancelable(false)

            info.displayPositiveButton(true)
            info.displayButtons(true)
            // The picked image is shown as the sheet's cover so the user sees what will be
            // uploaded.
            info.withCoverImage(Image(selectedGalleryImage!!))
            info.show()
        }
    }

    fun openGallery() {
        // Same pipeline as openCamera but from the gallery, limited to PNG and JPEG files.
        ImagePicker.with(this).crop().galleryOnly().compress(512)

            .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg")).saveDir(
                File(
                    cacheDir, "atwk_folder"
                )
            ).maxResultSize(
                1024, 1024
            ).createIntent {
                startForProfileImageResult.launch(it)
            }
    }

    /**
     * Re-encodes as JPEG at quality 100 whatever the source format, so the extension sent with it
     * is "jpg".
     */
    private fun encodeImage(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    @Throws(FileNotFoundException::class)
    private fun imageToData(): ByteArray {
        // The input stream is closed by use once BitmapFactory has decoded the whole image.
        val bm = selectedGalleryImage?.let {
            contentResolver.openInputStream(
                it
            )
        }.use { BitmapFactory.decodeStream(it) }

        return encodeImage(bm)
    }

    @Throws(IOException::class)
    private fun encodeAudio(selectedPath: String): ByteArray {
        // The extension is the text after the last dot, so "note.m4a" gives "m4a"; the whole file
        // is read into memory.
        extension = selectedPath.split(".").last()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.readAllBytes(Paths.get(selectedPath))
        } else {
            TODO("VERSION.SDK_INT < O")
        }
    }

    @Throws(IOException::class)
    private fun encodeDocument(path: String): ByteArray {
        // Same extension rule as encodeAudio, so "report.final.pdf" gives "pdf".
        extension = path.toString().split(".").last()

        val uri = Uri.fromFile(File(path))
        // The path is opened through the content resolver as a file URI and copied in 1024-byte
        // chunks; the finally block closes the stream even if a read fails.
        val iStream = contentResolver.openInputStream(uri)

        val byteBuffer = ByteArrayOutputStream()

        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)

        var len = 0
        try {
            while (iStream!!.read(buffer).also { len = it } != -1) {
                byteBuffer.write(buffer, 0, len)
            }
        } finally {
            iStream?.close()
        }
        return byteBuffer.toByteArray()
    }

    fun openDocument() {
        askPermissionAndBrowseFile()
    }

    private fun askPermissionAndBrowseFile() {
        // Below API 33 the file browser waits for READ_EXTERNAL_STORAGE, and
        // onRequestPermissionsResult opens it once granted; on 33 and above it opens directly.
        val permission = ActivityCompat.checkSelfPermission(
            this@ChatActivity, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    MY_REQUEST_CODE_PERMISSION
                )
                return
            }
        }
        doBrowseFile()
    }

    private fun doBrowseFile() {
        val chooseFileIntent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted here; the type is only known later from the file extension.
        chooseFileIntent.type = "*/*"

        // Only return URIs that can be opened with ContentResolver
        chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE)

        val chooserIntent = Intent.createChooser(chooseFileIntent, "Choose a file")
        documentPickerResult.launch(chooserIntent)

    }

    private fun confirmUploadDocument() {
        // Without a resolved path no sheet is shown, so a document that could not be copied is
        // dropped silently.
        if (selectedDocument != null) {
            val info = InfoSheet().build(this) {
                title("")
                content("Are you sure you want to upload this document?")
                onPositive("Yes", ConfirmUploadPositiveAction(this@ChatActivity))
                onNegative("No", ConfirmUploadNegativeAction)
                displayCloseButton(false)
                displayNegativeButton(true)
            }

            info.displayToolbar(true)
            info.cornerRadius(5f)
            info.setCancelable(false)

            info.displayPositiveButton(true)
            info.displayButtons(true)
            info.show()
        }
    }

    fun openAudio() {

        // Unlike openRecording, this shows the recorder dialog without checking the record
        // permission first.
        var bottomSheet = AudioRecorderDialog(audioRecordListener)
        bottomSheet.setCancelable(true)
        bottomSheet.setBeepEnabled(false)
        bottomSheet.show(supportFragmentManager, "ATWK")
    }

    fun openRecording() {
        // Without RECORD_AUDIO it requests the full permission set for this API level instead of
        // recording.
        if (checkRecordPermissions()) {
            var bottomSheet = AudioRecorderDialog(audioRecordListener)
            bottomSheet.setCancelable(true)
            bottomSheet.setBeepEnabled(false)
            bottomSheet.show(supportFragmentManager, "ATWK")

        } else {
            startStoragePermissionRequest()
        }
    }

    fun openSTT() {
        loadSpeechActivity()
    }

    private fun showRecordingOptions() {
        // Offers recording or speech to text when the send icon is tapped with an empty field;
        // ShowRecordingOptionsListener handles the choice.
        val sheet = OptionsSheet().build(this) {
            title("Record Type")

            displayMode(DisplayMode.GRID_VERTICAL)
            with(
                Option(R.drawable.microphone_new, "Recording"),
                Option(R.drawable.speaking, "Speech To Text")
            )

            onPositive(ShowRecordingOptionsListener(this@ChatActivity))

        }

        sheet.preventIconTint(false)
        sheet.columns(3)
        sheet.displayToolbar(true)
        sheet.displayCloseButton(false)
        sheet.setCancelable(true)
        sheet.show()
    }

    private fun loadSpeechActivity() {
        val intent = Intent(this@ChatActivity, SpeechTextActivity::class.java)
        // The speech screen opens without a transition animation, and its text returns through
        // sttResultLauncher.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        sttResultLauncher.launch(intent)
    }

    /**
     * Picks light or dark colours for the header, loader and shimmer placeholder. userName and
     * type are set to white after the branch, so they end white in both themes, and the message
     * field is always black.
     */
    override fun configureUI() {
        super.configureUI()
        if (AppConfig.getInstance().is_light_theme) {
            binding.subjectField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            binding.ayatollahField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )

            binding.userName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.white,
                        theme
                    )
                )
            )
            binding.type.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.white,
                        theme
                    )
                )
            )

            binding.onlineIndicator.borderColor = resources.getColor(R.color.bg_color_light, theme)


            binding.title.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )
            binding.loaderLayout.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.light_app_blue, theme))

            binding.pb.indeterminateTintList =
                ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme))

            binding.pTV.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_chat_list_item)

        } else {

            binding.loaderLayout.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme))

            binding.pb.indeterminateTintList =
                ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme))

            binding.pTV.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )

            binding.shimmerRecyclerView.setDemoLayoutReference(R.layout.shimmer_chat_list_item_dark)

            binding.subjectField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )
            binding.ayatollahField.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.userName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.type.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.onlineIndicator.borderColor = resources.getColor(R.color.bg_color_dark, theme)


            binding.title.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

        }

        binding.userName.setTextColor(
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.white,
                    theme
                )
            )
        )

        binding.type.setTextColor(
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.white,
                    theme
                )
            )
        )

        binding.messageField.setTextColor(resources.getColor(R.color.black, theme))
    }


    override fun pageTitle(): String {
        return ""
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chat_menu_options, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun showNewLoader() {
        binding.loaderLayout.visibility = VISIBLE
        binding.pTV.text = "Loading..."
    }

    private fun hideNewLoader() {
        isPbHidden = true
        binding.loaderLayout.visibility = GONE
    }

    /**
     * Edit and meeting items are always hidden here; the call item shows only when calls are
     * enabled and the current user is an alim or a therapist.
     */
    override fun configureOptionMenu() {
        super.configureOptionMenu()
        val menu = activityOptionsMenu
        menu?.let {
            for (i in 0 until it.size()) {
                val item = it.getItem(i)
                if (item.itemId == R.id.edit_option) {
                    item.isVisible = false
                }
                if (item.itemId == R.id.create_meeting) {
                    item.isVisible = false
                }
                if (item.itemId == R.id.voice_call) {
                    item.isVisible =
                        (AppConfig.getInstance().isCallEnable && (AppConfig.getInstance().currentUser?.isAlim() == true || AppConfig.getInstance().currentUser?.isTherapist() == true))
                }

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The call item checks isCallEnable again and shows a notice when calls are off; the
        // result of the base handler is always returned.
        if (item.itemId == R.id.edit_option) editButtonHandler()
        if (item.itemId == R.id.voice_call) {
            if (AppConfig.getInstance().isCallEnable) {
                startCall()
            } else {
                showAlertDialog("Alert", "This functionality is under Development", true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startCall() {
        val intent = Intent(this@ChatActivity, VoiceActivity::class.java)
        // The user ID is turned into text before sending, so a missing profile sends the string
        // "null".
        intent.putExtra("toUserId", carrierModel?.userInfo?.ID.toString())
        intent.putExtra("toUserName", carrierModel?.userInfo?.name)
        intent.putExtra("toUserImage", carrierModel?.userInfo?.finalImageUrl)
        startActivity(intent)
    }


    /**
     * Permissions are checked on every start. On API 33 and above the media and camera grants are
     * required in place of write access.
     */
    override fun onStart() {
        super.onStart()
        // Below API 33 write storage and record audio are required. Any missing permission asks
        // for the whole set from startStoragePermissionRequest, not just the missing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkRecordPermissions() || !checkDocPermission() || !checkReadPermission() || !checkCamPermission()) {
                requestPermissions()
            }
        } else {
            if (!checkPermissions() || !checkRecordPermissions()) {
                requestPermissions()
            }
        }
    }

    override fun checkPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun checkRecordPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun checkReadPermission(): Boolean {
        // The media and camera checks report granted below API 33, where those permissions are not
        // requested.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    private fun checkDocPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    private fun checkCamPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }


    private fun startStoragePermissionRequest() {
        // Below API 33 write storage and record audio are requested; from 33 on, record audio,
        // media images, media audio and camera.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ), Constants.STORAGE_PERMISSION_REQUEST_CODE
            )
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA
                ), Constants.STORAGE_PERMISSION_REQUEST_CODE
            )
        }
    }

    fun startAudioRequest() {
        // Does nothing below API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO
                ), Constants.STORAGE_PERMISSION_REQUEST_CODE
            )
        }
    }


    override fun requestPermissions() {
        startStoragePermissionRequest()
    }

    /**
     * Handles the file browser request and the shared storage request. For the storage request,
     * grantResults lines up by index with permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Check the request code matches the request code during the requestPermissions call
        if (requestCode == MY_REQUEST_CODE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("LOG_TAG", "Permission granted!")
                Toast.makeText(this, "Permission granted!", Toast.LENGTH_SHORT).show()
                doBrowseFile()
            } else {
                Log.i("LOG_TAG", "Permission denied!")
                Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show()
            }
        }

        if (requestCode == Constants.STORAGE_PERMISSION_REQUEST_CODE) {
            var index = 0
            // Each denied permission swaps the snackbar text, but show runs only while it is
            // hidden, so the last denial's text is what stays. With write and record both denied,
            // the record message ends up shown.
            for (permission in permissions) {
                when (permission) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Write permission required to save the downloaded file.")
                            if (!permissionSnackbar.isShown) {
                                permissionSnackbar.show()
                            }
                        }
                    }

                    Manifest.permission.RECORD_AUDIO -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Record Audio permission required to record audio files.")
                            if (!permissionSnackbar.isShown) {
                                permissionSnackbar.show()
                            }
                        }
                    }

                    Manifest.permission.READ_MEDIA_IMAGES -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Read Media Images permission required to manage images.")
                            if (!permissionSnackbar.isShown) {
                                permissionSnackbar.show()
                            }
                        }
                    }

                    Manifest.permission.READ_MEDIA_AUDIO -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Read Media Audio permission required to manage audio files.")
                            if (!permissionSnackbar.isShown) {
                                permissionSnackbar.show()
                            }
                        }
                    }

                    Manifest.permission.CAMERA -> {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Camera permission required to access camera.")
                            if (!permissionSnackbar.isShown) {
                                permissionSnackbar.show()
                            }
                        }
                    }
                }

                index++
            }
        }

    }

    /**
     * Title and subtitle come from the profile; a null profile blanks both. Online status, time
     * ago, location, nationality and language are each added only when non-empty, with the first
     * letter raised, and joined with a bullet. Status ONLINE, nationality "french" and nothing
     * else gives "Online • French". The subtitle takes the profile's status colour, and the online
     * dot image loads from its status drawable.
     */
    private fun updateHeaderInfo(userModel: UserProfileModel?) {
        if (userModel != null) {
            binding.title.text = userModel.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            }
            // Overwritten a few lines below by the joined list.
            binding.subTitle.text = userModel.nationality
            val list = ArrayList<String>()

            if (userModel.currentOnlineStatus().isNotEmpty()) {
                list.add(
                    userModel.currentOnlineStatus().lowercase().replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                )
            }
            // A zero updated_at leaves out the time-ago part even when utcTimeAgo would return
            // text.
            if (userModel.updated_at != 0 && userModel.utcTimeAgo().isNotEmpty()) {
                list.add(userModel.utcTimeAgo())
            }
            if (userModel.location.isNotEmpty()) {
                list.add(
                    userModel.location.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                )
            }
            if (userModel.nationality.isNotEmpty()) {
                list.add(
                    userModel.nationality.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                )
            }
            if (userModel.language.isNotEmpty()) {
                list.add(
                    userModel.language.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                )
            }

            binding.subTitle.text = list.joinToString(" \u2022 ")

            binding.subTitle.setTextColor(
                resources.getColor(
                    userModel.onlineStatusColor(), theme
                )
            )

            val myDrawable = resources.getDrawable(userModel.onlineStatusImage(), theme)
            Glide.with(applicationContext).load(myDrawable).centerCrop()
                .into(binding.onlineIndicator)

            // Selecting the view lets a marquee ellipsis scroll, if the layout sets one.
            binding.subTitle.isSelected = true
            // The placeholder is chosen from the profile shown.
            val fallbackImageResId: Int = AppFunctions.getInstance()
                .getProfilePlaceholder(userModel)
            Glide.with(applicationContext).load(userModel.finalImageUrl).centerCrop()
                .placeholder(fallbackImageResId).error(fallbackImageResId).into(binding.profileImage)
        } else {
            binding.title.text = ""
            binding.subTitle.text = ""
        }
        binding.subTitle.visibility = VISIBLE
        // A blank subtitle is hidden so the title stays centred.
        if (binding.subTitle.text.toString().trim().isEmpty()) {
            binding.subTitle.visibility = GONE
        }



        binding.ayatollahField.isSelected = true
        binding.subjectField.isSelected = true
    }

    /**
     * Merges stored and pending messages, sorts them with UpdateListInfoComparator and inserts a
     * DateModel each time chatGroupTime changes from the previous row. Group times A, A, B give
     * [date A, m1, m2, date B, m3]. Every merged item is cast to MessageModel.
     */
    fun updateListInfo() {
        val completeList = ArrayList<ATWKModel>()
        completeList.addAll(messageListForAdapter)
        completeList.addAll(pendingList)
        val list = completeList.sortedWith(UpdateListInfoComparator<ATWKModel>())

        completeList.clear()
        completeList.addAll(list)

        chatListAdapter.mList.clear()
        var time = ""
        list.forEach {
            val model = it as MessageModel

            if (model.chatGroupTime == time) {
                chatListAdapter.mList.add(model)
            } else {
                time = model.chatGroupTime
                val d = DateModel()
                d.date = time
                chatListAdapter.mList.add(d)
                chatListAdapter.mList.add(model)
            }
        }

        hideProgress()
        chatListAdapter.notifyDataSetChanged()
        binding.shimmerRecyclerView.visibility = GONE
        scrollListToBottom()
        // Coming back from the image popup, the saved row is restored after the jump to the
        // bottom, and the flag is cleared so later rebuilds do not restore it again.
        if (AppConfig.getInstance().fromImagePopup) {
            val position = AppConfig.getInstance().lastPos
            binding.recyclerView.scrollToPosition(position)
            AppConfig.getInstance().fromImagePopup = false
        }

        // While the chat is enabled and the current user has sent nothing in this room, the
        // redirect option is offered.
        if (carrierModel?.userInfo != null) {
            val currentUserID = AppConfig.getInstance().currentUserID
            val list2 = list.filterIsInstance<MessageModel>().filter {
                currentUserID != null && it.sent_from == currentUserID
            }
            if (list2.isEmpty() && !isChatDisabled) {
                showRedirectOption()
            } else {
                hideRedirectOption()
            }
        }
    }

    fun showRedirectOption() {
        // Only signed-in users who are not plain users ever see the redirect button.
        if (AppConfig.getInstance().currentUser != null && !AppConfig.getInstance().currentUser!!.isUser()) {
            binding.redirectChatroom.visibility = VISIBLE
        } else {
            binding.redirectChatroom.visibility = GONE
        }
    }

    fun hideRedirectOption() {
        binding.redirectChatroom.visibility = GONE
    }

    fun sendImageToServer() {
        val roomId: Int? = carrierModel?.room_id
        val attachmentDataMap = HashMap<String, ByteArray>()
        // The image is decoded and re-encoded before the connection check, so this runs offline as
        // well. Offline, the pending record stores the URI text as media_url instead of the bytes.
        attachmentDataMap["attachment"] = imageToData()

        if (!ATWKApp.getInstance().isInternetAvailable) {
            val m = MessageModel()
            m.sent_from = AppConfig.getInstance().currentUserID!!
            m.sent_to = carrierModel?.userInfo?.ID!!
            m.room_id = carrierModel?.room_id!!
            m.content = binding.messageField.text.toString().trim()
            m.type = "image"
            m.status = "pending"
            m.media_url = selectedGalleryImage.toString()
            m.subject = carrierModel?.subject.toString()
            m.ayatollah = carrierModel?.ayatollah.toString()
            if (selectedMsgId.isNotEmpty()) {
                // The reply target must be numeric text here, or toInt throws.
                m.replied_to = selectedMsgId.toInt()
            }
            m.is_read = 0
            m.sent_to = carrierModel?.userInfo?.ID!!
            m.is_replied = 0
            // The timestamp is cut to Int to fit created_at.
            m.created_at = AppFunctions.getInstance().timeStamp.toInt()
            m.updated_at = 0
            m.shouldDelete = false
            addPendingModel(m)
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("content", binding.messageField.text.toString().trim())
            jsonObject.put("type", "image")
            jsonObject.put("replied_to", selectedMsgId)
            jsonObject.put("sent_to", carrierModel?.userInfo?.ID.toString())
            jsonObject.put("ts", AppFunctions.getInstance().timeStamp)

            showMessageProgress()
            // The image bytes go under the attachment key, with the extension set when the image
            // was picked.
            ApiFunctions().sendTextMessageToServer(roomId!!, jsonObject, attachmentDataMap,
                extension,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }
                })

        }
    }

    /**
     * Clears the field and the reply target and stores the pending record with a null ID, so the
     * database assigns one.
     */
    private fun addPendingModel(m: MessageModel) {
        binding.messageField.setText("")
        binding.extraLayout.visibility = GONE
        selectedMsgId = ""

        pendingDataModel.insert(
            UserPendingMessageHistoryData(
                m.sent_from,
                m.sent_to,
                m.room_id,
                m.content,
                m.type,
                m.status,
                m.media_url,
                m.subject,
                m.ayatollah,
                m.replied_to,
                m.is_read,
                m.is_replied,
                m.created_at,
                m.updated_at,
                m.shouldDelete,
                false, null
            )
        )

    }

    /**
     * The pending record to remove is matched with model.ID; removing the last recorded delete ID
     * toggles edit mode.
     */
    fun deletePendingModel(model: MessageModel) {
        pendingDataModel.delete(
            UserPendingMessageHistoryData(
                model.sent_from,
                model.sent_to,
                model.room_id,
                model.content,
                model.type,
                model.status,
                model.media_url,
                model.subject,
                model.ayatollah,
                model.replied_to,
                model.is_read,
                model.is_replied,
                model.created_at,
                model.updated_at,
                model.shouldDelete,
                false, model.ID
            )
        )

        if (AppConfig.getInstance().lastDeleteID == model.ID) {
            editButtonHandler()
        }
    }

    /**
     * The recording is read before the connection check, and recordedAudioUri is asserted
     * non-null. Below API O no attachment is added and the message goes without one.
     */
    fun sendAudioToServer() {
        val roomId: Int? = carrierModel?.room_id

        val attachmentDataMap = HashMap<String, ByteArray>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            attachmentDataMap["attachment"] = encodeAudio(recordedAudioUri!!)
        }

        val jsonObject = JSONObject()
        jsonObject.put("content", binding.messageField.text.toString().trim())
        jsonObject.put("type", "audio")
        jsonObject.put("replied_to", selectedMsgId)
        jsonObject.put("sent_to", carrierModel?.userInfo?.ID.toString())
        jsonObject.put("ts", AppFunctions.getInstance().timeStamp)
        showMessageProgress()

        // Offline, the pending record stores the local recording path as media_url.
        if (!ATWKApp.getInstance().isInternetAvailable) {
            hideMessageProgress()
            val m = MessageModel()
            m.sent_from = AppConfig.getInstance().currentUserID!!
            m.room_id = carrierModel?.room_id!!
            m.content = binding.messageField.text.toString().trim()
            m.type = "audio"
            m.sent_to = carrierModel?.userInfo?.ID!!

            m.status = "pending"
            m.media_url = recordedAudioUri.toString()
            m.subject = carrierModel?.subject.toString()
            m.ayatollah = carrierModel?.ayatollah.toString()
            if (selectedMsgId.isNotEmpty()) {
                m.replied_to = selectedMsgId.toInt()
            }
            m.is_read = 0
            m.is_replied = 0
            m.created_at = AppFunctions.getInstance().timeStamp.toInt()
            m.updated_at = 0
            m.shouldDelete = false

            addPendingModel(m)

        } else {

            ApiFunctions().sendTextMessageToServer(roomId!!, jsonObject, attachmentDataMap,
                extension,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }
                })

        }
    }

    private fun sendMessageToServer() {
        // Text messages send an empty attachment map and an empty extension.
        val attachmentDataMap = HashMap<String, ByteArray>()

        val roomId: Int? = carrierModel?.room_id

        if (!ATWKApp.getInstance().isInternetAvailable) {
            val m = MessageModel()
            m.sent_from = AppConfig.getInstance().currentUserID!!
            m.sent_to = carrierModel?.userInfo?.ID!!
            m.room_id = carrierModel?.room_id!!
            m.content = binding.messageField.text.toString().trim()
            m.type = "text"
            m.status = "pending"
            m.media_url = ""
            m.subject = carrierModel?.subject.toString()
            m.ayatollah = carrierModel?.ayatollah.toString()
            if (selectedMsgId.isNotEmpty()) {
                m.replied_to = selectedMsgId.toInt()
            }
            m.is_read = 0
            m.sent_to = carrierModel?.userInfo?.ID!!
            m.is_replied = 0
            m.created_at = AppFunctions.getInstance().timeStamp.toInt()
            m.updated_at = 0
            m.shouldDelete = false

            addPendingModel(m)
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("content", binding.messageField.text.toString().trim())
            jsonObject.put("type", "text")
            jsonObject.put("replied_to", selectedMsgId)
            jsonObject.put("sent_to", carrierModel?.userInfo?.ID.toString())
            jsonObject.put("ts", AppFunctions.getInstance().timeStamp)
            showMessageProgress()
            ApiFunctions().sendTextMessageToServer(roomId!!, jsonObject, attachmentDataMap, "",
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }
                })
        }
    }

    /**
     * The spinner takes the send icon's place, so the button cannot be pressed twice during an
     * upload.
     */
    private fun showMessageProgress() {
        binding.msgProgress.visibility = VISIBLE
        binding.rightDrawable.visibility = GONE
    }

    private fun hideMessageProgress() {
        binding.msgProgress.visibility = GONE
        binding.rightDrawable.visibility = VISIBLE
    }

    /**
     * Offline, the pending record stores the document path. Online, it returns silently with no
     * document, and the attachment is read only on API O and above.
     */
    fun sendDocumentToServer() {
        val roomId: Int = carrierModel?.room_id!!

        if (!ATWKApp.getInstance().isInternetAvailable) {
            val m = MessageModel()
            m.sent_from = AppConfig.getInstance().currentUserID!!
            m.room_id = carrierModel?.room_id!!
            m.content = binding.messageField.text.toString().trim()
            m.type = "document"
            m.status = "pending"
            m.media_url = selectedDocument.toString()
            m.subject = carrierModel?.subject.toString()
            m.ayatollah = carrierModel?.ayatollah.toString()
            if (selectedMsgId.isNotEmpty()) {
                m.replied_to = selectedMsgId.toInt()
            }
            m.is_read = 0
            m.sent_to = carrierModel?.userInfo?.ID!!
            m.is_replied = 0
            m.created_at = AppFunctions.getInstance().timeStamp.toInt()
            m.updated_at = 0
            m.shouldDelete = false

            addPendingModel(m)

        } else {
            if (selectedDocument == null) return
            val attachmentDataMap = HashMap<String, ByteArray>()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                attachmentDataMap["attachment"] = encodeDocument(selectedDocument!!)
            }

            val jsonObject = JSONObject()
            jsonObject.put("content", binding.messageField.text.toString().trim())
            jsonObject.put("type", "document")
            jsonObject.put("sent_to", carrierModel?.userInfo?.ID.toString())
            jsonObject.put("replied_to", selectedMsgId)
            jsonObject.put("ts", AppFunctions.getInstance().timeStamp)
            showMessageProgress()
            ApiFunctions().sendTextMessageToServer(roomId, jsonObject, attachmentDataMap,
                extension,
                object : ATWKWebService.OnResponseCallback {
                    override fun onSuccessResponse(response: String?) {
                        parseResponseData(response)
                    }

                    override fun onErrorResponse(response: String?) {
                        parseResponseData(response)
                    }
                })
        }
    }

    /**
     * The reply target is cleared and the spinner hidden on every path. A successful send with
     * data is stored locally; therapists and alims also mark the room replied. currentUser is
     * asserted non-null.
     */
    fun parseResponseData(response: String?) {
        selectedMsgId = ""
        hideMessageProgress()
        if (response.isNullOrEmpty()) {
            showAlertDialog(
                "Error",
                "Something went wrong. Please try after sometime."
            )
        } else {
            val gson = Gson()
            val data = gson.fromJson(response, SendMessageModel::class.java)
            if (data.success == true && data.data != null) {
                addNewMessage(data.data!!)

                val currentUser = AppConfig.getInstance().currentUser
                if (currentUser!!.isTherapist() || currentUser!!.isAlim()) {
                    markAllReplied()

                }

            } else {
                showAlertDialog("Alert", data.message)
            }
        }
    }

    /**
     * Clears the field, the reply panel and the recorded path, then stores the message under the
     * carrier's room id, whatever room the message names; the observer redraws the list.
     */
    private fun addNewMessage(data: MessageModel) {
        recordedAudioUri = null
        binding.messageField.setText("")
        binding.extraLayout.visibility = GONE
        val id = carrierModel?.room_id
        dbmodel.insert(
            ChatData(
                data.sent_from,
                data.sent_to,
                id,
                data.content,
                data.type,
                data.status,
                data.media_url,
                data.subject,
                data.ayatollah,
                data.replied_to,
                data.is_read,
                data.is_replied,
                data.created_at,
                data.updated_at,
                data.shouldDelete,
                true, data.ID
            )
        )

        scrollListToBottom()
    }

    private fun scrollListToBottom() {
        // The last adapter index counts date headers too.
        binding.recyclerView.scrollToPosition(chatListAdapter.mList.size - 1)
    }

    /**
     * Offline it returns without calling the server; ReadAllMessagesCallback handles the response.
     */
    private fun readAllMessages() {
        val roomId: Int = carrierModel?.room_id!!

        if (!ATWKApp.getInstance().isInternetAvailable) return
        val jsonObject = JSONObject()
        jsonObject.put("ts", AppFunctions.getInstance().timeStamp)

        ApiFunctions().markRead(roomId, jsonObject, ReadAllMessagesCallback())
    }

    /**
     * Called after a successful send by a therapist or alim; skipped silently when offline.
     */
    private fun markAllReplied() {
        val roomId: Int = carrierModel?.room_id!!

        if (!ATWKApp.getInstance().isInternetAvailable) return

        val jsonObject = JSONObject()
        jsonObject.put("ts", AppFunctions.getInstance().timeStamp)

        ApiFunctions().markReplied(roomId, jsonObject,
            MarkAllRepliedCallback()
        )
    }

    private fun fetchRoomData() {
        // Checks connectivity through AppFunctions, where the send methods use ATWKApp. The loader
        // stays until parseRoomApiResponseData runs, which both callbacks call.
        if (!AppFunctions.getInstance().isInternetAvailable) return
        showNewLoader()
        val jsonObject = JSONObject()
        jsonObject.put("ts", AppFunctions.getInstance().timeStamp)
        ApiFunctions().getRoomData(carrierModel?.room_id!!, jsonObject,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseRoomApiResponseData(response)
                }

                override fun onErrorResponse(response: String?) {
                    parseRoomApiResponseData(response)
                }
            })
    }

    private fun parseRoomApiResponseData(response: String?) {
        // The loader is hidden first, so an empty or failed response does not leave it on screen.
        hideNewLoader()
        if (response.isNullOrEmpty()) return
        val gson = Gson()
        val model = gson.fromJson(response, RoomResponseModel::class.java)

        Log.d("", "")
        if (model.success == true) {
            // The other party depends on who is signed in: a plain user chats with the scholar and
            // is checked against the user side, and everyone else the reverse. The header then
            // shows the new profile.
            if (AppConfig.getInstance().currentUser != null && AppConfig.getInstance().currentUser!!.isUser()) {
                carrierModel?.userInfo = model.data?.scholar
                validateUserAccount(carrierModel?.userInfo, model.data?.user)
            } else {
                carrierModel?.userInfo = model.data?.user
                validateUserAccount(carrierModel?.userInfo, model.data?.scholar)
            }

            updateHeaderInfo(carrierModel?.userInfo)

            // On success the messages list is asserted present and synced into the local store.
            val list = model.data?.messages!!
            refreshDatabase(list)
        }
    }

    /**
     * Enables the chat only when the other party's account_status is not zero and the current
     * user's ID matches the profile on their own side. Status 0 disables it with the "Chat is
     * disabled." hint. A missing profile returns early and leaves the chat as it was, disabled
     * since handleIntent.
     */
    private fun validateUserAccount(userInfo: UserProfileModel?, currentUser: UserProfileModel?) {
        if (userInfo == null || currentUser == null) return
        val accountStatus = userInfo.account_status
        val userId = AppConfig.getInstance().currentUserID
        val profileId = currentUser.ID

        if (accountStatus != 0 && userId != null && userId == profileId) {
            enableChat()
        } else {
            disableChat(true)
        }
    }

    /**
     * Also hides the redirect option; the default keeps the normal hint, and true shows the
     * disabled hint.
     */
    fun disableChat(changeHint: Boolean = false) {
        isChatDisabled = true
        binding.messageField.isEnabled = false
        binding.chatSectionLayout.alpha = 0.5f
        binding.leftDrawable.isEnabled = false
        binding.rightDrawable.isEnabled = false
        hideRedirectOption()
        if (changeHint) {
            binding.messageField.hint = "Chat is disabled."
        } else {
            binding.messageField.hint = "Type your message here..."
        }
    }

    /**
     * Does not bring back the redirect option; updateListInfo decides that on its next rebuild.
     */
    fun enableChat() {
        isChatDisabled = false
        binding.messageField.isEnabled = true
        binding.chatSectionLayout.alpha = 1.0f
        binding.messageField.hint = "Type your message here..."
        binding.leftDrawable.isEnabled = true
        binding.rightDrawable.isEnabled = true
    }

    /**
     * Deletes local rows whose IDs the server no longer returns, then writes every server message.
     * Local 1, 2, 3 against server 2, 3, 4 deletes 1 and writes 2, 3 and 4.
     */
    fun refreshDatabase(messages: ArrayList<MessageModel>) {

        messageListForAdapter.forEach { model ->
            val list = messages.filter { it.ID == model.ID }
            if (list.isEmpty()) {
                dbmodel.delete(
                    ChatData(
                        model.sent_from,
                        model.sent_to,
                        model.room_id,
                        model.content,
                        model.type,
                        model.status,
                        model.media_url,
                        model.subject,
                        model.ayatollah,
                        model.replied_to,
                        model.is_read,
                        model.is_replied,
                        model.created_at,
                        model.updated_at,
                        model.shouldDelete,
                        true, model.ID
                    )
                )
            }
        }

        updateDatabase(messages)
    }

    private fun updateDatabase(messages: ArrayList<MessageModel>) {
        // Every row is stored under the carrier's room id rather than the id inside each message.
        val id = carrierModel?.room_id
        for (model in messages) {
            dbmodel.insert(
                ChatData(
                    model.sent_from,
                    model.sent_to,
                    id,
                    model.content,
                    model.type,
                    model.status,
                    model.media_url,
                    model.subject,
                    model.ayatollah,
                    model.replied_to,
                    model.is_read,
                    model.is_replied,
                    model.created_at,
                    model.updated_at,
                    model.shouldDelete,
                    true, model.ID
                )
            )
        }
    }

    private fun redirectChatroom() {
        // Asks for a remark before redirecting; the sheet cannot be dismissed by tapping outside
        // or by back, and Done passes the remark to RedirectChatroomResultHandler.
        val sheet = InputSheet().build(this) {
            title("Redirect chat to Moderator")
            with(
                InputEditText(null, RedirectRemarkConfigure)
            )
            cancelableOutside(false)
            displayCloseButton(false)
            displayNegativeButton(true)
            onNegative("Cancel", RedirectChatroomNegativeAction)
            onPositive("Done", RedirectChatroomResultHandler(this@ChatActivity))
        }
        sheet.displayHandle(true)
        sheet.style(SheetStyle.BOTTOM_SHEET)
        sheet.draggable(false)
        sheet.cancelableOutside(false)
        sheet.displayToolbar(true)
        sheet.cornerRadius(5f)
        sheet.setCancelable(false)
        sheet.show()
    }

    /**
     * Sends the remark with the room id and a timestamp; both callbacks go to
     * parseRedirectResponse.
     */
    fun redirectChatroom(remark: String) {
        val jsonObject = JSONObject()
        jsonObject.put("redirect_remark", remark)
        jsonObject.put("room_id", carrierModel?.room_id)
        jsonObject.put("ts", AppFunctions.getInstance().timeStamp)
        ApiFunctions().redirectChatroomToModerator(jsonObject,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseRedirectResponse(response)
                }

                override fun onErrorResponse(response: String?) {
                    parseRedirectResponse(response)
                }
            })
    }

    /**
     * An empty response is ignored. On success, OK disables the chat with the normal hint and then
     * leaves the screen; a failure shows the server's message with ParseRedirectAlertListener.
     */
    private fun parseRedirectResponse(response: String?) {
        if (response.isNullOrEmpty()) return
        val gson = Gson()
        val data = gson.fromJson(response, ResponseModel::class.java)

        if (data.success == true) {
            val options = DialogOptions()
            options.setCancelable(false)
            options.setPositiveButtonTitle("OK")
            options.setNegativeButton(false)
            showAlertDialog(this, "", data.message, options, object : AlertDialogListener {
                override fun onPositiveClick() {
                    disableChat(false)
                    onBackPressed()
                }

                override fun onNegativeClick() {}
            })
        } else {

            val options = DialogOptions()
            options.setCancelable(false)
            options.setPositiveButtonTitle("OK")
            options.setNegativeButton(false)
            showAlertDialog(this, "", data.message, options, ParseRedirectAlertListener())

        }
    }

    /**
     * Always "APPROVE"; used as MessageStatus in the meeting-link payload.
     */
    private val messageStatus: String
        get() = "APPROVE"

    /**
     * Shape of a send response: the base success and message fields plus the stored message under
     * data.
     */
    inner class SendMessageModel : ResponseModel() {
        val data: MessageModel? = null
    }
    /**
     * Shape of the room fetch response, parsed by Gson in parseRoomApiResponseData.
     */
    inner class RoomResponseModel : ResponseModel() {
        var data: DataModel? = null
    }

    /**
     * Holds both parties' profiles and the room's messages; messages default to an empty list when
     * absent.
     */
    inner class DataModel {
        var user: UserProfileModel? = null
        var scholar: UserProfileModel? = null
        var messages : ArrayList<MessageModel> = ArrayList()
    }
}
