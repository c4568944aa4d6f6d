// Stand-in for Firebase's ValueEventListener, called by the in-memory FirebaseDatabase stand-in.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
