/*
 * Runs a single voice call screen over the Twilio Voice SDK. It either places an outgoing call
 * from intent extras or shows an incoming invite that arrives by intent or local broadcast.
 * onCreate sets up the proximity wake lock, audio mode and receiver, then calls connectCall or
 * lets handleIncomingCallIntent pick the ringing, accept or cancel path. One shared Call.Listener
 * drives the call: onConnected starts both chronometers, and onDisconnected records a call-history
 * entry with the measured duration and finishes. The companion flags isCallRunning and isPipEnable
 * outlive any one instance, and back press moves a running call into picture-in-picture.
 */
package com.norvilix.activities

import android.Manifest
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.R
import com.norvilix.databinding.ActivityVoiceBinding
import com.norvilix.services.IncomingCallNotificationService
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice

import java.util.Date

import org.json.JSONObject

class VoiceActivity : ThemeActivity() {

    companion object {
        /**
         * Kept in the companion, so the value outlives one activity instance. onCreate reads it to
         * skip connecting when a call is already marked running. The call listener, cancel and
         * handleCancel clear it.
         */
        private var isCallRunning: Boolean = false
        /**
         * Set when entering picture-in-picture and kept in step by onPictureInPictureModeChanged.
         * While true, the proximity listener does not blank the screen and configureUI swaps the
         * light and dark backgrounds.
         */
        private  var isPipEnable : Boolean = false
    }

    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the microphone request.
     */
    private val requestCode = 1003
    lateinit var binding: ActivityVoiceBinding
    /**
     * Filled from AppConfig in onCreate and passed to ConnectOptions, so it matters only for
     * outgoing calls.
     */
    private var accessToken = ""
    /**
     * Connect parameters sent with an outgoing call: "from", "to" and a JSON "user_data" string,
     * all filled by connectCall.
     */
    private  var params = java.util.HashMap<String, String>()
    private var isOnMute = false
    private var isOnLoudSpeakerphone = false
    /**
     * Volume stream that was in effect before onCreate switched the hardware volume keys to
     * STREAM_VOICE_CALL.
     */
    private var savedVolumeControlStream = 0
    /**
     * Audio mode captured in onCreate before switching to MODE_IN_COMMUNICATION; onDestroy writes
     * it back.
     */
    private var savedAudioMode = AudioManager.MODE_NORMAL
    private lateinit var sensorManager : SensorManager
    private var proxSensor : Sensor? = null
    private var powerManager: PowerManager? = null
    /**
     * Created only when the device has a proximity sensor. Holding it lets the system turn the
     * display off while something is near the sensor.
     */
    private var screenOffWakeLock: PowerManager.WakeLock? = null
    /**
     * True while the proximity listener holds the wake lock. Every release checks it, so the lock
     * is released only after an acquire.
     */
    var isOff : Boolean = false
    private var toName = ""
    private var toId = ""
    private var toImage = ""
    /**
     * A single elapsedRealtime base shared by both chronometers, so the full-screen and
     * picture-in-picture timers show the same time.
     */
    private  var realTime: Long = 0

    private var activeCall: Call? = null
    private var activeCallInvite: CallInvite? = null
    /**
     * Notification id read from the incoming intent and cancelled in answer; it is 0 when the
     * extra is absent.
     */
    private var activeCallNotificationId = 0
    /**
     * Set by handleIncomingCallIntent. onDisconnected reads it to choose which caller data and
     * direction codes go into call history.
     */
    private  var isIncomingCall : Boolean = false
    /**
     * Wall-clock milliseconds at which onConnected started the chronometers. It stays 0 if the
     * call never connected, and stopChronometer turns that into a duration of 0.
     */
    private var callStartTime = 0L
    private var callEndTime = 0L
    /**
     * Whole seconds between callStartTime and callEndTime, computed in stopChronometer and
     * formatted in onDisconnected.
     */
    private var totalCallDuration : Long = 0L


    // Incoming Call
    private var voiceBroadcastReceiver: VoiceBroadcastReceiver? = null
    /**
     * Keeps register and unregister calls paired across onCreate, onResume and onPause, because
     * onCreate and onResume both call registerReceiver.
     */
    private var isReceiverRegistered = false

