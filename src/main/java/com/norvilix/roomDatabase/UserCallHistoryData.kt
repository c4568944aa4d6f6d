package com.norvilix.roomDatabase

/**
 * Plain holder, not a Room entity; UserListDatabase stores only UserListData.
 */
class UserCallHistoryData(
    val userId:String?,
    val name:String?,
    val image:String?,
    val duration:String?,
    val type:Int?,
    val date:String?,
    val state:Int?,
    val key:Int?

)
