/*
 * Exposes chat rows to screens as LiveData and sends every write through a repository built over
 * the DAO of the shared database. Each write method starts a coroutine on the IO dispatcher inside
 * viewModelScope and returns its Job at once. The caller is not blocked, and unfinished work is
 * cancelled when the ViewModel is cleared.
 */
package com.norvilix.roomDatabase

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatDataModel(application: Application) : AndroidViewModel(application) {
    val returnChatData = MutableLiveData<ChatData>()

    private val repository: ChatDataBaseRepository

    val allData: LiveData<List<ChatData>>

    init {
        // Taking the DAO from the single process-wide database instance means every ViewModel
        // built this way works on the same database object.
        val dao = ChatDatabase.getDatabase(application).getUserDao()
        repository = ChatDataBaseRepository(dao)
        // Read once at construction, so observers keep one LiveData for the ViewModel's whole
        // life.
        allData = repository.allData
    }

    fun delete(data: ChatData) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(data)
    }

    fun insert(data: ChatData) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(data)
    }

    fun update(data: ChatData) = viewModelScope.launch(Dispatchers.IO) {
        repository.update(data)
    }

    fun clear() = viewModelScope.launch(Dispatchers.IO) {
        repository.clear()
    }

    fun markAllRead(id:Int) = viewModelScope.launch(Dispatchers.IO) {
        repository.markAllRead(id)
    }

    fun markAllReplied(room_id:Int) = viewModelScope.launch(Dispatchers.IO) {
        repository.markAllReplied(room_id)
    }
}
