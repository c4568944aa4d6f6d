/*
 * Holds a notification's text, sender and ID strings and turns CreatedDate into display text.
 * displayDateTime parses it as an ISO-style timestamp in Asia/Kolkata time, first without and then
 * with milliseconds, and formats the result in the device time zone. If neither pattern parses, it
 * returns an empty string.
 */
package com.norvilix.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class NotificationModelOld {
    var Text: String = ""
    var CreatedDate: String = "19-07-2019 | 07:20"
    var SentByUserName: String = ""
    var SentByUserID: String = ""
    var MsgID: String = ""
    var Error: String = ""
    var CreatorUserId: String = ""
    var ModifierUserId: String = ""

    fun displayDateTime(): String {
        var convertedDateStr = ""
        var inputFormat: String = CreatedDate
        // Both parse patterns end in a literal 'Z', so a value without one gets it appended before
        // parsing.
        if (inputFormat.contains("Z") == false) {
            inputFormat += "Z"
        }

        //This is the required output format
        val outputFormat = "dd-MM-yyyy | hh:mm a"

        val dateFormat = SimpleDateFormat(outputFormat)
        //Output is shown in the device time zone
        dateFormat.timeZone = TimeZone.getDefault()

        var date: Date?

        //India Time
        var isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // The quoted 'Z' is matched as plain text rather than a zone, so the parsed time is read
        // as Asia/Kolkata local time.
        isoDateFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        try {
            date = isoDateFormat.parse(inputFormat)
        } catch (e: Exception) {
            date = null
        }

        if (date != null) {
            convertedDateStr = dateFormat.format(date)
            return convertedDateStr
        }
        //With milliseconds, India Time
        isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        isoDateFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        try {
            date = isoDateFormat.parse(inputFormat)
        } catch (e: Exception) {
            date = null
        }

        if (date != null) {
            convertedDateStr = dateFormat.format(date)
            return convertedDateStr
        }
        return convertedDateStr
    }
}
