/*
 * Holds one user's profile and derives display values from it: role and gender checks, status
 * colour, icon and label, relative "time ago" text, local clock time and a full image URL.
 * Time-based values start from updated_at, which validatedOnlineTime formats as a UTC string;
 * callers parse that string back and compare it with the current time. Reading timeFromIdentifier
 * may fill an empty timezone from nationality, so it changes the model.
 */
package com.norvilix.models

import com.norvilix.R
import com.norvilix.helpers.AppFunctions
import com.norvilix.helpers.CountryHelper
import com.norvilix.services.ATWKWebService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class UserProfileModel : ATWKModel() {

    var ID: Int = 0
    var created_at: Int = 0
    /**
     * Read as Unix seconds: validatedOnlineTime multiplies it by 1000 for a Date, and every
     * online-status and time-ago value comes from it.
     */
    var updated_at: Int = 0
    var type: String = ""
    var name: String = ""
    var email: String = ""
    var isd_code: String = ""
    var phone: String = ""
    var location: String = ""
    var gender: String = "male"
    var dob: String = ""
    var language: String = ""
    var nationality: String = ""
    var timezone: String = ""
    var details: String = ""
    var image_url: String = ""
    var is_active: Int = 0
    var user_status: String = ""
    var isLoading: Boolean = false
    /**
     * The JvmName renames the getter so it does not clash with the isAlim() function below, which
     * compiles to the same JVM signature; the same holds for each role and gender property.
     */
    @get:JvmName("isAlimValue")
    val isAlim: Boolean
        get() = this.type.lowercase() == "alim"

    @get:JvmName("isTherapistValue")
    val isTherapist: Boolean
        get() = this.type.lowercase() == "therapist"

    @get:JvmName("isModeratorValue")
    val isModerator: Boolean
        get() = this.type.lowercase() == "moderator"

    @get:JvmName("isUserValue")
    val isUser: Boolean
        get() = this.type.lowercase() == "user"

    // Callers also use the role checks as calls.
    fun isAlim() = isAlim
    fun isTherapist() = isTherapist
    fun isModerator() = isModerator
    fun isUser() = isUser

    /**
     * An empty gender counts as male, so a profile with no gender is male but not female.
     */
    @get:JvmName("isMaleValue")
    val is_male: Boolean
        get() = this.gender.lowercase() == "male" || this.gender.length == 0

    @get:JvmName("isFemaleValue")
    val is_female: Boolean
        get() = this.gender.lowercase() == "female"
    fun is_male() = is_male
    fun is_female() = is_female

    var specialisation: String = ""

    var studied_at: String = ""

    var account_status: Int = 0

    /**
     * Matching on user_status ignores case; any value besides online and away, including empty,
     * gives the offline colour.
     */
    fun onlineStatusColor(): Int =
        if (this.user_status.lowercase() == "online") {
            R.color.onlineColor
        } else {
            if (this.user_status.lowercase() == "away")
                R.color.goldenColor
            else
                R.color.offlineColor
        }

    fun onlineStatusImage(): Int =
        if (this.user_status.lowercase() == "online") {
            R.drawable.online_status
        } else {
            if (this.user_status.lowercase() == "away")
                R.drawable.away_status
            else
                R.drawable.offline_status
        }

    /**
     * Parses the UTC string from validatedOnlineTime back to a Date and takes whole hours since
     * then; if parsing fails the age stays 0.
     */
    fun currentOnlineStatus(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var convertedDate: Date? = null
        try {
            convertedDate = sdf.parse(validatedOnlineTime)

        } catch (e: Exception) {

        }

        var lastUpdatedTimeDiff: Long = 0
        if (convertedDate != null) {
            lastUpdatedTimeDiff = getDateDiff(convertedDate, Date(), TimeUnit.HOURS)
        }
        // 720 hours is 30 days, so a stale profile is Offline whatever its status; e.g. status
        // online, updated 3 hours ago: 3 < 720, then 3 >= 2, so Away.
        if (this.user_status.lowercase() == "offline" || lastUpdatedTimeDiff >= 720) {
            return "Offline"
        } else {
            // && binds tighter than ||, so away gives Away here at any age, while online does only
            // after 2 hours; any other status, even empty, falls through to Online.
            if (this.user_status.lowercase() == "online" && lastUpdatedTimeDiff >= 2 || this.user_status.lowercase() == "away") {
                return "Away"
            } else {
                return "Online"
            }
        }
    }

    val validatedOnlineTime: String
        get() {
            // Converting to Long before multiplying keeps the seconds-to-milliseconds step from
            // overflowing Int.
            val date1 = java.util.Date(this.updated_at.toLong() * 1000)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return simpleDateFormat.format(date1)
        }

    /**
     * TimeUnit.convert truncates, so 119 minutes give 1 hour; a newDate earlier than oldDate gives
     * a negative count.
     */
    private fun getDateDiff(oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
        var diffInMilliSec: Long = 0
        try {
            diffInMilliSec = newDate.time - oldDate.time
            return timeUnit.convert(diffInMilliSec, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * Picks the largest unit with a non-zero whole count, with a month as 30 days and a year as
     * 360; e.g. 90000 seconds is 0 years, months and weeks but 1 day, so 1d.
     */
    private fun formattedTimeDifference(oldDate: Date, newDate: Date): String {
        val timeSec = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)

        // timeSec is in seconds, and so are these lengths.
        val SECOND = 1
        val MINUTE = 60 * SECOND
        val HOUR = 60 * MINUTE
        val DAY = 24 * HOUR
        val WEEK = 7 * DAY
        val MONTH = 30 * DAY

        var timeInterval: Long

        timeInterval = timeSec / (12 * MONTH)
        if (timeInterval > 0) {
            return "" + timeInterval + "y"
        }
        timeInterval = timeSec / MONTH
        if (timeInterval > 0) {
            return "" + timeInterval + "m"
        }
        timeInterval = timeSec / WEEK
        if (timeInterval > 0) {
            return "" + timeInterval + "w"
        }
        timeInterval = timeSec / DAY
        if (timeInterval > 0) {
            return "" + timeInterval + "d"
        }
        timeInterval = timeSec / HOUR
        if (timeInterval > 0) {
            return "" + timeInterval + "h"
        }
        timeInterval = timeSec / MINUTE
        if (timeInterval > 0) {
            return "" + timeInterval + "min"
        }
        // From 1 to 15 seconds reads as now, and zero or negative, such as a future date, gives an
        // empty string.
        timeInterval = timeSec / SECOND
        return if (timeInterval > 15) {
            "" + timeInterval + "sec"
        } else {
            if (timeInterval > 0) "now" else ""
        }
    }

    //Parses in UTC first, then falls back to the default time zone
    fun utcTimeAgo(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var convertedDate: Date? = null
        try {
            convertedDate = sdf.parse(validatedOnlineTime)

        } catch (e: Exception) {
        }

        if (convertedDate != null) {
            return formattedTimeDifference(convertedDate, Date())
        }

        // With no time zone set this formatter uses the device default zone, so a result from this
        // fallback is shifted by that zone's offset.
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            convertedDate = sdf1.parse(validatedOnlineTime)

        } catch (e: Exception) {

        }

        if (convertedDate != null) {
            return formattedTimeDifference(convertedDate, Date())
        } else {
            return ""
        }
    }

    //USE THIS CALL. IT WILL UPDATE TIMEZONE IDENTIFIER IF NOT AVAILABLE FROM NATIONALITY
    val timeFromIdentifier: String
        get() {
            // Stores the looked-up identifier in timezone, so later reads skip the lookup.
            if (timezone.length == 0) {
                timezone = CountryHelper.helper.getTimeZoneIdentifier(this.nationality)
            }
            return this.timeFromIdentifier()
        }

    //FORMATS THE CURRENT TIME IN THE STORED TIMEZONE
    fun timeFromIdentifier(): String {
        // An unknown ID makes TimeZone.getTimeZone return GMT, so only an empty timezone yields an
        // empty string.
        val formatter = SimpleDateFormat("hh:mm a")
        formatter.timeZone = TimeZone.getTimeZone(timezone)
        if (timezone.length > 0) {
            formatter.timeZone = TimeZone.getTimeZone(timezone)
            return formatter.format(Date())
        } else {
            return ""
        }
    }
    /**
     * Unlike is_male, an empty gender gives Other Side here.
     */
    val otherSideTimeTitle: String
        get() {
            var title = "Other Side"
            if (this.gender.lowercase() == "male") {
                title = "His Side"
            }
            if (this.gender.lowercase() == "female") {
                title = "Her Side"
            }
            return title
        }
    val finalImageUrl: String
        get() {
            // image_url is a path appended to the web service's download base; with no path the
            // result is empty, not the bare base.
            if (this.image_url.length > 0) {
                val downloadUrl = ATWKWebService.service.downloadUrl
                return downloadUrl + this.image_url
            } else {
                return ""
            }
        }

    /**
     * The placeholder image for this profile: gender and role based, in the current theme.
     */
    fun getProfilePlaceholder(): Int = AppFunctions.instance.getProfilePlaceholder(this)
}
