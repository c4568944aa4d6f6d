/*
 * Thin repository over PublicQnaDao: three LiveData queries are created once at construction, and
 * each write is forwarded to the DAO.
 */
package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import com.norvilix.AppConfig

class PublicQnaDataBaseRepository(private val PublicQnaDao: PublicQnaDao) {

    val allData: LiveData<List<PublicQnaData>> = PublicQnaDao.getAllData()
    val getAllTags: LiveData<List<String>> = PublicQnaDao.getAllTags()

    /**
     * qnaScholarId is read only once, when the repository is built, so a later change to it does
     * not affect this query.
     */
    val scholarQna: LiveData<List<PublicQnaData>> =
        PublicQnaDao.getScholarQna(AppConfig.getInstance().qnaScholarId)
    suspend fun insert(data: PublicQnaData) {
        PublicQnaDao.insertUsers(data)
    }

    suspend fun delete(data: PublicQnaData) {
        PublicQnaDao.deleteUsers(data)
    }

    suspend fun update(data: PublicQnaData) {
        PublicQnaDao.updateUsers(data)
    }

    /**
     * clearTable is blocking, so it runs on the caller's thread; the view model calls it on
     * Dispatchers.IO.
     */
    suspend fun clear() {
        PublicQnaDao.clearTable()
    }
}
