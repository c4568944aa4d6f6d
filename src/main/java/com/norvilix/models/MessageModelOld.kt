/*
 * Holds one message record as plain string fields and derives from them the values the rest of the
 * app reads: ids, status flags, sender and recipient roles, search matching, a hash key, display
 * times and a flat map for storage. Several fields come in pairs (MessageID/ID,
 * MessageStatus/Status, SendTo/To, SentFrom/From), and the derived getters return the first one
 * that is non-blank after trimming. FromUserType decides which side of the message is the user and
 * which is the scholar, so it should be set before the role accessors are read or written. The
 * time helpers read CreatedDate as a clock time in the Asia/Kolkata zone and measure it against
 * the current time.
 */
package com.norvilix.models

import com.norvilix.AppConfig
import com.norvilix.services.ATWKWebService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Overrides both contains methods of ATWKModel so lists of messages can be filtered by text.
 */
class MessageModelOld: ATWKModel() {
    var shouldDelete = false
    /**
     * Every field starts as an empty string, and the getters below treat a blank value as absent
     * rather than null.
     */
    var Subject = ""
    var Text = ""
    var IsRead = ""
    var IsReplied = ""
    var FromName = ""
    var ToName = ""
    var FromImageID = ""
    var ToImageID = ""
    var FromUserID = ""
    var ToUserID = ""
    var IsVoice = ""
    var ayatollah = ""
    var ContentType = ""
    var FileContextText = ""
    var CreatedDate = ""
    var FromLastOnlineTime = ""
    var ToLastOnlineTime = ""
    var ModifiedDate = ""
    var SendTo = ""
    var SentFrom = ""
    var From = ""
    var To = ""
    var MessageStatus = ""
    var Status = ""
    var ID = ""
    var MessageID = ""
    var FromUserType = ""

    /**
     * Explicit flag; the public check below can still return true without it.
     */
    private var isTherapist: Boolean = false
    fun setTherapist(therapist: Boolean) {
        isTherapist = therapist
    }

    fun isTherapist(): Boolean {
        // Also true when ToName or the raw From value contains "therapist" in any letter case,
        // even if the flag was never set.
        return isTherapist || (ToName.lowercase().contains("therapist")) || (From.lowercase().contains("therapist"))
    }
    /**
     * The getter prefers MessageID over ID, but the setter writes only MessageID, so setting a
     * blank value makes the getter fall back to ID again.
     */
    var msgID : String
        get() {
            return if (MessageID.trim().isNotEmpty()) {
                MessageID.trim()
            } else if (ID.trim().isNotEmpty()) {
                ID.trim()
            } else {
                ""
            }
        }
        set(value) {
            MessageID = value
        }
    var msgStatus : String
        get() {
            return if (MessageStatus.trim().isNotEmpty()) {
                MessageStatus.trim()
            } else if (Status.trim().isNotEmpty()) {
                Status.trim()
            } else {
                ""
            }
        }
        set(value) {
            MessageStatus = value
        }

    /**
     * The getter prefers SendTo, but the setter writes To, so while SendTo is non-blank an
     * assigned value is stored yet not returned.
     */
    var toEmail : String
        get() {
            return if (SendTo.trim().isNotEmpty()) {
                SendTo.trim().lowercase()
            } else if (To.trim().isNotEmpty()) {
                To.trim().lowercase()
            } else {
                ""
            }
        }
        set(value) {
            To = value
        }
    var fromEmail : String
        get() {
            return if (SentFrom.trim().isNotEmpty()) {
                SentFrom.trim().lowercase()
            } else if (From.trim().isNotEmpty()) {
                From.trim().lowercase()
            } else {
                ""
            }
        }
        set(value) {
            From = value
        }

    var sendUserType : String
        get() {
            return FromUserType
        }
    set(value) {
        FromUserType = value
    }
    /**
     * When FromUserType is "user" in any case the sender is the user; otherwise the user is taken
     * to be the recipient.
     */
    var userEmail : String
        get() {
            return if (sendUserType.lowercase() == "user") {
                fromEmail
            } else {
                toEmail
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "user") {
                 fromEmail = newValue
            } else {
                 toEmail = newValue
            }
        }
    /**
     * When FromUserType is neither "user" nor "alim", for example empty, this and userEmail both
     * resolve to toEmail, and their setters both write To.
     */
    var scholarEmail : String
        get() {
            return if (sendUserType.lowercase() == "alim") {
                fromEmail
            } else {
                toEmail
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "alim") {
                fromEmail = newValue
            } else {
                toEmail = newValue
            }
        }

    /**
     * Same rule as userEmail, so for an empty FromUserType both userUserID and scholarUserID read
     * and write ToUserID.
     */
    var userUserID : String
        get() {
            return if (sendUserType.lowercase() == "user") {
                FromUserID
            } else {
                ToUserID
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "user") {
                FromUserID = newValue
            } else {
                ToUserID = newValue
            }
        }
    var scholarUserID : String
        get() {
            return if (sendUserType.lowercase() == "alim") {
                FromUserID
            } else {
                ToUserID
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "alim") {
                FromUserID = newValue
            } else {
                ToUserID = newValue
            }
        }

