package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

/**
 * Thin pass-through over the DAO; the caller picks the thread.
 */
class LatestMessageDataBaseRepository(dou: LatestMessageDou) {

    private val LatestMessageDou: LatestMessageDou

    suspend fun insert(data: LatestMessageData) {
        LatestMessageDou.insertUsers(data)
    }

    suspend fun delete(data: LatestMessageData) {
        LatestMessageDou.deleteUsers(data)
    }

    suspend fun update(data: LatestMessageData) {
        LatestMessageDou.updateUsers(data)
    }

    val allData: LiveData<List<LatestMessageData>>

    init {
        LatestMessageDou = dou
        // Obtained once here, so every observer of this repository gets the same LiveData.
        allData = LatestMessageDou.allData
    }

    suspend fun clear() {
        LatestMessageDou.clear()
    }
}
