/*
 * Holds search and filter criteria: numeric and boolean switches, a free-text query, plain tags
 * and two lists of ScholarModel tags. allTags flattens the text parts into a single list of
 * strings, and clear resets every field.
 */
package com.norvilix.fragments

import com.norvilix.models.ScholarModel

class MessageFilter {
    var latest: Int = 0
    var filterQna = 0
    var mostViewed = false
    var tags: ArrayList<String> = arrayListOf()
    var scholarTags: ArrayList<ScholarModel> = arrayListOf()
    var customTags: ArrayList<ScholarModel> = arrayListOf()
    var query: String = ""
    var forqna: Boolean = false
    private var selectedTags: List<ScholarModel> = ArrayList()

    /**
     * The lists are emptied in place, so any caller holding one of these list instances sees it
     * empty; selectedTags alone is given a new list.
     */
    fun clear() {
        this.latest = 0
        this.filterQna = 0
        this.mostViewed = false
        this.tags.clear()
        this.query = ""
        this.forqna = false
        this.selectedTags = arrayListOf()
        this.scholarTags.clear()
        this.customTags.clear()
    }

    /**
     * Built fresh on each read in this order: tags, query words, scholar names, custom names, with
     * duplicates kept. The query is trimmed and split on single spaces, so "  a b " gives a and b,
     * while "a  b" also yields an empty word between them.
     */
    val allTags: List<String>
        get() {
            val allTags: MutableList<String> =
                ArrayList()
            if (this.tags.isNotEmpty()) {
                allTags.addAll(this.tags)
            }
            if (this.query.isNotEmpty()) {
                val q: List<String> =
                    query.trim().split(" ")
                allTags.addAll(q)
            }
            allTags.addAll(this.scholarTags.map { it.name })
            allTags.addAll(this.customTags.map { it.name })
            return allTags
        }

    fun copyData(data: MessageFilter) {
        // Intentionally does nothing.
    }
}
