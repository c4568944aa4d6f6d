/*
 * View model that gives the UI the public Q&A list, its distinct tags and one scholar's entries,
 * all from a repository built on the shared PublicQnaDatabase. Each write is launched on
 * Dispatchers.IO in viewModelScope and returns its Job, which callers can join or ignore.
 */
package com.norvilix.roomDatabase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PublicQnaDataModel(application: Application):AndroidViewModel(application) {
    private val repository: PublicQnaDataBaseRepository=PublicQnaDataBaseRepository(PublicQnaDatabase.getDatabase
        (application).getUserDao())
    val allData:LiveData<List<PublicQnaData>> = repository.allData
    val allTags: LiveData<List<String>> = repository.getAllTags
    /**
     * Renames the getter so it does not clash on the JVM with the explicit getScholarQna() below.
     */
    @get:JvmName("scholarQnaRef")
    val scholarQna: LiveData<List<PublicQnaData>> = repository.scholarQna
    fun getScholarQna() = scholarQna
    fun delete(PublicQnaData: PublicQnaData):Job= viewModelScope.launch(Dispatchers.IO){

        repository.delete(PublicQnaData)
    }

    fun insert(PublicQnaData: PublicQnaData):Job= viewModelScope.launch(Dispatchers.IO){

        repository.insert(PublicQnaData)
    }

    fun update(PublicQnaData: PublicQnaData):Job= viewModelScope.launch(Dispatchers.IO){

        repository.update(PublicQnaData)
    }

    /**
     * Deletes every row, not just this scholar's, so all three observed lists become empty.
     */
    fun clear():Job= viewModelScope.launch(Dispatchers.IO){

        repository.clear()
    }

}
