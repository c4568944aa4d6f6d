package com.norvilix.roomDatabase

/**
 * Plain holder, not a Room entity; the Int and Boolean fields here cannot be null.
 */
class UserPendingMessageHistoryData(
    val sent_from:Int?,
    val sent_to:Int?,
    val room_id:Int?,
    val content:String?,
    val type:String?,
    val status:String?,
    val media_url:String?,
    val subject:String?,
    val ayatollah:String,
    val replied_to:Int,
    val is_read:Int,
    val is_replied:Int,
    val created_at:Int,
    val updated_at:Int,
    val shouldDelete:Boolean,
    val is_sent:Boolean,
    val ID:Int?
)
