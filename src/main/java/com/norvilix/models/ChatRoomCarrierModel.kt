/*
 * Mutable chat-room bundle of ids, subject, optional profile and a redirect flag, defaulting
 * empty.
 */
package com.norvilix.models

class ChatRoomCarrierModel : ATWKModel() {

    var room_id = 0
    var ayatollah: String = ""
    var userInfo: UserProfileModel? = null
    var messageId = 0
    var subject: String = ""
    var hideRedirect: Boolean = false
}
