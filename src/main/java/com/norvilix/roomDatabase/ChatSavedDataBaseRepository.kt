package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class ChatSavedDataBaseRepository(private val dou: ChatSavedDou) {
    /**
     * Fetched once at construction, so every observer shares the same LiveData.
     */
    val allData: LiveData<List<ChatSavedData>> = dou.getAllData()

    suspend fun insert(data: ChatSavedData) {
        dou.insertUsers(data)
    }

    suspend fun delete(data: ChatSavedData) {
        dou.deleteUsers(data)
    }

    suspend fun update(data: ChatSavedData) {
        dou.updateUsers(data)
    }
    suspend fun clear() {
        dou.clearTable()
    }
}
