/*
 * Gives UI code lifecycle-aware access to the userlists table. init builds the repository from the
 * shared database singleton, so allData is the same LiveData the DAO query returns.
 */
package com.norvilix.roomDatabase

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserListDataModel (application: Application) : AndroidViewModel(application) {
    private val repository: UserListDataBaseRepository
    val allData: LiveData<List<UserListData>>

    init {
        val dao = UserListDatabase.getDatabase(application).getUserDao()
        repository= UserListDataBaseRepository(dao)
        allData = repository.allData
    }

    /**
     * Each write runs on Dispatchers.IO within viewModelScope, so it is cancelled if the ViewModel
     * is cleared first; the returned Job lets callers wait for or cancel it.
     */
    fun delete(userListData: UserListData): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(userListData)
    }


    fun insert(userListData: UserListData): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(userListData)
    }
}
