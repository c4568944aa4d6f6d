/*
 * Holds the signed-in user's profile and a scholar's profile, each settable only inside this
 * class, plus a loading flag.
 */
package com.norvilix.models

class UniqueModel: ATWKModel {

    var userInfo: UserProfileModel? = null
        private set

    var scholarInfo: UserProfileModel? = null
        private set
    var isLoading: Boolean = false

    constructor() : super() {}
}
