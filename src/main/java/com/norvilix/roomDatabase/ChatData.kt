/*
 * Room entity for the chat table: each constructor parameter becomes a column of the same name, ID
 * is the primary key, and Booleans are stored as integers.
 */
package com.norvilix.roomDatabase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat")
class ChatData(
    val sent_from: Int?,
    val sent_to: Int?,
    val room_id: Int?,
    val content: String?,
    val type: String?,
    val status: String?,
    val media_url: String?,
    val subject: String?,
    val ayatollah: String,
    val replied_to: Int,
    val is_read: Int,
    val is_replied: Int,
    val created_at: Int,
    val updated_at: Int,
    val shouldDelete: Boolean,
    val is_sent: Boolean,
    @PrimaryKey
    @ColumnInfo(name = "ID")
    val ID: Int?
)
