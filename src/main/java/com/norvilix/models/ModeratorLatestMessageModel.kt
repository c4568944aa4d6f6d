/*
 * Mirrors the latest-message holder but with tempInfo where that has scholarInfo; references start
 * null.
 */
package com.norvilix.models

class ModeratorLatestMessageModel : ATWKModel() {
    var isLoading: Boolean = false
    var userInfo: UserProfileModel? = null
    var tempInfo: UserProfileModel? = null
    var roomInfo: RoomInfoModel? = null
    var messageInfo: MessageInfo? = null
    var fromSocket: Boolean = false
}
