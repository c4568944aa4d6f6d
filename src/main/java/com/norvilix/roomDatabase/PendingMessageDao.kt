/*
 * Room data-access interface for pendingMessage_table: suspend insert and delete of single
 * UserPendingMessageHistoryData rows, an oldest-first LiveData of all rows, and a blocking
 * clearTable.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PendingMessageDao {

    /**
     * With REPLACE, inserting a row with an ID already in the table overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(name: UserPendingMessageHistoryData)

    /**
     * Lowest ID first, so the oldest pending message comes first.
     */
    @get:Query("SELECT * FROM pendingMessage_table ORDER BY ID ASC")
    val allData: LiveData<List<UserPendingMessageHistoryData>>

    @Delete
    suspend fun deleteUsers(name: UserPendingMessageHistoryData)

    @Query("DELETE FROM pendingMessage_table ")
    fun clearTable()
}
