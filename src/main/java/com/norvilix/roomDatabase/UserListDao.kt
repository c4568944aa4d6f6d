/*
 * Declares the Room operations on the userlists table that the repository calls.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(name: UserListData)

    @Delete
    suspend fun deleteUsers(name: UserListData)

    /**
     * The 1 == 1 condition matches every row; the LiveData emits the whole list again, highest ID
     * first, each time the table changes.
     */
    @Query("SELECT * FROM userlists where 1 == 1 ORDER by ID DESC")
    fun getAllData(): LiveData<List<UserListData>>

}
