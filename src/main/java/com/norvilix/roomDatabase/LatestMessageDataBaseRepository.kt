/*
 * Thin layer over LatestMessageDao in which each suspend method forwards to the matching DAO call.
 * allData is fetched once in init, so every reader gets the same LiveData object.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData

class LatestMessageDataBaseRepository(dao: LatestMessageDao) {

    private val LatestMessageDao: LatestMessageDao

    suspend fun insert(data: LatestMessageData) {
        LatestMessageDao.insertUsers(data)
    }

    suspend fun delete(data: LatestMessageData) {
        LatestMessageDao.deleteUsers(data)
    }

    suspend fun update(data: LatestMessageData) {
        LatestMessageDao.updateUsers(data)
    }

    val allData: LiveData<List<LatestMessageData>>

    init {
        LatestMessageDao = dao
        allData = LatestMessageDao.allData
    }

    /**
     * The DAO's clear is blocking, so this runs on whatever thread the calling coroutine uses.
     */
    suspend fun clear() {
        LatestMessageDao.clear()
    }
}
