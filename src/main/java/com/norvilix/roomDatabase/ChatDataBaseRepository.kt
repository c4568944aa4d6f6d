package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class ChatDataBaseRepository(private val ChatDou: ChatDou) {
    val allData: LiveData<List<ChatData>> = ChatDou.getAllData()

    suspend fun insert(data: ChatData) {
        ChatDou.insertUsers(data)
    }

    suspend fun delete(data: ChatData) {
        ChatDou.deleteUsers(data)
    }

    suspend fun update(data: ChatData) {
        ChatDou.updateUsers(data)
    }
    /**
     * These three are plain blocking calls, so call them from a background thread, never the main
     * thread.
     */
    fun clear() {
        ChatDou.clearTable()
    }

    fun markAllReplied(id: Int){
        ChatDou.markAllReplied(id)
    }
    fun markAllRead(id: Int){
        ChatDou.markAllRead(id)
    }
}
