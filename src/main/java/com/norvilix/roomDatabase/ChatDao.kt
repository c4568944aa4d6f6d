/*
 * Room access to the chat table: suspend calls to insert, update and delete single rows, a live
 * list of all rows by id, and bulk updates that mark one room's rows read or replied.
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
interface ChatDao {
    /**
     * REPLACE deletes any row with the same primary key before writing the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(name: ChatData)
    @Delete
    suspend fun deleteUsers(name: ChatData)
    @Update
    suspend fun updateUsers(name: ChatData)
    @Query("Select * from chat order by id")
    fun getAllData():LiveData<List<ChatData>>
    /**
     * Not suspend, so Room rejects calls made on the main thread.
     */
    @Query("Delete From chat")
    fun clearTable()
    /**
     * Only rows with replied_to 0 are marked.
     */
    @Query("UPDATE chat SET is_read = 1 WHERE room_id = :room_id AND replied_to = 0")
    fun markAllRead(room_id: Int)
    /**
     * Rows already replied to are skipped, and each matched row is also marked read.
     */
    @Query("UPDATE chat SET is_read = 1, is_replied = 1 WHERE room_id = :room_id AND is_replied = 0")
    fun markAllReplied(room_id: Int)
}
