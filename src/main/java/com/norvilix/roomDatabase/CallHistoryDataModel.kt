/*
 * Opens the shared call history database, builds a repository on its DAO and exposes the row list
 * as LiveData. Each write is launched on viewModelScope with Dispatchers.IO, so it runs off the
 * main thread and is cancelled when the ViewModel is cleared.
 */
package com.norvilix.roomDatabase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CallHistoryDataModel(application: Application) : AndroidViewModel(application) {

    private val repository:  CallHistoryDataBaseRepository
    /**
     * Renames the getter so it does not clash with getAllData() on the JVM.
     */
    @get:JvmName("allDataRef")
    val allData: LiveData<List<UserCallHistoryData>>
    fun getAllData() = allData
    init {
        val dao = CallHistoryDatabase.getDatabase(application).userDao
        repository =  CallHistoryDataBaseRepository(dao)
        allData = repository.allData
    }


    fun delete(userCallHistoryData:  UserCallHistoryData): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(userCallHistoryData)
    }

    fun insert(userCallHistoryData:  UserCallHistoryData): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(userCallHistoryData)
    }
    fun clear(): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.clear()
    }
}
