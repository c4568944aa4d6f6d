// Stand-in for Firebase's DatabaseReference: a location in the in-memory FirebaseDatabase stand-in
// (the real database needs Google's servers).
package com.google.firebase.database

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {

    /** The last segment of the path, or null at the root. */
    val key: String?
        get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(database, path + database.segments(pathString))

    /** The in-memory tree is the only copy, so it is always in sync. */
    fun keepSynced(keepSynced: Boolean) {}

    /** Stores the value (a map, a model object or a leaf; null deletes) and notifies the listeners. */
    fun setValue(value: Any?) = database.write(path, value)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.addListener(path, listener)
        return listener
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        database.addListener(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.removeListener(path, listener)
    }

    fun removeEventListener(listener: ChildEventListener) {
        database.removeListener(path, listener)
    }
}
