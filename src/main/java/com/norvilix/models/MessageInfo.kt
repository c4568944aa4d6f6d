package com.norvilix.models

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Model class for Message Info
 * ID : Message ID
 * sent_from : user/scholar ID
 * room_id : Room ID
 * content : Message content,
 * type : Type of message
 * status : Status of message
 * media_url : Url of the message media
 * replied_to : Replied Message Id
 * is_read : To check message is read or not
 * is_replied : If message has replied yet
 * is_archived : If message is archived or not
 * created_at : Timestamp(UTC) of message created date
 * updated_at : Timestamp(UTC) of message last updated date
 */
class MessageInfo : ATWKModel() {
    var ID: Int = 0
    var sent_from: Int = 0
    var room_id: Int = 0
    var content: String = ""
    var type: String = ""
    var status: String = ""
    var media_url: String = ""
    var replied_to: String = ""
    @get:JvmName("isReadValue")
    var is_read: Int = 0
    @get:JvmName("isRepliedValue")
    var is_replied: Int = 0
    fun is_read() = is_read
    fun is_replied() = is_replied
    var is_archived: Int = 0
    var created_at: String = ""
    var updated_at: String = ""

    /**
     * created_at must hold whole seconds as digits, or toLong() throws NumberFormatException; e.g.
     * "90" becomes 90000 ms.
     */
    @Suppress("PrivatePropertyName")  val validatedOnlineTime: String get() {
        //Timestamp's key for ATWK is in second not in Millis - so converted to millis
        val newTimestamp = (created_at.toLong() * 1000)
        val rawDate: Date = Date(newTimestamp)
        var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // UTC keeps the text independent of the device zone and matches the first parser in
        // utcTimeAgo, so the round trip keeps the same instant.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        var formated_date = dateFormat.format(rawDate)
        return formated_date
    }

    /**
     * convert() truncates toward zero, e.g. 59999 ms gives 59 seconds; a newDate earlier than
     * oldDate gives a negative result.
     */
    private fun getDateDiff(oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
        val diffInMillisecond = newDate.time - oldDate.time

        var resultTime: Long = 0
        try {
            resultTime = timeUnit.convert(diffInMillisecond, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultTime
    }

        /**
         * Checks run from the largest unit down and return the first nonzero count, so 90000
         * seconds gives "1d", not "25h". A month counts as 30 days and a year as 360. Zero or
         * negative differences return an empty string; 1 to 15 seconds give "now".
         */
        private fun formattedTimeDifference(oldDate: Date, newDate: Date): String {
            var dateDifferent = ""
            var seconds = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)
            //Lengths of each unit in seconds
            val minutes: Long = 60 * 1L
            val hours = 60 * minutes
            val days = hours * 24
            val weeks = days * 7
            val months = days * 30
            val years = months * 12
            //Display number of years
            var resultDateTime = seconds / years
            if (resultDateTime > 0) {
                dateDifferent = "$resultDateTime" + "y"
                return dateDifferent
            }
            //Display number of months
            resultDateTime = seconds / months
            if (resultDateTime > 0) {
                dateDifferent = resultDateTime.toString() + "m"
                return dateDifferent
            }
            //Display number of weeks
            resultDateTime = seconds / weeks
            if (resultDateTime > 0) {
                dateDifferent = resultDateTime.toString() + "w"
                return dateDifferent
            }

            //Display number of days
            resultDateTime = seconds / days
            if (resultDateTime > 0) {
                dateDifferent = resultDateTime.toString() + "d"
                return dateDifferent
            }

            //Display number of hours
            resultDateTime = seconds / hours
            if (resultDateTime > 0) {
                dateDifferent = resultDateTime.toString() + "h"
                return dateDifferent
            }

            //Display number of minutes
            resultDateTime = seconds / minutes
            if (resultDateTime > 0) {
                dateDifferent = resultDateTime.toString() + "min"
                return dateDifferent
            }

            //Display number of seconds
            resultDateTime = seconds / 1
            if (resultDateTime > 15) {
                dateDifferent = resultDateTime.toString() + "sec"
                return dateDifferent
            } else if (resultDateTime > 0) {
                dateDifferent = "now"
                return dateDifferent
            }
            return dateDifferent
        }

        /**
         * Returns an empty string when neither pattern parses the text.
         */
        fun utcTimeAgo(): String {
            val datetime = validatedOnlineTime

            var date: Date?

            //UTC Format
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            try {
                date = formatter.parse(datetime)
            } catch (ex: Exception) {
                date = null
            }

            if (date == null) {
                //With milliseconds
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                try {
                    date = formatter.parse(datetime)
                } catch (ex: Exception) {
                    date = null
                }
            }

            if (date != null) {
                // The age is measured against Date() at call time, so the label changes only when
                // this is called again.
                return formattedTimeDifference(date, Date())
            }else{
                return ""
            }
        }


}
