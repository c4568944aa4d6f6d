/*
 * Passes inserts and deletes to UserListDao and exposes its live query; both suspend methods must
 * be called from a coroutine.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class UserListDataBaseRepository(private val userListDao: UserListDao) {
    val allData: LiveData<List<UserListData>> = userListDao.getAllData()


    suspend fun insert(userListData: UserListData) {
        userListDao.insertUsers(userListData)
    }



    suspend fun delete(userListData: UserListData) {
        userListDao.deleteUsers(userListData)
    }

}
