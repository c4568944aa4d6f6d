/*
 * Bundles two profiles, room info and one message, with flags for loading state and socket origin.
 */
package com.norvilix.models

class LatestMessageModel : ATWKModel() {
    var isLoading: Boolean = false
    var userInfo: UserProfileModel? = null
    var scholarInfo: UserProfileModel? = null
    var roomInfo: RoomInfoModel? = null
    var messageInfo: MessageInfo? = null
    var fromSocket: Boolean = false
}
