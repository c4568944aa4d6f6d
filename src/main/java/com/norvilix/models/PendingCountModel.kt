/*
 * Bundles nullable room, user and scholar details; each stays null until set.
 */
package com.norvilix.models

class PendingCountModel: ATWKModel() {
    var roomInfo: RoomInfoModel? = null
    var userInfo: UserProfileModel? = null
    var scholarInfo: UserProfileModel? = null
}
