/*
 * Gives screens the saved-message rows as LiveData. It runs inserts, updates, deletes and clears
 * through the repository on the IO dispatcher within viewModelScope. Each call returns a Job
 * immediately, and unfinished work is cancelled with the ViewModel.
 */
package com.norvilix.roomDatabase

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatSavedDataModel(application: Application) : AndroidViewModel(application) {
    private val repository: ChatSavedDataBaseRepository

    val allData: LiveData<List<ChatSavedData>>

    init {
        // Same wiring as ChatDataModel, but over the separate ChatSavedDatabase singleton.
        val dao = ChatSavedDatabase.getDatabase(application).getUserDao()
        repository = ChatSavedDataBaseRepository(dao)
        allData = repository.allData
    }

    fun delete(data: ChatSavedData) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(data)
    }

    fun insert(data: ChatSavedData) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(data)
    }

    fun update(data: ChatSavedData) = viewModelScope.launch(Dispatchers.IO) {
        repository.update(data)
    }

    fun clear() = viewModelScope.launch(Dispatchers.IO) {
        repository.clear()
    }
}
