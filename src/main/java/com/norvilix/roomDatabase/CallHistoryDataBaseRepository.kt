/*
 * Passes call history reads and writes straight to a single CallDao.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class CallHistoryDataBaseRepository(private val callDao: CallDao) {
    /**
     * Fetched once, and Room refreshes this LiveData whenever the table changes.
     */
    val allData: LiveData<List<UserCallHistoryData>> = callDao.getAllData()

    suspend fun insert(userCallHistoryData:  UserCallHistoryData) {
        callDao.insertUsers(userCallHistoryData)
    }

    suspend fun delete(userCallHistoryData:  UserCallHistoryData) {
        callDao.deleteUsers(userCallHistoryData)
    }
    suspend fun clear() {
        callDao.clearTable()
    }
}
