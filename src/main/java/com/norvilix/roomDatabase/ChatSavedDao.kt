/*
 * Room data-access interface for the chatSaved table: suspend calls insert, update and delete
 * single ChatSavedData rows, a LiveData query streams every row, and clearTable empties the table.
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
interface ChatSavedDao {

    /**
     * With REPLACE, inserting a row whose primary key already exists overwrites that row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(name: ChatSavedData)

    /**
     * The LiveData re-runs this query whenever the table changes; highest room_id first.
     */
    @Query("SELECT * FROM chatSaved Order By room_id DESC")
    fun getAllData(): LiveData<List<ChatSavedData>>

    @Delete
    suspend fun deleteUsers(name: ChatSavedData)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateUsers(name: ChatSavedData)

    /**
     * This is not a suspend function, so callers must run it off the main thread.
     */
    @Query("DELETE FROM chatSaved ")
    fun clearTable()
}
