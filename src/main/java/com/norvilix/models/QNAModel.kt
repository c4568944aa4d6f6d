/*
 * Describes one question-and-answer entry with its answers, tags and view count, and supports
 * keyword search and tag conversion.
 */
package com.norvilix.models

import java.util.ArrayList

class QNAModel : ATWKModel() {
    var count: Int = 0
    var is_liked: Boolean = false
    var subject: String = ""
    var scholar: String = ""
    var user_id: String = ""
    var scholar_image: String = ""
    var data: ArrayList<AnswerModel> = arrayListOf()
    var ayatollah: String = ""
    var tags:ArrayList<String> = arrayListOf()

    private val finalString: String
        get() = (scholar + subject + ayatollah).lowercase()

    /**
     * Matches when any term is a substring of scholar, subject and ayatollah, joined without
     * separators and lowercased. Terms are not lowercased, so a term with capitals never matches,
     * and an empty query returns false.
     */
    override fun contains(query: List<String>): Boolean {
        for (value in query) {
            if (finalString.contains(value)) {
                return true
            }
        }
        return false
    }

    val viewCount: Int
        get() = count

    val getAllTags: List<String>
        get() = tags

    val getAllTagsModel: List<ScholarModel>
        get() {
            val arrList = arrayListOf<ScholarModel>()

            // Each tag becomes a ScholarModel named by its trimmed, lowercased text; duplicates
            // are kept.
            tags.forEach {
                val item = ScholarModel()
                item.name = it.trim().lowercase()
                arrList.add(item)
            }

            return arrList
        }

}
