/*
 * Wraps each backend endpoint in a method that builds a path, an optional query string or JSON
 * body, and hands them to one shared ATWKWebService along with the caller's callback. None of the
 * methods return anything, so any server response reaches the caller only through that callback.
 * Some calls read the current user id or FCM token from AppConfig at call time, so they use
 * whatever AppConfig holds at that moment. Query URLs come from AppFunctions.getUrlWithParams,
 * called sometimes on the shared AppFunctions.instance and sometimes on a fresh AppFunctions
 * object.
 */
package com.norvilix.services

import com.norvilix.AppConfig
import com.norvilix.helpers.AppFunctions
import org.json.JSONObject

class ApiFunctions {

    /**
     * Every request made through this object goes through this one web service. Each ApiFunctions
     * object creates its own, so the companion instance and any directly constructed ApiFunctions
     * do not share it.
     */
    private val networkServices = ATWKWebService()

    /**
     * Delegates to AppFunctions for the timestamp string. Within this class its result is used
     * only as the "ts" field of the logout body.
     */
    fun getTs(): String {
        return AppFunctions.instance.getTimeStamp()
    }

    companion object {
        /**
         * Built once when the companion object initializes. Callers holding this reference share
         * one ATWKWebService, but the constructor stays public, so separate instances can still
         * exist.
         */
        val instance: ApiFunctions = ApiFunctions()
    }


