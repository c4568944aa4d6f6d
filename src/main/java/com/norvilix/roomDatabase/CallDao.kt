/*
 * Room access to the call_history table, with one UserCallHistoryData per row.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CallDao {
    @Insert
    suspend fun insertUsers(name: UserCallHistoryData)


    @Query("SELECT * FROM call_history")
    fun getAllData(): LiveData<List<UserCallHistoryData>>

    @Delete
    suspend fun deleteUsers(name: UserCallHistoryData)

    /**
     * Blocks its caller, so CallHistoryDataModel runs it on Dispatchers.IO.
     */
    @Query("DELETE FROM call_history")
    fun clearTable()


}
