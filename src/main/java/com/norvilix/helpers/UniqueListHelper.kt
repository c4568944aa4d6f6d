/*
 * Holds the unique message list fetched from the API and delivers it to one ListUpdateCallback,
 * filtered by search text when one is set. Assigning callback starts a fetch that first calls
 * onStart; refreshData fetches without onStart. A successful reply replaces the held list and
 * calls onComplete. Setting search refilters the held list without a new request.
 */
package com.norvilix.helpers

import com.norvilix.fragments.UniqueListFragment
import com.norvilix.interfaces.ListUpdateCallback
import com.norvilix.models.UniqueModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import org.json.JSONObject

class UniqueListHelper {
    private var uniqueMessageList = ArrayList<UniqueModel>()

    /**
     * Every assignment, even null, sends a request; with null the reply is stored but delivered to
     * no one.
     */
    var callback: ListUpdateCallback? = null
        set(value) {
            field = value
            fetchUniqueList()
        }

    var search: String = ""
        set(value) {
            field = value
            sendCallBack()
        }

    fun refreshData() {
        fetchUniqueList(isRefreshing = true)
    }

    private fun fetchUniqueList(isRefreshing: Boolean = false) {
        if (!isRefreshing) {
            callback?.onStart()
        }
        val paramObject = JSONObject().apply {
            put("page", -1)
            put("limit", -1)
            put("ts", ApiFunctions.instance.getTs())
        }
        ApiFunctions().callUniqueListApi(
            paramObject,
            object : ATWKWebService.OnResponseCallback {
                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }

                override fun onErrorResponse(response: String) {
                    // The error body goes to onError as is, and the held list stays unchanged.
                    callback?.onError(response)
                }
            })
    }

    fun parseResponseData(response: String?) {
        if (!response.isNullOrEmpty()) {
            // This local name shadows the field, so the field is set through this below.
            val uniqueMessageList =
                Gson().fromJson(response, UniqueListFragment.UniqueMessageList::class.java)
            if (uniqueMessageList.success) {
                this.uniqueMessageList = uniqueMessageList.data
                sendCallBack()
            }
        }
    }

    private fun sendCallBack() {
        if (search.trim().isNotEmpty()) {
            var filterList = ArrayList<UniqueModel>()
            filterList.addAll(uniqueMessageList)
            filterList = filterList.filterTo(ArrayList()){
                "${it.userInfo?.name}${it.scholarInfo?.name}".lowercase().trim().contains(search.trim().lowercase())
            } as ArrayList<UniqueModel>
            callback?.onComplete(filterList)
        } else {
            callback?.onComplete(uniqueMessageList)
        }
    }
}
