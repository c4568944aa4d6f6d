/*
 * Keeps one shared in-memory list of notifications fetched from the server and reports changes to
 * a delegate and to the main activity's badge. fetchNotifications requests the notifications, and
 * parseResponseData replaces the list on a successful reply. It then notifies the delegate and
 * recounts unread items, which are those whose ID is above the stored last-seen ID.
 */
package com.norvilix.helpers

import com.norvilix.ATWKApp
import com.norvilix.AppConfig
import com.norvilix.activities.MainActivity
import com.norvilix.fragments.NotificationFragment
import com.norvilix.models.NotificationResponseModel
import com.norvilix.services.ATWKWebService
import com.norvilix.services.ApiFunctions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class NotificationHelper {

    companion object {
        /**
         * The single shared instance; its list and delegate are global state for every caller.
         */
        val helper = NotificationHelper() //Singleton Class Instance
    }

    var list = ArrayList<NotificationResponseModel>()

    var delegate: NotificationHelperDelegate? = null
        set(value) {
            field = value
            value?.listUpdated()
        }


    fun fetchNotifications() {
        // With no connection, no request is made and loadingStarted is not called.
        if (AppFunctions.getInstance().isInternetAvailable().not()) {
            return
        }
        delegate?.loadingStarted()
        val paramsObject = JSONObject()
        paramsObject.put("page", 0)
        paramsObject.put("limit", -1)
        paramsObject.put("ts", AppFunctions.getInstance().timeStamp)
        // Error and success bodies go through the same parser, so the list changes only when a
        // body parses and reports success.
        ApiFunctions().getNotification(paramsObject, object : ATWKWebService.OnResponseCallback {
                override fun onErrorResponse(response: String?) {
                    parseResponseData(response)
                }

                override fun onSuccessResponse(response: String?) {
                    parseResponseData(response)
                }
            })
    }

    fun parseResponseData(response: String?) {
        if (!response.isNullOrEmpty()) {
            val notificationResponse = try {
                Gson().fromJson(response, NotificationFragment.NotificationResponse::class.java)
            } catch (e: JsonSyntaxException) {
                return
            }
            if (notificationResponse.success) {
                // Clearing and refilling keeps the same ArrayList, so references to list held
                // elsewhere see the new items.
                list.clear()
                list.addAll(notificationResponse.data)
                delegate?.listUpdated()
                // The returned count is not used here; the call runs to push the count to
                // MainActivity.
                getUnreadItems()
            }
        }
    }

    fun getUnreadItems() : Int {
        val lastId = AppConfig.getInstance().lastNotificationID
        val unreadList = list.filterTo(ArrayList()) {
            // Example: with lastNotificationID 40 and item IDs 38, 41 and 45, the count is 2.
            it.ID > lastId
        }
        val count = if (unreadList.isNotEmpty()) unreadList.size else 0
        val context = ATWKApp.getInstance().currentActivity
        if (context is MainActivity) {
            context.updateNotificationCount(count)
        }
        return count
    }
}
