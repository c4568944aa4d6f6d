package com.norvilix.roomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of call_history; a null key gets a newly generated one.
 */
@Entity(tableName = "call_history")
class UserCallHistoryData(
    val userId:String?,
    val name:String?,
    val image:String?,
    val duration:String?,
    val type:Int?,
    val date:String?,
    val state:Int?,
    @PrimaryKey(autoGenerate = true)
    val key:Int?

)
