/*
 * Room entity for the chatSaved table, with room_id as primary key, so one row per room.
 */
package com.norvilix.roomDatabase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chatSaved")
class ChatSavedData(
    @ColumnInfo(name="message")
    val message: String?,
    @PrimaryKey
    @ColumnInfo(name="room_id")
    val room_id: Int?
)
