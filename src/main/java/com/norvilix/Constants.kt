/*
 * Collects shared constants: request codes for permission and picker results, Intent extra and
 * preference keys, theme values, and notification channel and action strings. A key must match
 * exactly in the code that writes it and the code that reads it, so changing a value here changes
 * what both sides look up.
 */
package com.norvilix

object Constants {
    const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    const val RECORD_PERMISSION_REQUEST_CODE = 1001

    const val FROM_REGISTER_ACTIVITY = "is_from_register_activity"
    const val Extra_EmailID = "extra_email_id"
    const val Extra_UserID = "extra_user_id"
    const val Extra_QnaModel = "extra_qna_model"
    const val Extra_MessageModel = "extra_message_model"
    const val Extra_MessageListModel = "extra_message_list_model"
    const val Extra_SCHOLARID = "extra_scholar_id"
    const val Extra_USERID = "extra_user_id"
    const val Extra_CarrierModel = "carrier_model"
    const val Extra_UserModel = "extra_user_model"
    const val Extra_TagsList = "extra_tags_list"
    const val Extra_SpeechText = "extra_speech_text"
    const val Extra_LatestMessageModel = "extra_latest_message_model"
    const val Extra_Intent_Message = "extra_intent_message"
    const val Extra_ImageUrl = "extra_image_url"

    /**
     * Returned with the result of the request they were started with, which is how the result
     * callback tells requests apart.
     */
    const val IMAGE_PICKER_REQUEST = 1002
    const val DOCUMENT_PICKER_REQUEST = 1004
    const val SELECTED_COUNTRY_REQUEST = 999
    const val STORAGE_PERMISSION_REQUEST_CODE = 1003

    /**
     * Preference key under which ATWKTheme stores currentTheme.
     */
    const val APP_CURRENT_THEME = "app_current_theme"

//    use these constant everywhere instead of value 0,1 or 2
    const val AUTO_THEME = 0
    /**
     * ATWKTheme maps LIGHT_THEME to MODE_NIGHT_NO and DARK_THEME to MODE_NIGHT_YES; AUTO_THEME is
     * also the default when no theme is stored.
     */
    const val LIGHT_THEME = 1
    const val DARK_THEME = 2

    const val SELECTED_COUNTRY_KEY = "selected_country"
    //notification
    const val VOICE_CHANNEL_HIGH_IMPORTANCE = "notification-channel-high-importance"
    /**
     * Notification channel IDs; a channel is identified by this string, so changing it creates a
     * new channel instead of renaming the old one.
     */
    const val VOICE_CHANNEL_LOW_IMPORTANCE = "notification-channel-low-importance"
    const val ACTION_INCOMING_CALL = "ACTION_INCOMING_CALL"
    const val ACTION_FCM_TOKEN = "ACTION_FCM_TOKEN"
    const val ACTION_ACCEPT = "ACTION_ACCEPT"
    const val ACTION_REJECT = "ACTION_REJECT"
    const val ACTION_CANCEL_CALL = "ACTION_CANCEL_CALL"
    const val ACTION_INCOMING_CALL_NOTIFICATION = "ACTION_INCOMING_CALL_NOTIFICATION"
    const val CALL_SID_KEY = "CALL_SID"
    const val INCOMING_CALL_INVITE = "INCOMING_CALL_INVITE"
    const val CANCELLED_CALL_INVITE = "CANCELLED_CALL_INVITE"
    const val INCOMING_CALL_NOTIFICATION_ID = "INCOMING_CALL_NOTIFICATION_ID"
    const val FROM_NOTIFICATION = "fromNotification"
    const val EXTRA_ROOM_ID = "room_id"
    const val EXTRA_LATEST_MODEL = "latest_model"
    const val EXTRA_PENDING_MODEL = "extra_pending_count"
    const val TYPE = "user_type"
    const val OLDEST_MESSAGE = "oldest_message_filter"
    const val NEWEST_MESSAGE = "newest"
    const val MOSTVIEWS_MESSAGE = "views"
    const val EXTRA_HIDE_APPROVAL = "hide_reject_approve"
    const val NOTIFICATION_MODEL = "notification_data"
}
