/*
 * Repository over PendingMessageDao that forwards insert and delete as suspend calls and forwards
 * clear to clearTable. allData is read once in init, so all callers observe one LiveData instance.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class PendingMessageHistoryDataBaseRepository(dao: PendingMessageDao) {

    private val PendingMessageDao: PendingMessageDao

    suspend fun insert(userPendingMessageHistoryData: UserPendingMessageHistoryData) {
        PendingMessageDao.insertUsers(userPendingMessageHistoryData)
    }

    suspend fun delete(userPendingMessageHistoryData: UserPendingMessageHistoryData) {
        PendingMessageDao.deleteUsers(userPendingMessageHistoryData)
    }

    val allData: LiveData<List<UserPendingMessageHistoryData>>

    /**
     * The DAO field must be set before allData is read from it.
     */
    init {
        PendingMessageDao = dao
        allData = PendingMessageDao.allData
    }

    /**
     * clearTable blocks, so the caller's coroutine decides which thread does the delete.
     */
    suspend fun clear() {
        PendingMessageDao.clearTable()
    }
}
