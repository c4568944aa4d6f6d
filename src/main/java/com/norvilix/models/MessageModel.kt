package com.norvilix.models

import com.norvilix.services.ATWKWebService
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Model class for Message Info
 * ID : Message ID
 * sent_from : user/scholar ID
 * sent_to : user/scholar ID
 * room_id : Room ID
 * content : Message content,
 * type : Type of message
 * status : Status of message
 * media_url : Url of the message media
 * replied_to : Replied Message Id
 * is_read : To check message is read or not
 * is_replied : If message has replied yet
 * is_sent : To check message is sent or not (false or true)
 * created_at : Timestamp(UTC) of message created date
 * updated_at : Timestamp(UTC) of message last updated date
 */
class MessageModel : ATWKModel() {
    var ID: Int = 0
    var sent_from: Int = 0
    var sent_to: Int = 0
    var room_id: Int = 0
    var content: String = ""
    var type: String = ""
    var status: String = ""
    var media_url: String = ""
    var subject: String = ""
    var ayatollah: String = ""
    /**
     * replied_to and the timestamps are Int here, while MessageInfo keeps them as String.
     */
    var replied_to: Int = 0
    @get:JvmName("isReadValue")
    var is_read: Int = 0
    var is_replied: Int = 0
    var created_at: Int = 0
    var updated_at: Int = 0
    var shouldDelete : Boolean = false
    @get:JvmName("isSentValue")
    var is_sent : Boolean = false
    fun is_read() = is_read
    fun is_sent() = is_sent

    /**
     * created_at is widened to Long before the multiply; 3,000,000 seconds times 1000 would
     * overflow Int.
     */
    @Suppress("PrivatePropertyName") val validatedOnlineTime: String
        get() {
            //Timestamp's key for ATWK is in second not in Millis - so converted to millis
            val newTimestamp = (created_at.toLong() * 1000)
            val rawDate: Date = Date(newTimestamp)
            var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            var formated_date = dateFormat.format(rawDate)
            return formated_date
        }

    /**
     * Truncates toward zero and goes negative when newDate is earlier than oldDate.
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
     * isToday and isYesterday both use UTC day boundaries, so labels can differ from the device's
     * local day near midnight. Older dates use the default locale's month abbreviation.
     */
    val chatGroupTime: String get() {
        var date = created_at.toLong() * 1000
        var strdate = ""
        if (isToday(date)) {
            strdate = "Today"
        } else if (isYesterday(date)) {
            strdate = "Yesterday"
        } else {
            val rawDate: Date = Date(date)
            var dateFormat: DateFormat = SimpleDateFormat("dd MMM yyyy")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            strdate = dateFormat.format(rawDate)
        }
        return strdate
    }

    /**
     * The Calendar only carries the instant; the UTC formatter decides the day, so two timestamps
     * match when their UTC dates match.
     */
    private fun isToday(timestamp: Long): Boolean {
        val nowTimestamp = System.currentTimeMillis()

        val sdfDate = SimpleDateFormat("dd MMM yyyy")
        sdfDate.timeZone = TimeZone.getTimeZone("UTC")

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val msgDay = sdfDate.format(calendar.time)

        calendar.timeInMillis = nowTimestamp
        val nowDay = sdfDate.format(calendar.time)

        return msgDay == nowDay
    }

    /**
     * Integer division gives the UTC epoch day, e.g. 950,400,000 ms is day 11; it counts as
     * yesterday when now falls in day 12.
     */
    private fun isYesterday(timestamp: Long): Boolean {
        val millsInDay = TimeUnit.DAYS.toMillis(1)
        val today = System.currentTimeMillis() / millsInDay
        val checkDay = timestamp / millsInDay

        return checkDay == today - 1L
    }

    /**
     * Largest unit first; 3,000,000 seconds gives "1m" because a month is 2,592,000 seconds. Empty
     * for zero or negative differences, "now" up to 15 seconds.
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
            return formattedTimeDifference(date, Date())
        }else{
            return ""
        }
    }

    /**
     * Lowercasing with Locale.ROOT keeps matching independent of the device language; any type
     * containing either substring counts as a call.
     */
    fun isCall(): Boolean{
        if (type.lowercase(Locale.ROOT).contains("voice_call")) return true
        if (type.lowercase(Locale.ROOT).contains("video_call")) return true
        return false
    }

    /**
     * downloadUrl and media_url are joined with no separator, so media_url must fit directly after
     * it; an empty media_url gives an empty string.
     */
    fun getFinalMediaUrl(): String{
        if(media_url.length > 0)
            return "${ATWKWebService.service.downloadUrl}$media_url"
        return ""
    }
}
