/*
 * Sets up the process when it starts: Firebase and Play Integrity App Check, preferences, and, for
 * a logged-in user, the FCM token, a voice access token, global settings, a fresh socket
 * connection and a badge reset. Activity lifecycle callbacks keep currentActivity pointing at the
 * resumed screen and call startObserver on each resume, binding the Room view models to that
 * activity. Pending messages are mirrored from the pending table into a list and into
 * livePendingString. When connectivity reports true, each pending message not already in flight is
 * posted to the server. A successful reply moves it into the chat table and deletes its pending
 * row.
 */
package com.norvilix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDexApplication

import com.norvilix.activities.ChatActivity
import com.norvilix.activities.LoginActivity
import com.norvilix.activities.ThemeActivity
import com.norvilix.helpers.AppFunctions
import com.norvilix.models.ATWKModel
import com.norvilix.models.MessageModel
import com.norvilix.models.ResponseModel
import com.norvilix.roomDatabase.CallHistoryDataModel
import com.norvilix.roomDatabase.ChatData
import com.norvilix.roomDatabase.ChatDataModel
import com.norvilix.roomDatabase.LatestMessageDataModel
import com.norvilix.roomDatabase.PendingMessageHistoryDataModel
import com.norvilix.roomDatabase.UserCallHistoryData
import com.norvilix.roomDatabase.UserPendingMessageHistoryData
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.norvilix.services.ConnectionLiveData
import com.norvilix.socket.SocketHandler
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.twilio.voice.Voice

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONObject

/**
 * Registers itself with ProcessLifecycleOwner in onCreate, and instance is assigned there too, so
 * getInstance only works after onCreate has run.
 */
class ATWKApp : MultiDexApplication(), LifecycleObserver {

    /**
     * These view models are assigned only in startObserver (model also in updateCallHistory), so
     * any method that uses them needs an activity to have been resumed first, or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pendingDataModel: PendingMessageHistoryDataModel
    private lateinit var latestModel: LatestMessageDataModel
    private lateinit var chatmodel: ChatDataModel
    private lateinit var connectionLiveData: ConnectionLiveData
    private lateinit var model: CallHistoryDataModel
    /**
     * Holds the IDs of messages with a request in flight: the connection observer adds an ID
     * before sending, and both response callbacks remove it. Wrapping in synchronizedSet makes
     * each add and remove atomic, and add returning false is what skips duplicates.
     */
    private val sendingIds: MutableSet<Any?> = java.util.Collections.synchronizedSet(HashSet<Any?>())
    /**
     * Clearing the current activity also resets ATWKWebService.isCalled, so the flag does not
     * outlast the screen that set it.
     */
    @get:JvmName("currentActivityValue")
    var currentActivity: Activity? = null
        set(value) {
            field = value
            if (value == null) {
                ATWKWebService.isCalled = false
            }
        }
    /**
     * The property getter is renamed to currentActivityValue by JvmName so that it and this
     * function do not both compile to getCurrentActivity().
     */
    fun getCurrentActivity() = currentActivity
    /**
     * Receives the JSON of every pending row each time the pending table changes; postValue lets
     * it be set from any thread.
     */
    val livePendingString = MutableLiveData<String>()

    companion object {
        // Renamed to instanceRef so the generated getter does not clash with getInstance() on the
        // JVM.
        @get:JvmName("instanceRef")
        lateinit var instance: ATWKApp
            private set
        fun getInstance() = instance
    }

    /**
     * Read fresh from PackageManager on each access; the !! throws if the package has no
     * versionName.
     */
    val version: String
        get() = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName!!

    val build: String
        get() = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionCode.toString()