    /**
     * One listener instance serves both the outgoing connect and the incoming accept, so both
     * paths reach the same lifecycle handlers.
     */
    private var callListener = callListener()


    override var hideToolbarSeparator: Boolean = true

    /**
     * Reacts to proximity readings. A reading of 0 means something is near the sensor, such as the
     * ear during a call.
     */
    val sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {

            // A null event yields a null sensor and returns here, which is why event!! below
            // cannot fail.
            val sensor: Sensor? = event?.sensor

            if (sensor == null) {
                return
            }

            val typeProx = Sensor.TYPE_PROXIMITY
            if (sensor.type == typeProx) {

                    // When something is near, the screen is blanked through the wake lock, except
                    // in picture-in-picture or on loudspeaker. Any non-zero reading while the lock
                    // is held counts as far and releases it.
                    if (event!!.values[0] == 0f) {

                        if (!isPipEnable && !isOnLoudSpeakerphone) {

                            isOff = true

                            // Holding PROXIMITY_SCREEN_OFF_WAKE_LOCK lets the system switch the
                            // display off for as long as the object stays near.
                            screenOffWakeLock?.acquire()
                        }

                    } else if (isOff) {

                        screenOffWakeLock?.release()
                        isOff = false
                    }


            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // These flags let the call screen light the display and appear over the lock screen, and
        // they keep the display on for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proxSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

        // The listener and the wake lock are set up together or not at all. Without a proximity
        // sensor, screenOffWakeLock stays null and the ?. calls on it in the listener and in
        // onDestroy do nothing.
        if (proxSensor != null && powerManager != null) {

            sensorManager.registerListener(sensorEventListener, proxSensor,
                SensorManager.SENSOR_DELAY_NORMAL)

            screenOffWakeLock = powerManager!!.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                ContentValues.TAG
            )
        }

        super.onCreate(savedInstanceState)
        binding = ActivityVoiceBinding.inflate(layoutInflater)


        setSupportActionBar(binding.toolbar)

        //intent Data
        toName = intent.getStringExtra("toUserName").orEmpty()
        // Each missing extra becomes an empty string, so toName, toId and toImage are never null.
        // toId becomes the "to" connect parameter.
        toId = intent.getStringExtra("toUserId").orEmpty()
        toImage = intent.getStringExtra("toUserImage").orEmpty()

        isOnMute = false
        isOnLoudSpeakerphone = false

        setContentView(binding.root)


        // The permission request is asynchronous, and onCreate goes on to place an outgoing call
        // without waiting for the answer.
        if (!checkRecordPermissions()) {
            startPermissionRequest()
        }
        accessToken = AppConfig.instance.voiceAccessToken
        // From here the hardware volume keys adjust the voice-call stream while this screen is
        // shown.
        savedVolumeControlStream = volumeControlStream
        volumeControlStream = AudioManager.STREAM_VOICE_CALL
        // The receiver must exist before registerReceiver runs, since that method dereferences it
        // with !!.
        voiceBroadcastReceiver = VoiceBroadcastReceiver()
        registerReceiver()
        // An intent with an action sets isIncomingCall and isCallRunning here, so the outgoing
        // branch below is skipped for it.
        handleIncomingCallIntent(intent)

        binding.hangBtn.setOnClickListener { disconnect() }
        binding.muteBtn.setOnClickListener { mute() }
        binding.decline.setOnClickListener { cancel() }
        binding.acceptBtn.setOnClickListener { answer() }
        // Outgoing path, taken only when no incoming intent was handled and the companion flag
        // shows no running call.
        if(!isIncomingCall && !isCallRunning) {
            isCallRunning = true
            connectCall()
            setInitialData()
        }

        binding.btnSpeaker.setOnClickListener {

            callEndTime = Date().time
            handlerSpeakerBtn()

        }


        // MODE_IN_COMMUNICATION with the speaker off sends call audio to the earpiece by default.
        // The previous mode is kept so onDestroy can restore it.
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        savedAudioMode = audioManager.mode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = false

        onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                    // A running call is kept alive by moving the screen into picture-in-picture
                    // rather than finishing it. With no call running, back finishes the activity.
                    // Below API 26, back does nothing while a call runs.
                    if (isCallRunning) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

                            // Set before entering picture-in-picture, so the proximity listener
                            // stops blanking the screen and only the compact pip layout stays
                            // visible.
                            isPipEnable = true

                            binding.callConnectLayout.visibility = View.INVISIBLE
                            binding.bottomLayout.visibility = View.INVISIBLE
                            binding.appBarLayout.visibility = View.GONE
                            binding.toolbar.visibility = View.GONE

                            binding.pipLayout.visibility = View.VISIBLE

                            // A 1:1 ratio gives a square picture-in-picture window.
                            val aspectRatio = Rational(1, 1)

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                val builder = PictureInPictureParams.Builder()

                                builder.setAspectRatio(aspectRatio).build()
                                enterPictureInPictureMode(builder.build())
                            }
                        }
                        else {
                            finish()
                        }


                }

            })

    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // Leaving picture-in-picture clears the flag and restores the full call layout that the
        // back handler hid.
        isPipEnable = isInPictureInPictureMode

        if (!isInPictureInPictureMode) {

            isPipEnable = false

            binding.callConnectLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
            binding.appBarLayout.visibility = View.VISIBLE
            binding.toolbar.visibility = View.VISIBLE
            binding.pipLayout.visibility = View.INVISIBLE

        }

    }

    /**
     * Toggles the loudspeaker by flipping isOnLoudSpeakerphone, the button tint and
     * AudioManager.isSpeakerphoneOn. The mode stays MODE_IN_COMMUNICATION in both directions, and
     * while the loudspeaker is on the proximity listener does not blank the screen.
     */
    private fun handlerSpeakerBtn() {

        if (!isOnLoudSpeakerphone) {

            binding.btnSpeaker.backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.btnActiveTransparent,
                        theme
                    )
                )


            val audioManager =
                getSystemService(Context.AUDIO_SERVICE) as AudioManager

            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = true
            isOnLoudSpeakerphone = true
        } else {

            binding.btnSpeaker.backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.voice_call_bottom_bg,
                        theme
                    )
                )


            val audioManager =
                getSystemService(Context.AUDIO_SERVICE) as AudioManager

            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = false
            isOnLoudSpeakerphone = false

        }


    }

    /**
     * Fills the outgoing-call display from the intent extras. The current user's profile
     * placeholder replaces the image when loading toImage fails, for example when it is empty.
     */
    private fun setInitialData() {

        binding.callConnectLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE

        // Dereferences currentUser with !!, so it requires AppConfig to hold a current user.
        val drawableBg = AppConfig.instance.currentUser!!.getProfilePlaceholder()

        binding.tvConnectName.text = toName

        Glide.with(this)
            .load(toImage)
            .centerCrop()
            .error(drawableBg)
            .into(binding.callConnectImage)

        Glide.with(this)
            .load(toImage)
            .centerCrop()
            .error(drawableBg)
            .into(binding.pipImage)

    }

    private fun checkRecordPermissions(): Boolean {
        // Returns true only when RECORD_AUDIO is already granted.
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun startPermissionRequest() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            requestCode
        )
    }

    /**
     * Shows a Snackbar only when the microphone request is denied; a grant needs no action here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // An empty result means the request was cancelled
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Snackbar.make(
                    binding.root,
                    "Microphone permission required to make a call.",
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }

        }
    }

    /**
     * Builds the outgoing ConnectOptions and starts the call; the outcome arrives later through
     * callListener. It requires a non-null currentUserID.
     */
    private fun connectCall() {

        val currentUserID = AppConfig.instance.currentUserID

        params["from"] = currentUserID!!.toString()
        params["to"] = toId

        // org.json drops a key whose put value is null, so a missing name or image is left out. An
        // example result is {"name":"A","image":"...","callerId":"42"}.
        val jsonObject = JSONObject()
        jsonObject.put("name", AppConfig.instance.currentUser?.name)
        jsonObject.put("image", AppConfig.instance.currentUser?.finalImageUrl)
        jsonObject.put("callerId", AppConfig.instance.currentUserID!!.toString())

        params["user_data"] = jsonObject.toString()

        val connectOptions = ConnectOptions.Builder(accessToken)
            .params(params)
            .build()

        // Holds the pending call so disconnect can hang it up before it connects; onConnected
        // replaces it with the connected instance.
        activeCall = Voice.connect(this, connectOptions, callListener)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent sent to the existing activity goes through the same incoming-call routing
        // as onCreate.
        handleIncomingCallIntent(intent)
    }

   private fun callListener(): Call.Listener {
        return object : Call.Listener {
            override fun onRinging(call: Call) {

                Log.d("", "")
            }

            /**
             * Clears the running flag, then disconnects and closes, so a later call is not blocked
             * by the companion flag.
             */
            override fun onConnectFailure(call: Call, error: CallException) {

                Toast.makeText(this@VoiceActivity, "Call connection failure",Toast.LENGTH_SHORT).show()
                isCallRunning = false

                disconnect()
                finish()

            }

            override fun onConnected(call: Call) {
                activeCall = call
                // Applies any mute the user chose before the call connected.
                activeCall!!.mute(isOnMute)
                isCallRunning = true
                startChronometer()

            }


            override fun onReconnecting(call: Call, callException: CallException) {
                Toast.makeText(this@VoiceActivity, "Reconnecting call",Toast.LENGTH_LONG).show()
            }

            override fun onReconnected(call: Call) {
                Toast.makeText(this@VoiceActivity, "Call reconnected",Toast.LENGTH_LONG).show()
            }

            /**
             * Both local and remote hang-ups end here. It stops the timers, records call history
             * with the formatted duration, removes the proximity listener and finishes.
             */
            override fun onDisconnected(call: Call, error: CallException?) {

                isCallRunning = false
                stopChronometer()

                // For example, 125 seconds gives minutes 2 and seconds 5, shown as "2m 5s"; 42
                // seconds gives "42s".
                val minutes = totalCallDuration / 60
                val seconds = totalCallDuration % 60

                val duration = if (minutes > 0) {
                    "${minutes}m ${seconds}s" // Show minutes if available
                } else {
                    "${seconds}s" // Show only seconds if less than a minute
                }

                // Incoming calls take the caller from AppConfig.userCallModel and pass codes 1, 1.
                // Outgoing calls pass only toName with codes 2, 2.
                if (isIncomingCall){

                    val userCallModel = AppConfig.instance.userCallModel

                    ATWKApp.instance.updateCallHistory(
                        userCallModel.callerId,
                        userCallModel.name,
                        userCallModel.image,
                        duration,
                        1,
                        1
                    )

                }else{

                    ATWKApp.instance.updateCallHistory(
                        "",
                        toName,
                        "",
                        duration,
                        2,
                        2
                    )

                }



                // The proximity listener is removed once the call has ended.
                sensorManager.unregisterListener(sensorEventListener)

                finish()

            }

            override fun onCallQualityWarningsChanged(
                call: Call,
                currentWarnings: MutableSet<Call.CallQualityWarning>,
                previousWarnings: MutableSet<Call.CallQualityWarning>
            ) {
                if (previousWarnings.size > 1) {
                    val intersection: MutableSet<Call.CallQualityWarning> = java.util.HashSet(currentWarnings)
                    currentWarnings.removeAll(previousWarnings)
                    intersection.retainAll(previousWarnings)
                    previousWarnings.removeAll(intersection)
                }
            }
        }
    }

    /**
     * Shows the incoming panel with the caller's name and image from AppConfig.userCallModel. The
     * connected-call panels stay hidden until answer.
     */
    private fun setCallUI() {

       val userCallModel = AppConfig.instance.userCallModel

        binding.callConnectLayout.visibility = View.INVISIBLE
        binding.incomingCallLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.INVISIBLE
        binding.callerName.text = userCallModel.name

        Glide.with(this)
            .load(userCallModel.image)
            .placeholder(R.drawable.placeholder_male_light_user)
            .into(binding.incomingImg)

    }

    override fun onResume() {
        super.onResume()
        // The receiver is live only between onResume and onPause, so broadcasts sent while the
        // screen is paused do not reach it.
        registerReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver()
    }

    /**
     * Cleans up whether or not onDisconnected ran: it removes the proximity listener, releases a
     * held wake lock and restores the audio mode.
     */
    override fun onDestroy() {
        isOnMute = false
        sensorManager.unregisterListener(sensorEventListener)
        if (isOff) {
            screenOffWakeLock?.release()
            isOff = false
        }
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode = savedAudioMode
        super.onDestroy()
    }

    /**
     * Any intent with a non-null action marks the call incoming and running, even an action no
     * branch matches. An intent with no action, as for an outgoing call, leaves the state
     * unchanged. The invite and notification id are read before the switch, so every branch sees
     * them.
     */
    fun handleIncomingCallIntent(intent: Intent?) {

        if (intent != null && intent.action != null) {
            val action = intent.action
            activeCallInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE")
            activeCallNotificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)

            isIncomingCall = true
            isCallRunning = true

            when (action) {
                "ACTION_INCOMING_CALL" -> handleIncomingCall()

                "ACTION_INCOMING_CALL_NOTIFICATION" -> showIncomingCallDialog()

                "ACTION_CANCEL_CALL" -> handleCancel()

                "ACTION_ACCEPT" -> answer()

                else -> {}
            }
        }
    }

    /**
     * Starts the app-wide ringtone and shows the accept and decline panel.
     */
    private fun handleIncomingCall() {

        ATWKApp.instance.playRingtone()

        setCallUI()

    }

    /**
     * Stops ringing, clears the running flag and finishes whatever activity the app object holds
     * as current.
     */
    private fun handleCancel() {

        ATWKApp.instance.stopRingtone()
        isCallRunning = false
        ATWKApp.instance.currentActivity?.finish()
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent within this app process
     * arrive. onReceive acts on the incoming and cancel actions.
     */
    private fun registerReceiver() {
        if (!isReceiverRegistered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("ACTION_INCOMING_CALL")
            intentFilter.addAction("ACTION_CANCEL_CALL")
            intentFilter.addAction("ACTION_FCM_TOKEN")
            val lbm = LocalBroadcastManager.getInstance(this)
            lbm.registerReceiver(voiceBroadcastReceiver!!, intentFilter)
            isReceiverRegistered = true
        }
    }

    private fun unregisterReceiver() {
        if (isReceiverRegistered) {
            val lbm = LocalBroadcastManager.getInstance(this)
            lbm.unregisterReceiver(voiceBroadcastReceiver!!)
            isReceiverRegistered = false
        }
    }

    /**
     * An inner class, so a broadcast acts on the live activity that registered the receiver.
     */
    inner class VoiceBroadcastReceiver : BroadcastReceiver() {
        /**
         * Hands matching broadcasts to the same routing used for launch intents.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action == "ACTION_INCOMING_CALL" || action == "ACTION_CANCEL_CALL") {

                handleIncomingCallIntent(intent)

            }
        }
    }

    /**
     * Accepts the stored invite, which requires activeCallInvite to be non-null, as set by an
     * incoming intent that carried one. The ringtone and the notification are stopped first.
     */
    private fun answer() {

        ATWKApp.instance.stopRingtone()
        NotificationManagerCompat.from(this).cancel(activeCallNotificationId)

        activeCall = activeCallInvite!!.accept(this, callListener)

        binding.incomingCallLayout.visibility = View.INVISIBLE
        binding.callConnectLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE

        setCallerData()

    }

    /**
     * Shows the accepted caller from userCallModel in both the full-screen and picture-in-picture
     * views.
     */
    private fun setCallerData() {

        val userCallModel = AppConfig.instance.userCallModel

        binding.tvConnectName.text = userCallModel.name
        Glide.with(this)
            .load(userCallModel.image)
            .error(R.drawable.placeholder_male_light_user)
            .into(binding.callConnectImage)
        Glide.with(this)
            .load(userCallModel.image)
            .error(R.drawable.placeholder_male_light_user)
            .into(binding.pipImage)

    }

    /**
     * Hangs up the call; the resulting onDisconnected callback records history and finishes.
     * Clearing activeCall makes repeated taps do nothing.
     */
    private fun disconnect() {

        if (activeCall != null) {
            activeCall!!.disconnect()
            activeCall = null
        }


    }

    /**
     * Declines by handing the invite to IncomingCallNotificationService with "ACTION_REJECT". With
     * no invite stored, the button does nothing.
     */
    private fun cancel() {

        if (activeCallInvite != null) {
            val cancelIntent = Intent(this, IncomingCallNotificationService::class.java)
            cancelIntent.action = "ACTION_REJECT"
            cancelIntent.putExtra("INCOMING_CALL_INVITE", activeCallInvite)
            startService(cancelIntent)
            ATWKApp.instance.stopRingtone()
            isCallRunning = false
            finish()
        }

    }

    /**
     * Toggles mute. Before a call exists, only the flag and the tint change, and onConnected
     * applies the flag once the call connects.
     */
    private fun mute() {
        if (isOnMute) {
            activeCall?.mute(false)
            binding.muteBtn.backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.voice_call_bottom_bg,
                        theme
                    )
                )

            isOnMute = false
        } else {
            activeCall?.mute(true)
            binding.muteBtn.backgroundTintList =
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.btnActiveTransparent,
                        theme
                    )
                )
            isOnMute = true
        }
    }


    private fun showIncomingCallDialog() {

        setCallUI()


    }

    //for theme init
    override fun configureUI() {
        // Picks the background and text colours from the AppConfig theme. In picture-in-picture
        // the background is the opposite of the theme, and the pip chronometer colour follows it.
        super.configureUI()

        if (AppConfig.instance.is_light_theme()) {

            if (isPipEnable) {
                binding.root.background =
                    resources.getDrawable(R.drawable.splash_bg_dark, theme)
                binding.pipChronometer.setTextColor(
                    ColorStateList.valueOf(
                        resources.getColor(
                            R.color.text_color_dark,
                            theme
                        )
                    )
                )
            } else {
                binding.root.background =
                    resources.getDrawable(R.drawable.splash_bg_light, theme)
                binding.pipChronometer.setTextColor(
                    ColorStateList.valueOf(
                        resources.getColor(
                            R.color.text_color_light,
                            theme
                        )
                    )
                )
            }




            binding.callerName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )

            binding.chronometer.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )

            binding.tvConnectName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )

            binding.status.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_light,
                        theme
                    )
                )
            )

            Glide.with(this)
                .load(toImage)
                .error(R.drawable.placeholder_male_light_user)
                .into(binding.callConnectImage)

        } else {

            if (isPipEnable) {

                binding.root.background =
                    resources.getDrawable(R.drawable.splash_bg_light, theme)
                binding.pipChronometer.setTextColor(
                    ColorStateList.valueOf(
                        resources.getColor(
                            R.color.text_color_light,
                            theme
                        )
                    )
                )
            } else {

                binding.root.background =
                    resources.getDrawable(R.drawable.splash_bg_dark, theme)
                binding.pipChronometer.setTextColor(
                    ColorStateList.valueOf(
                        resources.getColor(
                            R.color.text_color_dark,
                            theme
                        )
                    )
                )
            }

            binding.callerName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.chronometer.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.tvConnectName.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

            binding.status.setTextColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.text_color_dark,
                        theme
                    )
                )
            )

        }

        // A transparent action bar lets the root background show behind the toolbar.
        val colorDrawable = ColorDrawable(
            resources.getColor(
                android.R.color.transparent,
                theme
            )
        )
        supportActionBar?.setBackgroundDrawable(colorDrawable)


    }


    /**
     * Both chronometers count from the same base, while callStartTime records the wall-clock start
     * used for the duration.
     */
    fun startChronometer() {

        binding.chronometer.visibility = View.VISIBLE
        binding.chronometer.visibility = View.VISIBLE
        realTime = SystemClock.elapsedRealtime()
        binding.chronometer.base = realTime
        binding.pipChronometer.base = realTime

        callStartTime = Date().time

        binding.chronometer.start()
        binding.pipChronometer.start()


    }

    /**
     * The duration is truncated to whole seconds. For example, a start of 10 000 ms and an end of
     * 75 900 ms give 65.
     */
    fun stopChronometer() {

        binding.chronometer.stop()
        binding.pipChronometer.stop()

        callEndTime = Date().time
        totalCallDuration = if (callStartTime == 0L) 0L else (callEndTime - callStartTime) / 1000


    }


}
