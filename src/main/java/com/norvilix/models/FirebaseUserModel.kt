/*
 * Represents a user record of plain string fields, serialised to a string map or a JSON object
 * under the same keys. Role and gender flags are case-insensitive comparisons on UserType, Name
 * and Gender. Presence comes from LastOnlineTime: getValidatedOnlineTime strips AM/PM markers and
 * ensures a trailing Z, then UTC parsers turn it into an hour or second gap from now. That gap
 * drives the status text, colour, drawable and short "time ago" label. Local clock time uses
 * UserTimeZone, which is filled from Nationality when empty.
 */
package com.norvilix.models

import com.norvilix.R
import com.norvilix.helpers.CountryHelper
import com.google.firebase.database.IgnoreExtraProperties
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Firebase skips stored properties that have no matching field here when it maps a record onto
 * this class.
 */
@IgnoreExtraProperties
class FirebaseUserModel : ATWKModel() {

    var UserID = ""
    var UserType = ""
    var UserName = ""
    var Name = ""
    var Gender = ""
    var Nationality = ""
    var Language = ""
    var Details = ""
    var studied_at = ""
    var specialisation = ""
    var Location = ""
    var ImageID = ""
    var UserTimeZone = ""
    var LastOnlineTime = ""
    var UserLoginStatus = ""

    val isUser
        get() = UserType.lowercase() == "user"

    /**
     * Needs both an alim UserType and "therapist" anywhere in Name, in any case, so every
     * therapist also satisfies isAlim.
     */
    val isTherapist
        get() = UserType.lowercase() == "alim" && Name.lowercase().contains("therapist")

    val isAlim
        get() = UserType.lowercase() == "alim"

    val isModerator
        get() = UserType.lowercase() == "moderator"

    /**
     * Any Gender other than "female", including empty, counts as male, so exactly one of is_male
     * and is_female is true.
     */
    val is_male
        get() = Gender.lowercase() != "female"

    val is_female
        get() = Gender.lowercase() == "female"

    /**
     * An empty list matches everything; otherwise any lowercased term found in the lowercased
     * search text matches. The text joins fields without separators, so Name "ab" and Nationality
     * "cd" match the term "bc".
     */
    override fun contains(query: List<String>): Boolean {
        if (query.isEmpty()) {
            return true
        }
        val q = query.map { it.lowercase() }
        for (element in q) {
            val searchString = finalString.lowercase()
            if (searchString.contains(element)) {
                return true
            }
        }
        return false
    }
    /**
     * Single terms go to the base class, which wraps them in a list and dispatches back to the
     * list override above.
     */
    override fun contains(query: String) = super.contains(query)

    /**
     * Adds all fifteen fields to the map from the base class, each keyed by its own field name.
     */
    override fun firebaseObject(): HashMap<String, String> {
        val obj = super.firebaseObject()

        obj["UserID"] = UserID
        obj["UserType"] = UserType
        obj["UserName"] = UserName
        obj["Name"] = Name
        obj["Gender"] = Gender
        obj["Nationality"] = Nationality
        obj["Language"] = Language
        obj["Details"] = Details
        obj["studied_at"] = studied_at
        obj["specialisation"] = specialisation
        obj["Location"] = Location
        obj["ImageID"] = ImageID
        obj["UserTimeZone"] = UserTimeZone
        obj["LastOnlineTime"] = LastOnlineTime
        obj["UserLoginStatus"] = UserLoginStatus

        return obj
    }

    /**
     * Uses the same fifteen keys as firebaseObject, so both forms carry the same data.
     */
    override fun jsonObject(): JSONObject {
        val obj = JSONObject()

        obj.put("UserID", UserID)
        obj.put("UserType", UserType)
        obj.put("UserName", UserName)
        obj.put("Name", Name)
        obj.put("Gender", Gender)
        obj.put("Nationality", Nationality)
        obj.put("Language", Language)
        obj.put("Details", Details)
        obj.put("studied_at", studied_at)
        obj.put("specialisation", specialisation)

        obj.put("Location", Location)
        obj.put("ImageID", ImageID)
        obj.put("UserTimeZone", UserTimeZone)

        obj.put("LastOnlineTime", LastOnlineTime)
        obj.put("UserLoginStatus", UserLoginStatus)

        return obj
    }


