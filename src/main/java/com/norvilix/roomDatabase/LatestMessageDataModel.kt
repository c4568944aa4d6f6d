/*
 * AndroidViewModel that gives UI code access to message_table. Init gets the shared
 * LatestMessageDatabase, wraps its DAO in a repository and exposes the repository's LiveData.
 * delete, insert, update and clear each launch the matching repository call in a coroutine.
 */
package com.norvilix.roomDatabase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LatestMessageDataModel(application: Application) : AndroidViewModel(application) {
    private val repository: LatestMessageDataBaseRepository
    val allData: LiveData<List<LatestMessageData>>

    fun delete(data: LatestMessageData): Job {
        // The write runs on Dispatchers.IO within viewModelScope, so it stays off the main thread
        // and its coroutine is cancelled when the view model is cleared. The returned Job lets a
        // caller join or cancel it.
        return viewModelScope.launch(Dispatchers.IO) {
            repository.delete(data)
        }
    }

    fun insert(data: LatestMessageData): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.insert(data)
        }
    }

    fun update(data: LatestMessageData): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.update(data)
        }
    }
    fun clear(): Job {
        // Dispatchers.IO is needed here because the underlying DAO clear is a blocking call.
        return viewModelScope.launch(Dispatchers.IO) {
            repository.clear()
        }
    }

    /**
     * repository must be assigned before allData reads from it. Both properties are set only here.
     */
    init {
        val dao: LatestMessageDao =
            LatestMessageDatabase.getDatabase(application).userDao
        repository = LatestMessageDataBaseRepository(dao)
        allData = repository.allData
    }
}