    var userFullName : String
        get() {
            return if (sendUserType.lowercase() == "user") {
                FromName
            } else {
                ToName
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "user") {
                FromName = newValue
            } else {
                ToName = newValue
            }
        }
    var scholarFullName : String
        get() {
            return if (sendUserType.lowercase() == "alim") {
                FromName
            } else {
                ToName
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "alim") {
                FromName = newValue
            } else {
                ToName = newValue
            }
        }
    var scholarImageID : String
        get() {
            return if (sendUserType.lowercase() == "alim") {
                FromImageID
            } else {
                ToImageID
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "alim") {
                FromImageID = newValue
            } else {
                ToImageID = newValue
            }
        }
    var userImageID : String
        get() {
            return if (sendUserType.lowercase() == "user") {
                FromImageID
            } else {
                ToImageID
            }
        }
        set(newValue) {
            if (sendUserType.lowercase() == "user") {
                FromImageID = newValue
            } else {
                ToImageID = newValue
            }
        }
    /**
     * Shows the other party's image: a user sees the scholar's image and anyone else sees the
     * user's. currentUser must be set, or the non-null assertion throws.
     */
    fun getMessageProfileImage(): String {
        // return Image ID
        return if (AppConfig.instance.currentUser!!.isUser()) {
            scholarImageID
        } else {
            userImageID
        }
    }
    /**
     * Each status check lowercases msgStatus and needs an exact match, so a value such as
     * "Pending" matches none of the three.
     */
    val isStatusPending: Boolean
        get() {
            return msgStatus.lowercase() == "pend"
        }
    val isStatusApproved: Boolean
        get() {
            return msgStatus.lowercase() == "approve"
        }
    val isStatusRejected: Boolean
        get() {
            return msgStatus.lowercase() == "reject"
        }
    /**
     * Builds a new ScholarModel on every access, with the name lowercased and the image id turned
     * into a URL through downloadResourceURL.
     */
    val  userTagModel: ScholarModel
        get() {
            val scholarTag = ScholarModel()
            scholarTag.name = this.userFullName.lowercase()
            scholarTag.userID = this.userUserID
            scholarTag.isScholar = false
            scholarTag.isUser = true
            scholarTag.imageURL =  ATWKWebService.service.downloadResourceURL(userImageID)
            return scholarTag
        }
    val  scholarTagModel: ScholarModel
        get() {
            val scholarTag = ScholarModel()
            scholarTag.name = this.scholarFullName.lowercase()
            scholarTag.userID = this.scholarUserID
            scholarTag.isScholar = true
            scholarTag.isUser = false
            scholarTag.imageURL =  ATWKWebService.service.downloadResourceURL(scholarImageID)
            return scholarTag
        }

    private val getFinalString: String
        get() {
            // Joins the fields with no separator, so a query can match across a field boundary:
            // Subject "ab" and ToName "cd" give "abcd", which contains "bc".
            return "${Subject}${ToName}${FromName}${Text.replace("\n", " ")}"
        }
    override fun contains(query: String) : Boolean {
        // An empty query matches every message.
        return if (query.isEmpty()) true else {
            getFinalString.lowercase().contains(query.lowercase())
        }
    }
    /**
     * True when any one term matches; an empty list returns false, unlike an empty string in the
     * single-query form.
     */
    override fun contains(query: List<String>) : Boolean {
        for (q in query) {
            if (getFinalString.lowercase().contains(q.lowercase())) {
                return true
            }
        }
        return false
    }
    fun getScholarModel(): ScholarModel {
        val currentUser = AppConfig.instance.currentUser
        // With no current user this yields the text "null", which normally differs from From, so
        // FromName and FromImageID are used.
        val personName = currentUser?.name?.lowercase().toString()
        val imageId = if (personName == From.lowercase()) ToImageID else  FromImageID
        val scholar = ScholarModel()
        scholar.name = if (personName == From.lowercase()) ToName else  FromName
        // Appends the image id straight onto getDownloadUrl(), unlike the tag models, which call
        // downloadResourceURL.
        scholar.imageURL = ATWKWebService.service.getDownloadUrl() + imageId
        scholar.isScholar = true
        return scholar
    }

