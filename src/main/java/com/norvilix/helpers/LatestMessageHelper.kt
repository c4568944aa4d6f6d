package com.norvilix.helpers

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.fragments.MessageFilter
import com.norvilix.interfaces.LatestHelperDelegate
import com.norvilix.models.MessageModelOld
import com.norvilix.models.ScholarModel
import com.norvilix.services.ATWKWebService
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LatestMessageHelper {

    companion object {
        private val helper = LatestMessageHelper()
        fun getHelper(): LatestMessageHelper = helper
    }

    var messagesList = hashMapOf<String, MessageModelOld>()
    var filterData = arrayListOf<MessageModelOld>()
    private val keys = arrayListOf<Int>()
    var counterValue: Int = 0
    var isLoading = true
    var listFilter = MessageFilter()

    /**
     * These keep the registered listeners so they can be removed later from the same reference.
     */
    private var vel: ValueEventListener? = null
    private var cel: ChildEventListener? = null

    private var listReference  = FirebaseHelper.helper.referenceFor(
        "atwk_latest_subject"
    )

    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    var delegate: LatestHelperDelegate? = null
        set(value) {
            // Setting a non-null delegate fires an immediate update. Setting null fires nothing.
            field = value
            value?.messageListUpdated()
        }

    private val childEventListener = object  : ChildEventListener {
        override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
            val key = dataSnapshot.key
            val value = dataSnapshot.getValue<MessageModelOld>(MessageModelOld::class.java)

            childAddedHandler(key, value)
        }

        override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
            val key = dataSnapshot.key
            val value = dataSnapshot.getValue<MessageModelOld>(MessageModelOld::class.java)

            // Changed and moved children overwrite their entry by key, the same as added ones.
            childAddedHandler(key, value)
        }

        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            val key = dataSnapshot.key
            key?.let {
                messagesList.remove(it)
            }
        }

        override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
              val key = dataSnapshot.key
            val value = dataSnapshot.getValue<MessageModelOld>(MessageModelOld::class.java)
            childAddedHandler(key, value)
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Log.d("","")
        }
    }

    private val valueEventListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // Each full snapshot replaces the map rather than merging, so entries missing from it
            // are dropped.
            messagesList.clear()
            for (s in snapshot.children) {
                val key = s.key

                val value = s.getValue<MessageModelOld>(MessageModelOld::class.java)
                childAddedHandler(key, value)

            }
            isLoading = false

        }
        override fun onCancelled(error: DatabaseError) {
            Log.w("LatestMessageHelper", "Latest subject listener cancelled: ${error.message}")
            isLoading = false
            delegate?.messageListUpdated()
        }
    }

    init {
        updateDatabaseReference()
    }

    fun getDistinctScholar(): List<ScholarModel> {
        val scholarLst = hashMapOf<String, ScholarModel>()
        for ((k, v) in messagesList) {
            // Keyed by user id, so one scholar per id is kept, with the last message seen in map
            // order winning.
            scholarLst[v.userUserID] = v.userTagModel
            scholarLst[v.scholarUserID] = v.scholarTagModel
        }
        return scholarLst.values.toList()
    }

    fun childAddedHandler(key:String?,value:MessageModelOld?) {
        // Snapshots without a key or a decodable value are ignored.
        if(key != null && value != null ) {
            messagesList[key] = value
        }
    }

    fun updateDatabaseReference() {
        // Listeners are removed from the old listListener reference before it is replaced. Without
        // a user id everything stays stopped and cleared.
        stopFirebaseListenerAndClear()
        val userId = AppConfig.getInstance().currentUserID
        if (userId != null) {
            listReference = FirebaseHelper.helper.referenceFor("atwk_latest_subject").child(userId.toString())
            startFirebaseListener()
        }
    }

    fun clear() {
        messagesList.clear()
        keys.clear()
        filterData.clear()
        listFilter.clear()
        // clear also detaches the delegate, so a restart needs the delegate set again.
        delegate = null
    }

    private fun stopFirebaseListenerAndClear() {
        stopFirebaseListener()
        clear()
    }

    private fun stopFirebaseListener() {
        vel?.let {
            listReference.removeEventListener(it)
            vel = null
        }
        cel?.let {
            listReference.removeEventListener(it)
            cel = null
        }
    }

    fun startFirebaseListener() {
        // Stops and clears first, so repeated calls never stack duplicate listeners on
        // listReference.
        stopFirebaseListenerAndClear()
        vel = listReference.addValueEventListener(valueEventListener)
        cel = listReference.addChildEventListener(childEventListener)
    }

    private fun fetchLatestListFromServer() {
        val myUserEmail = AppConfig.getInstance().currentUserEmail
        if (!ATWKApp.getInstance().isInternetAvailable) {
            return
        }

        val apiEndPoint = "Message/GetLatestSubjectMsg?myUsername=$myUserEmail"
        ATWKWebService.service.getRequest(apiEndPoint, object : ATWKWebService.OnResponseCallback {
            override fun onSuccessResponse(response: String) {
                parseServerResponse(response)
            }

            override fun onErrorResponse(response: String) {
                // Error bodies go through the same parse as success bodies. Empty bodies are
                // ignored.
                parseServerResponse(response)
            }

            override fun onErrorResponse(error: String, code: Int) {
                super.onErrorResponse(error, code)
            }
        })
    }

    private fun parseServerResponse(response: String?) {
        if (response.isNullOrEmpty()) {
            return
        }

        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        executor.execute {
            val messageListType = object : TypeToken<Collection<MessageModelOld>>() {}.type
            val data = Gson().fromJson<Collection<MessageModelOld>>(response, messageListType)
            if (data.isNotEmpty()) {
                for (model in data) {
                    pushMessageToFirebase(model)
                }
            }
        }
    }

    private fun pushMessageToFirebase(model: MessageModelOld) {
        val userId = AppConfig.getInstance().currentUserID
        if (userId == null) {
            return
        }

        // Models with no msgID or a blank subject or ayatollah are not pushed.
        if (model.msgID.isEmpty() || model.Subject.trim().isEmpty().or(model.ayatollah.trim().isEmpty())) {
            return
        }

        val latestListReference = FirebaseHelper.helper.latestSubjectReference().child(userId.toString())
        // Written under uniqueHash, so pushing the same model again overwrites its node instead of
        // adding one.
        latestListReference.child(model.getUniqueHash()).setValue(model.firebaseModel())
    }

    fun filterDataList(){}

    /**
     * Rebuilds filterData off the main thread and notifies the delegate on the main thread.
     * counterValue counts unread items in the unfiltered data, while both lists honour the tag
     * filter.
     */
    private fun filterDataList(data: List<MessageModelOld>) {
        // Built here so the callback below runs on the main looper whatever thread the work ran
        // on.
        val handler = Handler(Looper.getMainLooper())
        Executors.newSingleThreadExecutor().execute {
            val myUserEmail = AppConfig.getInstance().currentUser?.name?.lowercase()
            var newMessageList = data
            val allTags = listFilter.allTags
            if (allTags.isNotEmpty()) {
                newMessageList = data.filter { it.contains(allTags) }
            }
            val newCount: Int
            val unreadList: List<MessageModelOld>
            val otherList: List<MessageModelOld>
            val currentUser = AppConfig.getInstance().currentUser
            if (currentUser?.isUser() == true) {
                // Users count unread by isRead and others by isReplied. Messages whose sender
                // matches the current user's name, ignoring case, never count as unread.
                newCount = data.filter { (it.IsRead == "N") && (it.fromEmail.lowercase() != myUserEmail) }.size
                unreadList = newMessageList.filter { (it.IsRead == "N") && (it.fromEmail.lowercase() != myUserEmail) }
                otherList = newMessageList.filter { (it.IsRead == "Y") || ((it.IsRead == "N") && (it.fromEmail.lowercase() == myUserEmail)) }
            } else {
                newCount = data.filter { (it.IsReplied == "N") && (it.fromEmail.lowercase() != myUserEmail) }.size
                unreadList = newMessageList.filter { (it.IsReplied == "N") && (it.fromEmail.lowercase() != myUserEmail) }
                otherList = newMessageList.filter { (it.IsReplied == "Y") || ((it.IsReplied == "N") && (it.fromEmail.lowercase() == myUserEmail)) }
            }
            counterValue = newCount
            filterData.clear()
            if (listFilter.latest == 1) {
                // msgID is compared as a number, so "10" sorts after "3". A non-numeric id maps to
                // null, which sortedBy puts first. For example "3", "10", "x" sorts to x, 3, 10,
                // and the reversed branch gives 10, 3, x.
                filterData.addAll(unreadList.sortedBy { it.msgID.toIntOrNull() })
                filterData.addAll(otherList.sortedBy { it.msgID.toIntOrNull() })
            } else {
                filterData.addAll(unreadList.sortedBy { it.msgID.toIntOrNull() }.reversed())
                filterData.addAll(otherList.sortedBy { it.msgID.toIntOrNull() }.reversed())
            }
            handler.post {
                delegate?.messageListUpdated()
            }
        }
    }

}
