// Stand-in for Firebase's DataSnapshot: an immutable copy of one node of the in-memory
// FirebaseDatabase stand-in, mapped onto model classes with Gson.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val value: Any?) {

    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k as String, v) } ?: emptyList()

    /** Maps the stored node onto valueType's fields; null when nothing is stored here. */
    fun <T> getValue(valueType: Class<T>): T? =
        value?.let { FirebaseDatabase.gson.fromJson(FirebaseDatabase.gson.toJsonTree(it), valueType) }
}
