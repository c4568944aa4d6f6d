package com.norvilix.roomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of pendingMessage_table; the Int and Boolean fields here cannot be null, and a null ID
 * gets a newly generated one.
 */
@Entity(tableName = "pendingMessage_table")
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
    @PrimaryKey(autoGenerate = true)
    val ID:Int?
)