    override fun onCreate() {
        super.onCreate()
        setupActivityListener()
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this);
        // Firebase must be initialized before FirebaseAppCheck.getInstance() and before the FCM
        // token request below, since both use the default FirebaseApp.
        FirebaseApp.initializeApp(this)
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance()
        )
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
        setVersionString()
        if(AppConfig.instance.isLoggedIn) {
            // The token arrives asynchronously, and only a successful task stores it;
            // registerForCallInvites later reads whatever fcmToken holds at the time it runs.
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                if (!it.isSuccessful) return@addOnCompleteListener

                AppConfig.instance.fcmToken = it.result
            }
            resetBadgeCount()
            generateToken()
            getGlobalSettings()
            SocketHandler.closeConnection()
            SocketHandler.setSocket()
            SocketHandler.establishConnection()
        }
        AppConfig.instance.loggingOut = false
        // Runs whether or not a user is logged in; with ?. nothing is registered when no socket
        // exists yet.
        setLogoutSocket()
    }

    private fun setLogoutSocket() {

        SocketHandler.getSocket()?.on("users/${AppConfig.instance.currentUser?.ID}/logout")
        {
            // The logout runs only through the activity in front: if currentActivity is null when
            // the event arrives, neither doLogout nor the jump to LoginActivity happens.
            currentActivity?.runOnUiThread {
                AppConfig.instance.doLogout()
                currentActivity?.let {
                    it.startActivity(Intent(it, LoginActivity::class.java))
                    it.finish()
                }
            }
        }
    }

    /**
     * Sends the current user ID as identity along with the device name. A non-empty reply becomes
     * voiceAccessToken and triggers voice registration, while an empty reply or an error leaves
     * both untouched.
     */
    private fun generateToken() {
        val userID = AppConfig.instance.currentUserID

        val jsonObject = JSONObject()
        jsonObject.put("identity", userID.toString())
        jsonObject.put("device","android")

        val apiFunctions = ApiFunctions()
        apiFunctions.getVoiceAccessToken(jsonObject,object: ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(
                response: String?,
            ) {
                if(!response.isNullOrEmpty()) {
                    AppConfig.instance.voiceAccessToken = response
                    registerForCallInvites()
                }
            }

            override fun onErrorResponse(
                response: String?,
            ) {
                Log.d("","")
            }
        })
    }

    /**
     * Registers for incoming calls over FCM using both stored tokens; registrationListener ignores
     * success and failure alike.
     */
    fun registerForCallInvites() {
        // Get the app's device token
        val fcmToken = AppConfig.instance.fcmToken

        // Register with FCM Token
        Voice.register(
            AppConfig.instance.voiceAccessToken,
            Voice.RegistrationChannel.FCM,
            fcmToken,
            registrationListener
        )
        Log.d("","")
    }
    /**
     * The single player shared by playRingtone and stopRingtone.
     */
    private var mp: MediaPlayer? = null

    private val registrationListener = object : RegistrationListener {

        override fun onError(
            error: RegistrationException,
            accessToken: String,
            fcmToken: String,
        ) {
        }

        override fun onRegistered(
            accessToken: String,
            fcmToken: String,
        ) {
        }
    }

    fun setVersionString() {
        val ver = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

        AppConfig.instance.versionString = "Version\n${ver.versionName}(${ver.versionCode})"
    }

    fun playRingtone() {
        // Releasing first means a second playRingtone never leaves an earlier looping player
        // running.
        mp?.release()
        mp = MediaPlayer()
        val afd: AssetFileDescriptor = applicationContext.assets.openFd("ringtone.mp3")
        mp?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        // The descriptor can be closed once setDataSource has returned; prepare is synchronous and
        // reads from the player's own copy.
        afd.close()
        mp?.prepare()
        mp?.setVolume(1.0f, 1.0f)
        mp?.isLooping = true

        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // In silent or vibrate mode the player is prepared and set to loop but never started, so
        // stopRingtone still has something to release.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            mp?.start()
        }
    }

    fun stopRingtone() {
        mp?.release()
    }

    fun isInternetAvailable(): Boolean {

        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // With no active network, or no capabilities for it, the result is false. Only Wi-Fi,
        // cellular and Ethernet transports count, so for example a network exposing only a
        // Bluetooth transport returns false.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }
    @get:JvmName("isInternetAvailableValue")
    val isInternetAvailable: Boolean get() = isInternetAvailable()

    /**
     * Does nothing when no activity is current. Otherwise it stamps the entry with the device's
     * local time, for example "yyyy-MM-dd HH:mm:ss" gives a 19-character string. The view model
     * comes from the current activity and replaces the shared model field.
     */
    fun updateCallHistory(userID: String, name:String, image:String,duration:String, type:Int, state:Int) {
        currentActivity?.let {

            val time = Calendar.getInstance().getTime()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val newTime: String = sdf.format(time)

            model = ViewModelProvider(it as ViewModelStoreOwner).get(CallHistoryDataModel::class.java)
            model.insert(UserCallHistoryData(userID,name,image,duration,type,newTime,state,null))
        }
    }

    /**
     * Runs on every resume, so the view models are rebound to the new activity and a new
     * ConnectionLiveData is built each time; removeObservers undoes the observing on pause.
     * messageList is local to this call and shared only by the two observers below.
     */
    fun startObserver(activity: Activity) {
        val owner = activity as ViewModelStoreOwner

        model = ViewModelProvider(owner).get(CallHistoryDataModel::class.java)
        chatmodel = ViewModelProvider(owner).get(ChatDataModel::class.java)
        latestModel =
            ViewModelProvider(owner).get(LatestMessageDataModel::class.java)
        pendingDataModel =
            ViewModelProvider(owner).get(PendingMessageHistoryDataModel::class.java)
        connectionLiveData = ConnectionLiveData(this)

        val messageList = ArrayList<MessageModel>()
        val lifecycleOwner = activity as LifecycleOwner
        // The Gson round trip turns pending rows into MessageModel by matching JSON field names.
        // An empty table yields "[]", which clears messageList.
        pendingDataModel.getAllData().observe(lifecycleOwner, Observer {
            val pendingList = it
            val gson = Gson()
            val json = gson.toJson(pendingList)
            livePendingString.postValue(json)
            val type: Type = object : TypeToken<Collection<MessageModel>>() {}.type
            val list = gson.fromJson<Collection<MessageModel>>(json, type)
            messageList.clear()
            messageList.addAll(list)
        })

        // Each true emission sends every message in messageList that is not already in flight
        // (sendingIds). A message stays pending until a successful response deletes it, so it can be
        // sent again on a later reconnect.
        connectionLiveData.observe(lifecycleOwner, Observer {
            // For example, with three pending messages of which one is still in sendingIds, a true
            // emission sends two; false sends nothing.
            if (it) {
                for (item in messageList) {
                    if (sendingIds.add(item.ID)) sendMessageToServer(item)
                }
            }
        })
    }
    /**
     * type holds the file extension of media_url, for example "a/b/voice.mp3" gives "mp3", and "jpg"
     * for an image. Text messages clear media_url and send an empty type.
     */
    internal fun sendMessageToServer(model:MessageModel) {
        val type: String
        val image = HashMap<String, ByteArray>()
        val jsonObject = JSONObject()

        val roomID = model.room_id

        // Order matters: "image" is matched by contains before audio. Audio needs the whole
        // lowercased type to equal "audio", so a type like "voice_audio" falls through to text.
        when {
            model.type.lowercase().contains("image") -> {
                image["attachment"] = AppFunctions.instance.imageToData(Uri.parse(model.media_url))
                type = "jpg"
                jsonObject.put("type", "image")
            }
            model.type.lowercase() == "audio" -> {
                // A path with no dot yields the whole path as the type.
                type = model.media_url.split(".").last()
                image["attachment"] = AppFunctions.instance.encodeAudio(model.media_url)!!
                jsonObject.put("type", "audio")
            }
            model.type.lowercase().contains("document") -> {

                jsonObject.put("type", "document")

                type = model.media_url.split(".").last()
                // Below API 26 a document is still sent with type "document", but with no
                // attachment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    image["attachment"] =
                        AppFunctions.instance.encodeDocument(model.media_url)
                }
            }
            else -> {
                type = ""
                // This mutates the caller's model, so the pending row deleted in parseResponseData
                // is built with an empty media_url.
                model.media_url = ""
                jsonObject.put("type", "text")
            }
        }
        jsonObject.put("content", model.content.trim().toString())
        jsonObject.put("replied_to", model.replied_to.toString())
        jsonObject.put("sent_to", model.sent_to.toString())
        jsonObject.put("ts", AppFunctions.instance.getTimeStamp())

        val apiFunctions = ApiFunctions()
        apiFunctions.sendTextMessageToServer(
            roomID,
            jsonObject, image, type,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(
                    response: String?,
                ) {
                    // The ID is freed before parsing, so whatever the outcome, a later reconnect
                    // can send the message again.
                    sendingIds.remove(model.ID)
                    parseResponseData(response, model)
                }

                override fun onErrorResponse(
                    response: String?,
                ) {
                    // Error bodies go through the same parsing; only a reply with success true and
                    // data present removes the pending row, so any other failure leaves the
                    // message pending.
                    sendingIds.remove(model.ID)
                    parseResponseData(response, model)
                }
            })
    }

    /**
     * A null or empty reply, malformed JSON, success false or missing data all return without
     * changes, keeping the message pending. Otherwise the server's copy is inserted into chat,
     * therapist and alim users get the room marked replied, and the pending row is deleted.
     */
    private fun parseResponseData(response: String?, model: MessageModel) {

        if (!response.isNullOrEmpty()) {
            val sendModel = try {
                Gson().fromJson(response, ChatActivity.SendMessageModel::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (sendModel.success && sendModel.data != null) {
                // Assumes a signed-in user whenever the server confirms a send; the !! throws
                // otherwise.
                val currentUser = AppConfig.instance.currentUser!!

                addNewMessage(sendModel.data!!)

                if (currentUser.isTherapist || currentUser.isAlim) {
                    chatmodel.markAllReplied(model.room_id)
                }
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
                        false,
                        model.ID
                    )
                )
            }
        }
    }
    /**
     * Stores the server's version of the message, not the local one, with true in the slot where
     * the pending delete passes false.
     */
    private fun addNewMessage(message: MessageModel) {
        chatmodel.insert(
            ChatData(message.sent_from,
                message.sent_to,
                message.room_id,
                message.content,
                message.type,
                message.status,
                message.media_url,
                message.subject,
                message.ayatollah,
                message.replied_to,
                message.is_read,
                message.is_replied,
                message.created_at,
                message.updated_at,
                message.shouldDelete,
                true,
                message.ID
            )
        )
    }

    /**
     * Binding through startObserver first makes the four view models usable even before any
     * resume, and it also attaches the pending and connection observers to this activity.
     */
    fun clearDataBase(activity: Activity) {
        startObserver(activity)
        model.clear()
        chatmodel.clear()
        latestModel.clear()
        pendingDataModel.clear()
    }

    /**
     * Needs startObserver to have run, since connectionLiveData is lateinit; only observers owned
     * by this activity are removed.
     */
    fun removeObservers(activity: Activity) {
       val owner = activity as LifecycleOwner
       connectionLiveData.removeObservers(owner)
       pendingDataModel.getAllData().removeObservers(owner)
    }

    /**
     * Guard checked by setupActivityListener.
     */
    private var activityListenerSet = false

    // onCreate runs again after a login: a second set of callbacks would resend each offline
    // message twice.
    private fun setupActivityListener() {
        if (activityListenerSet) return
        activityListenerSet = true
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?,
            ) {
                // A ThemeActivity becomes current already at creation; any other activity only
                // once it resumes.
                if (activity is ThemeActivity) {
                    currentActivity = activity
                }
            }
            override fun onActivityResumed(activity: Activity) {

                currentActivity = activity
                // currentActivity is set before binding, so updateCallHistory and the logout
                // handler see the screen now in front.
                startObserver(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Clearing here also resets ATWKWebService.isCalled through the setter. When
                // logged out the observers are left in place, and LiveData drops them once the
                // activity is destroyed.
                currentActivity = null
                if (AppConfig.instance.isLoggedIn) removeObservers(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * Reports ONLINE with a timestamp, only for a logged-in user; the reply is ignored either way.
     */
    fun appResumed() {
        if (AppConfig.instance.isLoggedIn) {
            val jsonObject = JSONObject()
            jsonObject.put("status", "ONLINE")
            jsonObject.put("ts", AppFunctions.instance.getTimeStamp())
            val apiFunctions = ApiFunctions()
            apiFunctions.callUpdateUserStatusApi(jsonObject,object:ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {

                }

                override fun onErrorResponse(response: String?) {
                }
            })
        }
    }

    /**
     * Asks the server to reset the badge count for a logged-in user; the outcome is not checked.
     */
    private fun resetBadgeCount() {
        if (AppConfig.instance.isLoggedIn) {
            val apiFunctions = ApiFunctions()
            apiFunctions.callResetBadgeCount(object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(
                    response: String?,
                ) {

                }

                override fun onErrorResponse(
                    response: String?,
                ) {
                }
            })
        }
    }

    /**
     * Reports AWAY with a timestamp, the counterpart of appResumed; the reply is ignored.
     */
    fun appPaused() {
        if (AppConfig.instance.isLoggedIn) {
            val jsonObject = JSONObject()
            jsonObject.put("status", "AWAY")
            jsonObject.put("ts", AppFunctions.instance.getTimeStamp())
            val apiFunctions = ApiFunctions()
            apiFunctions.callUpdateUserStatusApi(jsonObject,object:ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                }

                override fun onErrorResponse(response: String?) {
                }
            })
        }
    }

    /**
     * A null, empty or malformed reply, or success false, leaves qnaUpdateTimeStamp unchanged.
     * With success true, data must be present, as the !! throws otherwise.
     */
    private fun getGlobalSettings() {
        val apiFunctions = ApiFunctions()
        apiFunctions.callGlobalSettingsApi(object:ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String?) {
                response?.let {
                    if (it.isNotEmpty()) {
                        val model = try {
                            Gson().fromJson(it, GlobalModel::class.java)
                        } catch (e: JsonSyntaxException) {
                            return
                        }
                        if (model.success) {
                            ServerConfig.instance.qnaUpdateTimeStamp = model.data?.last_qna_update!!
                        }
                    }
                }
            }

            override fun onErrorResponse(response: String?) {
            }
        })
    }
    /**
     * Shape Gson fills from the global settings reply; success comes from ResponseModel.
     */
    class GlobalModel: ResponseModel() {
        var data: Data? = null
    }

    class Data : ATWKModel() {
        /**
         * Stays 0 when the reply omits the field.
         */
        var last_qna_update: Int = 0
    }
}
