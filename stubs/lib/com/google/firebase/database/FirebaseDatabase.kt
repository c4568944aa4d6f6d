// Stand-in for Firebase Realtime Database: the real one syncs with Google's servers, which this build
// can't use; this one keeps the tree in memory and fires listeners on attach and after each write.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.TreeMap

class FirebaseDatabase private constructor() {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Immutable: every write builds new maps along its path, so old and new trees can be compared.
    private var root: Any? = null

    private class Registration(val path: List<String>, val listener: Any)

    private val registrations = mutableListOf<Registration>()

    /** The tree lives only in memory, so there is nothing to persist either way. */
    fun setPersistenceEnabled(isEnabled: Boolean) {}

    /** The in-memory tree has no connection to drop, so it is always online. */
    fun goOnline() {}

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    internal fun segments(path: String) = path.split("/").filter { it.isNotEmpty() }

    internal fun write(path: List<String>, value: Any?) {
        val plain = plain(gson.toJsonTree(value))
        synchronized(this) {
            val old = root
            root = replaced(old, path, plain)
            // As in Firebase, child events come before value events.
            for (registration in registrations.sortedBy { it.listener is ValueEventListener }) {
                val before = valueAt(old, registration.path)
                val after = valueAt(root, registration.path)
                if (before == after) continue
                val listener = registration.listener
                if (listener is ChildEventListener) {
                    dispatchChildEvents(listener, childrenOf(before), childrenOf(after))
                } else if (listener is ValueEventListener) {
                    post(listener) { listener.onDataChange(DataSnapshot(registration.path.lastOrNull(), after)) }
                }
            }
        }
    }

    internal fun addListener(path: List<String>, listener: Any) = synchronized(this) {
        registrations.add(Registration(path, listener))
        val current = valueAt(root, path)
        when (listener) {
            is ChildEventListener -> dispatchChildEvents(listener, emptyMap(), childrenOf(current))
            is ValueEventListener -> post(listener) { listener.onDataChange(DataSnapshot(path.lastOrNull(), current)) }
        }
    }

    internal fun removeListener(path: List<String>, listener: Any) = synchronized(this) {
        registrations.removeAll { it.path == path && it.listener === listener }
    }

    private fun dispatchChildEvents(listener: ChildEventListener, before: Map<String, Any?>, after: Map<String, Any?>) {
        for ((key, value) in before) {
            if (key !in after) post(listener) { listener.onChildRemoved(DataSnapshot(key, value)) }
        }
        var previousKey: String? = null
        for ((key, value) in after) {
            val previous = previousKey
            if (key !in before) {
                post(listener) { listener.onChildAdded(DataSnapshot(key, value), previous) }
            } else if (before[key] != value) {
                post(listener) { listener.onChildChanged(DataSnapshot(key, value), previous) }
            }
            previousKey = key
        }
    }

    /** Listeners hear back on the main thread, and not at all once they have been removed. */
    private fun post(listener: Any, event: () -> Unit) {
        mainHandler.post {
            val registered = synchronized(this) { registrations.any { it.listener === listener } }
            if (registered) event()
        }
    }

    companion object {
        internal val gson = Gson()

        private val defaultInstance by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = defaultInstance

        internal fun valueAt(tree: Any?, path: List<String>): Any? =
            path.fold(tree) { node, key -> (node as? Map<*, *>)?.get(key) }

        @Suppress("UNCHECKED_CAST")
        private fun childrenOf(node: Any?): Map<String, Any?> = (node as? Map<String, Any?>) ?: emptyMap()

        /** Empty nodes vanish, as in Firebase: a map left without children is removed from its parent. */
        private fun replaced(node: Any?, path: List<String>, value: Any?): Any? {
            if (path.isEmpty()) return value
            val children = TreeMap(childrenOf(node))
            val child = replaced(children[path[0]], path.subList(1, path.size), value)
            if (child == null) children.remove(path[0]) else children[path[0]] = child
            return children.ifEmpty { null }
        }

        /** Objects, maps and lists become sorted maps; leaves become String, Boolean, Long or Double. */
        private fun plain(element: JsonElement): Any? = when {
            element.isJsonObject -> TreeMap<String, Any?>().apply {
                for ((key, child) in element.asJsonObject.entrySet()) plain(child)?.let { put(key, it) }
            }.ifEmpty { null }
            element.isJsonArray -> TreeMap<String, Any?>().apply {
                element.asJsonArray.forEachIndexed { index, child -> plain(child)?.let { put(index.toString(), it) } }
            }.ifEmpty { null }
            element.isJsonNull -> null
            element.asJsonPrimitive.isBoolean -> element.asBoolean
            element.asJsonPrimitive.isNumber -> element.asBigDecimal.let { n ->
                runCatching { n.longValueExact() }.getOrElse { n.toDouble() }
            }
            else -> element.asString
        }
    }
}
