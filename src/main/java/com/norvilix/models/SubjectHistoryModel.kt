/*
 * Groups message history under a subject and derives a date from the CreatedDate of the last
 * message. validateCreateTime normalises that string. formattedCreateDate and convertDate both
 * parse it first with a seconds pattern and then with a milliseconds pattern, reading the
 * wall-clock time in the Asia/Kolkata zone. The first returns display text or an empty string; the
 * second returns a Date or null.
 */
package com.norvilix.models

import android.util.Log
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class SubjectHistoryModel : ATWKModel() {

    var Subject: String = ""
    var data: ArrayList<MessageModelOld> = arrayListOf()

    val createDate: String?
        get() = data.lastOrNull()?.CreatedDate

    /**
     * An empty query matches every subject; otherwise a case-insensitive substring match of any
     * term in Subject is enough.
     */
    override fun contains(query: List<String>): Boolean {
        if (query.size == 0) {
            return true
        } else {
            for (value in query) {
                if (Subject.lowercase().contains(value.lowercase())) {
                    return true
                }
            }
            return false
        }
    }

    private val validateCreateTime: String?
        get() {
            var value: String? = null

            if (createDate != null) {
                // Uppercasing also turns a lowercase t separator into T. Removing the AM/PM
                // markers leaves only the fields the parse patterns read, so "…T09:15:00 am"
                // becomes "…T09:15:00Z".
                value = createDate!!.uppercase().let {
                    it.replace(" PM", "").replace(" AM", "").replace(" P.M.", "").replace(" A.M.", "")
                }
            }

            // Both parse patterns need a trailing Z, so one is appended when the string contains
            // no Z anywhere.
            if (value != null && !value.toString().contains("Z")) {

                value += "Z"
            }

            return value

        }

    fun formattedCreateDate(): String {
        if ((validateCreateTime) != null) {
            val dateFormatter = SimpleDateFormat("dd-MM-yyyy | hh:mm a")
            dateFormatter.timeZone = TimeZone.getDefault()
            val dateFormatter1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

            // The quoted Z is matched as literal text, not as an offset, so the time is read as
            // Asia/Kolkata wall-clock time and then formatted in the device's default zone.
            dateFormatter1.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            var date: Date? = null

            try {
                date = dateFormatter1.parse(validateCreateTime)
            } catch (e: Exception) {}
            if (date != null) {
                return dateFormatter.format(date)
            } else {
                val dateFormatter2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                dateFormatter2.timeZone = TimeZone.getTimeZone("Asia/Kolkata")

                try {
                    date = dateFormatter2.parse(validateCreateTime)
                } catch (e1: java.lang.Exception) {
                }
                if (date != null) {
                    return dateFormatter.format(date)
                }
            }
        }
        return ""
    }

    fun convertDate(): Date? {
        if ((validateCreateTime) != null) {
            val dateFormatter1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            dateFormatter1.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            var date: Date? = null

            try {
                date = dateFormatter1.parse(validateCreateTime)
            } catch (e: Exception) {
                if (e.message != null) {
                    // Parse failures are only logged under the tag Date; the millisecond pattern
                    // is then tried before null is returned.
                    Log.d("Date", e.message!!)
                }
            }
            if (date != null) {
                return date
            } else {
                val dateFormatter2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                dateFormatter2.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                try {
                    date = dateFormatter2.parse(validateCreateTime)
                } catch (e1: java.lang.Exception) {
                    if (e1.message != null) {
                        Log.d("Date", e1.message!!)
                    }
                }
                if (date != null) {
                    return date
                }
            }
        }
        return null
    }

}
