package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class CallHistoryDataBaseRepository(private val callDou: CallDou) {
    /**
     * Fetched once; Room's LiveData re-queries on table changes.
     */
    val allData: LiveData<List<UserCallHistoryData>> = callDou.getAllData()

    suspend fun insert(userCallHistoryData:  UserCallHistoryData) {
        callDou.insertUsers(userCallHistoryData)
    }

    suspend fun delete(userCallHistoryData:  UserCallHistoryData) {
        callDou.deleteUsers(userCallHistoryData)
    }
    /**
     * clearTable blocks on the caller's dispatcher.
     */
    suspend fun clear() {
        callDou.clearTable()
    }
}
