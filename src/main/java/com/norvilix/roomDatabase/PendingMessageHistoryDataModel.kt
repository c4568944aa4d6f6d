/*
 * Gives the UI the pending message history. The view model builds a repository over the shared
 * database's DAO and passes on its LiveData list. Each delete, insert or clear is launched on
 * Dispatchers.IO in viewModelScope, and the returned Job is cancelled when the view model is
 * cleared.
 */
package com.norvilix.roomDatabase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PendingMessageHistoryDataModel(application: Application):AndroidViewModel(application) {
    private val repository: PendingMessageHistoryDataBaseRepository=PendingMessageHistoryDataBaseRepository(PendingMessageHistoryDatabase.getDatabase
        (application).getUserDao())
    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getAllData() function below.
     */
    @get:JvmName("allDataRef")
    val allData:LiveData<List<UserPendingMessageHistoryData>> = repository.allData
    fun getAllData() = allData

    fun delete(userPendingMessageHistoryData: UserPendingMessageHistoryData):Job= viewModelScope.launch(Dispatchers.IO){

        repository.delete(userPendingMessageHistoryData)
    }

    fun insert(userPendingMessageHistoryData: UserPendingMessageHistoryData):Job= viewModelScope.launch(Dispatchers.IO){

        repository.insert(userPendingMessageHistoryData)
    }


    fun clear():Job= viewModelScope.launch(Dispatchers.IO){

        repository.clear()
    }

}
