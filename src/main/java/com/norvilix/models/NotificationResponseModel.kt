/*
 * Holds one notification whose created_at is a Unix time in seconds and renders it as text.
 * validatedOnlineTime and epochToLocal format that instant as dates. utcTimeAgo formats it through
 * validatedOnlineTime, parses it back and passes it with the current time to
 * formattedTimeDifference, which sizes the gap through getDateDiff.
 */
package com.norvilix.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class NotificationResponseModel:ATWKModel() {
    var ID:Int = 0
    var created_at:Int = 0
    var updated_at:Int = 0
    var user_id:Int = 0
    var message:String = ""

    val validatedOnlineTime: String
        get(){
            // Widening to Long before multiplying by 1000 keeps large second counts from
            // overflowing Int.
            val utcTime = created_at.toLong() * 1000
            val date = Date(utcTime)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val value = formatter.format(date)
            return value
        }

    fun epochToLocal(): String {
        val utcTime = created_at.toLong() * 1000
        val format = SimpleDateFormat("dd-MM-yyyy | hh:mm aa",Locale.getDefault())
        format.timeZone = TimeZone.getDefault()
        val datetime  = format.format(Date(utcTime));
        return datetime
    }

    private fun getDateDiff(oldDate: Date, newDate: Date, timeUnit: TimeUnit):Long {
        var diff = 0L
        try {
            // Convert truncates toward zero, so 119999 ms in SECONDS gives 119; a newDate after
            // oldDate gives a positive value and one before it gives a negative value.
            diff = newDate.time - oldDate.time
            diff = timeUnit.convert(diff,TimeUnit.MILLISECONDS)
        }
        catch (e:Exception) {
            e.printStackTrace()
            diff = 0L
        }

        return diff
    }

    private fun formattedTimeDifference(  oldDate:Date, newDate:Date):String{

        //Get sec from the dates
        var dateDiff = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)

        val min = 1L * 60
        val hours = min * 60
        val days = hours * 24
        val week = days * 7
        val month = days * 30
        val year = month * 12

        // Units are tested largest first, with a month as 30 days and a year as 360. For example,
        // 7200 s passes no test until hours and returns "2h", 10 s returns "now", and a gap of
        // zero or less returns an empty string.
        when {
            dateDiff / year > 0 -> return "${dateDiff / year}y"
            dateDiff / month > 0 -> return "${dateDiff / month}m"
            dateDiff / week > 0 -> return "${dateDiff / week}w"
            dateDiff / days > 0 -> return "${dateDiff / days}d"
            dateDiff / hours > 0 -> return "${dateDiff / hours}h"
            dateDiff / min > 0 -> return "${dateDiff / min}min"
            dateDiff > 15 -> return "${dateDiff}sec"
            dateDiff > 0 -> return "now"
            else -> return ""
        }
    }

    fun utcTimeAgo():String {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        dateFormatter.timeZone = TimeZone.getDefault()
        var oldDate:Date? = null

        // Parsing in the default zone reverses the formatting in validatedOnlineTime, so oldDate
        // matches created_at to the second. If the parse fails, oldDate stays null and the
        // millisecond pattern is tried; if that also fails, the result is an empty string.
        try {
            oldDate = dateFormatter.parse(validatedOnlineTime)
        }
        catch (e:java.lang.Exception) {

        }

        if (oldDate != null) {
            val currentDate = Date()
            return formattedTimeDifference(oldDate,currentDate)
        }
        else {
            val dateFormatter1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            try {
                oldDate = dateFormatter1.parse(validatedOnlineTime)
            }
            catch (e:java.lang.Exception) {

            }
            if (oldDate != null) {
                val currentDate = Date()
                return formattedTimeDifference(oldDate,currentDate)
            }
            else {
                return ""
            }
        }
    }

}
