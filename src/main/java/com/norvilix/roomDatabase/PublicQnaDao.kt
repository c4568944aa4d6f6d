/*
 * Room DAO for the user_data table of public Q&A rows, with suspend writes, a blocking clear and
 * LiveData queries that re-emit when the table changes.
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
interface PublicQnaDao {

    /**
     * IGNORE skips a row whose ID already exists and leaves the stored row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUsers(name: PublicQnaData)

    @Delete
    suspend fun deleteUsers(name: PublicQnaData)

    @Update
    suspend fun updateUsers(name: PublicQnaData)

    /**
     * This is not suspend, so it blocks the caller, and Room rejects it on the main thread.
     */
    @Query("DELETE FROM user_data")
    fun clearTable()

    @Query("SELECT * FROM user_data")
    fun getAllData():LiveData<List<PublicQnaData>>

    @Query("SELECT * FROM user_data WHERE user_id= :user_id order by ID DESC")
    fun getScholarQna(user_id: String):LiveData<List<PublicQnaData>>

    /**
     * DISTINCT compares the whole tags string, so identical strings collapse to one entry.
     */
    @Query("SELECT DISTINCT tags FROM user_data")
    fun getAllTags():LiveData<List<String>>
}
