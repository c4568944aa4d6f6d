package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ChatDou {
    @Insert
    suspend fun insertUsers(name: ChatData)
    @Delete
    suspend fun deleteUsers(name: ChatData)
    @Update
    suspend fun updateUsers(name: ChatData)
    @Query("Select * from chatData order by id")
    fun getAllData():LiveData<List<ChatData>>
    /**
     * Not suspend, so Room rejects calls made on the main thread.
     */
    @Query("Delete From chatData")
    fun clearTable()
    /**
     * Only rows with reply_id 0 are marked; rows whose reply_id is NULL do not match.
     */
    @Query("UPDATE chatData SET is_read_d = 1 WHERE room_id = :room_id AND reply_id = 0")
    fun markAllRead(room_id: Int)
    @Query("UPDATE chatData SET is_read_d = 1, is_read_u = 1 WHERE room_id = :room_id AND is_replied IS NULL")
    fun markAllReplied(room_id: Int)
}
