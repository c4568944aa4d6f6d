/*
 * Forwards chat row operations to ChatDao and exposes its LiveData list. Insert, delete and update
 * suspend, whereas clear and both mark calls run on the caller's thread.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class ChatDataBaseRepository(private val ChatDao: ChatDao) {
    val allData: LiveData<List<ChatData>> = ChatDao.getAllData()

    suspend fun insert(data: ChatData) {
        ChatDao.insertUsers(data)
    }

    suspend fun delete(data: ChatData) {
        ChatDao.deleteUsers(data)
    }

    suspend fun update(data: ChatData) {
        ChatDao.updateUsers(data)
    }
    fun clear() {
        ChatDao.clearTable()
    }

    fun markAllReplied(id: Int){
        ChatDao.markAllReplied(id)
    }
    fun markAllRead(id: Int){
        ChatDao.markAllRead(id)
    }
}
