/*
 * Wraps the Firebase Realtime Database instance and exposes fixed root paths for chat rooms, user
 * info, latest subject and moderator review. The shared instance disables local persistence and
 * goes online in init, and every accessor returns a reference that is not kept synced.
 */
package com.norvilix.helpers

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

class FirebaseHelper {

    companion object {
        val helper = FirebaseHelper()
        const val CHATROOM_REF = "atwk_chat_rooms"
        const val USER_REF = "atwk_user_info"
        const val LATEST_SUBJ_REF = "atwk_latest_subject"
        const val MOD_CHAT_REF = "atwk_moderator_review"
    }

    private val database: FirebaseDatabase = Firebase.database

    init {
        initialiseFirebase()
    }

    private fun initialiseFirebase() {
        // Firebase requires persistence to be set before the database is otherwise used, so this
        // runs in init ahead of any reference lookup.
        database.setPersistenceEnabled(false)
        database.goOnline()
    }

    fun userInfoReference() = referenceFor(USER_REF)

    fun chatRoomReference() = referenceFor(CHATROOM_REF)

    fun moderatorReference() = referenceFor(MOD_CHAT_REF)

    fun latestSubjectReference() = referenceFor(LATEST_SUBJ_REF)

    fun referenceFor(path: String): DatabaseReference {
        return database.getReference(path).apply {
            this.keepSynced(false)
        }
    }
}
