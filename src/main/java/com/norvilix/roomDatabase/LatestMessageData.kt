/*
 * Room entity for one row of message_table. Every column is nullable, and a null ID lets Room
 * assign the key on insert.
 */
package com.norvilix.roomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "message_table")
class LatestMessageData(
    val messageInfo: String?,
    val roomInfo: String?,
    val userInfo: String?,
    val msgID: Int?,
    @PrimaryKey(autoGenerate = true) val ID: Int?
)
