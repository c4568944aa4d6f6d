package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class PendingMessageHistoryDataBaseRepository(dou: PendingMessageDou) {

    private val PendingMessageDou: PendingMessageDou

    suspend fun insert(userPendingMessageHistoryData: UserPendingMessageHistoryData) {
        PendingMessageDou.insertUsers(userPendingMessageHistoryData)
    }

    suspend fun delete(userPendingMessageHistoryData: UserPendingMessageHistoryData) {
        PendingMessageDou.deleteUsers(userPendingMessageHistoryData)
    }

    val allData: LiveData<List<UserPendingMessageHistoryData>>

    init {
        PendingMessageDou = dou
        // The LiveData is taken once at construction and reused for every observer.
        allData = PendingMessageDou.allData
    }

    /**
     * clearTable is not suspend, so this blocks whatever dispatcher the caller runs it on.
     */
    suspend fun clear() {
        PendingMessageDou.clearTable()
    }
}
