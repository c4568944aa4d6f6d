/*
 * Base serializable model whose default map, JSON string and JSON object are empty, and whose
 * single-term search wraps the term in a list.
 */
package com.norvilix.models

import org.json.JSONObject
import java.io.Serializable

open class ATWKModel : Serializable {

    open fun firebaseObject(): HashMap<String, String> {
        return HashMap()
    }

    open fun jsonInfo(): String {
        return ""
    }

    open fun jsonObject(): JSONObject {
        return  JSONObject()
    }

    open fun contains(query: String) = contains(listOf(query))

    // Base models match every query; subclasses narrow the search.
    open fun contains(query: List<String>): Boolean {
        return true
    }
}