    /**
     * The caller's JSON is sent unchanged as the POST body, so the caller must supply every login
     * field.
     */
    fun callLoginApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?) {
        networkServices.postRequest("auth/login", params, callback)
    }

    fun callLogoutUserApi(callback: ATWKWebService.OnResponseCallback?) {
        // Unlike most calls here, logout builds its own body from AppConfig's FCM token and a
        // fresh timestamp, so the caller passes only the callback.
        val params = JSONObject()
        params.put("fcm_token", AppConfig.instance.getFcmToken())
        params.put("ts", getTs())
        networkServices.postRequest("auth/logout", params, callback)
    }


    /**
     * Sends a multipart POST, passing the name-to-bytes map, the single mimeType string and the
     * JSON fields to the service in that order.
     */
    fun callRegisterApi(
        params: JSONObject,
        map: HashMap<String, ByteArray>,
        mimeType: String,
        callback: ATWKWebService.OnResponseCallback?
    ) {

        networkServices.multiPartPostRequest(
            "auth/register",
            map,
            mimeType,
            params,
            callback
        )
    }


    fun callUpdateProfileApi(
        params: JSONObject,
        map: HashMap<String, ByteArray>,
        mimeType: String,
        callback: ATWKWebService.OnResponseCallback?
    ) {
        // The user id is read at call time and appended to the path, so id 42 targets
        // "users/profile/42". The request is a multipart PUT, not a POST.
        val currentUserID = AppConfig.instance.getCurrentUserID()
        networkServices.multiPartPutRequest(
            "users/profile/" + currentUserID,
            map,
            mimeType,
            params,
            callback
        )
    }



    /**
     * Takes the user id from the caller rather than AppConfig, and sends the DELETE with a null
     * body.
     */
    fun deleteUserProfileImage(currentUserID: Int, callback: ATWKWebService.OnResponseCallback?) {
        networkServices.deleteRequest(
            "users/avatar/" + currentUserID,
            null,
            callback
        )
    }

    fun callMessageApprovalApi(params: JSONObject, state: String, callback: ATWKWebService.OnResponseCallback?,) {
        // The state string is substituted verbatim into the path, so a state of "x" becomes
        // "/message/status/x". Params travel as the PUT body.
        networkServices.putRequest("/message/status/${state}", params, callback)
    }

    /**
     * Redirects a single message. The whole description of the redirect comes from the caller's
     * params body.
     */
    fun callRedirectApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.putRequest("message/status/redirect", params, callback)
    }


    /**
     * Same redirect as callRedirectApi but aimed at the "multiple" path. The params are expected
     * to carry several message ids, as the method name suggests.
     */
    fun callRedirectMessagesByIDApi(
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback?
    ) {
        networkServices.putRequest("message/status/redirect/multiple", params, callback)
    }

    fun callFeedbackApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("users/feedback",params,callback)
    }


    fun callFetchUserDetailsApi(
        userId: String,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback?
    ) {

        // A GET carries no body, so params are encoded into the query string appended to
        // "users/profile/<userId>".
        val urlWithParams = AppFunctions().getUrlWithParams("users/profile/" + userId, params)

        networkServices.getRequest(urlWithParams, callback)

    }

    fun callDeactivateUser(params: JSONObject, callback: ATWKWebService.OnResponseCallback?) {
        // The same params object is sent twice, once encoded into the query string and once as the
        // PUT body. The path uses the current user id from AppConfig.
        val urlWithParams =
            AppFunctions().getUrlWithParams(
                "users/deactivate/" + AppConfig.instance.getCurrentUserID().toString(),
                params
            )
        networkServices.putRequest(urlWithParams, params, callback)
    }


    /**
     * Uses the complete URL stored in AppConfig's voiceTokenUrl instead of a relative path, so it
     * goes through specialUrlPostRequest rather than postRequest.
     */
    fun getVoiceAccessToken(params: JSONObject, callback: ATWKWebService.OnResponseCallback?) {
        networkServices.specialUrlPostRequest(
            AppConfig.getInstance().voiceTokenUrl,
            params,
            callback
        )
    }


    fun callForgotPasswordApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("auth/forgot/password", params, callback)

    }

    fun callActivateUserApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("auth/activate-account", params, callback)
    }

    fun callSendActivateOtpApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("auth/activate/verify-otp", params, callback)
    }

    fun callResendOTPApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("auth/resend/otp", params, callback)
    }


    fun callSendResetOtpApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("auth/forgot/verify-otp", params, callback)
    }

    /**
     * The bulk message body comes entirely from the caller.
     */
    fun callBulkMessageApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("moderator/bulk-message", params, callback)
    }


    /**
     * POST to "users/notifications". getNotification uses the same path with a GET and query
     * params.
     */
    fun callNotificationApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.postRequest("users/notifications", params, callback)
    }


    fun callTherapistListApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        // Filters and paging, if any, travel as query parameters built from params.
        val urlWithParams = AppFunctions.instance.getUrlWithParams("users/type/therapist", params)
        networkServices.getRequest(urlWithParams, callback)
    }

    /**
     * GET on "users/both" with params encoded into the query string.
     */
    fun fetchBoth(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        val urlWithParams = AppFunctions.instance.getUrlWithParams("users/both", params)
        networkServices.getRequest(urlWithParams, callback)
    }



    fun callGlobalSettingsApi(callback: ATWKWebService.OnResponseCallback?,) {
        // Sends a plain GET with no params, so the path is requested as is.
        networkServices.getRequest("settings/server-config", callback)
    }


    fun callUniqueListApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        val urlWithParams = AppFunctions.instance.getUrlWithParams("moderator/chat/groups", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun getUserRoomsApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        // Builds the query on a new AppFunctions object rather than the shared instance.
        val urlWithParams = AppFunctions().getUrlWithParams("moderator/rooms/between", params)
        networkServices.getRequest(urlWithParams, callback)

    }


    fun callScholarListApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        val urlWithParams = AppFunctions().getUrlWithParams("users/type/alim", params)
        networkServices.getRequest(urlWithParams, callback)
    }



    fun fetchUserMetaData(callback: ATWKWebService.OnResponseCallback?,) {
        // Sends a GET with no query params.
        networkServices.getRequest("settings/meta-data", callback)
    }


    /**
     * The flag goes straight into the path, so 1 becomes "settings/allow-emails/1". The PUT has no
     * body.
     */
    fun subscribeToMails(isSubscribed: Int, callback: ATWKWebService.OnResponseCallback?) {
        networkServices.putRequest(
            "settings/allow-emails/" + isSubscribed,
            null,
            callback
        )

    }


    fun callUserListApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        val urlWithParams = AppFunctions().getUrlWithParams("users/type/user", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun callLatestMessageApi(id: String,params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        // The room id string is interpolated into the path before the query string is appended.
        val urlWithParams = AppFunctions().getUrlWithParams("chatroom/latest/$id", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun callPendingMessagesApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?) {
        val urlWithParams = AppFunctions.instance.getUrlWithParams("chatroom/list/pending", params)
        networkServices.getRequest(urlWithParams, callback)
    }

    fun callPendingCount(params: JSONObject, callback: ATWKWebService.OnResponseCallback?) {
        // Same query handling as the pending list, but hits the count endpoint.
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("chatroom/list/pending-count", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun fetchUnrepliedList(
        scholarId: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback?,
    ) {
        // scholarId is placed in the path, and params become the query string.
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("moderator/scholars/pending-message/$scholarId",
                params)
        networkServices.getRequest(urlWithParams, callback)
    }

    fun callArchiveMessageApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        AppConfig.instance.getCurrentUserID()
        val urlWithParams = AppFunctions().getUrlWithParams("chatroom/list/archived", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun callUpdateUserStatusApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        // The current user id, read at call time, selects the target, as in "users/status/7".
        // Params travel as the PUT body.
        val currentUserId = AppConfig.instance.getCurrentUserID()
        networkServices.putRequest("users/status/" + currentUserId, params, callback)
    }


    fun callChangePasswordApi(params: JSONObject, callback: ATWKWebService.OnResponseCallback?,) {
        networkServices.putRequest("users/change-password", params, callback)
    }


    /**
     * From here on most callbacks are non-null, so callers must always supply one.
     */
    fun getRoomData(
        roomID: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("chatroom/" + roomID + "/messages", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun fetchUnrepliedQueries(params: JSONObject, callback: ATWKWebService.OnResponseCallback,) {
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("moderator/scholars/pending-queries", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun getRoomInfo(roomID: Int, params: JSONObject, callback: ATWKWebService.OnResponseCallback,) {
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("chatroom/" + roomID, params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun createChatRoom(params: JSONObject, callback: ATWKWebService.OnResponseCallback,) {
        networkServices.postRequest("chatroom", params, callback)
    }


    fun markRead(
        roomID: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // Params go only into the query string. The PUT body is null, unlike markReplied, which
        // sends params as the body.
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("chatroom/" + roomID + "/read", params)
        networkServices.putRequest(urlWithParams, null, callback)
    }


    fun markReplied(
        roomID: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        networkServices.putRequest("chatroom/" + roomID + "/replied", params, callback)
    }


    fun callDeleteRoomApi(
        roomID: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // A DELETE that carries params as its body, while deleteUserProfileImage sends none.
        networkServices.deleteRequest("chatroom/delete/" + roomID, params, callback)
    }


    fun callArchiveRoomApi(
        roomID: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // Archive and unarchive differ only in the last path segment and both forward the JSON as
        // the PUT body.
        networkServices.putRequest("chatroom/" + roomID + "/archive", params, callback)
    }


    fun callUnarchiveRoomApi(
        roomID: Int,
        jsonObject: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        networkServices.putRequest("chatroom/" + roomID + "/unarchive", jsonObject, callback)

    }


    fun callResetBadgeCount(
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // Sends the FCM token under the key "token", whereas logout uses "fcm_token".
        val params: JSONObject = JSONObject()
        params.put("token", AppConfig.instance.getFcmToken())

        networkServices.putRequest("users/reset/badge", params, callback)

    }


    fun deleteMessageFromServer(
        msgID: Int,
        params: JSONObject?,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // Sends a DELETE on "message/<msgID>" with a null body.
        networkServices.deleteRequest(
            "message/" + msgID,
            null,
            callback
        )
    }


    fun sendTextMessageToServer(
        roomID: Int,
        params: JSONObject,
        map: HashMap<String, ByteArray>,
        extension: String,
        callback: ATWKWebService.OnResponseCallback?,
    ) {
        // Reuses the multipart POST used for registration, with the extension string passed in the
        // position the service takes as the mime type.
        networkServices.multiPartPostRequest(
            "chatroom/" + roomID + "/message",
            map,
            extension,
            params,
            callback
        )
    }


    fun getNotification(
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        val urlWithParams =
            AppFunctions().getUrlWithParams("users/notifications", params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun getMessageInfo(
        msgID: Int,
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        val urlWithParams =
            AppFunctions.instance.getUrlWithParams("message/" + msgID, params)
        networkServices.getRequest(urlWithParams, callback)
    }


    fun redirectChatroomToModerator(
        params: JSONObject,
        callback: ATWKWebService.OnResponseCallback?,
    ) {
        // POSTs the caller's params as the body to move a chatroom to a moderator.
        networkServices.postRequest("chatroom/redirect", params, callback)
    }


    fun fetchPendingMessagesByRoom(
        room_id: Int,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // Sends a GET with the room id in the path and no query string.
        networkServices.getRequest("chatroom/$room_id/pending", callback)
    }


    fun approveRejectMultiple(
        params: JSONObject,
        state: String,
        callback: ATWKWebService.OnResponseCallback,
    ) {
        // Substitutes state into the path like callMessageApprovalApi, with "/multiple" appended.
        // Params carry the batch as the PUT body.
        networkServices.putRequest("/message/status/${state}/multiple", params, callback)

    }
}