    private val finalString: String
        get() {
            return UserID + Name + Nationality + UserName
        }

    override fun jsonInfo(): String {
        return jsonObject().toString()
    }

    /**
     * Uppercases the text, which also turns a lowercase "t" or "z" into the parser's literals,
     * removes a space-prefixed AM/PM marker, and appends Z only if no Z appears anywhere.
     */
    fun getValidatedOnlineTime(): String {
        var validatedTime = LastOnlineTime.uppercase()
        validatedTime = validatedTime.replace(" PM", "")
                .replace(" AM", "")
                .replace(" P.M.", "")
                .replace(" A.M.", "")
        if (!validatedTime.contains("Z")) {
            validatedTime += "Z"
        }
        return validatedTime
    }

    /**
     * Subtracts the millisecond timestamps and truncates to the requested unit, so a gap of 7,199
     * s in HOURS gives 1.
     */
    private fun getDateDiff(oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
        return try {
            val diffInMillies: Long = newDate.time - oldDate.time
            timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Tries only the whole-second format; if parsing fails, the gap stays 0 and the stored
     * UserLoginStatus is returned unchanged.
     */
    fun currentOnlineStatus(): String {
        var validatedTime: Date?
        val formatterUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatterUTC.timeZone = TimeZone.getTimeZone("UTC")
        try {
            validatedTime = formatterUTC.parse(getValidatedOnlineTime())
        } catch (e: Exception) {
            validatedTime = null
        }

        var validatedTimeDifference: Long = 0

        if (validatedTime != null) {
            val timeInInteger = getDateDiff(validatedTime, Date(), TimeUnit.HOURS)
            validatedTimeDifference = timeInInteger
        }

        return when {
            // 720 hours, which is 30 days, or more forces Offline whatever the stored status says.
            validatedTimeDifference >= (30 * 24) -> {
                "Offline"
            }
            // A stored "online" that is 2 to 719 hours old is reported as Away; 1 hour keeps the
            // stored value.
            UserLoginStatus.lowercase() == "online" && validatedTimeDifference >= 2 -> {
                "Away"
            }
            else -> {
                UserLoginStatus
            }
        }
    }

    /**
     * Seconds since LastOnlineTime, trying the whole-second format and then the millisecond
     * format, and returning 0 when neither parses.
     */
    fun timeInterval(): Long {
        val formatterUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatterUTC.timeZone = TimeZone.getTimeZone("UTC")

        val validatedTime = try {
            formatterUTC.parse(getValidatedOnlineTime())
        } catch (e: Exception) {
            null
        }

        if (validatedTime != null) {
            return getDateDiff(validatedTime, Date(), TimeUnit.SECONDS)
        }

        val formatterUTC2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        formatterUTC2.timeZone = TimeZone.getTimeZone("UTC")
        val validatedTime2 = try {
            formatterUTC2.parse(getValidatedOnlineTime())
        } catch (e: Exception) {
            null
        }

        return if (validatedTime2 != null) {
            getDateDiff(validatedTime2, Date(), TimeUnit.SECONDS)
        } else 0
    }

    /**
     * These units are seconds. A month is 30 days and a year 360 days. For
     * example, 90000 s gives "1d", 10 days gives "1w", 20 s gives "20sec", 1 to 15 s gives "now",
     * and 0 or negative gives "".
     */
    private fun formattedTimeDifference(oldDate: Date, newDate: Date): String {
        val diff = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)

        val second: Long = 1
        val minute = second * 60
        val hour = minute * 60
        val day = hour * 24
        val week = day * 7
        val month = day * 30
        val year = month * 12

        // Units are tried from largest down and the first nonzero quotient wins, so 40 days gives
        // "1m" rather than "5w".
        val elapsedYears = diff / year
        if (elapsedYears > 0) {
            return elapsedYears.toString() + "y"
        }
        val elapsedMonths = diff / month
        if (elapsedMonths > 0) {
            return elapsedMonths.toString() + "m"
        }
        val elapsedWeeks = diff / week
        if (elapsedWeeks > 0) {
            return elapsedWeeks.toString() + "w"
        }
        val elapsedDays = diff / day
        if (elapsedDays > 0) {
            return elapsedDays.toString() + "d"
        }
        val elapsedHours = diff / hour
        if (elapsedHours > 0) {
            return elapsedHours.toString() + "h"
        }
        val elapsedMinutes = diff / minute
        if (elapsedMinutes > 0) {
            return elapsedMinutes.toString() + "min"
        }
        val elapsedSeconds = diff / second

        // A negative gap, from a LastOnlineTime in the future, fails every earlier check and ends
        // here as the empty string.
        return when {
            elapsedSeconds > 15 -> {
                elapsedSeconds.toString() + "sec"
            }
            elapsedSeconds > 0 -> {
                "now"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Uses the same two-format parse as timeInterval but returns the short label, or an empty
     * string when neither format parses.
     */
    fun utcTimeAgo(): String {
        var validatedTime: Date?
        val formatterUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatterUTC.timeZone = TimeZone.getTimeZone("UTC")

        try {
            validatedTime = formatterUTC.parse(getValidatedOnlineTime())
        } catch (e: Exception) {
            validatedTime = null
        }

        if (validatedTime != null) {
            return formattedTimeDifference(validatedTime, Date())
        }

        val formatterUTC2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        formatterUTC2.timeZone = TimeZone.getTimeZone("UTC")
        try {
            validatedTime = formatterUTC2.parse(getValidatedOnlineTime())
        } catch (e: Exception) {
            validatedTime = null
        }

        return if (validatedTime != null) {
            formattedTimeDifference(validatedTime, Date())
        } else ""
    }

    /**
     * Statuses other than online or away, including custom stored text, map to the offline colour.
     */
    fun onlineStatusColor(): Int {
        return if (currentOnlineStatus().lowercase() == "online") {
            R.color.onlineColor
        } else if (currentOnlineStatus().lowercase() == "away") {
            R.color.goldenColor
        } else {
            R.color.offlineColor
        }
    }

    fun onlineStatusImage(): Int {
        return when {
            currentOnlineStatus().lowercase() == "online" -> R.drawable.online_status
            currentOnlineStatus().lowercase() == "away" -> R.drawable.away_status
            else -> R.drawable.offline_status
        }
    }

    /**
     * All three checks are false when the stored status is other text, such as "busy", that is
     * less than 30 days old.
     */
    val isStatusOnline: Boolean
        get() {
            return currentOnlineStatus().lowercase() == "online"
        }

    val isStatusAway: Boolean
        get() {
            return currentOnlineStatus().lowercase() == "away"
        }

    val isStatusOffline: Boolean
        get() = currentOnlineStatus().lowercase() == "offline"

    /**
     * Unlike is_male, this needs an exact "male"; any other Gender keeps the neutral label.
     */
    val otherSideTimeTitle: String
        get() {
            var otherSideText = "Other Side"
            if (Gender.lowercase() == "male") {
                otherSideText = "His Side"
            }
            if (Gender.lowercase() == "female") {
                otherSideText = "Her Side"
            }
            return otherSideText
        }

    /**
     * Writes the zone looked up from Nationality back into UserTimeZone, so later calls reuse it
     * without a lookup.
     */
    fun getTimeFromIdentifier(): String {

        if (UserTimeZone.isEmpty()) {
            UserTimeZone = CountryHelper.helper.getTimeZoneIdentifier(Nationality)
        }

        return timeFromIdentifier()
    }

    /**
     * Formats the current time as 12-hour "hh:mm a" in UserTimeZone and returns an empty string
     * when the zone is empty. Per TimeZone.getTimeZone, an unrecognised zone ID falls back to GMT.
     */
    fun timeFromIdentifier(): String {
        val formatter1 = SimpleDateFormat("hh:mm a")
        formatter1.timeZone = TimeZone.getTimeZone(UserTimeZone)
        if (UserTimeZone.isNotEmpty()) {
            formatter1.timeZone = TimeZone.getTimeZone(UserTimeZone)
            return formatter1.format(Date())
        }
        return ""
    }
}
