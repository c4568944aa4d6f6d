/*
 * A thin layer over ChatSavedDao. allData is read once at construction, and each suspend method
 * forwards to one DAO call.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class ChatSavedDataBaseRepository(private val dao: ChatSavedDao) {
    val allData: LiveData<List<ChatSavedData>> = dao.getAllData()

    suspend fun insert(data: ChatSavedData) {
        dao.insertUsers(data)
    }

    suspend fun delete(data: ChatSavedData) {
        dao.deleteUsers(data)
    }

    suspend fun update(data: ChatSavedData) {
        dao.updateUsers(data)
    }
    suspend fun clear() {
        dao.clearTable()
    }
}
