package com.norvilix.models

/**
 * A page of users; recordsTotal counts all matches, for paging.
 */
class UserListModel : ResponseModel() {
    @JvmField
    var data: ArrayList<UserProfileModel>? = null
    var recordsTotal: Int = 0

    fun getData(): ArrayList<UserProfileModel>? = data
}
