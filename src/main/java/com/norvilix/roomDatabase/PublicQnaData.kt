/*
 * Room entity for one public Q&A row in user_data, keyed by an ID the caller must supply because
 * auto-generation is off.
 */
package com.norvilix.roomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_data")
class PublicQnaData(
    val subject: String?,
    val count: Int?,
    val scholar: String?,
    val scholar_image: String?,
    val data: String?,
    val is_liked: Boolean,
    val tags: String?,
    val ayatollah: String?,
    val user_id: String?,
    @PrimaryKey(autoGenerate = false) val ID: Int?
)
