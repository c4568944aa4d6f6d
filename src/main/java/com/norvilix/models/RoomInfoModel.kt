/*
 * Describes a conversation room, exposing its integer flags as booleans and its update time as
 * text.
 */
package com.norvilix.models

import java.text.SimpleDateFormat
import java.util.Date

class RoomInfoModel: ATWKModel() {
    var ID: Int = 0
    var created_at: Int = 0
    var deleted_by_scholar: Int = 0
    var deleted_by_user: Int = 0
    var is_archived: Int = 0
    var is_deleted: Int = 0
    var scholar_id: Int = 0
    var updated_at: Int = 0
    var user_id: Int = 0
    var subject: String = ""
    var ayatollah: String = ""
    var redirect_remark: String = ""
    var pendingCount: Int = 0

    var isLoading = false

    fun formattedCreateDate(): String {
        // Formats updated_at seconds in the default zone as day-month-year, a bar, and a 12-hour
        // time with an AM/PM marker.
        val utcTime = (updated_at.toLong() * 1000)
        val date = Date(utcTime)
        val formatter = SimpleDateFormat("dd-MM-yyyy | hh:mm a")
        val value = formatter.format(date)
        return value
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or any other value reads as false.
     */
    val archived: Boolean
        get() = is_archived == 1

    val deleted: Boolean
        get() = is_deleted == 1

}