    /**
     * Key built from both role ids, the subject and ayatollah, each trimmed and lowercased, joined
     * with ":" and hashed with sha1; because the role ids depend on FromUserType, changing that
     * field changes the hash.
     */
    fun getUniqueHash(): String {
        val message = listOf(
            userUserID.trim().lowercase(),
            scholarUserID.trim().lowercase(),
            Subject.trim().lowercase(),
            ayatollah.trim().lowercase())
        return AppConfig.instance.sha1(message.joinToString(":").lowercase()).lowercase()
    }
    private fun getValidatedMessageTime() : String {
        // Uppercases first so lowercase markers are stripped too; the hour digits are left as they
        // were.
        val timeText = CreatedDate.uppercase()
            .replace(" PM", "")
            .replace(" AM", "")
            .replace(" P.M.", "")
            .replace(" A.M.", "")
        // A trailing Z is added when missing, so both parsers below always get a string ending in
        // Z.
        return if (!timeText.contains("Z")) {
            "${timeText}Z"
        } else timeText
    }
    private fun getMessageCreateTime() : String {
        var timeText = CreatedDate.uppercase()
            .replace(" PM", "")
            .replace(" AM", "")
            .replace(" P.M.", "")
            .replace(" A.M.", "")
            .replace("Z", "")
        return timeText
    }
    fun utcTimeAgo() : String {
        val messageTime = getValidatedMessageTime()
        // DateFormat.parse(String) may stop before the end of the text, so this pattern accepts
        // the trailing Z and also input with fractional seconds, dropping the fraction; the
        // millisecond format is tried only when this one fails. Returns "" when neither parses.
        val formatEST = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        formatEST.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        var dateReturned = try {
            formatEST.parse(messageTime)
        } catch (e: Exception) {
            null
        }
        if (dateReturned != null) {
            return formattedTimeDifference(dateReturned, Date())
        }
        val formatMS = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        formatMS.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        dateReturned = try {
            formatMS.parse(messageTime)
        } catch (e: Exception) {
            null
        }
        if (dateReturned != null) {
            return formattedTimeDifference(dateReturned, Date())
        }
        return ""
    }
    fun displayDateTime() : String {
        val messageTime = getValidatedMessageTime()
        // Output is in the device's default zone, while the input is read as an Asia/Kolkata clock
        // time.
        val format = SimpleDateFormat("dd-MM-yyyy | hh:mm a")
        format.timeZone = TimeZone.getDefault() // local timezone

        // The literal Z must follow the seconds here, so input with fractional seconds fails this
        // pattern and falls through to the millisecond pattern below.
        val formatEST = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatEST.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        var dateReturned = try {
            formatEST.parse(messageTime)
        } catch (e: Exception) {
            null
        }
        if (dateReturned != null) {
            return format.format(dateReturned)
        }

        val formatMS = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        formatMS.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        dateReturned = try {
            formatMS.parse(messageTime)
        } catch (e: Exception) {
            null
        }
        if (dateReturned != null) {
            return format.format(dateReturned)
        }
        return ""
    }

    private fun getDateDiff(oldDate: Date, newDate: Date, timeUnit: TimeUnit): Long {
        return try {
            val diffInMS: Long = newDate.time - oldDate.time
            // TimeUnit.convert truncates toward zero, so 1,999 ms becomes 1 second.
            timeUnit.convert(diffInMS, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }
    private fun formattedTimeDifference(oldDate: Date, newDate: Date): String {
        // all units are in seconds
        val diff = getDateDiff(oldDate, newDate, TimeUnit.SECONDS)
        val minute = 60L
        val hour = minute * 60
        val day = hour * 24
        val week = day * 7
        val month = day * 30
        val year = month * 12

        var interval = diff /	year
        if (interval > 0) return "${interval}y"

        interval = diff /	month
        // "m" means months here and "min" means minutes. For example, 3,000,000 seconds gives 0
        // years, then 3,000,000 / 2,592,000 = 1, so the result is "1m".
        if (interval > 0) return "${interval}m"

        interval = diff /	week
        if (interval > 0) return "${interval}w"

        interval = diff /	day
        if (interval > 0) return "${interval}d"

        interval = diff /	hour
        if (interval > 0) return "${interval}h"

        interval = diff /	minute
        // For example, 90 seconds gives 0 for every larger unit, then 90 / 60 = 1, so the result
        // is "1min".
        if (interval > 0) return "${interval}min"

        interval = diff /	1
        // From 16 to 59 seconds the result is "16sec" to "59sec", from 1 to 15 seconds it is
        // "now", and zero or a negative gap (a creation time ahead of the device clock) gives "".
        if (interval > 15) return "${interval}sec"
        if (interval > 0 ) return "now"
        return ""
    }
    /**
     * Returns a new map on each call. MessageStatus, MessageID, From, To and FromUserType come
     * from the derived getters, so From and To are the trimmed, lowercased addresses; ID, Status,
     * SendTo, SentFrom, ModifiedDate, shouldDelete and both online times are not included.
     */
    fun firebaseModel() : HashMap<String, String> {
        val hmap = HashMap<String, String>()

        hmap["Subject"] = Subject
        hmap["Text"] = Text
        hmap["MessageStatus"] = msgStatus
        hmap["MessageID"] = msgID
        hmap["IsRead"] = IsRead
        hmap["IsReplied"] = IsReplied
        hmap["From"] = fromEmail
        hmap["To"] = toEmail
        hmap["FromName"] = FromName
        hmap["ToName"] = ToName
        hmap["FromImageID"] = FromImageID
        hmap["ToImageID"] = ToImageID
        hmap["FromUserID"] = FromUserID
        hmap["ToUserID"] = ToUserID
        hmap["IsVoice"] = IsVoice
        hmap["ayatollah"] = ayatollah
        hmap["FromUserType"] = sendUserType
        hmap["ContentType"] = ContentType
        hmap["FileContextText"] = FileContextText
        hmap["CreatedDate"] = CreatedDate
        return hmap

    }

}
