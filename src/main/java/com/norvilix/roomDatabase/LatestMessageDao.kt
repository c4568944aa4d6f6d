/*
 * Room data-access interface for message_table: suspend insert, update and delete of single
 * LatestMessageData rows, a LiveData property of all rows, and a blocking clear.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LatestMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(name: LatestMessageData)

    @get:Query("SELECT * FROM message_table Order By ID DESC")
    val allData: LiveData<List<LatestMessageData>>

    @Delete
    suspend fun deleteUsers(name: LatestMessageData)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateUsers(name: LatestMessageData)

    /**
     * This is not a suspend function, so it blocks the calling thread.
     */
    @Query("DELETE FROM message_table ")
    fun clear()
}
