/*
 * Shows one pending message, taken from the "latest_model" extra, with its room, scholar, body and
 * any redirect remark, and lets the user act on it. Approve, thanks and reject each set the state
 * field and post a message approval through ApiFunctions. Redirect instead launches
 * RedirectMessageActivity and waits for its result. Both paths end in sentResult, which returns a
 * model to the caller with RESULT_OK and finishes. onStart builds the snackbar that
 * onRequestPermissionsResult later reuses to report denied permissions.
 */
package com.norvilix.activities

import android.Manifest
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.databinding.ActivityApproveBinding
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.LatestMessageModel
import com.norvilix.models.MessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.models.RoomInfoModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import org.json.JSONObject

class ApproveActivity : ThemeActivity() {
    private lateinit var binding: ActivityApproveBinding
    /**
     * The message under review. updateData renders it, sendMessageApproval reads its ids, the menu
     * opens its room, and after a successful approval it is returned to the caller unchanged.
     */
    private var pendingModel: LatestMessageModel? = null
    /**
     * Created in onStart, before any permission request is issued there, so
     * onRequestPermissionsResult can rely on it. The single instance is reused: each denial
     * replaces its text rather than adding a new snackbar.
     */
    private lateinit var permissionSnackbar: Snackbar

    /**
     * Holds "approve", "thanks", "reject" or "redirect" once a button is pressed, and stays empty
     * before that. It picks which button showProgressCircle swaps for a spinner and is sent to the
     * approval API as the action.
     */
    var state: String = ""
    val apiFunctions = ApiFunctions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears AppConfig's unknown-notification flag as soon as this screen opens.
        AppConfig.getInstance().setHasUnknownNotification(false)
        binding = ActivityApproveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar);

        // The same "latest_model" key is used for the redirect request and for the result handed
        // back to the caller.
        pendingModel = intent.extras?.getSerializable("latest_model") as LatestMessageModel

        // With no extras this is null rather than false, and the == true check below treats null
        // as false.
        val hideRejectApprove = intent.extras?.getBoolean("hide_reject_approve", false)
        if (hideRejectApprove == true) {
            disableApproveReject()
        }

        // Without a model the screen closes at once without calling setResult, so the caller gets
        // the default RESULT_CANCELED.
        if (pendingModel != null) {
            updateData()
        } else finish()

        // Approve, closed and reject share sendMessageApproval and differ only in the state value.
        // That value goes to the API and selects the button that shows progress.
        binding.approve.setOnClickListener {
            state = "approve"
            sendMessageApproval()
        }

        binding.closed.setOnClickListener {
            state = "thanks"
            sendMessageApproval()
        }

        binding.reject.setOnClickListener {
            state = "reject"
            sendMessageApproval()
        }

        // Redirect makes no network call here. The spinner stays up until redirectActivityResult
        // receives the result of RedirectMessageActivity.
        binding.redirect.setOnClickListener {
            state = "redirect"
            showProgressCircle(state)

            val intent = Intent(this, RedirectMessageActivity::class.java)
            intent.putExtra("latest_model", pendingModel)
            redirectActivityResult.launch(intent)
        }
    }

    override fun onStart() {
        super.onStart()

        // Rebuilt on every onStart. The write-permission text is only the default, because
        // onRequestPermissionsResult replaces it per denied permission.
        permissionSnackbar = Snackbar.make(
            binding.root,
            "Write permission required to save the downloaded file.",
            Snackbar.LENGTH_LONG)
        // The action opens this app's system details page so the user can grant permissions that
        // were denied.
        permissionSnackbar.setAction("Settings"){
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also { intent ->
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
        // From API 33 record, both media and camera permissions are checked, as write can never be
        // granted there. Below that only write and record are checked, and the other three checks
        // return true there anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkRecordPermissions() || !checkDocPermission() || !checkReadPermission() || !checkCamPermission()) {
                requestPermissions()
            }
        }
        else {
            if (!checkPermissions() || !checkRecordPermissions())
                requestPermissions()
        }
    }

    /**
     * Used by onStart only below API 33, where the write permission is still requested.
     */
    override fun checkPermissions() : Boolean {
        return ActivityCompat.checkSelfPermission(this,
            WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun checkRecordPermissions() : Boolean {
        return ActivityCompat.checkSelfPermission(this,
            RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The READ_MEDIA_* permissions exist only from API 33, so on older versions this and the two
     * checks below report true and never block.
     */
    fun checkReadPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    private fun checkDocPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.checkSelfPermission(this,
                READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    private fun checkCamPermission() : Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        }
        return true;
    }

    /**
     * Both branches use the request code that onRequestPermissionsResult filters on. The whole
     * group is requested even when only one permission is missing; permissions already granted
     * come back granted and raise no snackbar.
     */
    private fun startStoragePermissionRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                arrayOf(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO),
                Constants.STORAGE_PERMISSION_REQUEST_CODE)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(
                RECORD_AUDIO,
                READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.CAMERA),
                Constants.STORAGE_PERMISSION_REQUEST_CODE)
        }
    }

    fun startAudioRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_MEDIA_AUDIO), Constants.STORAGE_PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Called from onStart whenever any check for the running API level fails.
     */
    override fun requestPermissions() {
        startStoragePermissionRequest()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scholar_profile_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Adjusts the items inflated from scholar_profile_menu. Ask-new and call are hidden, latest is
     * shown with a theme-tinted icon, and every other item is left as the base class set it.
     */
    override fun configureOptionMenu() {
        super.configureOptionMenu()

        val menuItems = getActivityOptionsMenu()
        if (menuItems != null) {
            val size = menuItems.size()
            for (i in 0 until size) {
                val menuItem: MenuItem = menuItems.getItem(i)
                val id = menuItem.itemId
                if (id == R.id.nav_ask_new) {
                    menuItem.isVisible = false
                }
                if (id == R.id.nav_call) {
                    menuItem.isVisible = false
                }
                if (id == R.id.nav_latest_mod) {
                    menuItem.isVisible = true
                    // SRC_ATOP paints the theme's text colour over the icon's opaque pixels only,
                    // so the icon keeps its shape but matches light or dark text.
                    val today = resources.getDrawable(R.drawable.ic_latest_svg, theme)
                    if (AppConfig.getInstance().is_light_theme()) {
                        today!!.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.text_color_light,
                            theme), PorterDuff.Mode.SRC_ATOP)
                    } else {
                        today!!.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.text_color_dark,
                            theme), PorterDuff.Mode.SRC_ATOP)
                    }
                    menuItem.icon = today
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Opens the chat history of the pending message's room. The result of super is still
            // returned, so the base class also sees the selection.
            R.id.nav_latest_mod -> {
                val roomInfoModel = pendingModel?.roomInfo
                loadChatHistoryActivity(roomInfoModel!!)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies only id, subject and ayatollah from the room into the carrier and sets hideRedirect
     * before passing it as "carrier_model".
     */
    private fun loadChatHistoryActivity(model: RoomInfoModel) {
        val chatCarrier = ChatRoomCarrierModel()
        chatCarrier.room_id = model.ID
        chatCarrier.subject = model.subject
        chatCarrier.ayatollah = model.ayatollah
        chatCarrier.hideRedirect = true

        val chatIntent = Intent(this, ChatHistoryActivity::class.java)
        chatIntent.putExtra("carrier_model", chatCarrier)
        startActivity(chatIntent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // counter walks permissions and grantResults in step. Each denial overwrites the text of
        // the one snackbar, so if record and camera are both denied in one result, the camera
        // message is the one left showing.
        if (requestCode == Constants.STORAGE_PERMISSION_REQUEST_CODE) {
            var counter = 0
            for (permissionStr in permissions) {
                when (permissionStr) {
                    // This entry only arrives below API 33, and the three media and camera entries
                    // only from API 33, matching the two arrays in startStoragePermissionRequest.
                    WRITE_EXTERNAL_STORAGE -> {
                        if (grantResults[counter] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Write permission required to save the downloaded file.")
                            if (!permissionSnackbar.isShown) permissionSnackbar.show()
                        }
                    }

                    RECORD_AUDIO -> {
                        if (grantResults[counter] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Record Audio permission required to record audio files.")
                            if (!permissionSnackbar.isShown) permissionSnackbar.show()
                        }
                    }

                    READ_MEDIA_IMAGES -> {
                        if (grantResults[counter] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Read Media Images permission required to manage images.")
                            if (!permissionSnackbar.isShown) permissionSnackbar.show()
                        }
                    }

                    READ_MEDIA_AUDIO -> {
                        if (grantResults[counter] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Read Media Audio permission required to manage audio files.")
                            if (!permissionSnackbar.isShown) permissionSnackbar.show()
                        }
                    }

                    CAMERA -> {
                        if (grantResults[counter] == PackageManager.PERMISSION_DENIED) {
                            permissionSnackbar.setText("Camera permission required to access camera.")
                            if (!permissionSnackbar.isShown) permissionSnackbar.show()
                        }
                    }
                }
                counter++
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations removes the transition when this screen is left.
        overridePendingTransition(0, 0)
    }

    /**
     * Hides approve and reject. Redirect then gets zero width with weight 3, so in the
     * LinearLayout it takes the freed space in proportion to its siblings' weights. The 5dp end
     * margin is converted to pixels first.
     */
    private fun disableApproveReject() {
        binding.approveParent.visibility = View.GONE
        binding.rejectParent.visibility = View.GONE

        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.marginEnd = AppFunctions.getInstance().dpToPx(5)
        params.weight = 3F

        binding.redirectParent.layoutParams = params
        binding.redirect.text = "Redirect"
    }

    /**
     * Fills every field from pendingModel and picks one layout for the message body.
     */
    private fun updateData() {

        if (pendingModel != null) {
            binding.ayatollahField.text = pendingModel?.roomInfo?.ayatollah!!
            binding.subjectField.text = pendingModel?.roomInfo?.subject!!

            binding.scholarField.text = pendingModel?.scholarInfo?.name

            if (pendingModel?.scholarInfo?.isTherapist == true) {
                binding.rightLayout.visibility = View.GONE
            } else {
                binding.rightLayout.visibility = View.VISIBLE
            }

            // The Gson round trip builds a new MessageModel from messageInfo, so setting is_sent
            // on it does not change pendingModel.
            val gson = Gson()
            val json = gson.toJson(pendingModel?.messageInfo)
            var messageInfo =  gson.fromJson(json, MessageModel::class.java)
            messageInfo.is_sent = true

            // All four body layouts are hidden first so that exactly one is made visible below.
            binding.textLayout.visibility = View.GONE
            binding.imageLayout.visibility = View.GONE
            binding.audioLayout.visibility = View.GONE
            binding.documentLayout.visibility = View.GONE

            if (messageInfo != null) {
                // Order matters. image and document are substring matches but audio must match
                // exactly, so a type containing both "image" and "document" shows as an image, and
                // any unmatched type falls back to the text layout.
                if (messageInfo.type.contains("image")) {
                    binding.imageLayout.updateChatInfo(messageInfo)
                    binding.imageLayout.visibility = View.VISIBLE
                }
                else if (messageInfo.type == "audio") {
                    binding.audioLayout.updateChatInfo(messageInfo)
                    binding.audioLayout.visibility = View.VISIBLE
                }
                else if (messageInfo.type.contains("document")) {
                    binding.documentLayout.updateChatInfo(messageInfo)
                    binding.documentLayout.visibility = View.VISIBLE
                }
                else {
                    binding.textLayout.updateChatInfo(messageInfo)
                    binding.textLayout.visibility = View.VISIBLE
                }
            }

            // A null or empty remark hides both redirect lines. The separator becomes INVISIBLE
            // rather than GONE, so it still keeps its space.
            if (pendingModel?.roomInfo?.redirect_remark.isNullOrEmpty()) {
                binding.tvRedirectRemark.text = ""
                binding.tvRedirectRemark.visibility = View.GONE
                binding.tvRedirectScholar.text = ""
                binding.tvRedirectScholar.visibility = View.GONE
                binding.separatorView3.visibility = View.INVISIBLE
            } else {
                // Each label is a string resource followed directly by its value, with nothing
                // added between them. The scholar line uses the same scholarInfo name as
                // scholarField.
                val scholarText = "${resources.getString(R.string.redirected_by)}${pendingModel?.scholarInfo?.name}"
                val remarkText = "${resources.getString(R.string.redirect_remark)}${pendingModel?.roomInfo?.redirect_remark}"

                binding.tvRedirectRemark.text = remarkText
                binding.tvRedirectRemark.visibility = View.VISIBLE
                binding.tvRedirectScholar.text = scholarText
                binding.tvRedirectScholar.visibility = View.VISIBLE
                binding.separatorView3.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The message id must be non-null or the !! throws. The parameters are built before the
     * connectivity check, so that throw can happen even when offline.
     */
    private fun sendMessageApproval() {
        val msgId = pendingModel?.messageInfo?.ID
        var jsonParams: JSONObject = JSONObject()
        jsonParams.put("message_id", msgId!!)
        jsonParams.put("sent_to", pendingModel?.roomInfo?.scholar_id.toString())
        jsonParams.put("sent_from", pendingModel?.roomInfo?.user_id.toString())
        jsonParams.put("room_id", pendingModel?.roomInfo?.ID.toString())
        jsonParams.put("ts", AppFunctions.getInstance().getTimeStamp())

        // When offline, only an alert is shown: no spinner appears and the buttons stay as they
        // were.
        if (!ATWKApp.getInstance().isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        showProgressCircle(state)
        // Both callbacks go to parseResponseData. Success is therefore decided by the success
        // field of the body, not by which callback fires.
        apiFunctions.callMessageApprovalApi(jsonParams, state, object : ATWKWebService.OnResponseCallback {
            override fun onErrorResponse(response: String?) {
                parseResponseData(response)
            }

            override fun onSuccessResponse(response: String?) {
                parseResponseData(response)
            }
        })
    }

    /**
     * Progress is hidden first, so the buttons come back in every outcome. On success pendingModel
     * is returned as is. A failed body shows its message, and a null or empty one shows a generic
     * alert.
     */
    private fun parseResponseData(response: String?) {
        hideProgressCircle()
        if (!response.isNullOrEmpty()) {
            val gson = Gson()
            val apiResponse = gson.fromJson(response, ResponseModel::class.java)

            if (apiResponse.success) {
                sentResult(pendingModel)
            } else {
                showAlertDialog("Alert", apiResponse.message)
            }
        } else {
            val msg = "Something went wrong. Please try again after sometime."
            showAlertDialog("Alert", msg)
        }
    }

    /**
     * Swaps the button named by type for its spinner. Any other value, including the empty initial
     * state, swaps nothing and only disables the root view.
     */
    private fun showProgressCircle(type: String) {
        when (type) {
            "approve" -> {
                binding.approve.visibility = View.GONE
                binding.approveProgress.visibility = View.VISIBLE
            }
            "thanks" -> {
                binding.closed.visibility = View.GONE
                binding.closeProgress.visibility = View.VISIBLE
            }
            "reject" -> {
                binding.reject.visibility = View.GONE
                binding.rejectProgress.visibility = View.VISIBLE
            }
            "redirect" -> {
                binding.redirect.visibility = View.GONE
                binding.redirectProgress.visibility = View.VISIBLE
            }
        }
        binding.root.isEnabled = false
    }

    /**
     * Restores all four buttons and hides all four spinners, whichever one was swapped.
     */
    private fun hideProgressCircle() {
        binding.approve.visibility = View.VISIBLE
        binding.closed.visibility = View.VISIBLE
        binding.reject.visibility = View.VISIBLE
        binding.redirect.visibility = View.VISIBLE

        binding.approveProgress.visibility = View.GONE
        binding.closeProgress.visibility = View.GONE
        binding.rejectProgress.visibility = View.GONE
        binding.redirectProgress.visibility = View.GONE
    }

    /**
     * Registered as a property initializer, so it exists before onCreate, as the Activity Result
     * API requires. On RESULT_OK the model returned by RedirectMessageActivity is forwarded to
     * this screen's caller. Any other code only restores the buttons and keeps the screen open.
     */
    private val redirectActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            hideProgressCircle()
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val latestModel: LatestMessageModel =
                    data?.getSerializableExtra("latest_model") as LatestMessageModel
                sentResult(latestModel)
            }
        }

    /**
     * A null model yields RESULT_CANCELED with an empty intent. In both cases the screen finishes.
     */
    private fun sentResult(messageModel: LatestMessageModel?) {
        val returnIntent = Intent()
        if (messageModel != null) {
            returnIntent.putExtra("latest_model", messageModel)
            setResult(Activity.RESULT_OK, returnIntent)
        } else {
            setResult(Activity.RESULT_CANCELED, returnIntent)
        }
        finish()
    }

    /**
     * Checks connectivity first, then shows progress for the current state and posts only a
     * timestamp for the room. The reply goes through parseResponseData, so success also returns
     * pendingModel and finishes.
     */
    private fun archiveRoom() {
        if (!AppFunctions.getInstance().isInternetAvailable()) {
            showAlertDialog("Alert!", "Internet connection not available.")
            return
        }

        showProgressCircle(state)

        var jsonParams: JSONObject = JSONObject()
        jsonParams.put("ts", AppFunctions.getInstance().getTimeStamp())

        val roomId = pendingModel?.roomInfo?.ID

        apiFunctions.callArchiveRoomApi(roomId!!, jsonParams, object : ATWKWebService.OnResponseCallback {
            override fun onErrorResponse(response: String?) {
                parseResponseData(response)
            }

            override fun onSuccessResponse(response: String?) {
                parseResponseData(response)
            }
        })
    }

    /**
     * In the light theme, subject and ayatollah use text_color_light while the scholar name uses
     * white. In the dark theme all three use text_color_dark.
     */
    override fun configureUI() {
        super.configureUI()

        val isLightTheme  = AppConfig.getInstance().is_light_theme()
        if (isLightTheme) {
            binding.subjectField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.ayatollahField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_light, theme)))
            binding.scholarField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.white, theme)))
        } else {
            binding.subjectField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.ayatollahField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
            binding.scholarField.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.text_color_dark, theme)))
        }
    }
}
