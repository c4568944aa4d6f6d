package com.norvilix.roomDatabase

import androidx.lifecycle.LiveData
import com.norvilix.AppConfig

class PublicQnaDataBaseRepository(private val PublicQnaDou: PublicQnaDou) {

    val allData: LiveData<List<PublicQnaData>> = PublicQnaDou.getAllData()
    val getAllTags: LiveData<List<String>> = PublicQnaDou.getAllTags()

    /**
     * The scholar id is read once, when the repository is built; later changes to qnaScholarId do
     * not reach this LiveData.
     */
    val scholarQna: LiveData<List<PublicQnaData>> =
        PublicQnaDou.getScholarQna(AppConfig.getInstance().qnaScholarId)
    suspend fun insert(data: PublicQnaData) {
        PublicQnaDou.insertUsers(data)
    }

    suspend fun delete(data: PublicQnaData) {
        PublicQnaDou.deleteUsers(data)
    }

    suspend fun update(data: PublicQnaData) {
        PublicQnaDou.updateUsers(data)
    }

    suspend fun clear() {
        PublicQnaDou.clearTable()
    }
}
